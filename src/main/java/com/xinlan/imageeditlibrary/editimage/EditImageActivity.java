package com.xinlan.imageeditlibrary.editimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.xinlan.imageeditlibrary.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image editor screen: shows the image at FILE_PATH and, on save, writes it as PNG to
 * EXTRA_OUTPUT and returns that path under the same key with RESULT_OK. Back returns
 * RESULT_CANCELED.
 */
public class EditImageActivity extends Activity implements View.OnClickListener {

    public static final String FILE_PATH = "file_path";
    public static final String EXTRA_OUTPUT = "extra_output";

    private String filePath;
    private String saveFilePath;
    private Bitmap mainBitmap;

    private ImageView mainImage;
    private View backBtn, saveBtn;

    /**
     * @param editImagePath  图片路径
     * @param outputPath     编辑后保存的路径
     */
    public static void start(Activity context, String editImagePath, String outputPath, int requestCode) {
        if (TextUtils.isEmpty(editImagePath))
            return;

        Intent it = new Intent(context, EditImageActivity.class);
        it.putExtra(FILE_PATH, editImagePath);
        it.putExtra(EXTRA_OUTPUT, outputPath);
        context.startActivityForResult(it, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);
        filePath = getIntent().getStringExtra(FILE_PATH);
        saveFilePath = getIntent().getStringExtra(EXTRA_OUTPUT);

        mainImage = (ImageView) findViewById(R.id.edit_image_main);
        backBtn = findViewById(R.id.edit_image_back);
        saveBtn = findViewById(R.id.edit_image_save);
        backBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        mainBitmap = loadBitmap(filePath, metrics.widthPixels, metrics.heightPixels);
        if (mainBitmap != null) {
            mainImage.setImageBitmap(mainBitmap);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == saveBtn) {
            if (mainBitmap != null && saveBitmap(mainBitmap, saveFilePath)) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_OUTPUT, saveFilePath);
                setResult(RESULT_OK, intent);
            }
            finish();
        } else if (v == backBtn) {
            finish();
        }
    }

    /**
     * Decodes the file sampled down by powers of two while it stays at least reqWidth x reqHeight.
     */
    private static Bitmap loadBitmap(String path, int reqWidth, int reqHeight) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return decode(path, options);
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(path);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static boolean saveBitmap(Bitmap bitmap, String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
