/*
 * Popup callbacks: a numbered event and three separate button presses.
 */
package com.jalnoza.zombies.interfaces;

public interface IPopup {
	public void onEvent(int num);
	public void onBtn1();
	public void onBtn2();
	public void onBtn3();

}
