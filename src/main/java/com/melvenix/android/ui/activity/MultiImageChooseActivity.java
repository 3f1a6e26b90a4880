package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.melvenix.android.domain.ImageUrl;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures from the device's image library. Extra "max" limits how many may be picked: with
 * one, a tap returns that picture; with more, taps mark pictures and the title bar's right button
 * returns them. The pictures come back as extra "result", an ArrayList of ImageUrl.
 */
public class MultiImageChooseActivity extends SwipeBackActivity {

    /**
     * Paths from loadImagePaths, newest first; grid positions index straight into this list.
     */
    private final List<String> imagePaths = new ArrayList<String>();
    /**
     * Marked pictures in the order they were tapped; this order is what is returned.
     */
    private final ArrayList<ImageUrl> chosen = new ArrayList<ImageUrl>();
    private int max;
    private GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra only one picture may be picked; zero or a negative value also counts
        // as single pick.
        max = getIntent().getIntExtra("max", 1);
        setContentView(R.layout.act_multi_image_choose);
        // The paths must be loaded before the adapter is set, because getCount reads this list and
        // it is never loaded again.
        loadImagePaths();
        gridView = (GridView) findViewById(R.id.gv_multi_image);
        gridView.setAdapter(new ImageAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onImageClick(imagePaths.get(position));
            }
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.multi_image_choose_title);
        mTitleBar.setRightBtnText(R.string.multi_image_choose_done);
        // The done button stays hidden until something is marked; onImageClick shows and hides it.
        mTitleBar.setRightBtnStatus(View.GONE);
        mTitleBar.setTopLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnChosen();
            }
        });
    }

    private void onImageClick(String path) {
        // Single pick: the tap replaces any earlier choice and returns at once.
        if (max <= 1) {
            chosen.clear();
            chosen.add(new ImageUrl(path));
            returnChosen();
            return;
        }
        // A marked picture is unmarked. An unmarked one is added only while fewer than max are
        // marked, so with max 3 and three marked a fourth tap changes nothing.
        int index = indexOfChosen(path);
        if (index >= 0) {
            chosen.remove(index);
        } else if (chosen.size() < max) {
            chosen.add(new ImageUrl(path));
        }
        mTitleBar.setRightBtnStatus(chosen.isEmpty() ? View.GONE : View.VISIBLE);
        ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Position in chosen whose thumb URL equals the path, or -1. This is a linear scan, and
     * getView runs it for every cell it binds.
     */
    private int indexOfChosen(String path) {
        for (int i = 0; i < chosen.size(); i++) {
            if (chosen.get(i).getThumbUrl().equals(path)) {
                return i;
            }
        }
        return -1;
    }

    private void returnChosen() {
        Intent data = new Intent();
        // The done button only shows with at least one mark. Leaving through the left button sets
        // no result.
        data.putExtra("result", chosen);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Newest pictures first.
     */
    private void loadImagePaths() {
        // Only the DATA column is read, so column 0 below is the file path.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the grid empty.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                imagePaths.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Object getItem(int position) {
            return imagePaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(MultiImageChooseActivity.this);
                // Three squares across, sized when the view is first made; recycled views keep
                // that size. A 1080 px wide grid gives 360 px cells.
                int size = parent.getWidth() / 3;
                imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            String path = imagePaths.get(position);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at 1/8 of the width and height, 1/64 of the pixels. A 4000x3000 photo
            // becomes 500x375.
            options.inSampleSize = 8;
            // decodeFile returns null for a file it cannot decode, and the cell then shows no
            // picture.
            Bitmap thumb = BitmapFactory.decodeFile(path, options);
            imageView.setImageBitmap(thumb);
            // A marked picture is shown with a frame of the highlight colour.
            imageView.setPadding(6, 6, 6, 6);
            imageView.setBackgroundColor(indexOfChosen(path) >= 0
                    ? getResources().getColor(R.color.primary_light_fc6) : Color.TRANSPARENT);
            return imageView;
        }
    }
}
