/*
 * Simulates a progress value on a timer and posts it to the activity's handler. Until the
 * finishing phase, each run counts a tick and computes progress from a parabola in ticks. The
 * finishing phase starts when beginFinish is called or after 600 ticks, and from then on fixed
 * steps are added instead. Once progress reaches 98 in that phase, it is set to 100, message 1 is
 * posted and the task cancels itself.
 */
package com.bratatro;

import java.util.TimerTask;

class ZutgvpNativeActivity$MyTask extends TimerTask {
    int duration;
    boolean finishing;
    final ZutgvpNativeActivity activity;
    int progress;
    int step;
    int ticks;

    ZutgvpNativeActivity$MyTask(ZutgvpNativeActivity activity) {
        this.activity = activity;
        this.ticks = 0;
        this.finishing = false;
        this.duration = 3;
        this.progress = 0;
        this.step = 0;
    }

    // Switches to the finishing phase, covering the remaining progress in about five steps.
    void beginFinish() {
        this.finishing = true;
        if(this.progress < 98) {
            // For example, progress 90 gives a step of 2.
            this.step = (100 - this.progress) / 5;
            if(this.step == 0) {
                this.step = 1;
            }
        }
    }

    void reset(int duration) {
        this.ticks = 0;
        this.duration = duration;
        this.finishing = false;
        this.progress = 0;
    }

    @Override
    public void run() {
        if(!this.finishing) {
            ++this.ticks;
            if(this.ticks == 600) {
                this.beginFinish();
                return;
            }

            if(this.progress < 98) {
                // Curve updates stop one tick before the peak (tick 59 for duration 3), while
                // ticks keep counting toward 600.
                if(this.ticks >= this.duration * 20 - 1) {
                    return;
                }

                // Parabolic progress curve that peaks at 100 after duration * 20 ticks.
                float curvature = 1f / (this.duration * 2 * this.duration * 2);
                float slope = 10f / this.duration;
                // With duration 3, tick 30 gives -900/36 + 10 * 30 / 3 = 75.
                this.progress = (int)(curvature * (-this.ticks * this.ticks) + slope * this.ticks);
                this.activity.handler.obtainMessage(0, this.progress).sendToTarget();
                return;
            }
        }
        else {
            this.progress += this.step;
            if(this.progress >= 98) {
                this.progress = 100;
                this.activity.handler.obtainMessage(1).sendToTarget();
                this.cancel();
            }

            this.activity.handler.obtainMessage(0, this.progress).sendToTarget();
        }
    }
}
