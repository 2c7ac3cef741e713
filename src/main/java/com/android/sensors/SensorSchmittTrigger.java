/*
 * Turns a stream of levels into a three-state signal of -1, 0 or 1, with hysteresis between
 * lowerLevel and upperLevel. Each setActualLevel stores the level, but the state is re-evaluated
 * only when at least timeDelay milliseconds have passed since the last evaluation. Levels between
 * the thresholds keep the current state.
 */
package com.android.sensors;

public class SensorSchmittTrigger {
    private double groundLevel, upperLevel, lowerLevel;
    private long timeDelay;  // in milliseconds
    private double actualLevel, oldLevel;
    private long actualTriggerTime;
    private long oldTriggerTime;
    private int state;
    
    public SensorSchmittTrigger(double groundLevel, double upperLevel, double lowerLevel) {
        timeDelay = 250; // ca. (1 second /4 )
        this.groundLevel = groundLevel;
        this.upperLevel = upperLevel;
        this.lowerLevel = lowerLevel;
        // groundLevel is used only as this starting level.
        actualLevel = groundLevel;
        oldLevel = actualLevel;
        oldTriggerTime = System.currentTimeMillis();
        actualTriggerTime = oldTriggerTime;
        state = 0;
    }
    
    public int getState() {
        return state;
    }
    
    public void setActualLevel(double actualLevel) {
        oldLevel = this.actualLevel;
        this.actualLevel = actualLevel;
        actualTriggerTime = System.currentTimeMillis();
        calcState();
    }

    private void calcState() {
        if(actualTriggerTime-oldTriggerTime>=timeDelay) {
            oldTriggerTime=actualTriggerTime;
            // Crossing a threshold from the opposite state only returns to 0. Going from -1 to 1
            // takes two evaluations at or above upperLevel, at least 250 ms apart.
            if(actualLevel >= upperLevel) {
                if(state == -1) {
                    state = 0;
                }
                else                
                    state = 1;
            }
            else if(actualLevel <= lowerLevel) {
                if(state == 1) {
                    state = 0;
                }
                else
                    state = -1;
            }                
        }
    }  
}
