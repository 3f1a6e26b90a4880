package com.xinlan.imageeditlibrary.editimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.edmodo.cropper.util.BitmapUtils;
import com.xinlan.imageeditlibrary.R;

/**
 * Image editor screen: shows the image at FILE_PATH and, on save, writes it (PNG for a .png path, else JPEG) to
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
        mainBitmap = TextUtils.isEmpty(filePath) ? null
                : BitmapUtils.getSampledBitmap(filePath, metrics.widthPixels, metrics.heightPixels);
        if (mainBitmap != null) {
            mainImage.setImageBitmap(mainBitmap);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == saveBtn) {
            if (mainBitmap != null && BitmapUtils.saveBitmap(mainBitmap, saveFilePath)) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_OUTPUT, saveFilePath);
                setResult(RESULT_OK, intent);
            }
            finish();
        } else if (v == backBtn) {
            finish();
        }
    }
}
