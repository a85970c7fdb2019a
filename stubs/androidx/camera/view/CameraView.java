/*
 * Stores lens, torch and owner without using them; recording only creates the file, and c() passes
 * that file to the listener.
 */
package androidx.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import java.io.File;
import java.io.IOException;

import unnamed.c9;
import unnamed.g6;

/**
 * Stand-in for the camera view: there is no camera here. It shows a dark preview, keeps the lens,
 * torch and owner it is given, and a recording makes the file and reports it when stopped.
 */
public class CameraView extends View {

    public g6.c lensFacing;
    public LifecycleOwner owner;
    public boolean torch;
    public File recordingFile;
    public c9.f recordingListener;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setCameraLensFacing(g6.c lensFacing) {
        this.lensFacing = lensFacing;
    }

    /** Binds the camera to the owner's lifecycle. */
    public void a(LifecycleOwner owner) {
        this.owner = owner;
    }

    /** Starts recording to file. */
    public void a(File file, c9.f listener) {
        try {
            file.createNewFile();
            recordingFile = file;
            recordingListener = listener;
        } catch (IOException e) {
            listener.a(c9.g.UNKNOWN, e.getMessage(), e);
        }
    }

    /** Turns the torch on or off. */
    public void a(boolean torch) {
        this.torch = torch;
    }

    /** Stops a recording and reports its file. */
    public void c() {
        if (recordingFile == null) {
            return;
        }
        File file = recordingFile;
        recordingFile = null;
        recordingListener.a(file);
    }
}
