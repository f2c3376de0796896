/*
 * Records a single-pointer swipe as a capped list of points and keeps a simplified copy for
 * drawing. touchDown starts a stroke, touchDragged appends points spaced by initialDistance and
 * minDistance, and each change runs ResolverRadialChaikin from inputPoints into simplified. Each
 * accepted point, touchUp and stopPath snapshot the points into temp. update then shrinks the path
 * by one point per tick, rebuilding it from the first size snapshot entries. cleanPath empties it
 * at once.
 */
package com.jalnoza.zombies.swipe;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.jalnoza.zombies.GameManager;
import com.jalnoza.zombies.Matic;
import com.jalnoza.zombies.swipe.simplify.ResolverRadialChaikin;

public class SwipeHandler {

	public int initialDistance = 10;
	public int minDistance = 20;

	/**
	 * Pointer that owns the current stroke, or -1 when none; other pointers are ignored until
	 * touchUp releases it.
	 */
	private int inputPointer = -1;

	private Vector2 lastPoint = new Vector2();

	private boolean isDrawing = false;

	private SwipeResolver simplifier = new ResolverRadialChaikin();

	private FixedList<Vector2> inputPoints;
	private Array<Vector2> simplified;
	
	//Array for update
	private Array<Vector2> temp;
	/**
	 * Number of snapshot points update still restores; it counts down to 0 and is reset by each
	 * new point or stroke.
	 */
	private int size;
	float timer = 0;

	public Matic.MPoint pos1, pos2, savePos;

	/**
	 * Creates a new path with the given number of points
	 */
	public SwipeHandler(int maxInputPoints) {
		this.inputPoints = new FixedList<Vector2>(maxInputPoints, Vector2.class);
		this.simplified = new Array<Vector2>(true, maxInputPoints, Vector2.class);
		this.temp = new Array<Vector2>(true, maxInputPoints, Vector2.class);
		this.resolve();

		pos1 = new Matic.MPoint(0f, 0f);
		pos2 = new Matic.MPoint(0f, 0f);
		savePos = new Matic.MPoint(0f, 0f);
	}

	/**
	 * Returns a read-only list of incoming points, this array is immediately affected by user input. Don't modify.
	 */
	public Array<Vector2> input() {
		return this.inputPoints;
	}

	/**
	 * Returns a read-only list of simplified points, this array is only modified by resolving points. Don't modify.
	 */
	public Array<Vector2> path() {
		return this.simplified;
	}

	/**
	 * Resolves the current input to an output
	 */
	public void resolve() {
		this.simplifier.resolve(this.inputPoints, this.simplified);
	}
	
	public void update(float delta){
		if(!isDrawing){
			timer+=delta;
			// With delta 0.016 the timer passes 0.020 on the second frame, so one point goes about
			// every two frames after release; while drawing, 0.050 takes four frames.
			if(timer > 0.020f && size > 0){
				timer = 0;
				size--;
				inputPoints.clear();
				for(int i = 0; i < size; i++)
					inputPoints.add(temp.get(i));
				this.resolve();
				
				return;
			}
		}
		else
		{
			timer+=delta;
			if(timer > 0.050f && size > 0){
				timer = 0;
				size--;
				inputPoints.clear();
				for(int i = 0; i < size; i++)
					inputPoints.add(temp.get(i));
				this.resolve();
				
				return;
			}
		}

	}
	
	public void copyInput(){
		temp.clear();
		temp.addAll(inputPoints);
	}

	public boolean touchDown(int screenX, int screenY, int pointer, int button) {

		int xPos = GameManager.getMaxScreenX(screenX);
		int yPos = GameManager.getMaxScreenY(screenY);

		// A second finger is rejected while a stroke is active.
		if (this.inputPointer != -1) {
			return false;
		}
		this.inputPointer = pointer;
		
		isDrawing = true;
		// The last stroke's trimming stops, so update does not put its points back.
		size = 0;
		pos1.setPoint(xPos, yPos);
		pos2.setPoint(xPos, yPos);
		savePos.setPoint(xPos, yPos);
		
		this.inputPoints.clear();
		this.lastPoint = new Vector2(xPos, yPos);
		this.inputPoints.insert(this.lastPoint);
		this.resolve();
		return true;
	}

	public boolean touchUp(int screenX, int screenY, int pointer, int button) {

		// The converted values are unused; the release position adds no point.
		GameManager.getMaxScreenX(screenX);
		GameManager.getMaxScreenY(screenY);

		if (pointer != this.inputPointer) {
			return false;
		}
		this.inputPointer = -1;
		
		size = this.inputPoints.size;
		copyInput();
		
		this.resolve();
		isDrawing = false;
		return true;
	}

	public boolean touchDragged(int screenX, int screenY, int pointer) {

		int xPos = GameManager.getMaxScreenX(screenX);
		int yPos = GameManager.getMaxScreenY(screenY);


		if (pointer != this.inputPointer || !isDrawing) {
			return false;
		}

		Vector2 point = new Vector2(xPos, yPos);

		float xx = point.x - lastPoint.x;
		float yy = point.y - lastPoint.y;
		float length = (float)Math.sqrt(xx * xx + yy * yy);

		// The first segment needs only initialDistance (10), later ones minDistance (20): with one
		// point a 15-unit move is accepted, with two it is dropped.
		if(length < minDistance && (inputPoints.size > 1 || length < initialDistance))
			return false;

		this.inputPoints.insert(point);
		this.lastPoint = point;

		
		// Refreshing size and the snapshot restarts trimming from the full current path.
		size = this.inputPoints.size;
		
		copyInput();
		
		this.resolve();
		return true;
	}

	public void cleanPath(){
		this.inputPoints.clear();
		size = 0;
		this.resolve();
		isDrawing = false;
	}
	/**
	 * Ends the stroke like touchUp but keeps inputPointer, so that pointer blocks new strokes
	 * until it is released.
	 */
	public void stopPath(){
		size = this.inputPoints.size;
		copyInput();
		this.resolve();
		isDrawing = false;
	}
	
	public boolean getDrawing(){
		return isDrawing;
	}
	public int getInputPointer(){
		return inputPointer;
	}
}
