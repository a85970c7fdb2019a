/*
 * Shows the saved files in a ViewPager2, one page each, starting at the position passed in the
 * ACTION_ATTACH_DATA extra, with a page-count title and a share button for the current page.
 */
package com.britemex.photocam.molaso.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.britemex.photocam.R;

import java.io.File;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.FileUtils;
import unnamed.ImagePagerAdapter;

public class ImagePreviewActivity extends BaseActivity {

    public ImagePagerAdapter pagerAdapter;
    public ViewPager2 viewPager;
    public TextView titleText;

    @Override
    public int getLayoutResId() {
        return R.layout.dvi_jqfnt;
    }

    @Override
    public void onCreate(@Nullable Bundle state) {
        super.onCreate(state);
        try {
            viewPager = findViewById(R.id.viewPager);
            titleText = findViewById(R.id.title);
            findViewById(R.id.prev_btn).setOnClickListener(this);
            findViewById(R.id.share).setOnClickListener(this);
        } catch (Exception ignored) {
        }

        viewPager.setAdapter(pagerAdapter = new ImagePagerAdapter(context));

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The title is one-based: page index 0 of 5 pages reads as 1 and 5.
                titleText.setText(getString(R.string.vaa_qewau, position+1, pagerAdapter.getItemCount()));
            }
        });

        pagerAdapter.clear();
        List<String> filePaths = FileUtils.getSavedPaths(context);
        pagerAdapter.addAll(filePaths);
        pagerAdapter.notifyDataSetChanged();
        // Defaults to the first page; false jumps there without a smooth scroll.
        viewPager.setCurrentItem(extras.getInt(Intent.ACTION_ATTACH_DATA, 0), false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.prev_btn:
                onBackPressed();
                break;
            case R.id.share:
                // Items are path strings from getSavedPaths, so the current one is turned back
                // into a File for sharing.
                FileUtils.share(context, new File((String) pagerAdapter.getItem(viewPager.getCurrentItem())));
                break;
        }
    }
}
