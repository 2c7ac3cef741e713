package com.android.graphics;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekBarWithHeadline {
	private String 				headline;
	private SeekBar 			sb;
	private TextView 			tv;
	private int					sbProgress;
	private int					sbRange;
	private double				sbProgressRange;
	private double				currentValue;
	private double				minValue;
	private double				maxValue;
	
	/***
	 * Neue SeekBarWithHeadline erstellen
	 */
	public SeekBarWithHeadline(String headline,
							   View seekBar,
							   View progressHeadlineTextView,
							   SeekBar.OnSeekBarChangeListener seekBarChangeListener,
							   int seekBarRange,
							   double value,
							   double minRangeValue,
							   double maxRangeValue)
	{
		this.headline = headline;
		this.sb = (SeekBar)seekBar;
		this.tv = (TextView)progressHeadlineTextView;
		this.sbRange = seekBarRange;
		this.currentValue = value;
		// sbProgressRange starts as the given value and is only recomputed when progressToRange is
		// called.
		this.sbProgressRange = currentValue;
		this.minValue = minRangeValue;
		this.maxValue = maxRangeValue;

    	sb.setOnSeekBarChangeListener(null);
    	sb.setMax(seekBarRange);
    	sb.setProgress(rangeToProgress());
    	sb.setOnSeekBarChangeListener(seekBarChangeListener);
    	tv.setText(headline+": "+String.valueOf(value));
	}
		
	public SeekBar getSeekBar() { return this.sb; }
	public int     getSbProgress() { return this.sbProgress; }
	public double  getSbProgressRange() { return this.sbProgressRange; }
	
	/**
	 * Also caches the result in sbProgress. The progress is the nearest step, since p carries
	 * rounding error. If maxRange equals minRange, p is NaN or infinite, and the int cast then
	 * yields 0 or a saturated value.
	 */
	private int rangeToProgressInternal(double seekBarRange, double minRange, double maxRange, int seekBarMax) {
		// Example: value 5 in 0..10 with max 100 gives p = 0.5, which becomes progress 50.
		double p = (seekBarRange - minRange) / (maxRange - minRange);
		sbProgress = (int)Math.rint(seekBarMax * p);
		return sbProgress;
	}
	
	private double progressToRangeInternal(int seekBarProgress, int seekBarMax, double minRange, double maxRange) {
		// Example: progress 25 of 100 in the range 2..6 gives 2 + 0.25*4 = 3.0. The headline is
		// updated as a side effect.
		double p = seekBarProgress / (double)seekBarMax;
		sbProgressRange = minRange + (p * (maxRange - minRange));
		currentValue = sbProgressRange;
		tv.setText(headline+": "+String.valueOf(currentValue));
		return sbProgressRange;
	}
	
	/***
	 * SeekBarProgress auf den entsprechenden Wertebereich runterbrechen 
	 * 
	 * Rechnet den Progresswert der SeekBar auf den Wertebereich minValue..maxValue um
	 * und schreibt den neuen Wert in die Ueberschrift.
	 */
	public double progressToRange(int seekBarProgress) { return progressToRangeInternal(seekBarProgress, sbRange, minValue, maxValue); }
	
	/***
	 * Rechnet den aktuellen Wert in einen Progresswert der SeekBar um
	 */
    public int rangeToProgress() { return rangeToProgressInternal(currentValue, minValue, maxValue, sbRange); }
}
