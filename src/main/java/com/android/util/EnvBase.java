package com.android.util;

import android.content.Context;
import android.os.Environment;

import com.beldevel.zombies.MotionParameter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Static helpers for storage directories and file persistence.
 */
public class EnvBase {	
		
	/**
	 * Verzeichnisname des Externen Sd-Speichers ermitteln. Mit dem "/" am Ende.
	 * 
	 * @return Verzeichnisname des Externen Sd-Speichers.
	 */
	public static String getExternalStorageDirectory( Context context ) {
		String dirname = null;
		
		// Null context gives null; callers must check before appending a file name.
		if ( context == null ) {
			dirname = null;
		} else {
			File f = Environment.getExternalStorageDirectory();
			dirname = f.getAbsolutePath();
			// Ensures a trailing separator so callers can concatenate a file name directly.
			if ( !dirname.endsWith("/" ) && !dirname.endsWith("\\") ) {
				dirname += "/";
			}
		}
		
		return dirname;
	}

	/**
	 * Ermittle das Hauptverzeichnis für die Androiddaten dieser Applikation. Mit dem "/" am Ende. 
	 * 
	 * @return Verzeichnis, welches als Hauptverzeichnis dient, ansonsten null.
	 */
	public static String getAppDir( Context context, String dirname ) {
		String appDir = null;
    	
		if ( context ==  null ) {
			appDir = null;
    	} else {
    		if ( dirname == null )  {
    			// Null dirname falls back to "settings".
    			dirname = "settings";
    		}

    		// getDir creates the private directory if it does not exist.
    		File f = context.getApplicationContext().getDir( dirname, Context.MODE_PRIVATE );
			appDir = f.getAbsolutePath();
			if ( !appDir.endsWith("/" ) && !appDir.endsWith("\\") ) {
				appDir += "/";
			}
    	}
    	    	
    	return appDir;
	}	
	
	
	/**
	 * Speichere den Motionparameter in der angegebenen Datei.
	 
	 * @param fname Dateiname
	 * @param motionParameter die Daten die zu speichern sind.
	 * @return Erfolgsmeldung
	 */
	public static boolean motionParameterToFile( String fname, MotionParameter motionParameter ){
		// Returns false on any failure; the exception is swallowed, and a partly written file may
		// remain.
		boolean saved = false; 		
		FileOutputStream fout = null;
		
		try {
			fout = new FileOutputStream( fname );
			ObjectOutputStream out = new ObjectOutputStream( fout );									    
		    
		    // Klasse rausschreiben.
		    out.writeObject( motionParameter );
		    
		    out.close();
		    fout.close();  
		    saved = true;
		} catch ( Exception e ) {			
			// Da war was.
			if ( fout != null ) {
				try { fout.close(); } catch ( Exception ea ) {}
			}
		}
				
		return saved;
	}

	
	/**
	 * Lade Motionparameter aus der angegebenen Datei.
	 
	 * @param fname Dateiname
	 * @return motionParameter die geladenen Daten, bei einem Fehler null.
	 */	
	public static MotionParameter motionParameterFromFile( String fname ) {
		// Returns null if the file is missing, unreadable or holds another class; callers must
		// then use defaults.
		MotionParameter motionParameter = null;
		FileInputStream fin = null;
		
		try {
			fin = new FileInputStream( fname );
			// Reading needs MotionParameter to stay serialization-compatible with files written
			// before.
			ObjectInputStream in = new ObjectInputStream(fin);
			
			// Objekt lesen und konvertieren
			motionParameter = (MotionParameter) in.readObject();
			
			in.close();
			fin.close();
		} catch ( Exception e ) {			
			// Da war was.
			motionParameter = null;
			if ( fin != null ) {
				try { fin.close(); } catch ( Exception ea ) {}
			}
		}
		
		return  motionParameter;
	}	
	
	/** 
	 * Füge String zum File dazu.
	 *  
	 * @param fname Dateiname.
	 * @param content Inhalt, welchen man anfügen will
	 * @return Ergebnismeldung. true=Erfolg, sonst false.
	 */	
	public static boolean appendToFile ( String fname, String content) {
		boolean appended = true;
		BufferedWriter fout = null;
		
		try {
			// true opens in append mode; the file is created if absent.
			fout = new BufferedWriter( new FileWriter( fname, true ));
			fout.write( content );
			fout.flush();
			fout.close();					
		} catch ( Exception e ) {			
			if ( fout != null ) {
				try { fout.close(); } catch ( Exception ea ) {}
			}
			appended = false;
		}
		
		return appended;
	}
}
