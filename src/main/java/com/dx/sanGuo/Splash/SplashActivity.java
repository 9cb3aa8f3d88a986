/*
 * Splash screen built on GameSplashActivity with a white background; when the splash ends, it
 * opens MainActivity and finishes itself, so back navigation skips it.
 */
package com.dx.sanGuo.Splash;

import android.content.Intent;
import android.graphics.Color;

import com.dx.sanGuo.MainActivity;
import com.zhsguc.GameSplashActivity;

public class SplashActivity extends GameSplashActivity {

    @Override
    public void onSplashStop() {

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();

    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }



}
