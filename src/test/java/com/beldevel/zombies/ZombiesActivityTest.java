package com.beldevel.zombies;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDisplaySurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZombiesActivityTest {

	private ActivityController<ZombiesActivity> controller;

	@Before
	public void setUp() {
		ZombiesLauncher.addSensors();
		controller = ZombiesLauncher.start( ZombiesActivity.class );
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	private Bitmap waitForFrame() throws InterruptedException {
		ShadowDisplaySurfaceView display = Shadow.extract( controller.get().findViewById( R.id.mySurfaceView ) );
		for ( int i = 0; i < 300 && display.getLastFrame() == null; i++ )
			Thread.sleep( 10 );
		return display.getLastFrame();
	}

	@Test
	public void startPostsAFrameThatIsNotBlank() throws Exception {
		Bitmap frame = waitForFrame();
		assertNotNull( frame );
		int first = frame.getPixel( 0, 0 );
		boolean differs = false;
		for ( int y = 0; y < frame.getHeight() && !differs; y += 4 )
			for ( int x = 0; x < frame.getWidth() && !differs; x += 4 )
				differs = frame.getPixel( x, y ) != first;
		assertTrue( differs );
	}
}
