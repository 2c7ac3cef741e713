/*
 * Shows the activity_editfields layout as its whole screen and adds no behaviour of its own.
 */
package com.beldevel.zombies;

import android.app.Activity;
import android.os.Bundle;

public class GlobalEditFieldActivity extends Activity {
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_editfields );		     
	}
	
}
