/*
 * Binds up to twelve pairs of label and edit views from one layout to matching string arrays. The
 * constructor looks up the views by fixed ids, removes the pairs beyond usedFieldsCount from their
 * parent, and copies the empty data into the views. Callers then set data by index and call
 * dataToFields to show it, or call fieldsToData to read the user's input back before using the
 * getters.
 */
package com.beldevel.zombies;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

public class EditFieldsContainer {

	private int usedFieldsCount;                     // Wie viele Felder zeige ich gerade grade?
	private int availableFieldsCount;                // Wie viele Felder hätte ich überhaupt.
	
	// Ids für die Felder.
	private int[] tvIds;
	private int[] edIds;
	
	// Nur ein Datenfeld 
	private String[] labelData;
	private String[] editData;

	// Views
	private TextView[] labelField;
	private EditText[] editField;

	private Activity activity;
	
	// Konstruktor.
	public EditFieldsContainer(Activity activity, int usedFieldsCount, int availableFieldsCount ) {
		this.activity = activity;
		this.usedFieldsCount = usedFieldsCount;
		this.availableFieldsCount = availableFieldsCount;
		
		initView();
	}
    
	// Initialisieren und die Ansicht reduzieren
    private void initView() {
    	
    	// The id arrays must be filled before the findViewById loop below reads them.
    	initIds();
    	
    	// Datenfelder
    	labelData = new String[ availableFieldsCount ];
    	editData = new String[ availableFieldsCount ];
    	// Every slot starts as an empty string, so getters return "" rather than null for fields
    	// that were never set.
    	for (int n=0; n < availableFieldsCount; n++ ) {
    		labelData[n] = "";
    		editData[n] = "";
    	}    	
    	
    	// Views
		labelField = new TextView[ availableFieldsCount ];
		editField = new EditText[ availableFieldsCount ];
		for (int n=0; n < availableFieldsCount; n++ ) {
        	labelField[n] = (TextView)activity.findViewById( tvIds[n] );
        	editField[n] = (EditText)activity.findViewById( edIds[n] );
        }
		
    	// Nicht benutzte Felder ausblenden. Disabled und aus dem Layout entfernen.
    	ViewGroup parent = (ViewGroup)labelField[0].getParent();
    	for ( int n = usedFieldsCount; n < availableFieldsCount; n ++ ) { 
    		labelField[n].setEnabled(false); 
    		editField[n].setEnabled(false);
    		parent.removeView(labelField[n]);
    		parent.removeView(editField[n]);
    	}	
    	
    	dataToFields();
	}

    /**
     * Ids are assigned in order, tv1/ed1 up to tv12/ed12. Slots from index 12 up keep id 0.
     */
    private void initIds() {
    	tvIds = new int[ availableFieldsCount ];    	      
        edIds = new int[ availableFieldsCount ];
    	int i = 0;
        // Each line fills slot i only if the array is large enough, then always advances i. With
        // availableFieldsCount 4, only the first four lines write.
        if ( availableFieldsCount > i ) { tvIds[i] = R.id.tv1; edIds[i] = R.id.ed1; } i++;
        if ( availableFieldsCount > i ) { tvIds[i] = R.id.tv2; edIds[i] = R.id.ed2; } i++;
        if ( availableFieldsCount > i ) { tvIds[i] = R.id.tv3; edIds[i] = R.id.ed3; } i++;
        if ( availableFieldsCount > i ) { tvIds[i] = R.id.tv4; edIds[i] = R.id.ed4; } i++;
        if ( availableFieldsCount > i ) { tvIds[i] = R.id.tv5; edIds[i] = R.id.ed5; } i++;
        if ( availableFieldsCount > i ) { tvIds[i] = R.id.tv6; edIds[i] = R.id.ed6; } i++;
        if ( availableFieldsCount > i ) { tvIds[i] = R.id.tv7; edIds[i] = R.id.ed7; } i++;
        if ( availableFieldsCount > i ) { tvIds[i] = R.id.tv8; edIds[i] = R.id.ed8; } i++;
        if ( availableFieldsCount > i ) { tvIds[i] = R.id.tv9; edIds[i] = R.id.ed9; } i++;
        if ( availableFieldsCount > i ) { tvIds[i] = R.id.tv10; edIds[i] = R.id.ed10; } i++;
        if ( availableFieldsCount > i ) { tvIds[i] = R.id.tv11; edIds[i] = R.id.ed11; } i++;
        if ( availableFieldsCount > i ) { tvIds[i] = R.id.tv12; edIds[i] = R.id.ed12; } i++;    	
    }    
    
    
	/**
	 * Übertrage alle Daten in die EditTexte
	 */
	public void dataToFields() {
		for (int n=0; n < availableFieldsCount; n++ ) {
        	labelField[n].setText( labelData[n] );
        	editField[n].setText( editData[n] );
        }
	}

	/**
	 * Übernehme Daten aus den EditText.
	 */
	public void fieldsToData() {
		for (int n=0; n < availableFieldsCount; n++ ) {
        	// Removed pairs are read too; they still hold whatever text dataToFields last gave
        	// them.
        	labelData[n] = labelField[n].getText().toString();
        	editData[n] = editField[n].getText().toString();
        }
	}	

	public void setLabelData(int n, String data) {
		// Only the upper bound is checked; n at or above availableFieldsCount is silently ignored.
		// The new value reaches the screen only after dataToFields.
		if ( n < availableFieldsCount ) {
			labelData[n] = data;
		}
	}

	public String getLabelData(int n) {
		// Returns null for an index at or above availableFieldsCount.
		return (n < availableFieldsCount) ? labelData[n] : null;
	}

	public void setFieldData(int n, String data) {
		if ( n < availableFieldsCount ) {
			editData[n] = data;
		}
	}

	public String getFieldData( int n ) {
		return (n < availableFieldsCount) ? editData[n] : null;
	}

}
