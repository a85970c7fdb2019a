/*
 * Drives the app under Robolectric like a user: it copies the pictures named by the pictures
 * property into the public Pictures folder, opens the launch activity, then plays each step of the
 * comma-separated taps property. After every step settle runs the looper, opens what was started,
 * closes what finished and hands results back, and shoot saves the top screen. screens is a stack
 * with the top screen first, and requests holds each screen's request code.
 */
package com.britemex.photocam;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.os.*;
import android.view.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.*;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

/** The app's start as a device would run it, not part of the test run: the README says how to use it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    public Map<Activity, Integer> requests = new HashMap<>();
    public int shots;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // listFiles gives null when the folder is missing, as with the default "-", so nothing is
        // copied; a name already in Pictures makes Files.copy throw.
        for (File file : Optional.ofNullable(new File(System.getProperty("pictures", "-")).listFiles()).orElse(new File[0])) {
            Files.copy(file.toPath(), new File(dir, file.getName()).toPath());
        }
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        settle();
        // A step is a view id name, "name:index" to click a child of that ViewGroup (e.g. "list:2"
        // clicks the third child), "back" or "allow"; a step that finds no view, like the default
        // "wait", only settles.
        for (String tap : System.getProperty("taps", "wait").split(",")) {
            if (screens.isEmpty()) {
                break;
            }
            Activity top = screens.peek().get();
            String[] parts = tap.split(":");
            int id = top.getResources().getIdentifier(parts[0], "id", app.getPackageName());
            View view = top.findViewById(id != 0 ? id : top.getResources().getIdentifier(parts[0], "id", "android"));
            System.out.println(tap);
            // A showing dialog has its own window, so back cancels it instead of reaching the
            // activity.
            if (tap.equals("back") && dialog(top) != null) {
                dialog(top).cancel();
            } else if (tap.equals("back")) {
                top.onBackPressed();
            } else if (tap.equals("allow")) {
                String[] asked = shadowOf(top).getLastRequestedPermission().requestedPermissions;
                shadowOf(app).grantPermissions(asked);
                // The result array is all zeros, which is PERMISSION_GRANTED, with one entry for
                // each permission asked.
                top.onRequestPermissionsResult(shadowOf(top).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
            } else if (parts.length > 1) {
                ((ViewGroup) view).getChildAt(Integer.parseInt(parts[1])).performClick();
            } else if (view != null) {
                view.performClick();
            }
            settle();
        }
    }

    public void open(Intent intent, int requestCode) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!screens.isEmpty()) {
            // The screen underneath is paused and stopped before the new one runs its full setup,
            // as on a device.
            screens.peek().pause().stop();
        }
        screens.push(Robolectric.buildActivity(type, intent).setup());
        // -1 marks a screen not opened for a result; settle hands a result back only when this is
        // 0 or more.
        requests.put(screens.peek().get(), requestCode);
        shoot();
    }

    /** Runs 3 s of the main looper with background work going on, then follows what opened or closed. */
    public void settle() throws Exception {
        // 30 rounds of 100 ms looper time give 3 s on the main thread, and the 30 ms real sleeps,
        // 0.9 s in all, give background threads time to finish and post back.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        Activity top = screens.peek().get();
        // Plain startActivity calls come back here too, with request code -1, and each call
        // removes what it returns.
        ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
        // An intent with no component, such as a share chooser, names no activity to open, so only
        // it and the intent it wraps are printed.
        if (next != null && next.intent.getComponent() == null) {
            System.out.println("sent: " + next.intent + " " + next.intent.getExtras().get(Intent.EXTRA_INTENT));
        } else if (next != null) {
            open(next.intent, next.requestCode);
        }
        boolean closed = false;
        for (ActivityController<? extends Activity> screen : screens.toArray(new ActivityController[0])) {
            if (screen.get().isFinishing()) {
                screens.remove(screen);
                screen.pause().stop().destroy();
                // Only when the finished screen was on top and nothing new opened does the one
                // beneath come back; when splash finishes and starts home, home is already on top.
                if (screen.get() == top && next == null && !screens.isEmpty()) {
                    screens.peek().restart();
                    if (requests.get(top) >= 0) {
                        shadowOf(screens.peek().get()).receiveResult(top.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
                    }
                    screens.peek().resume();
                }
                closed = true;
            }
        }
        if (screens.isEmpty()) {
            System.out.println("closed");
        } else if (closed || next != null && next.intent.getComponent() != null) {
            // Anything opened or closed may post more work or finish more screens, so settle
            // repeats until a round changes nothing and only then takes a picture.
            settle();
        } else {
            shoot();
        }
    }

    public void shoot() throws Exception {
        Activity top = screens.peek().get();
        View root = top.getWindow().getDecorView();
        // The decor view must already be laid out, as setup does, because a zero width or height
        // makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screen-" + ++shots + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Dialog dialog = dialog(top);
        System.out.println("up: " + top.getClass().getSimpleName() + (dialog != null ? " with " + dialog.getClass().getSimpleName() : "") + ", saved " + file);
    }

    /** The dialog that the activity shows, if any. */
    public Dialog dialog(Activity top) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog counts; its context wraps the activity, so its base context is
        // what is compared with top.
        return dialog != null && dialog.isShowing() && ((ContextWrapper) dialog.getContext()).getBaseContext() == top ? dialog : null;
    }
}
