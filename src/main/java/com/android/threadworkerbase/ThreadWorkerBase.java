package com.android.threadworkerbase;

import com.android.activitybase.ActivityBase;

/**
 * Base worker thread; subclasses override doWorkLoop and must poll shouldDie to end. An interrupt
 * also ends the loop.
 */
public class ThreadWorkerBase extends Thread {

	protected volatile boolean isActive = false;       // Aktiv ?
	protected volatile boolean shouldDie = false;      // Soll abgebrochen werden ?
	
	protected ActivityBase activity = null;    // Verweis zu Activity, die diese GUI steuert.
	protected long sleeptime = 1000;
	
   	public ThreadWorkerBase(ActivityBase activity) {
   		super();
   		
   		// Set already in the constructor so stopAndWaitUntilDied waits even if run has not begun
   		// yet.
   		isActive = true;
   		this.activity = activity;
   	}   		
	
	// Man kann ihn nicht abbrechen. Das geht nur über ein boolean-flag und eine Abbruchabfrage.
	public void run() {
		isActive = true;
		doWorkLoop();		
		// Only reached after doWorkLoop returns; callers waiting on isActive depend on this.
		isActive = false;
	}

	// Sleeptime Millisekunden Pause am Ende eines Arbeitstaktes durchführen.
	public void setSleeptime( long sleeptime ) {
		this.sleeptime = sleeptime;
	}
	
	// Einfacher Arbeitstakt mit Pause. Anstatt die Pause hier zu programmieren kann diese Funktion 
	// auch die Pause weglassen, aber dafür dann einen Semaphore benutzen, der durch ein anderes signal
	// gesetzt wird.
	protected void doWorkLoop() {
	    while( !shouldDie ) {
	        try {
		        sleep( sleeptime );
	        } catch ( InterruptedException e ) {
				shouldDie = true;
				break;
	        }
	    }
	}	
	
	// Wenn diese Funktion "false" liefert, ist der Worker-Thread bereits beendet.
	public boolean isActive() {
		return isActive;
	}
	
	// Worker-Thread wenigstens beenden. Hintergrundbetrieb unterbrechen.
	public void shouldDie() {
		shouldDie = true;
	}
	
	public void stopAndWaitUntilDied() {
		shouldDie();
		// Polls every 10 ms until run finishes; a thread that was never started keeps isActive
		// true and this loops forever.
		while ( isActive()) {
			try { 
				sleep( 10 );
			} catch ( InterruptedException e ) {
				// Tue mir nix.
			}
		}
	}				
}
