/*
 * Runs and draws a ten-field ladder game in which the highlight flips back and forth between a low
 * field and a target field until a play time runs out. initialize lays out the fields and the two
 * push buttons inside the given rectangle. startAnimation arms a run, and the inherited worker
 * loop then calls doAnimation every 50 ms to flip the highlight, move the target up and shorten
 * the flip interval. Callers report each field reached through setFieldTriggered, which also
 * extends the play time. draw reads the same state the worker thread changes, so it paints
 * whatever the last doAnimation step left.
 */
package com.android.graphics;

import android.graphics.Paint;

import com.android.activitybase.ActivityBase;
import com.android.threadworkerbase.ThreadWorkerBase;

public class RisikoLeiter extends ThreadWorkerBase {
        private GraphicsBase  graphics = null;
        /**
         * Holds fieldsCount entries built by initFields, ordered from the bottom-left field up
         * over the top and down the right side.
         */
        private RectDisplay[] fields;               // das ist mein EMLeitersystem
        private int           fieldsCount = 10;     // das ist hart...
        private int           activeField = -1;     // das ist das aktuell aktive Feld
        private int           lowActiveField = -1;
        private int           highActiveField = -1;
        /**
         * A value of -1 tells doAnimation that no run is set up yet, so its next call starts one;
         * stopAnimation puts it back to -1.
         */
        private int           fieldToTrigger = -1;
        /**
         * This is -1 or the highest field reached; getFieldPaint paints fields 1 up to this index
         * green while a run is active.
         */
        private int           fieldTriggered = -1;
        private PushButton    buttonUebernehmen;
        private PushButton    buttonRisiko;
        private long          animationStartTime;
        private long          animationStopTime;
        /**
         * Despite the name, this holds the absolute time of the next flip, not a length of time.
         */
        private long          animationDuration;
        private long          durationTime = 200;           // standardzeitlaenge fuer einen Wechsel
        private long          risikoPlayTime = 5000;
        private boolean       isAnimating;
        private boolean       isAnimatingStopRequested;
        /**
         * Every 10th flip, doAnimation may move fieldToTrigger up by one; setFieldTriggered sets
         * it to 100 so that check passes on the very next flip.
         */
        private int           fieldFlips;
        private int           X0, X1;
        private int           Y0, Y1;
        int                   xLeft = 0; // left buttons offset
        
        public RisikoLeiter(ActivityBase activity) { 
        	super(activity); 
            this.sleeptime = 250;
        }

        /**
         * Must run before draw, startAnimation or any setter that touches fields or buttons, since
         * they are only built here; setXLeft must come first because initFields reads xLeft when
         * it places the buttons.
         */
        public void initialize(int x0, int y0, int x1, int y1, GraphicsBase gb) {
                this.X0 = x0;
                this.Y0 = y0;
                this.X1 = x1;
                this.Y1 = y1;
                graphics = gb;
                isAnimating = false;
                isAnimatingStopRequested = false;
                initFields();
        }

        public void setXLeft(int xLeftOffset) { xLeft = xLeftOffset; }
		/**
		 * This sets no times itself; the next doAnimation call does that, but only if
		 * fieldToTrigger is still -1.
		 */
		public void startAnimation(int lowField, int highField) { lowActiveField = lowField; highActiveField = highField;
        	isAnimating = true; isAnimatingStopRequested = false; }
        /**
         * Moving the stop time to now makes the next doAnimation enter its stop branch, and
         * stopAnimation follows 750 ms later.
         */
        public void requestStopAnimation()             { animationStopTime = System.currentTimeMillis(); }
        public void stopAnimation()                    { isAnimating = false; isAnimatingStopRequested = false; activeField = fieldTriggered; 
                                                         fieldToTrigger = -1;
                                                         buttonUebernehmen.setIsActive(false); buttonRisiko.setIsActive(false);
                                                       }
        public boolean isAnimating()                   { return isAnimating; }
        public PushButton getButtonUebernehmen()       { return buttonUebernehmen; }
        public PushButton getButtonRisiko()            { return buttonRisiko; }
        public int getActiveField()                    { return activeField; }
        public int getLowActiveField()		           { return lowActiveField; }
        public int getHighActiveField()		           { return highActiveField; }
        public int getFieldTriggered()			       { return fieldTriggered; }
        public int getFieldToTrigger()                 { return fieldToTrigger; }
        /**
         * Pushes the next flip back by durationTime and the end of play by 2000 ms, so barLen in
         * drawTimeAnimationBar can exceed the full height and is capped there.
         */
        public void setFieldTriggered(int f)           { fieldTriggered = f;  
        												 animationDuration += durationTime; animationStopTime += 2000;
                                                         fieldFlips = 100;
                                                       }
        /**
         * Only the upper bound is clamped, so f = 12 becomes 9; a negative f is stored as given.
         */
        public void setFieldToTrigger(int f)           { fieldToTrigger = f; if (fieldToTrigger >= fields.length) fieldToTrigger = fields.length - 1; }
        public void setActiveField(int f)              { activeField = f; }
      
