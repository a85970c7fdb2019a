/*
 * Shows the splash layout for 1500 ms, then closes itself and opens HomeActivity.
 */
package com.britemex.photocam.molaso.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.britemex.photocam.R;

import unnamed.BaseActivity;

public class SplashActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle state) {
        super.onCreate(state);
        handler.postDelayed(launchMainTask, 1500);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the task means leaving the splash early never starts HomeActivity.
        handler.removeCallbacks(launchMainTask);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.veu_vyohzc;
    }

    public final Runnable launchMainTask = () -> {
        finish();
        startActivity(new Intent(context, HomeActivity.class));
    };
}
