/*
 * Lets the user rotate and crop an image read from a file path passed in the launching Intent,
 * then writes the cropped bitmap to an output path and returns that path as the activity result.
 * start packs both paths into the Intent; onCreate runs initView, which sets the decode target
 * size from screen metrics, then initData, which reads the extras and starts a background decode,
 * then wires the clicks. Rotation is summed in degreesRotated so the restore button can undo it
 * with a single opposite rotation. Cropping and saving run on a background task whose
 * onPostExecute sets RESULT_OK with the output path and finishes.
 */
package com.edmodo.cropper.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.edmodo.cropper.R;
import com.edmodo.cropper.util.BitmapUtils;

/**
 * desc: 裁剪
 */

public class CropActivity extends Activity implements View.OnClickListener {
    /**
     * Callers may pass this to start, but start uses its own requestCode argument, so the value is
     * never applied by itself.
     */
    public static final int REQUEST_CROP_CODE = 100;


    public static final String CROP_FILE_PATH = "crop_file_path";
    /**
     * Used both for the incoming output path and as the key of the result Intent, so callers read
     * the saved path back under the same key.
     */
    public static final String CROP_EXTRA_OUTPUT = "crop_extra_output";

    /**
     * Target decode size: half the screen width by a third of its height, e.g. a 1080x1920 screen
     * gives 540x640.
     */
    private int imageWidth, imageHeight;

    public String cropFilePath, cropSaveFilePath;
    private LoadImageTask mLoadImageTask;
    private SaveImageTask mSaveImageTask;

    private CropImageView cropImageView;
    // The published cropper (1.0.1) keeps its rotation private, so the angle is tracked here.
    private int degreesRotated;
    private LinearLayout layout_rotate, layout_recovery;
    private TextView back_btn, tv_crop;


    /**
     * @param cropInputFilePath  需要显示图片
     * @param cropOutputPath     裁剪完成后的存放图片本地路径
     */
    public static void start(Activity context, String cropInputFilePath, String cropOutputPath, int requestCode) {
        // A null or empty input path launches nothing, so the caller receives no result for this
        // request.
        if (TextUtils.isEmpty(cropInputFilePath))
            return;

        Intent it = new Intent(context, CropActivity.class);
        it.putExtra(CROP_FILE_PATH, cropInputFilePath);
        it.putExtra(CROP_EXTRA_OUTPUT, cropOutputPath);
        context.startActivityForResult(it, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        // initView sets the target sample size, which the load started by initData reads.
        initView();
        initData();
        initViewEvent();
    }

    private void initData() {
        if (getIntent() != null) {
            cropFilePath = getIntent().getStringExtra(CROP_FILE_PATH);
            cropSaveFilePath = getIntent().getStringExtra(CROP_EXTRA_OUTPUT);
        }

        // If the Intent is null, cropFilePath stays null and that null is still handed to the
        // decode task.
        loadImage(cropFilePath);
    }


    private void initView() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        imageWidth = metrics.widthPixels / 2;
        imageHeight = metrics.heightPixels / 3;

        cropImageView = (CropImageView) findViewById(R.id.CropImageView);
        cropImageView.setGuidelines(2);
        layout_rotate = (LinearLayout) findViewById(R.id.layout_rotate);

        layout_recovery = (LinearLayout) findViewById(R.id.layout_recovery);
        back_btn = (TextView) findViewById(R.id.back_btn);
        tv_crop = (TextView) findViewById(R.id.tv_crop);
    }

    private void initViewEvent() {
        layout_rotate.setOnClickListener(this);
        layout_recovery.setOnClickListener(this);
        back_btn.setOnClickListener(this);
        tv_crop.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == layout_rotate) {
            rotateByAngle(90);

        } else if (view == layout_recovery) {
            resetRotation();

        } else if (view == tv_crop) {
            cropAndSaveImage();

        } else if (view == back_btn) {
            finish();

        }
    }


    public void loadImage(String filepath) {
        // The old task is cancelled first, so a slower earlier decode cannot replace the newer
        // image; a cancelled AsyncTask skips onPostExecute.
        if (mLoadImageTask != null) {
            mLoadImageTask.cancel(true);
        }
        mLoadImageTask = new LoadImageTask();
        mLoadImageTask.execute(filepath);
    }

    /**
     * 旋转角度 正数顺时针 负数逆时针
     */
    private void rotateByAngle(int degree) {
        cropImageView.rotateImage(degree);
        // Keeps the sum within -359..359; four 90 degree taps give 90, 180, 270, then 0.
        degreesRotated = (degreesRotated + degree) % 360;
    }

    /**
     * 恢复旋转
     */
    private void resetRotation() {
        // Rotating by the negated sum returns the view to its loaded orientation, e.g. after 270
        // it rotates by -270.
        cropImageView.rotateImage(-degreesRotated);
        degreesRotated = 0;
    }


    private void cropAndSaveImage() {
        if (mSaveImageTask != null) {
            mSaveImageTask.cancel(true);
        }
        mSaveImageTask = new SaveImageTask();
        mSaveImageTask.execute(cropSaveFilePath);
    }

    private class LoadImageTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            // Runs off the UI thread; params[0] is the path passed to execute.
            return BitmapUtils.getSampledBitmap(params[0], imageWidth, imageHeight);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            // onPostExecute runs on the UI thread, so the view can be touched here.
            cropImageView.setImageBitmap(bitmap);
        }

    }

    private class SaveImageTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... strings) {
            Bitmap bitmap = cropImageView.getCroppedImage();
            // Writes to the cropSaveFilePath field; it holds the same value that was passed to
            // execute.
            BitmapUtils.saveBitmap(bitmap, cropSaveFilePath);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Intent intent = new Intent();
            intent.putExtra(CROP_EXTRA_OUTPUT, cropSaveFilePath);
            // Returns to the caller only after the save step has finished.
            setResult(Activity.RESULT_OK, intent);//裁剪完成后的文件地址返回
            finish();
        }
    }
}
