/*
 * Plays one sound, looped or once, on a worker thread after an optional delay, and stops it on
 * request. Callers only set fields through startSound and stopSound. The loop polls every 10 ms.
 * It starts playback once the delay since the trigger has passed and no stream is active, and it
 * stops the active stream once playing is no longer wanted. The sound pool is released when the
 * loop ends.
 */
package com.android.threadworkerbase;

import android.media.AudioManager;
import android.media.SoundPool;

import com.android.activitybase.ActivityBase;

public class SoundAnimationThread extends ThreadWorkerBase  {
	
    private boolean shouldPlay = false;           // Musik starten.
    private long startTrigger;                    // Startzeitpunkt der Musik
    private long startDelay;                      // Verzögerung zwischen Auslösung und Start der Ausgabe.
    private boolean playContinuos;                // Soll der Soundausgabe mehrfach Wiederholt werden?
    
    private long startSoundTime = 0;              // Startzeitpunkt der Ausgabe.
    private double playRate;                      // Schnelligkeit, mit der Sound gespielt wird.
    
    private int streamId = 0;
    private SoundPool soundPool = new SoundPool( 1, AudioManager.STREAM_MUSIC, 0 );
    private int soundId;
       
    public SoundAnimationThread( ActivityBase activity, int rSoundId ) {
    	super( activity );    	
    	this.soundId = this.soundPool.load( activity, rSoundId, 1 );
    	this.playContinuos = true;    	   
    	this.startDelay = 0;
    	this.startTrigger = 0;
    	this.startSoundTime = 0;
    	this.playRate = 1.0;	    	
    }

    public SoundAnimationThread( ActivityBase activity, int rSoundId, double playRate ) {
    	this(activity,rSoundId);
    	this.playRate = playRate;	    	
    }
    	
    // Wann wurde der Sound zuletzt gestartet.
    public long getStartSoundTime() {
    	return startSoundTime;
    }

    // Sound starten
    public void startSound() {
    	startSound( 0, true );
    }
    
    
    public void startSoundOnce() {
    	startSound( 0, false );
    }		    	
    
    // Sound starten
    public void startSound( long startDelay, boolean playContinuos ) {
		// A running stream is stopped at once, so a restart waits for the new delay instead of
		// keeping the old stream.
		if ( streamId != 0 ) { 
			soundPool.stop( streamId );
		    streamId = 0;
		}
		
		long now = System.currentTimeMillis();
		
    	this.startDelay = startDelay;
		this.startTrigger = now; 
		this.playContinuos = playContinuos;
		  
    	this.shouldPlay = true;
    }	
    
    // Sound stoppen.
    public void stopSound() {
    	shouldPlay = false;   // Keinen Sound ausgeben.
    }
    	
    protected void doWorkLoop() {
	    while( !shouldDie ) {
	        try {
	        	long now = System.currentTimeMillis();
		    				
	    		if ( this.shouldPlay ) {
	    			if ( streamId == 0 ) {
				        // The check is strictly greater: with startDelay 500 and the trigger at
				        // 1000, playback starts on the first pass where now is 1501 or later.
				        if ( now - startTrigger > startDelay ) {
				        	// A loop count of -1 repeats until stopped and 0 plays once. The
				        	// stored rate is cast to float for SoundPool.
				        	streamId = soundPool.play( soundId, 1.0f, 1.0f, 0, playContinuos ? -1 : 0, (float)playRate );
					        startSoundTime = now;				        	
				        }
			    	}
		    	}
		    	
		    	
		    	// stopSound only clears the flag. The stream actually stops here on the worker,
		    	// within about 10 ms, and startSoundTime goes back to 0.
		    	if ( this.shouldPlay == false ) {
		    		if (streamId != 0 ) { 
		    			soundPool.stop( streamId );
		    		    streamId = 0;
		    		    startSoundTime = 0;
		    		}
		    	}
		    		    		    
		        sleep( 10 );
	        } catch ( InterruptedException e ) {
				shouldDie = true;
				break;
	        }
	    }
	    
	    // Ende und halt sicherheitshalber noch abbrechen.
	    stopSound();
	    
		// Resourcen freigeben
	    soundPool.release();
	    soundPool = null;
	}		
}
