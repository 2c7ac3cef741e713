/*
 * Robolectric tests that drive the settings screen, the help screen and the edit-field form
 * through their views and check what each one gives back. The settings tests start
 * ZombiesSetupActivity with a MotionParameter under the "key" extra. They then move sliders or
 * click buttons and read the parameter back from the result intent. The help test starts its
 * activity through ZombiesLauncher with the display shadow and inspects the last drawn frame. The
 * form test checks that EditFieldsContainer trims the layout's label and field pairs and copies
 * texts both ways.
 */
package com.beldevel.zombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class ZombiesScreensTest {

	/**
	 * Runs the settings screen through create, start, resume and visible, with a fresh
	 * MotionParameter whose only changed field is highScore.
	 */
	private ZombiesSetupActivity setup( int highScore ) {
		MotionParameter parameter = new MotionParameter();
		parameter.highScore = highScore;
		return Robolectric.buildActivity( ZombiesSetupActivity.class, new Intent().putExtra( "key", parameter ) ).setup().get();
	}

	/**
	 * Reads the MotionParameter that the screen put under the same "key" extra into its result
	 * intent.
	 */
	private MotionParameter handedBack( Activity activity ) {
		return (MotionParameter) shadowOf( activity ).getResultIntent().getSerializableExtra( "key" );
	}

	@Test
	public void defaultThenSaveReturnsWhatTheSlidersShow() {
		MotionParameter parameter = new MotionParameter();
		parameter.maxAccelerationFactor = 0.5875;
		// The incoming maxAccelerationFactor of 0.5875 must not leak through, because the default
		// button is expected to show 0.5.
		ZombiesSetupActivity setup = Robolectric.buildActivity( ZombiesSetupActivity.class, new Intent().putExtra( "key", parameter ) ).setup().get();
		( (SeekBar) setup.findViewById( R.id.seekAcceleration ) ).setProgress( 20 );
		// Default overrides the slider moved to 20 just before, so the label and the saved factor
		// both become 0.5.
		setup.findViewById( R.id.buttonDefault ).performClick();
		assertEquals( "Acceleration: 0.5", ( (TextView) setup.findViewById( R.id.textViewAcceleration ) ).getText().toString() );
		setup.findViewById( R.id.buttonSave ).performClick();
		assertEquals( 0.5, handedBack( setup ).accelerationFactor, 1e-9 );
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xxxhdpi", shadows = ShadowDisplaySurfaceView.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void helpHeadingStaysOnALargeScreen() throws Exception {
		ActivityController<ZombiesHelpActivity> help = ZombiesLauncher.start( ZombiesHelpActivity.class, null );
		ShadowDisplaySurfaceView display = Shadow.extract( help.get().findViewById( R.id.mySurfaceViewHelp ) );
		// The help screen draws on its own worker, so this polls every 10 ms for at most 300
		// tries, about three seconds, and stops at the first posted frame.
		for ( int i = 0; i < 300 && display.getLastFrame() == null; i++ )
			Thread.sleep( 10 );
		Bitmap page = display.getLastFrame();
		// Tears the activity down before the checks, so a failing assertion does not leave it
		// running.
		help.pause().stop().destroy();
		// A 360dp width at xxxhdpi, four pixels per dp, gives 1440 pixels; every pixel of the top
		// row must stay black.
		assertEquals( 1440, page.getWidth() );
		for ( int x = 0; x < page.getWidth(); x++ )
			assertEquals( Color.BLACK, page.getPixel( x, 0 ) );
	}

	@Test
	public void settingsSlidersSaveCancelAndDefault() {
		ZombiesSetupActivity setup = setup( 250 );
		assertEquals( "Highscore: 250", ( (TextView) setup.findViewById( R.id.textViewHighScore ) ).getText().toString() );
		( (SeekBar) setup.findViewById( R.id.seekHoles ) ).setProgress( 10 );
		assertEquals( "Holes: 10.0", ( (TextView) setup.findViewById( R.id.textViewHoles ) ).getText().toString() );
		( (SeekBar) setup.findViewById( R.id.seekSensor ) ).setProgress( 0 );
		setup.findViewById( R.id.buttonSave ).performClick();
		assertEquals( Activity.RESULT_OK, shadowOf( setup ).getResultCode() );
		assertEquals( 10, handedBack( setup ).holeCount );
		assertEquals( -250, handedBack( setup ).highScore );
		assertTrue( setup.isFinishing() );

		ZombiesSetupActivity cancelled = setup( 250 );
		cancelled.findViewById( R.id.buttonCancel ).performClick();
		assertEquals( Activity.RESULT_CANCELED, shadowOf( cancelled ).getResultCode() );
		assertTrue( cancelled.isFinishing() );

		// Starting from -40, default and save keep -40 and reset the holes slider from 15 to 3.
		ZombiesSetupActivity reset = setup( -40 );
		( (SeekBar) reset.findViewById( R.id.seekHoles ) ).setProgress( 15 );
		reset.findViewById( R.id.buttonDefault ).performClick();
		assertEquals( 3, ( (SeekBar) reset.findViewById( R.id.seekHoles ) ).getProgress() );
		reset.findViewById( R.id.buttonSave ).performClick();
		assertEquals( 3, handedBack( reset ).holeCount );
		assertEquals( -40, handedBack( reset ).highScore );
	}

	@Test
	public void editFieldFormKeepsTheUsedPairsAndMovesTheirTexts() {
		GlobalEditFieldActivity form = Robolectric.buildActivity( GlobalEditFieldActivity.class ).setup().get();
		ViewGroup parent = (ViewGroup) form.findViewById( R.id.tv1 ).getParent();
		// The layout holds 24 children, and a container built with 3 and 12 leaves 6 of them,
		// three label and field pairs, dropping tv4 and ed12.
		assertEquals( 24, parent.getChildCount() );

		EditFieldsContainer fields = new EditFieldsContainer( form, 3, 12 );
		assertEquals( 6, parent.getChildCount() );
		assertNull( form.findViewById( R.id.tv4 ) );
		assertNull( form.findViewById( R.id.ed12 ) );

		fields.setLabelData( 0, "Name" );
		fields.setFieldData( 0, "Hans" );
		// dataToFields moves the stored label and field data into the views, and fieldsToData
		// copies edited text back, so index 2 reads ed3.
		fields.dataToFields();
		assertEquals( "Name", ( (TextView) form.findViewById( R.id.tv1 ) ).getText().toString() );
		assertEquals( "Hans", ( (EditText) form.findViewById( R.id.ed1 ) ).getText().toString() );

		( (EditText) form.findViewById( R.id.ed3 ) ).setText( "Otto" );
		fields.fieldsToData();
		assertEquals( "Otto", fields.getFieldData( 2 ) );
		assertNull( fields.getFieldData( 12 ) );
	}
}
