/*
 * Surface view that records recent touch positions and passes touch events and click callbacks on
 * to an attached activity. Every touch event, including moves, adds a point. The surface callbacks
 * are registered but empty. Until setActivity is called, events are only recorded.
 */
package com.beldevel.zombies;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.android.activitybase.ActivityBase;

import java.util.ArrayList;
import java.util.List;

public class MySurfaceView  extends SurfaceView implements SurfaceHolder.Callback {

	private List<Point> touchPointList = new ArrayList<Point>();
	private ActivityBase activity = null;
	
	public MySurfaceView(Context context, AttributeSet attrs) {
        super( context, attrs );

        SurfaceHolder h = getHolder();
        h.addCallback( this );
    }
	
	public void setActivity( ActivityBase activity ) {
		this.activity = activity;
	}	
   
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	public Point getLastTouchPoint() {
		// Returns the newest point, or (-1,-1) when no touch has been seen yet.
		return ( touchPointList.size() > 0 ) ?  touchPointList.get( touchPointList.size()-1 ) : new Point(-1,-1);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The base handler's result is returned unchanged; the activity's handling does not affect
		// it.
		boolean ret = super.onTouchEvent(event);
	    Point p = new Point((int)event.getX(),(int)event.getY());
	    // Keeps at most five points: when a sixth arrives, the oldest is dropped first.
	    if ( touchPointList.size() > 4 ) 
	    {
	    	touchPointList.remove( 0 );
	    }
	    touchPointList.add( p );

		if ( activity != null ) {
	    	activity.onTouchEvent( event );
	    }
	    return ret;
	}
	
	public void onMySurfaceViewClicked(View v) {
	// Fenster wurde angeclickt. Das muss die ActivityBase erfahren.
		if ( activity != null ) {
			activity.onMySurfaceViewClicked( v );
		}
	}	
}
