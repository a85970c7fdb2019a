/*
 * Shows the decoded source image; Save writes a JPEG at quality 90 to destination and sets
 * RESULT_OK only when writing succeeds.
 */
package com.github.biy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Stand-in for the photo editor: a(activity, src, dst) opens it for request 1230; it shows the
 * image at src, and Save writes it as a JPEG to dst.
 */
public class Gpevafd extends Activity {

    public static final String SOURCE = "source";
    public static final String DESTINATION = "destination";

    public static void a(Activity activity, String src, String dst) {
        activity.startActivityForResult(new Intent(activity, Gpevafd.class)
                .putExtra(SOURCE, src).putExtra(DESTINATION, dst), 1230);
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra(SOURCE));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button save = new Button(this);
        save.setId(android.R.id.button1);
        save.setText("Save");
        save.setOnClickListener(v -> {
            try (OutputStream out = new FileOutputStream(getIntent().getStringExtra(DESTINATION))) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                setResult(RESULT_OK);
            } catch (Exception ignored) {
            }
            finish();
        });
        layout.addView(save);
        ImageView image = new ImageView(this);
        image.setImageBitmap(bitmap);
        layout.addView(image);
        setContentView(layout);
    }
}
