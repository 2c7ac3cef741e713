package com.android.activitybase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import com.android.threadworkerbase.ThreadWorkerActivity;

/**
 * Base activity for the app's screens: owns a ThreadWorkerActivity started in postInit and stopped
 * in onDestroy, and routes ACTION_VIEW broadcasts to onSchedule.
 */
public class ActivityBase extends Activity {
	protected boolean shouldRefresh = false; // zum beenden des mysurfaceview ouzDRaw();

	protected ThreadWorkerActivity worker = null;
	protected boolean isScheduling = false;
	
	
	// broadcastreceiver
    private BroadcastReceiver messageInfoReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			onSchedule();
		}
	};
	

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before any init hook runs so subclasses can rely on it; onDestroy unregisters
        // the same instance, so every created activity must reach onDestroy exactly once.
        registerReceiver(messageInfoReceiver, new IntentFilter(Intent.ACTION_VIEW));
        
		preInit();

		// A null bundle means a fresh start; otherwise the activity is being recreated and
		// subclasses restore state instead.
		if (savedInstanceState == null) {
			this.actionsOnFirstInit();
		} else {
			actionsOnSavedInstanceState(savedInstanceState);
		}

		this.postInit();
    }
    
    // im abstrakten oberen Teil der Activity einbinden
    protected void preInit() {
	}

    // im abstrakten oberen Teil der Activity einbinden
	protected void postInit() {
		// The worker is created last so preInit and the first-init or restore hooks have finished
		// before it runs.
		worker = new ThreadWorkerActivity(this);
		worker.start();
	}
    
	
    // sollen Aktionen durchgeführt werden, wenn noch nie eine Initialisierung stattgefunden hatte?
    protected void actionsOnFirstInit() {
    	// überschreiben wenn gewünscht
	}
	
	protected void actionsOnSavedInstanceState(Bundle savedInstanceState) {
		// überschreiben wenn gewünscht
	}
	
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	// überschreiben wenn gewünscht
	};
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
    
    
    @Override
    protected void onDestroy() {
	    // Cleared before the worker is stopped so surface views polling shouldRefresh() see false
	    // while shutting down.
	    shouldRefresh = false;	// zum beenden des mysurfaceview ouzDRaw();
	    
	    if (worker != null) {
	    	// Blocks until the worker thread has ended, so nothing it does can touch this activity
	    	// after destruction continues.
	    	worker.stopAndWaitUntilDied();
	    	worker = null;
	    }
	    
	    unregisterReceiver(messageInfoReceiver);
	    
	    super.onDestroy();
    }
    
   
    //
    // Jobs an und aus A
    //
    
    @Override
    protected void onRestart() {
    	super.onRestart();
    	
    	// onStart and onResume also call this, so a restart invokes setJobsWhenAppIsActive several
    	// times in a row; overrides must tolerate repeated calls.
    	setJobsWhenAppIsActive();
    }




	@Override
    protected void onStart() {
		super.onStart();

    	setJobsWhenAppIsActive();
    	
    }

    
    @Override
    protected void onStop() {
    	super.onStop();
    	
    	// Called from both onPause and onStop, so setJobsWhenAppIsInactive can run twice per
    	// backgrounding and must be idempotent.
    	setJobsWhenAppIsInactive();
    }

    
    @Override
    protected void onPause() {
    	super.onPause();
    	
    	setJobsWhenAppIsInactive();
    }
    
    
	@Override
    protected void onResume() {
    	super.onResume();

    	setJobsWhenAppIsActive();
    }
    
    // Realisierungen
    protected void setJobsWhenAppIsActive() {
    	// überschreiben wenn gewünscht
    }

    
    protected void setJobsWhenAppIsInactive() {
    	// überschreiben wenn gewünscht
    }
    //
    // Jobs an und aus A Ende
    //
    
    
    
    //
    //
    // shouldDraw für die MySurfaceViews
    //
    public boolean shouldRefresh() {
    	return shouldRefresh;
    }
    
    //
    // aktivity wird vom Broadcastreceiver angestossen
    //
    public synchronized void onSchedule() {
    	// Guards against re-entry; because the method is synchronized and the flag is reset before
    	// returning, other threads only ever read isScheduling as false outside this block.
    	if (!isScheduling) {
    		isScheduling = true;
    		
    		isScheduling = false;
    	}
    }
    
    public boolean isScheduling() {
    	return isScheduling;
    }
    
    
    
    // button Methode zum checken, ob Ja oder Nein gedrückt
    protected void YesNoMessage(String title, String message) {
    	new AlertDialog.Builder(this)
    	.setCancelable(false)
    	.setTitle(title)
    	.setMessage(message)
    	.setIcon(android.R.drawable.ic_dialog_alert)
    	.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
    		
			@Override
			public void onClick(DialogInterface dialog, int which) {}
			
		})
		.setNegativeButton("No", null)
		.show();
    }
   
    
   
    // Touch-Events werden hier nicht verarbeitet
    @Override
    public boolean onTouchEvent(MotionEvent even) {
    	// Returning false tells Android the event was not consumed here.
    	return false;
    }
    
    // hier nur dummy, zum Überschreiben
    public void onMySurfaceViewClicked(View v) {
    	
    }
   
}
