/*
 * Plays a short sound once for each requested shot, on a worker thread. doShot can be called from
 * any thread and only raises an atomic counter. The loop checks that counter every 10 ms, uses up
 * one request per pass and plays the sound. When the loop ends, the sound pool is released, so the
 * object cannot play again.
 */
package com.android.threadworkerbase;

import android.media.AudioManager;
import android.media.SoundPool;

import com.android.activitybase.ActivityBase;

import java.util.concurrent.atomic.AtomicInteger;

public class ShotAnimationThread extends ThreadWorkerBase  {
	
	/**
	 * Count of shots requested but not yet played.
	 */
	private AtomicInteger requestShot = new AtomicInteger( 0 );            // Aufträge
	
    private SoundPool soundPool = new SoundPool( 1, AudioManager.STREAM_MUSIC, 0 );
    private int soundId;
    private int streamId;
       
    public ShotAnimationThread( ActivityBase activity, int rSoundId ) {
    	super( activity );     	
    	this.soundId = this.soundPool.load( activity, rSoundId, 1 );
    }
    
    public void doShot() {
    	requestShot.incrementAndGet();
    }
    
    private void stopShot() {
    	if ( streamId != 0 ) {
    		soundPool.stop( streamId );
    		streamId = 0;
    	}
	}    
        
    
    protected void doWorkLoop() {
	    while( !shouldDie ) {
	        try {
		    	// One request is used per pass, so three quick calls to doShot play over three
		    	// passes, about 10 ms apart.
		    	if ( requestShot.get() > 0 ) {
	    			requestShot.decrementAndGet();		    			
		    		stopShot();
		    		soundPool.play( soundId, 1.0f, 1.0f, 0, 0, 1f );		    		
		    	}
		        sleep( 10 );
	        } catch ( InterruptedException e ) {
				shouldDie = true;
				break;
	        }
	    }
	    // Ende und halt sicherheitshalber noch abbrechen.
	    stopShot();
	    
		// Resourcen freigeben
	    soundPool.release();
	    soundPool = null;
	}		
}
