/*
 * Holds one timestamped sensor reading as six nullable Double values, copied into a fresh array so
 * later changes to the source array do not reach it. Both constructors read exactly six entries,
 * so the source needs at least six elements.
 */
package com.android.sensors;

public class SensorEventValues {
    
    public long sensorEventTime;
    
    public Double[] sensorValues;
    
    private int maxSensorValuesCount = 6;
    
    public SensorEventValues(SensorEventValues v) {
        this.sensorEventTime = v.sensorEventTime;
        sensorValues = new Double[6];
        for (int i = 0; i < maxSensorValuesCount; i++) {
            this.sensorValues[i] = v.sensorValues[i];
        }
    }
    
    public SensorEventValues(Double[] sensorValues, long sensorEventTime) {
        this.sensorEventTime = sensorEventTime;
        this.sensorValues = new Double[maxSensorValuesCount];
        for (int i = 0; i < maxSensorValuesCount; i++) {
            this.sensorValues[i] = sensorValues[i];
        }
    }
}
