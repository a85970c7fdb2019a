/*
 * Gives every screen the same start: onCreate fills the shared fields, reads the launch extras and
 * sets the layout the subclass names, so a subclass's own onCreate can find its views right after
 * calling super. The main-thread handler and the destroyed and finishing flags let posted or
 * background work check whether the screen is still live.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.Collection;
import java.util.concurrent.Future;

/**
 * Base of every screen: sets getLayoutResId() as the content view and keeps what the screens
 * share.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    public Context context;
    public Activity activity;
    public Bundle extras;
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public DisplayMetrics displayMetrics;
    public boolean destroyed;
    public boolean finishing;

    public abstract int getLayoutResId();

    @Override
    public void onCreate(@Nullable Bundle state) {
        super.onCreate(state);
        context = activity = this;
        // Falls back to an empty Bundle when the launch had no extras, so extras is never null
        // after onCreate.
        extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        displayMetrics = getResources().getDisplayMetrics();
        setContentView(getLayoutResId());
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void finish() {
        finishing = true;
        super.finish();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void cancelTasks(Collection<Future> tasks) {
        for (Future task : tasks) {
            // cancel(true) also interrupts tasks already running; tasks that have already finished
            // are left as they are.
            task.cancel(true);
        }
    }
}
