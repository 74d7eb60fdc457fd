/*
 * Shows a full-screen splash over a drawable background for a fixed delay, then switches to
 * LoginActivity. The library builds the view and performs the timed switch.
 */
package com.melrabex.admin.roastme;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import gr.net.maroulis.library.EasySplashScreen;

public class SplashScreenActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

       View easysplash=new EasySplashScreen(SplashScreenActivity.this)
                .withFullScreen()
                .withTargetActivity(LoginActivity.class)
                .withSplashTimeOut(2500)
                .withBackgroundResource(R.drawable.splach)
                          .create();
        // The view built by the library becomes the whole content of the screen.
        setContentView(easysplash);
    }
}