        /**
         * Geometry example for a height of 400: hSkip = 50, h = (400 - 250) / 5 = 30, and each box
         * is 2h = 60 tall, centred on yBase, which starts at Y1 - 50; w is one eighth of the
         * width.
         */
        private void initFields() {
                fields = new RectDisplay[fieldsCount];  // stack aufbauen...
                double dispH = Y1 - Y0;
                double dispW = X1 - X0;
                double hSkip = dispH * 0.125;
                double wSkip = (dispW / 2) / 6;
                double h = (dispH-5.0*hSkip) / 5.0;
                double w = (dispW / 2) / 4.0;
                double yBase = Y1 - hSkip;
                double xBase = X0;
                
                fields[0] = new RectDisplay((int)(xBase), (int)(yBase - h), 
                						    (int)(xBase + w), (int)(yBase + h), " 0"); // Gesetz 0, ganz unten
                // Fields 1 to 3 each rise by h + hSkip = 80 and shift right by w / 2, so the left
                // side climbs like stairs.
                yBase -= h + hSkip;
                xBase += w / 2;
                fields[1] = new RectDisplay((int)(xBase), (int)(yBase - h), 
                					        (int)(xBase + w), (int)(yBase + h), " 2"); // Gesetz 0 .. 2 Mannschaft, grün
                yBase -= h + hSkip;
                xBase += w / 2;
                fields[2] = new RectDisplay((int)(xBase), (int)(yBase - h),
                						    (int)(xBase + w), (int)(yBase + h), " 3"); // Gesetz 0 .. 3 Mannschaft, grün
                yBase -= h + hSkip;
                xBase += w / 2;
                // Button 1:1
                buttonUebernehmen = new PushButton(xLeft+((int)(xBase) + w / 2), Y1 - 4*h, xLeft+(int)(xBase) + w / 2 + 1.5*w, Y1 - h, "1:1");
                
                fields[3] = new RectDisplay((int)(xBase), (int)(yBase - h), 
							                (int)(xBase + w), (int)(yBase + h), " 4");  // Gesetz 0 .. 4 Mannschaft, grün
                // Fields 4 and 5 rise only h and sit side by side, one w + wSkip / 3 apart,
                // forming the top of the arch.
                yBase -= h; // vorrücken
                xBase += wSkip / 3 + w;
                fields[4] = new RectDisplay((int)(xBase), (int)(yBase - h), 
					                        (int)(xBase + w), (int)(yBase + h), " 5"); // Gesetz 0,1,2 Mannschaft, gelb
                xBase += wSkip / 3 + w;
                // Button *R
                buttonRisiko = new PushButton(((int)(xBase) + 0.2*w), Y1 - 4*h, 
                						      ((int)(xBase) + 0.2*w) + 1.5*w, Y1 - h, 
                						      "*R");

                fields[5] = new RectDisplay((int)(xBase), (int)(yBase - h),
                                            (int)(xBase + w), (int)(yBase + h), "10");  // Geseetz 0, Trainer, gelb
                xBase += wSkip / 3 + w;
                // From here the steps mirror the left side and go back down toward Y1.
                yBase += h;
                fields[6] = new RectDisplay((int)(xBase), (int)(yBase - h),
                                            (int)(xBase + w), (int)(yBase + h), "20");  // Geseetz 0, riskio Gesetz 1 Mannschaft, gelb
                yBase += h + hSkip;
                xBase += w / 2;
                fields[7] = new RectDisplay((int)(xBase), (int)(yBase - h), 
							                (int)(xBase + w), (int)(yBase + h), "30");  // Gesetz 1 Trainer, gelb
                yBase += h + hSkip;
                xBase += w / 2;
                fields[8] = new RectDisplay((int)(xBase), (int)(yBase - h), 
					                        (int)(xBase + w), (int)(yBase + h), "40");  // Gesetz 1 Risiko Gesetz 2, rot
                yBase += h + hSkip;
                xBase += w / 2;
                fields[9] = new RectDisplay((int)(xBase), (int)(yBase - h), 
							                (int)(xBase + w), (int)(yBase + h), "50");  // Gesetz 2 Trainer, rot
        }

