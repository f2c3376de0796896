/*
 * Game actions keyed by an int mode for zombie, downed zombie, man, saved man and HW zombie, plus
 * a stone action without a mode.
 */
package com.jalnoza.zombies.interfaces;

public interface IZombie {
	public void actionZombie(int mode);
	public void actionZombieDown(int mode);
	public void actionMan(int mode);
	public void actionManSave(int mode);
	public void actionStone();
	public void actionZombieHW(int mode);
}
