/*
 * Shows the splash image and starts the solar-term background lookup, then after two seconds opens
 * the calendar screen and finishes itself.
 */
package com.lanveria.bazi.huanli.moudle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.lanveria.bazi.huanli.R;

public class SplashActivity extends Activity {

    public ImageView logoView;
    public SplashPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        presenter = new SplashPresenter(this);
        // logoView must be set before updateJieqi, which may set its background.
        logoView = (ImageView) findViewById(R.id.login_sp);
        presenter.updateJieqi();
        Handler handler = new Handler();
        handler.postDelayed(new SplashTimerTask(this), 2000L);
    }

    final void startHuanli() {
        startActivity(new Intent(this, Huanli.class));
        // Finishing keeps the back key from returning here.
        finish();
    }

}
