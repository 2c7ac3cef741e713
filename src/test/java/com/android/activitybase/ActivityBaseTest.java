/*
 * Tests the activity base class and its worker threads under Robolectric. A subclass counts every
 * onSchedule call and how many of those ran on the main looper, so a test can tell a schedule from
 * a broadcast apart from one driven by a worker thread. Each test gets a fresh, fully set-up
 * activity from its controller. Sound animation threads play on their own thread, so the tests
 * read each thread's private SoundPool by reflection and poll the shadow's recorded playbacks.
 * Every test that starts a thread ends it with stopAndWaitUntilDied.
 */
package com.android.activitybase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Looper;

import com.android.threadworkerbase.ShotAnimationThread;
import com.android.threadworkerbase.SoundAnimationThread;
import com.android.threadworkerbase.ThreadWorkerActivity;
import com.beldevel.zombies.R;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class ActivityBaseTest {

	/**
	 * The counters are volatile because worker threads write them while the test thread reads
	 * them. onSchedule is synchronized because ++ on a volatile field is not atomic, so two
	 * callers at once could lose a count.
	 */
	public static class CountingActivity extends ActivityBase {
		volatile int schedules = 0;
		volatile int onMainThread = 0;

		@Override
		public synchronized void onSchedule() {
			schedules++;
			if ( Looper.myLooper() == Looper.getMainLooper() )
				onMainThread++;
		}
	}

	private ActivityController<CountingActivity> controller;
	private CountingActivity activity;

	@Before
	public void setUp() {
		// setup() drives the activity through create, start and resume, so it is in its running
		// state before each test.
		controller = Robolectric.buildActivity( CountingActivity.class ).setup();
		activity = controller.get();
	}

	private List<ShadowSoundPool.Playback> playbacks( Object animation, int soundId ) throws Exception {
		// getDeclaredField searches only the runtime class itself and not its superclasses, so the
		// field must be declared on the exact animation class passed in.
		Field f = animation.getClass().getDeclaredField( "soundPool" );
		f.setAccessible( true );
		return shadowOf( (SoundPool) f.get( animation ) ).getResourcePlaybacks( soundId );
	}

	private List<ShadowSoundPool.Playback> await( Object animation, int soundId, int count ) throws Exception {
		// Polls for at most 200 rounds of 5 ms, about one second, until enough playbacks exist.
		// The extra 50 ms afterwards gives a surplus playback time to appear, so the exact-count
		// assertion can catch it.
		for ( int i = 0; i < 200 && playbacks( animation, soundId ).size() < count; i++ )
			Thread.sleep( 5 );
		Thread.sleep( 50 );
		List<ShadowSoundPool.Playback> played = playbacks( animation, soundId );
		assertEquals( count, played.size() );
		return played;
	}

	@Test
	public void workerAndBroadcastScheduleAndDestroyStopsTheWorker() throws Exception {
		// The test expects this broadcast to lead to exactly one onSchedule on the main thread,
		// and only after the main looper has been idled.
		activity.sendBroadcast( new Intent( Intent.ACTION_VIEW ) );
		shadowOf( Looper.getMainLooper() ).idle();
		assertEquals( 1, activity.onMainThread );

		// With 20 as its argument, this extra worker is expected to call onSchedule at least five
		// times within the 300 ms sleep. It must also be inactive once stopAndWaitUntilDied
		// returns.
		ThreadWorkerActivity fast = new ThreadWorkerActivity( activity, 20 );
		int before = activity.schedules;
		fast.start();
		Thread.sleep( 300 );
		fast.stopAndWaitUntilDied();
		assertTrue( activity.schedules - before >= 5 );
		assertFalse( fast.isActive() );

		// The activity's own worker is active after setup. Destroying the activity must stop it
		// and clear the field.
		ThreadWorkerActivity worker = activity.worker;
		assertTrue( worker.isActive() );
		controller.pause().stop().destroy();
		assertFalse( worker.isActive() );
		assertNull( activity.worker );
	}

	@Test
	public void savedStateKeepsTheFrameworksViewState() {
		Bundle saved = new Bundle();
		controller.pause().stop().saveInstanceState( saved );
		// Activity.onSaveInstanceState stores view state under this key, so finding it shows the
		// subclass still keeps the framework's own saved state.
		assertTrue( saved.containsKey( "android:viewHierarchyState" ) );
	}

	@Test
	public void yesNoMessageShowsItsDialog() {
		activity.YesNoMessage( "Quit", "Really?" );
		// getLatestAlertDialog returns the dialog shown most recently, which here is the one
		// YesNoMessage just built.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue( dialog.isShowing() );
		assertEquals( "Really?", shadowOf( dialog ).getMessage().toString() );
		assertEquals( "Yes", dialog.getButton( DialogInterface.BUTTON_POSITIVE ).getText().toString() );
		assertEquals( "No", dialog.getButton( DialogInterface.BUTTON_NEGATIVE ).getText().toString() );
	}

	@Test
	public void shotAnimationPlaysOneSoundPerShot() throws Exception {
		ShotAnimationThread shots = new ShotAnimationThread( activity, R.raw.shot );
		shots.start();
		shots.doShot();
		shots.doShot();
		// Two shots must give exactly two playbacks of the shot sound, with no extra and none
		// dropped.
		await( shots, R.raw.shot, 2 );
		shots.stopAndWaitUntilDied();
	}

	@Test
	public void soundAnimationWaitsItsDelayLoopsOrPlaysOnceAndStops() throws Exception {
		// The 2.0 passed here is expected back as the playback rate.
		SoundAnimationThread sound = new SoundAnimationThread( activity, R.raw.timebomb, 2.0 );
		sound.start();

		// After a 300 ms delay the sound plays once, so at the 150 ms check nothing has played
		// yet. A loop value of 0 in SoundPool means play once.
		sound.startSound( 300, false );
		Thread.sleep( 150 );
		assertEquals( 0, playbacks( sound, R.raw.timebomb ).size() );
		List<ShadowSoundPool.Playback> played = await( sound, R.raw.timebomb, 1 );
		assertEquals( 0, played.get( 0 ).loop );
		assertEquals( 2.0f, played.get( 0 ).rate, 0f );

		sound.stopSound();
		// stopSound clears the start time asynchronously, so the test polls for up to about 500 ms
		// before asserting that it is 0.
		for ( int i = 0; i < 100 && sound.getStartSoundTime() != 0; i++ )
			Thread.sleep( 5 );
		assertEquals( 0, sound.getStartSoundTime() );

		sound.startSound();
		// Called without arguments, startSound is expected to loop. A loop value of -1 in
		// SoundPool means repeat until stopped.
		assertEquals( -1, await( sound, R.raw.timebomb, 2 ).get( 1 ).loop );
		sound.stopAndWaitUntilDied();
	}
}
