/*
 * A single action callback for a panel.
 */
package com.jalnoza.zombies.interfaces;

public interface IPanel {
	public void actionPanel();
}
