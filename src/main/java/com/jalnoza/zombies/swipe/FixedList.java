/*
 * Keeps the newest items first; when the list is full, insert drops the last element, so with
 * capacity 3, [c, b, a] plus d becomes [d, c, b].
 */
package com.jalnoza.zombies.swipe;

import com.badlogic.gdx.utils.Array;

/**
 * An Array of at most capacity items whose insert puts the newest item first and drops the oldest
 * one past the capacity.
 */
public class FixedList<T> extends Array<T> {

	private final int capacity;

	public FixedList(int capacity, Class<T> type) {
		super(true, capacity, type);
		this.capacity = capacity;
	}

	public void insert(T item) {
		if (size == capacity) {
			pop();
		}
		insert(0, item);
	}
}
