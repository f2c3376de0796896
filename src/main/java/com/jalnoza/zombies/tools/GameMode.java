/*
 * Four game mode constants, with no fields or methods.
 */
package com.jalnoza.zombies.tools;

public enum GameMode 
{
	SLIDE,
	TAP,
	SURVIVAL,
	ARCADE
}
