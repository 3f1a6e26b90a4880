package com.xinlan.imageeditlibrary.editimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.edmodo.cropper.util.BitmapUtils;
import com.xinlan.imageeditlibrary.R;
import com.xinlan.imageeditlibrary.editimage.view.CustomPaintView;

/**
 * Image editor screen: shows the image at FILE_PATH under a CustomPaintView, on which the user draws
 * (pen) and places a text typed in EditTextActivity. On save the image with what was drawn on it is
 * written (PNG for a .png path, else JPEG) to EXTRA_OUTPUT, and that path is returned under the same key
 * with RESULT_OK. Back returns RESULT_CANCELED.
 */
public class EditImageActivity extends Activity implements View.OnClickListener {

    public static final String FILE_PATH = "file_path";
    public static final String EXTRA_OUTPUT = "extra_output";
    /**
     * The request code for EditTextActivity.
     */
    private static final int REQUEST_TEXT = 1;

    private String filePath;
    private String saveFilePath;
    private Bitmap mainBitmap;

    private ImageView mainImage;
    private CustomPaintView paintView;
    private View backBtn, saveBtn, drawBtn, textBtn;

    /**
     * @param editImagePath  图片路径
     * @param outputPath     编辑后保存的路径
     */
    public static void start(Activity context, String editImagePath, String outputPath, int requestCode) {
        // With an empty path nothing is started, and the caller gets no result at all.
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
        drawBtn = findViewById(R.id.edit_image_draw);
        textBtn = findViewById(R.id.edit_image_text);
        paintView = (CustomPaintView) findViewById(R.id.edit_image_paint);
        backBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        drawBtn.setOnClickListener(this);
        textBtn.setOnClickListener(this);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // mainBitmap stays null when the path is empty or decoding gives null. Save then finishes
        // without a result.
        mainBitmap = TextUtils.isEmpty(filePath) ? null
                : BitmapUtils.getSampledBitmap(filePath, metrics.widthPixels, metrics.heightPixels);
        if (mainBitmap != null) {
            mainImage.setImageBitmap(mainBitmap);
            paintView.setResource(mainBitmap);
        }
        // Nothing is drawn until the pen or the text is chosen.
        paintView.setCurrentModel(CustomPaintView.EditModel.DRAW_NONE);
    }

    @Override
    public void onClick(View v) {
        if (v == drawBtn) {
            paintView.setCurrentModel(CustomPaintView.EditModel.DRAW_LINE);
            paintView.setLineColor(Color.RED);
        } else if (v == textBtn) {
            Intent it = new Intent(this, EditTextActivity.class);
            // The current text and colour are passed, so the text screen opens with them.
            it.putExtra(EditTextActivity.INPUT_TEXT_KEY, paintView.getText());
            it.putExtra(EditTextActivity.INPUT_TEXT_COLOR_KEY, paintView.getTextColor());
            startActivityForResult(it, REQUEST_TEXT);
        } else if (v == saveBtn) {
            // When there is no bitmap or saving fails, no result is set, so the caller sees the
            // default RESULT_CANCELED.
            if (mainBitmap != null && BitmapUtils.saveBitmap(editedBitmap(), saveFilePath)) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_OUTPUT, saveFilePath);
                setResult(RESULT_OK, intent);
            }
            finish();
        } else if (v == backBtn) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled text screen leaves the mode and the text as they were.
        if (requestCode == REQUEST_TEXT && resultCode == RESULT_OK && data != null) {
            paintView.setCurrentModel(CustomPaintView.EditModel.DRAW_TEXT);
            // When the colour extra is missing, the current colour is kept.
            paintView.setTextColor(data.getIntExtra(EditTextActivity.INPUT_TEXT_COLOR_KEY, paintView.getTextColor()));
            paintView.setText(data.getStringExtra(EditTextActivity.INPUT_TEXT_KEY));
        }
    }

    /**
     * The image at its own size with the paint view's layers on it: the view draws its strokes and
     * text over the image's place on screen, which is scaled back onto the image.
     */
    private Bitmap editedBitmap() {
        Rect imageRect = paintView.getmImageRect();
        // Before layout the view has no size, and createBitmap would throw on a width of 0.
        // Without a size or an image rect, the unedited bitmap is saved.
        if (paintView.getWidth() <= 0 || paintView.getHeight() <= 0 || imageRect.isEmpty()) {
            return mainBitmap;
        }
        Bitmap layers = Bitmap.createBitmap(paintView.getWidth(), paintView.getHeight(), Bitmap.Config.ARGB_8888);
        paintView.draw(new Canvas(layers));
        // A mutable copy is needed, because Canvas rejects an immutable bitmap. mainBitmap itself
        // stays untouched.
        Bitmap edited = mainBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // Scales the on-screen image area onto the full image. For example, an image rect of
        // 1080x810 over a 4000x3000 image is enlarged about 3.7 times.
        new Canvas(edited).drawBitmap(layers, imageRect, new Rect(0, 0, edited.getWidth(), edited.getHeight()), null);
        // Only the temporary layer is recycled. The returned copy belongs to the caller.
        layers.recycle();
        return edited;
    }
}
