/*
 * Main screen that lists the saved file paths in a three-column grid and launches the other
 * screens. The list comes from FileUtils.getSavedPaths and is rebuilt on every onResume, so files
 * saved elsewhere appear on return. Swiping removes an entry from both the adapter and the stored
 * path list, with an undo at the same index. returnFromScreen records that another screen was
 * opened, so onRestart shows a loading dialog, which the following onResume dismisses. captureFile
 * holds the output path for an edited picked image and is kept in the instance state.
 */
package com.britemex.photocam.molaso.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.britemex.photocam.R;
import com.esafirm.imagepicker.model.Image;
import com.github.biy.Gpevafd;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.FileUtils;
import unnamed.ImageListAdapter;
import unnamed.LoadingDialog;
import unnamed.f40;
import unnamed.z40;

public class HomeActivity extends BaseActivity {

    /**
     * Set by the record, GIF and picker actions; onRestart clears it after opening the dialog.
     */
    public boolean returnFromScreen;
    public LoadingDialog progressDialog;
    public File captureFile;
    public ImageListAdapter imageAdapter;
    public RecyclerView thumbnailList;

    @Override
    public void onCreate(@Nullable Bundle state) {
        super.onCreate(state);
        if (state != null) {
            // Restored so the 1230 result can still find the file after the activity is recreated.
            captureFile = (File) state.getSerializable("captureFile");
        }

        try {
            thumbnailList = findViewById(R.id.recyclerView);
            findViewById(R.id.fjx_ylwjboh).setOnClickListener(this);
            findViewById(R.id.nc_ystjxrle).setOnClickListener(this);
            findViewById(R.id.apd_mrhg).setOnClickListener(this);
        } catch (Exception ignored) {
        }

        thumbnailList.setAdapter(imageAdapter = new ImageListAdapter(context));
        thumbnailList.setLayoutManager(new GridLayoutManager(context, 3));

        new ItemTouchHelper(swipeCallback).attachToRecyclerView(thumbnailList);

        imageAdapter.onItemClickListener = (view, position) -> {
            // The position goes in the ACTION_ATTACH_DATA extra; ImagePreviewActivity pages the
            // same saved list, so the index points at the same file.
            startActivity(new Intent(context, ImagePreviewActivity.class)
                    .putExtra(Intent.ACTION_ATTACH_DATA, position));
        };
    }

    @Override
    public int getLayoutResId() {
        return R.layout.kw_saewi;
    }

    /**
     * Swipe flags 12 allow left and right; onMove returns false, so drags never reorder the list.
     */
    public ItemTouchHelper.SimpleCallback swipeCallback = new ItemTouchHelper.SimpleCallback(-1, 12) {

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            final int position = viewHolder.getAdapterPosition();
            final File file = (File) imageAdapter.getItem(position);
            String path = file.getAbsolutePath();
            // Removing by path here and reinserting at position on undo keep the saved list
            // aligned with the adapter indexes.
            if (context != null && !TextUtils.isEmpty(path)) {
                List<String> paths = FileUtils.getSavedPaths(context);
                paths.remove(path);
                FileUtils.setSavedPaths(context, paths);
            }
            imageAdapter.items.remove(position);
            imageAdapter.notifyItemRangeRemoved(position, 1);
            Snackbar snackbar = Snackbar.make(thumbnailList, R.string.qgw_vayxk, Snackbar.LENGTH_LONG);
            snackbar.setAction(R.string.bo_dulamclf, view -> {
                if (context != null && !TextUtils.isEmpty(path)) {
                    List<String> paths = FileUtils.getSavedPaths(context);
                    paths.add(position, path);
                    FileUtils.setSavedPaths(context, paths);
                }
                imageAdapter.items.add(position, file);
                imageAdapter.notifyItemRangeInserted(position, 1);
            });
            snackbar.show();
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.nc_ystjxrle:
                startActivity(new Intent(context, CameraRecordActivity.class));
                returnFromScreen = true;
                break;
            case R.id.fjx_ylwjboh:
                startActivity(new Intent(context, GifMakerActivity.class));
                returnFromScreen = true;
                break;
            case R.id.apd_mrhg:
                f40 builder = new f40.a(activity);
                builder.a.a(true);
                builder.a.d(R.style.AppTheme);
                builder.a.a(-1);
                builder.a.b(false);
                builder.a.c(1);
                z40.a().a = false;
                builder.a();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            List<String> filePaths = FileUtils.getSavedPaths(context);
            // Cleared and refilled each time, so the grid matches the stored paths in their stored
            // order.
            imageAdapter.clear();
            if (!(filePaths == null || filePaths.isEmpty())) {
                for (int i = 0, size = filePaths.size(); i < size; i++) {
                    imageAdapter.add(new File(filePaths.get(i)));
                }
            }
            imageAdapter.notifyDataSetChanged();
        } catch (Exception ignored) {
        }
        // Runs after the reload and closes the dialog opened in onRestart, since onRestart comes
        // before onResume on a return.
        dismissProgress();
    }

    @Override
    public void onRestart() {
        super.onRestart();

        if (!returnFromScreen) {
            return;
        }
        returnFromScreen = false;

        showProgress();
    }

    public final void showProgress() {
        try {
            // Dismisses any earlier dialog first, so progressDialog holds at most one.
            dismissProgress();
            progressDialog = new LoadingDialog(context, true, false);
            progressDialog.showDialog();
        } catch (Exception ignored) {
        }
    }

    public final void dismissProgress() {
        try {
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismissDialog();
            // Nulled so a second dismiss call returns early.
            progressDialog = null;
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle state) {
        super.onSaveInstanceState(state);
        state.putSerializable("captureFile", captureFile);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgress();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only 553 results with RESULT_OK and data count as a picked image; anything else goes on
        // to the 1230 check.
        boolean imagePicked = resultCode == Activity.RESULT_OK
                && requestCode == 553 && data != null;
        try {
            if (imagePicked) {
                List<Image> images = data.getParcelableArrayListExtra("selectedImages");
                // Only the first picked image is used; an empty or missing list returns without
                // changes.
                final Image image = images == null || images.isEmpty() ? null : images.get(0);
                if (image == null) {
                    return;
                }
                // A fresh .jpg path each time, kept in captureFile so the 1230 branch can save it
                // later.
                captureFile = FileUtils.createFile(context, ".jpg");
                Gpevafd.a(this, image.b(), captureFile.getAbsolutePath());
                // Makes the next onRestart show the loading dialog.
                returnFromScreen = true;
            } else if (requestCode == 1230 && captureFile.exists()) {
                FileUtils.addSavedPath(context, captureFile.getAbsolutePath());
            }
        } catch (Exception ignored) {
        }
    }
}
