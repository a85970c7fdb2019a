/*
 * Builds an animated GIF from an ordered list of image files and shows the saved result. Images
 * come from a picker through onActivityResult. When the starting extras carry a GIF path under
 * BUNDLE_DATA, they also come from frames extracted on ExecutorHolder.executor. The grid can be
 * reordered by drag and trimmed by swipe with undo, and the seek bar sets the frame rate. Each
 * background job's Future is stored in pendingTasks. The cancel button and onDestroy cancel them
 * all, and the GIF job polls its own entry to stop early. onDestroy also deletes the extracted
 * frames and the source GIF.
 */
package com.britemex.photocam.molaso.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.britemex.photocam.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;
import com.esafirm.imagepicker.model.Image;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;

import unnamed.BaseActivity;
import unnamed.ExecutorHolder;
import unnamed.FileUtils;
import unnamed.GifResultDialog;
import unnamed.ImageListAdapter;
import unnamed.SeekBarListener;
import unnamed.f40;

public class GifMakerActivity extends BaseActivity {

    /**
     * Keyed by the package name for frame extraction and by the output file's absolute path for
     * each GIF build, so a build job can look up its own Future.
     */
    public ArrayMap<String, Future> pendingTasks = new ArrayMap<>();
    /**
     * Assigned on the worker thread by frame extraction; onDestroy deletes each of these files.
     */
    public List<File> generatedFiles;
    public AppCompatSeekBar rateSeekBar;
    public RecyclerView thumbnailList;
    public ImageListAdapter imageAdapter;
    public String gifPath;
    public TextView rateLabel;
    public TextView statusText;

