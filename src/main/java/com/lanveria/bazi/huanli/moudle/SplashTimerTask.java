/*
 * Runnable posted by SplashActivity that opens the calendar screen when run.
 */
package com.lanveria.bazi.huanli.moudle;

class SplashTimerTask implements Runnable {

    final SplashActivity activity;

    SplashTimerTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startHuanli();
    }
}
