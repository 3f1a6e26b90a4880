package com.zenleMex.checkin.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.almetix.iapprevision.iAppRevisionView;
import com.dornemex.emp.shell.module.ShellSPConfigModule;

import java.io.ByteArrayOutputStream;

/**
 * The signing screen a light app opens (SignOperation): the user signs on the app's handwriting view, licensed with
 * the copyright ShellSPConfigModule holds, and Done returns the signature as a base64 PNG no larger than the requested
 * size, with its width and height. When the view holds no handwriting (nothing signed, or the engine refused its
 * licence) the screen answers the error "保存内容为空" under extra_error.
 */
public class SignActivity extends Activity {

    /** Result code of a signature that could not be saved; the reason is under extra_error. */
    public static final int RESULT_SIGN_FAILED = RESULT_FIRST_USER;

    private iAppRevisionView revisionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        revisionView = new iAppRevisionView(this);
        revisionView.setCopyRight(this, ShellSPConfigModule.getInstance().getCopyright());
        // Colour falls back to black, width to 6 when absent or not positive, and type to the
        // ballpoint pen.
        revisionView.configSign(penColor(intent.getStringExtra("extra_pen_color")),
                intent.getIntExtra("extra_pen_width", 0) > 0 ? intent.getIntExtra("extra_pen_width", 0) : 6,
                intent.getIntExtra("extra_pen_type", iAppRevisionView.TYPE_BALLPEN));
        revisionView.setFieldName(intent.getStringExtra("extra_field_name"));
        revisionView.setSignEnabled(true);
        revisionView.useWriteSign();
        // Weight 1 with zero height gives the view all the height left above Done.
        root.addView(revisionView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSignature();
            }
        });
        root.addView(done);
        setContentView(root);
    }

    /**
     * Null, empty or unparsable colours all give black; parseColor throws on anything it cannot
     * read.
     */
    private static int penColor(String color) {
        try {
            return color == null || color.length() == 0 ? Color.BLACK : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return Color.BLACK;
        }
    }

    void finishWithSignature() {
        // The empty check comes first so no image is saved from a blank view.
        Bitmap bitmap = revisionView.isEmpty() ? null : revisionView.saveRevisionValidImage(
                getIntent().getStringExtra("extra_user_name"), getIntent().getBooleanExtra("extra_add_stamp", false));
        if (bitmap == null) {
            setResult(RESULT_SIGN_FAILED, new Intent().putExtra("extra_error", "保存内容为空"));
            finish();
            return;
        }
        int maxWidth = getIntent().getIntExtra("extra_max_width", 0);
        int maxHeight = getIntent().getIntExtra("extra_max_height", 0);
        // The scale only shrinks, keeping the aspect ratio; a limit of 0 or less is ignored. For
        // 800×400 with max 400×100 the scale is min(1, 0.5, 0.25) = 0.25, giving 200×100.
        float scale = 1f;
        if (maxWidth > 0) scale = Math.min(scale, (float) maxWidth / bitmap.getWidth());
        if (maxHeight > 0) scale = Math.min(scale, (float) maxHeight / bitmap.getHeight());
        if (scale < 1f) {
            // Each side is kept at 1 pixel at least, since createScaledBitmap rejects a zero size.
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        Intent data = new Intent();
        // NO_WRAP gives one line without line breaks.
        data.putExtra("extra_base64", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        // The size sent back is that of the scaled image.
        data.putExtra("extra_width", bitmap.getWidth());
        data.putExtra("extra_height", bitmap.getHeight());
        setResult(RESULT_OK, data);
        finish();
    }
}
