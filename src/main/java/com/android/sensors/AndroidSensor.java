/*
 * Wraps one Android sensor type as a SensorEventListener that buffers each event as a
 * SensorEventValues with a wall-clock timestamp. The sensor callback and the reader methods share
 * the list and its count, guarded by a small spin lock made of tryLock, releaseLock and 1 ms
 * sleeps. Readers take an entry by index or the newest one, optionally removing it, so repeated
 * getAndRemoveLastValue calls drain newest first.
 */
package com.android.sensors;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

public class AndroidSensor implements SensorEventListener {
    
    /**
     * Once the buffer holds this many events, new events are dropped until a reader removes
     * entries.
     */
    private int maxSensorEventEntries = 100;
    /**
     * Kept equal to the list size: every add and remove updates both under the lock.
     */
    private int sensorListEntryCount = 0;
    private boolean locked = false;
    private boolean isOpen;
    
    public static int SENSOR_ACCELEROMETER = Sensor.TYPE_ACCELEROMETER;
    public static int SENSOR_GRAVITY = Sensor.TYPE_GRAVITY;
    public static int SENSOR_LINEAR_ACCELERATION = Sensor.TYPE_LINEAR_ACCELERATION;
    
    private int type = 0;
    private Activity activity = null;
    private SensorManager sensorManager = null;
    private Sensor sensor = null;
    private List<SensorEventValues> sensorValuesList;
    
    public AndroidSensor(Activity act, int sensorType) {
        activity = act;
        type = sensorType;
        isOpen = false;
        sensorManager = null;
        sensor = null;
        sensorValuesList = new ArrayList<SensorEventValues>();
        sensorListEntryCount = 0;
        locked = false;
    }
    
    public boolean open() {
        boolean ret = false;
        // Closing first unregisters any earlier registration and empties the buffer, so a reopened
        // sensor starts with no values.
        close();
        
        // Get the sensor manager
        sensorManager = (SensorManager)activity.getSystemService(Context.SENSOR_SERVICE);
 
        // Get the default sensor for Type
        sensor = sensorManager.getDefaultSensor(type);
        // No sensor of this type available
        if (sensor == null) 
        {
            // isOpen stays false.
            ret = false;
        }
        else {
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(type), SensorManager.SENSOR_DELAY_NORMAL);
            isOpen = true;
            ret = true;
        }
        return ret;
    }

    public void close() {
        
        waitForLock();
        
        isOpen = false;
        sensorListEntryCount = 0;
        sensorValuesList = new ArrayList<SensorEventValues>();
        //  Unregister from SensorManager
        if (sensor != null) 
        {
            sensorManager.unregisterListener(this);
            sensor = null;
        }
        
        releaseLock();
    }
    
    public boolean isOpen() {
        return isOpen;
    }

    private void sleep() {
        try {
            Thread.sleep(1);
        } catch (InterruptedException ex) {
            
        }
    }

    // spin until the lock is free; the monitor is not held while sleeping
    private void waitForLock() {
        while (!tryLock()) {
            sleep();
        }
    }

    /**
     * Atomic check-and-set of locked. Each true result must be paired with releaseLock, or every
     * later waitForLock spins forever.
     */
    private synchronized boolean tryLock() {
        if (locked) {
            return false;
        }
        locked = true;
        return true;
    }

    private synchronized void releaseLock() {
        locked = false;
    }
    
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if(event.sensor.getType() == this.type) {
            setSensorValues(event);
        }
    }

    protected void setSensorValues(SensorEvent event) {
        
        if (sensorListEntryCount<maxSensorEventEntries) {
            
            // create sensor event entry
            waitForLock();

            // Six slots match the fixed size of SensorEventValues. Slots past event.values.length
            // stay null, so a three-axis sensor gives three values followed by three nulls.
            Double[] val = new Double[6];
            for (int i = 0; i < 6; i++) 
            {
                val[i] = null;
            }
            
            for(int i = 0; i < event.values.length; i++) {
                val[i] = (double)event.values[i];
            }
            
            SensorEventValues eventValues = new SensorEventValues(val, System.currentTimeMillis());
            sensorValuesList.add(eventValues);
            
            sensorListEntryCount++;
            
            releaseLock();
            // sensor event entry created
        }
    }

    public int getEntryCount() {
        return sensorListEntryCount;
    }

    public SensorEventValues getValue(int index) {
        
        SensorEventValues values = null;
        
        if(index>=0) {
            waitForLock();
            if(getEntryCount()>index) {
                values = sensorValuesList.get(index);
            }
            releaseLock();
        }
        return values;
    }
    
    public SensorEventValues getLastValue() {
        // With an empty buffer this passes -1, which getValue turns into null.
        SensorEventValues values = getValue(getEntryCount()-1);
        return values;
    }
    
    public SensorEventValues getAndRemoveValue(int index) {
        SensorEventValues ret = null;
        if(index>=0) {
            waitForLock();
            if (getEntryCount()>index) {
                ret = sensorValuesList.get(index);
            }
            
            if(ret!=null) {
                // remove(int) shifts later entries down, so any index a caller holds moves after
                // each removal.
                sensorValuesList.remove(index);
                sensorListEntryCount--;
            }
            releaseLock();
        }
        return ret;
    }
    
    public SensorEventValues getAndRemoveLastValue() {
        SensorEventValues values = getAndRemoveValue(getEntryCount()-1);
        return values;
    }
}
