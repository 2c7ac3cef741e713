/*
 * Calls the activity's onSchedule from the worker thread after each pause of sleeptime
 * milliseconds, which is 1000 unless given. It runs until shouldDie is set or the thread is
 * interrupted.
 */
package com.android.threadworkerbase;

import com.android.activitybase.ActivityBase;

public class ThreadWorkerActivity extends ThreadWorkerBase {
	
	public ThreadWorkerActivity(ActivityBase activity) {
   		super(activity);
   	}
   	public ThreadWorkerActivity(ActivityBase activity, long sleeptime) {
   		super( activity );
   		this.sleeptime = sleeptime;
   	}   	

	protected void doWorkLoop() {
	    while( !shouldDie ) {
	        try {
		        sleep( sleeptime );
		        activity.onSchedule();
	        } catch ( InterruptedException e ) {
				shouldDie = true;
				break;
	        }
	    }
	}
}
