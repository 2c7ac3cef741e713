/*
 * Bundles the accelerometer, gravity and linear-acceleration sensors of an Activity so they can be
 * opened, closed and polled together. open rebuilds all three AndroidSensor wrappers, and
 * getValues takes the newest buffered reading from each in that fixed order.
 */
package com.android.sensors;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class AccelerationSensors {

    private Activity activity = null;
    private AndroidSensor accelerationSensor = null;
    private AndroidSensor gravitySensor = null;
    private AndroidSensor linearAccelerationSensor = null;
    
    public AccelerationSensors(Activity act) {
        activity = act;
        
        accelerationSensor = null;
        gravitySensor = null;
        linearAccelerationSensor = null;
    }

    /**
     * Closes any earlier set first. Returns true if at least one of the three sensor types exists,
     * so true does not mean all three deliver data.
     */
    public boolean open() {
        boolean ret = false;
        close();
        
        accelerationSensor = new AndroidSensor(activity,AndroidSensor.SENSOR_ACCELEROMETER);
        accelerationSensor.open();
        gravitySensor = new AndroidSensor(activity,AndroidSensor.SENSOR_GRAVITY);
        gravitySensor.open();
        linearAccelerationSensor = new AndroidSensor(activity,AndroidSensor.SENSOR_LINEAR_ACCELERATION);
        linearAccelerationSensor.open();
        
        if(accelerationSensor.isOpen()||gravitySensor.isOpen()||linearAccelerationSensor.isOpen()) {
            ret = true;
        }
        
        return ret;
    }
    
    public void close() {
        if(accelerationSensor!=null) {
            accelerationSensor.close();
            accelerationSensor = null;
        }
        
        if(gravitySensor!=null) {
            gravitySensor.close();
            gravitySensor = null;
        }
        
        if(linearAccelerationSensor!=null) {
            linearAccelerationSensor.close();
            linearAccelerationSensor = null;
        }
    }
    
    /**
     * Needs a prior open, since the fields are null before it and after close. The list always has
     * three entries, each null when that sensor has no buffered reading, and the returned readings
     * are removed from the buffers.
     */
    public List<SensorEventValues> getValues() {
        
        List<SensorEventValues> list = new ArrayList<SensorEventValues>();

        list.add(accelerationSensor.getAndRemoveLastValue());
        list.add(gravitySensor.getAndRemoveLastValue());
        list.add(linearAccelerationSensor.getAndRemoveLastValue());
        
        return list;
    }
}
