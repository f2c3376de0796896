/*
 * AnimMaster states: four slide directions, END to slide out, NONE idle.
 */
package com.jalnoza.zombies.tools;

public enum AnimValue{
	RIGHT,
	LEFT,
	TOP,
	DOWN,
	END,
	NONE
}
