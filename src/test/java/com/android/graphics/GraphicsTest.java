/*
 * Tests drawing helpers in Robolectric's native graphics mode. ShadowDisplaySurfaceView replaces
 * the surface view so that each unlocked canvas can be read back as a bitmap. A drawing test locks
 * and clears a canvas with locked(), draws on it, then calls post() to unlock and fetch the frame
 * whose pixels it checks. Other tests check the hit areas of buttons, the RisikoLeiter's animation
 * thread and layout, the sector arithmetic of WalzenbandBitmap and the value mapping of
 * SeekBarWithHeadline, and some of them draw nothing at all.
 */
package com.android.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.SurfaceView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.mathlib.R2Vector;
import com.android.mathlib.R2World;
import com.beldevel.zombies.ShadowDisplaySurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDisplaySurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicsTest {

	/**
	 * JUnit builds a new test instance for every test, so each test locks and unlocks its own
	 * view.
	 */
	private final SurfaceView view = new SurfaceView( RuntimeEnvironment.getApplication() );

	/**
	 * Locking must succeed before any drawing. The tests expect cleared pixels to read as black.
	 */
	private GraphicsBase locked() {
		GraphicsBase g = new GraphicsBase();
		assertTrue( g.lockCanvas( view ) );
		g.clearView();
		return g;
	}

	/**
	 * The frame is fetched only after a successful unlock, so it holds everything drawn since the
	 * lock.
	 */
	private Bitmap post( GraphicsBase g ) {
		assertTrue( g.unlockCanvas( view ) );
		return ( (ShadowDisplaySurfaceView) Shadow.extract( view ) ).getLastFrame();
	}

	@Test
	public void graphicsBaseDrawsOnTheLockedSurface() {
		GraphicsBase g = locked();
		assertTrue( g.isCanvasLocked() );
		// The rectangle has corners (10,40) and (50,20). Pixel (30,30) lies inside it and must be
		// red, while (30,45) lies past y 40 and stays black.
		g.fillRect( 10, 40, 50, 20, g.paintRed );
		g.drawCircle( 200, 200, 10, g.paintGreen );
		Bitmap frame = post( g );
		assertFalse( g.isCanvasLocked() );
		assertEquals( frame.getWidth(), g.getWidth() );
		assertEquals( frame.getHeight(), g.getHeight() );
		assertEquals( Color.RED, frame.getPixel( 30, 30 ) );
		assertEquals( Color.BLACK, frame.getPixel( 30, 45 ) );
		assertEquals( Color.GREEN, frame.getPixel( 200, 200 ) );
		assertEquals( 1.0, g.getY( 90 ), 1e-9 );
	}

	@Test
	public void pushButtonHitsOnItsEdgesAndTurnsRedWhenPressed() {
		PushButton button = new PushButton( 10, 10, 110, 60, "OK" );
		// Both edges count as hits: (10,60) is exactly the bottom-left corner. x 9.9 lies just
		// outside the left edge.
		assertTrue( button.isPushed( 10, 60 ) );
		assertFalse( button.isPushed( 9.9, 30 ) );
		GraphicsBase g = locked();
		button.draw( g );
		// An inactive button fills dark gray and an active one fills red, sampled just inside its
		// corner.
		assertEquals( Color.DKGRAY, post( g ).getPixel( 12, 12 ) );
		button.setIsActive( true );
		g = locked();
		button.draw( g );
		assertEquals( Color.RED, post( g ).getPixel( 12, 12 ) );
	}

	@Test
	public void aWorldCircleWithoutPaintLandsAtItsWorldPlace() {
		GraphicsBase g = locked();
		// Both axes map 160 world units onto 320 pixels and 235 onto 470, so one world unit is 2
		// pixels, and y is flipped. World x 0 becomes (0+80)·2 = 160, and world y -80 becomes 470
		// − (−80+117.5)·2 = 395. The vector form at x 40 lands at (40+80)·2 = 240.
		R2World world = new R2World( 0, 0, 320, 470, -80, -117.5, 80, 117.5, g, 470 );
		world.wDrawCircle( 0, -80, 6 );
		world.wDrawCircle( new R2Vector( 40, -80 ), 6 );
		Bitmap frame = post( g );
		assertEquals( Color.WHITE, frame.getPixel( 160, 395 ) );
		assertEquals( Color.WHITE, frame.getPixel( 240, 395 ) );
	}

	@Test
	public void displaysFillTheirBoxes() {
		GraphicsBase g = locked();
		// The white background makes the displays' own fills and edges visible.
		g.fillRect( 0, 0, 300, 300, g.paintWhite );
		new RectDisplay( 10, 10, 100, 50, "42" ).draw( g, g.paintYellow, g.paintBlack );
		// A black pixel at (21,121) next to a white one at (19,121) places the CreditDisplay's
		// left edge between them.
		new CreditDisplay( 10, 60, 50, 80, 2 ).draw( g, "7" );
		Bitmap frame = post( g );
		assertEquals( Color.YELLOW, frame.getPixel( 11, 11 ) );
		assertEquals( Color.WHITE, frame.getPixel( 101, 30 ) );
		assertEquals( Color.BLACK, frame.getPixel( 21, 121 ) );
		assertEquals( Color.WHITE, frame.getPixel( 19, 121 ) );
		assertEquals( Color.WHITE, frame.getPixel( 101, 161 ) );
	}

	@Test
	public void lichtbandKeepsItsColoursBetweenRefreshes() {
		GraphicsBase g = locked();
		// The samples at x 25, 73, 121 and 169 fall one in each of the band's four lamps across
		// 200 pixels. Each colour must be neither black nor white and must stay the same over five
		// more redraws.
		LichtbandHorizontal band = new LichtbandHorizontal( 0, 0, 200, 50, 4, g );
		band.doDraw();
		int[] first = new int[4];
		Bitmap frame = post( g );
		for ( int i = 0; i < 4; i++ ) {
			first[i] = frame.getPixel( 25 + 48 * i, 25 );
			assertNotEquals( Color.BLACK, first[i] );
			assertNotEquals( Color.WHITE, first[i] );
		}
		for ( int n = 0; n < 5; n++ ) {
			g = locked();
			band.doDraw();
			frame = post( g );
			for ( int i = 0; i < 4; i++ )
				assertEquals( first[i], frame.getPixel( 25 + 48 * i, 25 ) );
		}
	}

	@Test
	public void risikoLeiterClimbsToItsTargetAndStops() throws Exception {
		// The ladder climbs one field at a time. The test waits up to 2 s for each field to be
		// requested and then confirms it with setFieldTriggered. After field 3 it waits 400 ms to
		// show the climb stops at the target rather than overshooting.
		RisikoLeiter leiter = new RisikoLeiter( null );
		GraphicsBase g = locked();
		leiter.initialize( 0, 0, 300, 200, g );
		leiter.draw( g );
		post( g );
		leiter.startAnimation( 0, 3 );
		leiter.start();
		for ( int target = 1; target <= 3; target++ ) {
			for ( int i = 0; i < 200 && leiter.getFieldToTrigger() != target; i++ )
				Thread.sleep( 10 );
			assertEquals( target, leiter.getFieldToTrigger() );
			leiter.setFieldTriggered( target );
		}
		Thread.sleep( 400 );
		assertEquals( 3, leiter.getFieldToTrigger() );
		// Once stopped, the ladder must rest on the last field with its Risiko button inactive.
		leiter.requestStopAnimation();
		for ( int i = 0; i < 200 && leiter.isAnimating(); i++ )
			Thread.sleep( 10 );
		assertFalse( leiter.isAnimating() );
		assertEquals( 3, leiter.getActiveField() );
		assertFalse( leiter.getButtonRisiko().getIsActive() );
		leiter.stopAndWaitUntilDied();
	}

	@Test
	public void theLeftOffsetMovesTheOneToOneButtonWithoutWideningIt() {
		// At offsets 0 and 50 the button's hit range runs from 105 to 153 inclusive, 49 pixels,
		// plus the offset. The width must stay the same while the position moves.
		for ( int offset = 0; offset <= 50; offset += 50 ) {
			RisikoLeiter leiter = new RisikoLeiter( null );
			leiter.setXLeft( offset );
			leiter.initialize( 40, 10, 300, 200, new GraphicsBase() );
			PushButton button = leiter.getButtonUebernehmen();
			assertFalse( button.isPushed( 104 + offset, 146 ) );
			assertTrue( button.isPushed( 105 + offset, 146 ) );
			assertTrue( button.isPushed( 153 + offset, 146 ) );
			assertFalse( button.isPushed( 154 + offset, 146 ) );
		}
	}

	@Test
	public void walzenbandPositionsItsSectorsAndWrapsAround() {
		// The bitmap is 153 by 600. A scale of 0.5 gives a sector 50 high, so one sector is 100
		// pixels tall, and a width of 153·0.5 = 76.5 cut to 76. Centred positions sit 25 past a
		// multiple of 100: sector 3 gives 225, and position 140 is pulled back to 125.
		WalzenbandBitmap walze = new WalzenbandBitmap( Bitmap.createBitmap( 153, 600, Bitmap.Config.ARGB_8888 ) );
		walze.setSectorPosCentered( 3 );
		assertEquals( 225, walze.getSectorPos() );
		assertEquals( 3, walze.getSectorNumber() );
		walze.setSectorPos( 527 );
		assertEquals( 520, walze.getSectorPos() );
		walze.incrementSectorPos( 55 );
		assertEquals( 70, walze.getSectorPos() );
		walze.setSectorPos( 140 );
		walze.centerSectorPos();
		assertEquals( 125, walze.getSectorPos() );
		Bitmap sector = walze.getSectorBitmapScaled( 0.5 );
		assertEquals( 76, sector.getWidth() );
		assertEquals( 50, sector.getHeight() );
		walze.setSectorPos( 580 );
		// Position 580 is only 20 pixels before the bitmap's end, yet a full 100-pixel sector
		// still comes back, which requires wrapping to the top.
		assertEquals( 100, walze.getSectorBitmapScaled( 1.0 ).getHeight() );
	}

	@Test
	public void seekBarWithHeadlineMapsProgressToValueAndBack() {
		SeekBar bar = new SeekBar( RuntimeEnvironment.getApplication() );
		TextView headline = new TextView( RuntimeEnvironment.getApplication() );
		// With 20 steps over 0 to 10, each step is 0.5. The value 5.0 opens at progress 5/0.5 =
		// 10, and progress 5 gives 0 + 5·0.5 = 2.5, which also rewrites the headline.
		SeekBarWithHeadline seek = new SeekBarWithHeadline( "Holes", bar, headline, null, 20, 5.0, 0.0, 10.0 );
		assertEquals( 10, bar.getProgress() );
		assertEquals( "Holes: 5.0", headline.getText().toString() );
		assertEquals( 2.5, seek.progressToRange( 5 ), 1e-9 );
		assertEquals( "Holes: 2.5", headline.getText().toString() );
		assertEquals( 5, seek.rangeToProgress() );
	}

	@Test
	public void seekBarReopensAtTheStepItWasLeftAt() {
		SeekBar bar = new SeekBar( RuntimeEnvironment.getApplication() );
		TextView headline = new TextView( RuntimeEnvironment.getApplication() );
		// Each step is (1.33333 − 0.13333)/20 = 0.06, so step 8 gives 0.61333. Mapping that value
		// back must land on step 8 again and not fall to 7 through floating-point error.
		double value = new SeekBarWithHeadline( "Delta t", bar, headline, null, 20, 0.73333, 0.13333, 1.33333 ).progressToRange( 8 );
		new SeekBarWithHeadline( "Delta t", bar, headline, null, 20, value, 0.13333, 1.33333 );
		assertEquals( 8, bar.getProgress() );
	}

	@Test
	public void aMovedDwarfShowsAtItsNewPlaceOnly() {
		GraphicsBase g = locked();
		// The sprite's place is given as fractions of the frame, so 0.25 lands at w/4, h/4. After
		// the move, a 31-pixel square around the old place must be entirely black, which shows the
		// move erased it.
		DwarfSprite dwarf = new DwarfSprite( 10, 0.25, 0.25, 0 );
		dwarf.doDraw( g );
		dwarf.move( g, 0.5, 0.5, 0 );
		Bitmap frame = post( g );
		int w = frame.getWidth();
		int h = frame.getHeight();
		assertEquals( Color.BLACK, frame.getPixel( w / 4, h / 4 ) );
		assertNotEquals( Color.BLACK, frame.getPixel( 3 * w / 4, 3 * h / 4 ) );
		for ( int x = w / 4 - 15; x <= w / 4 + 15; x++ )
			for ( int y = h / 4 - 15; y <= h / 4 + 15; y++ )
				assertEquals( Color.BLACK, frame.getPixel( x, y ) );
		assertEquals( Color.YELLOW, frame.getPixel( 3 * w / 4, 3 * h / 4 ) );
	}
}