    @Override
    public void onCreate(@Nullable Bundle state) {
        super.onCreate(state);
        gifPath = extras.getString("BUNDLE_DATA", null);
        try {
            rateSeekBar = findViewById(R.id.uei_shzypvx);
            rateLabel = findViewById(R.id.r_tycmb);
            thumbnailList = findViewById(R.id.recyclerView);
            statusText = findViewById(R.id.tcc_uxzg);

            findViewById(R.id.prev_btn).setOnClickListener(this);
            findViewById(R.id.add_btn).setOnClickListener(this);
            findViewById(R.id.q_ziyl).setOnClickListener(this);
            findViewById(R.id.jhp_zwqd).setOnClickListener(this);
            findViewById(R.id.w_pfn).setOnClickListener(this);
            findViewById(R.id.sou_pflv).setOnClickListener(this);
        } catch (Exception ignored) {
        }

        if (!TextUtils.isEmpty(gifPath)) {
            findViewById(R.id.sou_pflv).setVisibility(View.VISIBLE);
            statusText.setText(R.string.ac_govv);
            // Extraction runs off the main thread and the adapter update is posted back through
            // handler; imageAdapter itself is only assigned further down in onCreate.
            Future future = ExecutorHolder.executor.submit(() -> {
                try {
                    generatedFiles = FileUtils.extractFrames(context, gifPath);
                    handler.post(() -> {
                        final int size = imageAdapter.getItemCount();
                        imageAdapter.addAll(generatedFiles);
                        imageAdapter.notifyItemRangeInserted(size, generatedFiles.size());
                        updateEmptyState();
                    });
                } catch (Exception ignored) {
                }
                // Runs after success and failure alike and goes through the w_pfn case of onClick.
                // That case hides the overlay and also cancels every Future in pendingTasks.
                handler.post(() -> onClick(findViewById(R.id.w_pfn)));
            });
            pendingTasks.put(getPackageName(), future);
        }

        rateSeekBar.setOnSeekBarChangeListener(new SeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label shows (progress + 1) * 2: progress 0 shows 2, the initial 11 shows 24.
                rateLabel.setText(getString(R.string.ri_smxzyms, (progress + 1) * 2));
            }
        });
        rateSeekBar.setProgress(11);

        thumbnailList.setAdapter(imageAdapter = new ImageListAdapter(context));
        thumbnailList.setLayoutManager(new GridLayoutManager(context, 3));

        new ItemTouchHelper(swipeCallback).attachToRecyclerView(thumbnailList);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.zsn_hdtisd;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.prev_btn:
                onBackPressed();
                break;
            case R.id.add_btn:
            case R.id.q_ziyl:
                f40 builder = new f40.a(this);
                builder.a.a(-1);
                builder.a.d(R.style.AppTheme);
                builder.a();
                break;
            case R.id.w_pfn:
                // Cancels every stored Future, extraction and GIF builds alike, then hides the
                // progress overlay.
                cancelTasks(pendingTasks.values());
                findViewById(R.id.sou_pflv).setVisibility(View.GONE);
                break;
            case R.id.jhp_zwqd:
                // At least two images are required; the snackbar's action opens the picker through
                // the add_btn case.
                if (imageAdapter.getItemCount() < 2) {
                    Snackbar snackbar = Snackbar.make(thumbnailList, R.string.sj_sormjc, Snackbar.LENGTH_LONG);
                    snackbar.setAction(R.string.k_nb, view -> onClick(findViewById(R.id.add_btn)));
                    snackbar.show();
                    return;
                }
                statusText.setText(R.string.vo_ncdlnsu);
                findViewById(R.id.sou_pflv).setVisibility(View.VISIBLE);
                // A fresh output file per build, so each build gets its own key in pendingTasks.
                File outputFile = FileUtils.createFile(context, ".gif");
                Future future = ExecutorHolder.executor.submit(() -> {
                    try {
                        List<Bitmap> images = new ArrayList<>();
                        for (int i = 0, count = imageAdapter.getItemCount(); i < count; i++) {
                            // Checked once per frame. The Future is stored only after submit
                            // returns, so a null entry just means the job started first, and it
                            // keeps going.
                            final Future task = pendingTasks.get(outputFile.getAbsolutePath());
                            if (task != null && task.isCancelled()) {
                                return;
                            }
                            RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap()
                                    .load((File) imageAdapter.getItem(i));
                            // Each frame is decoded at half the screen width and height; get
                            // blocks this worker thread until Glide delivers the bitmap or throws.
                            FutureTarget<Bitmap> target = requestBuilder.submit(displayMetrics.widthPixels / 2, displayMetrics.heightPixels / 2);
                            images.add(target.get());
                        }
                        final float rate = rateSeekBar.getProgress() + 1;
                        // Per-frame delay in ms from the label's rate. Progress 11 gives 12, and
                        // 1000 / 24 truncates to 41.
                        final int delay = (int) (1000f / (rate * 2));
                        // Any failure while loading or writing is swallowed; whether the output
                        // file exists afterwards decides whether a result is shown.
                        FileUtils.writeGif(outputFile, delay, images);
                    } catch (Exception ignored) {
                    }
                    if (destroyed || finishing) {
                        return;
                    }
                    handler.post(() -> {
                        findViewById(R.id.sou_pflv).setVisibility(View.GONE);
                        if (outputFile.exists()) {
                            // Checked again because a cancel can arrive after writing ends; a
                            // cancelled build is neither added to the saved paths nor shown.
                            Future task = pendingTasks.get(outputFile.getAbsolutePath());
                            if (task != null && task.isCancelled()) {
                                return;
                            }
                            // Adding the path puts the GIF in the list that HomeActivity reloads
                            // on its next onResume.
                            FileUtils.addSavedPath(context, outputFile.getAbsolutePath());
                            new GifResultDialog(context, outputFile).show();
                        }
                    });
                });
                pendingTasks.put(outputFile.getAbsolutePath(), future);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTasks(pendingTasks.values());
        try {
            // Null entries are skipped and delete results are ignored; an exception ends only this
            // loop, and the gifPath step below still runs.
            if (generatedFiles != null && !generatedFiles.isEmpty()) {
                for (File file : generatedFiles) {
                    if (file == null) {
                        continue;
                    }
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
                }
            }
        } catch (Exception ignored) {
        }
        try {
            // The source GIF passed in BUNDLE_DATA is deleted too, not just the frames taken from
            // it.
            if (!TextUtils.isEmpty(gifPath)) {
                //noinspection ResultOfMethodCallIgnored
                new File(gifPath).delete();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 553 with RESULT_OK and non-null data is handled; every result still
        // reaches super afterwards.
        if (resultCode == Activity.RESULT_OK && requestCode == 553 && data != null) {
            List<Image> images = data.getParcelableArrayListExtra("selectedImages");
            if (images != null && !images.isEmpty()) {
                final int size = imageAdapter.getItemCount();
                for (Image image : images) {
                    // Files are appended straight to items, and the whole range is announced at
                    // once from the old count. With 2 existing and 3 picked, that is positions 2
                    // to 4.
                    imageAdapter.items.add(new File(image.b()));
                }
                imageAdapter.notifyItemRangeInserted(size, images.size());
                updateEmptyState();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Drag flags 15 allow up, down, left and right, and swipe flags 12 allow left and right, using
     * ItemTouchHelper's direction bits.
     */
    public ItemTouchHelper.SimpleCallback swipeCallback = new ItemTouchHelper.SimpleCallback(15, 12) {

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            int from = viewHolder.getAdapterPosition();
            int to = target.getAdapterPosition();
            // Swaps the dragged item with the target in the backing list, so the GIF is built in
            // the order shown.
            Collections.swap(imageAdapter.items, from, to);
            imageAdapter.notifyItemMoved(from, to);
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            final int position = viewHolder.getAdapterPosition();
            // The file is captured before removal so the undo action can put it back at the same
            // position; the file on disk is left untouched.
            final File file = (File) imageAdapter.getItem(position);
            imageAdapter.items.remove(position);
            imageAdapter.notifyItemRangeRemoved(position, 1);
            updateEmptyState();
            Snackbar snackbar = Snackbar.make(thumbnailList, R.string.qgw_vayxk, Snackbar.LENGTH_LONG);
            snackbar.setAction(R.string.bo_dulamclf, v -> {
                imageAdapter.items.add(position, file);
                imageAdapter.notifyItemRangeInserted(position, 1);
                updateEmptyState();
            });
            snackbar.show();
        }
    };

    /**
     * Shows the grid when it has items, and shows the q_ziyl view, which opens the picker, when it
     * is empty.
     */
    public final void updateEmptyState() {
        try {
            boolean visible = imageAdapter.getItemCount() > 0;
            thumbnailList.setVisibility(visible ? View.VISIBLE : View.GONE);
            findViewById(R.id.q_ziyl).setVisibility(visible ? View.GONE : View.VISIBLE);
        } catch (Exception ignored) {
        }
    }
}