        /**
         * The worker checks state every 50 ms during a run and every sleeptime (250) ms otherwise;
         * an interrupt ends the loop by setting shouldDie.
         */
        protected void doWorkLoop() 
        {
                while (shouldDie == false)
                        try {
                                if (isAnimating == true) {
                                        doAnimation();
                                        // kurzer Takt waehrend der Animation
                                		sleep(50);
                                } else
                                        sleep(sleeptime);
                        } catch(InterruptedException e) {
                                shouldDie = true;
                        }
        }
        public void draw(GraphicsBase g)
        {
                int i;
                for (i = 0; i < fieldsCount; i++) 
                	fields[i].draw(g, this.getFieldPaint(i), g.paintBlack);
                buttonUebernehmen.draw(g);
                buttonRisiko.draw(g);
                drawTimeAnimationBar(g);
        }

        /**
         * While the run is in play, the active field is yellow and fields 1..fieldTriggered are
         * green; at any other time, only fieldTriggered is green. Field 0 is never green.
         */
        private Paint getFieldPaint(int f)
        {
                if (f < 0) return graphics.paintDarkGrey;
                if (isAnimating == true && isAnimatingStopRequested == false) return ((f == activeField ? graphics.paintYellow : ((f <= fieldTriggered) && (f > 0) ? graphics.paintGreen : graphics.paintDarkGrey)));
                return (((f > 0) && (f == fieldTriggered) ? graphics.paintGreen : graphics.paintDarkGrey));
        }
        
        /**
         * Example: height 400 and 2500 ms left gives timeScale 0.08 px/ms and barLen 200, so the
         * lower half of the bar left of X0 is green and the rest is red.
         */
        private void drawTimeAnimationBar(GraphicsBase g)
        {
        	if (isAnimating == false || isAnimatingStopRequested == true || animationStopTime == 0) return;
            double maxBarLen = Y1 - Y0;
            double barWidth = (X1 - X0) * 0.025;
            double timeScale = maxBarLen / risikoPlayTime; 
            double barLen = (animationStopTime - System.currentTimeMillis())*timeScale;
            if (barLen > maxBarLen) barLen = maxBarLen;
        	g.fillRect(X0 - 2*barWidth, Y1, X0 - 2*barWidth + barWidth, Y1 - barLen, g.paintGreen);
            g.fillRect(X0 - 2*barWidth, Y1 - barLen, X0 - 2*barWidth + barWidth, Y0, g.paintRed);
        }
        
        private void doAnimation()
        {
                long now = System.currentTimeMillis();
                
                // every first call starts an animation cycle to lowActiveField + 1 for the durationTime to come
                if (fieldToTrigger == -1) {
                	// Play lasts risikoPlayTime from here, and the first flip is due durationTime
                	// later.
                	animationStartTime = now;
                	animationStopTime = animationStartTime + risikoPlayTime;
                    animationDuration = animationStartTime + durationTime; 
                    // With lowActiveField 0, fieldTriggered stays -1, so no field starts green;
                    // with 3, it starts at 3 and the target is 4.
                    fieldToTrigger = lowActiveField + 1; fieldTriggered = -1; if (lowActiveField > 0) fieldTriggered = lowActiveField;
                    fieldFlips = 0; activeField = lowActiveField;
            		buttonUebernehmen.setIsActive(true);
            		buttonRisiko.setIsActive(true);
                }
                if (now >= animationStopTime) {
                	// This block runs only once, on the first call past the stop time, and freezes
                	// the highlight on the reached field.
                	if (isAnimatingStopRequested == false) {
                		isAnimatingStopRequested = true; 
                		buttonUebernehmen.setIsActive(false);
                		buttonRisiko.setIsActive(false);
                		activeField = fieldTriggered;
                	}
                	// The frozen result stays visible for 750 ms before the run is torn down.
                	if (now >= animationStopTime + 750) stopAnimation(); 
                } else if (now >= animationDuration) {
                        fieldFlips++; 
                        // The target moves up only once the player has reached it, and it never
                        // goes past highActiveField.
                        if (fieldFlips >= 10) {
                        	fieldFlips = 0;
                        	if (fieldTriggered >= fieldToTrigger) fieldToTrigger++;
                        	if (fieldToTrigger > highActiveField) fieldToTrigger = highActiveField;
                        }
                        // Each flip moves the highlight between lowActiveField and the current
                        // target.
                        if (activeField == lowActiveField)
                                activeField = fieldToTrigger;
                        else
                                activeField = lowActiveField;
                        // animationDuration wird immer kuerzer, zum Ende hin:
                        // durationTime=200, lowActiveField=0, fieldTriggered = 4 |  (4 - 0)/5 = 0.8 | (1-0.8)*200 = 40
                        double tf = (fieldTriggered - lowActiveField)/5.0;
                        tf = 1 - tf;
                        // With fieldTriggered -1 and low 0, tf = 1.2, so the next flip is 240 ms
                        // away; when fieldTriggered is 5 or more above low, tf falls to 0 or below
                        // and is reset to 0.1, giving 20 ms.
                        if (tf <= 0.0) tf = 0.1;
                       	animationDuration = now + (long)(tf * durationTime);
                }
        }
}
