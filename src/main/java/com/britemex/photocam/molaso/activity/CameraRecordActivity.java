/*
 * Records a video of about fifteen seconds at most from a camera preview and shows the finished
 * file in a dialog. onCreate finds the views, applies the starting lens and picks one .mp4 output
 * file. Every recording in this activity reuses that file. The camera is bound from onStart or
 * after a permission grant, and only when both camera and audio are granted. The record button
 * starts a 100 ms timerTick loop on the shared handler, which updates the progress ring and the
 * time label and calls stopRecording at the limit; the stop button ends it early.
 */
package com.britemex.photocam.molaso.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.CameraView;
import androidx.core.app.ActivityCompat;
import androidx.cardview.widget.CardView;

import com.britemex.photocam.R;
import com.jackandphantom.circularprogressbar.CircleProgressbar;

import java.io.File;

import unnamed.BaseActivity;
import unnamed.FileUtils;
import unnamed.VideoResultDialog;
import unnamed.c9;
import unnamed.g6;

public class CameraRecordActivity extends BaseActivity {

    public g6.c lensFacing = g6.c.FRONT;
    public CircleProgressbar progressRing;
    public ViewFlipper flipper;
    public CameraView cameraView;
    public CardView recordCard;
    public TextView timerText;
    /**
     * Set to -1 when recording starts, so the first tick lands on 99; it grows by 100 per tick.
     */
    public int elapsedMs;
    public File outputFile;

    @Override
    public void onCreate(@Nullable Bundle state) {
        super.onCreate(state);
        try {
            cameraView = findViewById(R.id.cameraView);
            recordCard = findViewById(R.id.c_que);
            timerText = findViewById(R.id.fs_enojm);
            flipper = findViewById(R.id.viewFlipper);
            progressRing = findViewById(R.id.progress);

            findViewById(R.id.wus_fithca).setOnClickListener(this);
            findViewById(R.id.i_sf).setOnClickListener(this);
            findViewById(R.id.d_dxrbd).setOnClickListener(this);
            findViewById(R.id.lqt_ukmr).setOnClickListener(this);
        } catch (Exception ignored) {
        }

        cameraView.setCameraLensFacing(lensFacing);
        // Created once, so a second recording in the same activity is written to this same path.
        outputFile = FileUtils.createFile(context, ".mp4");
        // Asks for what is missing; a grant binds the camera in onRequestPermissionsResult.
        if (!hasPermission(Manifest.permission.CAMERA) || !hasPermission(Manifest.permission.RECORD_AUDIO)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 1);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.vbc_lxvgwu;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.d_dxrbd:
                try {
                    recordCard.setVisibility(View.VISIBLE);
                    elapsedMs = -1;
                    // Removing before posting keeps a single tick chain running if the record
                    // button is pressed again.
                    handler.removeCallbacks(timerTick);
                    handler.post(timerTick);
                    cameraView.a(outputFile, recordListener);
                    // Start and stop each advance the flipper by one, so they have to stay paired
                    // to keep the shown child in step.
                    flipper.showNext();
                } catch (Exception ignored) {
                }
                break;
            case R.id.lqt_ukmr:
                stopRecording();
                break;
            case R.id.i_sf:
                // Any value other than BACK switches to BACK.
                lensFacing = lensFacing == g6.c.BACK ? g6.c.FRONT : g6.c.BACK;
                cameraView.setCameraLensFacing(lensFacing);
                break;
            case R.id.wus_fithca:
                // The button's activated state is flipped first, and the new value is what goes to
                // the camera view.
                v.setActivated(!v.isActivated());
                cameraView.a(v.isActivated());
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        bindCameraIfPermitted();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. bindCameraIfPermitted rechecks both permissions
        // anyway.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            bindCameraIfPermitted();
        }
    }

    public final void bindCameraIfPermitted() {
        boolean cameraOk = hasPermission(Manifest.permission.CAMERA);
        // Audio is checked only when the camera is granted; both must hold before the camera view
        // receives this activity.
        boolean audioOk = cameraOk && hasPermission(Manifest.permission.RECORD_AUDIO);
        if (audioOk) {
            cameraView.a(this);
        }
    }

    /**
     * Shared by the stop button and by timerTick at the time limit. It hides the card, ends the
     * tick chain and advances the flipper. An exception is swallowed, so any steps after the
     * failing one are skipped.
     */
    public final void stopRecording() {
        try {
            recordCard.setVisibility(View.GONE);
            cameraView.c();
            handler.removeCallbacks(timerTick);
            flipper.showNext();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the callback keeps ticks from touching views after the activity is gone.
        handler.removeCallbacks(timerTick);
        cameraView.c();
    }

    public final c9.f recordListener = new c9.f() {
        @Override
        public void a(c9.g type, String msg, @Nullable Throwable t) {
        }

        @Override
        public void a(File file) {
            // A result that arrives after the activity starts finishing, or is destroyed, gets no
            // dialog.
            if (destroyed || finishing) {
                return;
            }
            new VideoResultDialog(context, file).show();
        }
    };

    public final Runnable timerTick = new Runnable() {
        @Override
        public void run() {
            elapsedMs += 100;
            progressRing.setProgress(elapsedMs);
            // The ring's maximum, 15000 ms, matches the stop check below, so a full ring coincides
            // with the recording stopping.
            progressRing.setMaxProgress(15 * 1000.0f);
            // Flips on every tick, so the label alternates state each 100 ms.
            timerText.setActivated(!timerText.isActivated());

            // Formats the elapsed time as hh:mm:ss
            int seconds = elapsedMs / 1000;
            String elapsedText;
            if (seconds <= 0) {
                elapsedText = "00:00:00";
            } else {
                // For example, 12099 ms gives seconds 12, hours 0 and minutes 0, shown as
                // 00:00:12.
                int hours = seconds / 3600;
                seconds -= hours * 3600;
                int minutes = seconds / 60;
                seconds -= minutes * 60;
                if (hours >= 10) {
                    elapsedText = "" + hours;
                } else {
                    elapsedText = "0" + hours + ":"
                            + (minutes >= 10 ? minutes + "" : "0" + minutes) + ":"
                            + (seconds >= 10 ? seconds + "" : "0" + seconds);
                }
            }
            timerText.setText(elapsedText);

            // With the -1 start, values run 99, 199 and so on. The check first passes on the 151st
            // tick, at 15099 ms, about 15.1 seconds after start.
            if (elapsedMs >= 15000) {
                stopRecording();
            } else {
                handler.postDelayed(this, 100);
            }
        }
    };
}
