/*
 * Sleeps one second on the calling thread, then posts BaseActivity's runtime load check to the UI
 * thread; interrupts are ignored.
 */
package org.egret.launcher.h5;

class DelayedCheckTask implements Runnable {

    final BaseActivity activity;

    DelayedCheckTask(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000);
        } catch (final Throwable ignored) {}
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.checkCanLoadRuntime();
            }
        });
    }
}
