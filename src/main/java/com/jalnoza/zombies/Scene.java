package com.jalnoza.zombies;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.utils.Disposable;

/**
 * Base class for a game screen. gm must already hold its resources and data, because the
 * constructor fetches them once.
 */
public abstract class Scene {
	
    protected GameManager gm;
    protected Resources res;
    protected Data data;
	
    public Scene(GameManager gm) {
    	this.gm = gm;
    	this.res = gm.getResources();
    	this.data = gm.getData();
    }       
	
    public abstract void create();

    public abstract void update(float deltaTime);
    
    public abstract void googleMessage(int message, String text);
    
    public abstract void restoreCompleted();

    public abstract void present(float deltaTime);
    
    public abstract void pause();
    
    public abstract void resume();
    
    public abstract void dispose();
    
    public abstract InputMultiplexer getMultiplexer();

    /**
     * Frees a scene's batch or shader at the start of the next frame: a scene is disposed from
     * inside its own frame, whose rest still draws with them.
     */
    protected void disposeLater(final Disposable disposable) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                disposable.dispose();
            }
        });
    }
}
