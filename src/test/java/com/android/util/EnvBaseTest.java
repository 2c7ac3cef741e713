/*
 * Tests the file helpers with Robolectric's application context: the app directory path, a
 * MotionParameter written and read back through Java serialization, null results for missing or
 * foreign files, and appending text to a file.
 */
package com.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.beldevel.zombies.MotionParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EnvBaseTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void appDirEndsWithItsSlashAndParametersRoundTrip() throws Exception {
		// The path ends in a slash so names can be appended directly. Here "settings" gives the
		// same directory as null, and a null context gives null.
		String dir = EnvBase.getAppDir( context, null );
		assertTrue( dir.endsWith( "/" ) );
		assertTrue( new File( dir ).isDirectory() );
		assertEquals( dir, EnvBase.getAppDir( context, "settings" ) );
		assertNull( EnvBase.getAppDir( null, "settings" ) );

		MotionParameter parameter = new MotionParameter();
		parameter.highScore = -321;
		parameter.deltaT = 0.5;
		assertTrue( EnvBase.motionParameterToFile( dir + "p.ser", parameter ) );
		MotionParameter loaded = EnvBase.motionParameterFromFile( dir + "p.ser" );
		assertEquals( -321, loaded.highScore );
		assertEquals( 0.5, loaded.deltaT, 0 );

		assertNull( EnvBase.motionParameterFromFile( dir + "missing.ser" ) );
		// The file holds a serialized String rather than a MotionParameter, and loading it must
		// give null instead of throwing.
		ObjectOutputStream out = new ObjectOutputStream( new FileOutputStream( dir + "foreign.ser" ) );
		out.writeObject( "not a parameter" );
		out.close();
		assertNull( EnvBase.motionParameterFromFile( dir + "foreign.ser" ) );
	}

	@Test
	public void appendToFileAppends() throws Exception {
		String file = EnvBase.getAppDir( context, "log" ) + "log.txt";
		assertTrue( EnvBase.appendToFile( file, "one" ) );
		assertTrue( EnvBase.appendToFile( file, "two" ) );
		assertEquals( "onetwo", new String( Files.readAllBytes( new File( file ).toPath() ) ) );
		// The target is a directory path, so appending must fail and report false.
		assertFalse( EnvBase.appendToFile( EnvBase.getAppDir( context, "log" ), "x" ) );
	}
}
