/*
 * Closes HomeActivity two seconds after the thread starts. An interruption only prints its stack
 * trace, and the activity still finishes.
 */
package com.zalronix.persontime.activities;

final class DelayedHomeFinishThread extends Thread {
    final HomeActivity activity;

    DelayedHomeFinishThread(HomeActivity paramHomeActivity) {
        this.activity = paramHomeActivity;
    }

    public final void run() {
        try {
            Thread.sleep(2000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
		this.activity.finish();
    }
}
