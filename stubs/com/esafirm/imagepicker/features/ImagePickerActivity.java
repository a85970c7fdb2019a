/*
 * Checkboxes add or remove images in selected; done() returns the list, and a positive limit ends
 * it at that count.
 */
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.esafirm.imagepicker.model.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stand-in for the image picker's screen: lists the images in the shared Pictures folder and
 * returns the checked ones under "selectedImages"; with a limit of one, the first tap returns.
 */
public class ImagePickerActivity extends Activity {

    public static final String LIMIT = "limit";

    public ArrayList<Image> selected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        int limit = getIntent().getIntExtra(LIMIT, 0);
        LinearLayout list = new LinearLayout(this);
        list.setId(android.R.id.list);
        list.setOrientation(LinearLayout.VERTICAL);
        // Reads only files directly in Pictures that match the extension pattern, unlike the
        // library, which reads the device media store.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .listFiles(file -> file.getName().matches("(?i).+\\.(jpe?g|png|gif|webp|bmp)"));
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                CheckBox box = new CheckBox(this);
                box.setText(file.getName());
                Image image = new Image(file.getAbsolutePath());
                box.setOnCheckedChangeListener((view, checked) -> {
                    if (checked) {
                        selected.add(image);
                    } else {
                        selected.remove(image);
                    }
                    if (limit > 0 && selected.size() >= limit) {
                        done();
                    }
                });
                list.addView(box);
            }
        }
        Button done = new Button(this);
        done.setId(android.R.id.button1);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> done());
        list.addView(done);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }

    public void done() {
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("selectedImages", selected));
        finish();
    }
}
