/*
 * Config ignores every option except c, whose limit goes to ImagePickerActivity as the LIMIT extra
 * under request 553.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.esafirm.imagepicker.features.ImagePickerActivity;

/**
 * Stand-in for the image picker's builder: a() starts ImagePickerActivity for request 553 with the
 * settings in field a.
 */
public class f40 {

    public Activity activity;
    public Config a = new Config();

    public f40(Activity activity) {
        this.activity = activity;
    }

    public void a() {
        activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class)
                .putExtra(ImagePickerActivity.LIMIT, a.limit), 553);
    }

    public static class a extends f40 {

        public a(Activity activity) {
            super(activity);
        }
    }

    public static class Config {

        public int limit;

        // a(boolean), a(int), b(boolean) and d(int) set options that this picker does not have: it
        // takes its theme from the manifest.
        public void a(boolean option) {
        }

        public void a(int option) {
        }

        public void b(boolean option) {
        }

        /** At most this many images; 0 for any number. */
        public void c(int limit) {
            this.limit = limit;
        }

        public void d(int option) {
        }
    }
}
