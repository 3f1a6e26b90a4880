/*
 * Shows a dialog with the check-in time, text lines, a tip and its author over a background image.
 * On share it downloads a separate image, draws the share text onto it and hands that bitmap to
 * the listener. display is the only way to create the dialog: it stores the content and the
 * listener before show, so that onCreate can read alertInfo, then sizes the window. Clicking close
 * dismisses the dialog and calls onCancel. Clicking share swaps the button for a spinner and
 * starts the download. drawContent stacks text blocks from the top down, and each draw helper
 * returns how far the next block moves down.
 */
package com.zenleMex.checkin.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenleMex.checkin.domain.Sign;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.util.AndroidUtils;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.TrackUtil;
import com.melvenix.client.R;

import java.io.IOException;
import java.io.InputStream;

public class CheckInShareDialog extends Dialog implements View.OnClickListener {
    /**
     * Asset path of the divider image that drawDividerLine draws between the body text and the
     * tip.
     */
    private static final String SHARED_IMG_DIVIDER_PATH = "checkin/ic_divider_checkin_share.png";
    /**
     * Left and right margin in bitmap pixels for all drawn text and the divider. The text width is
     * the bitmap width minus twice this value.
     */
    private static final int PADDING_HORIZONTAL = 88;
    private static final String TAG = CheckInShareDialog.class.getSimpleName();
    private Context context;
    private String dialogBgImgUrl;
    private String sharedImgUrl;
    private OnDialogListener listener;
    private Sign.AlertInfo alertInfo;
    private RelativeLayout shareBtn;
    private TextView shareTextView;
    private ProgressBar loadingView;

    /**
     * Private, so instances come only from display, which sets the content before the first show.
     */
    private CheckInShareDialog(Context context) {
        super(context);
        this.context = context;
    }

    public static void display(Context context, Sign.AlertInfo alertInfo, String dialogBgImgUrl, String sharedImgUrl, @NonNull OnDialogListener listener) {
        final CheckInShareDialog dialog = new CheckInShareDialog(context);
        // Must come before show, because show triggers onCreate, which reads alertInfo in
        // initViews. Reversing the order would fail with a null alertInfo.
        dialog.setContent(alertInfo, dialogBgImgUrl, sharedImgUrl);
        dialog.setListener(listener);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager wm = window.getWindowManager();
        { // 实现手机屏幕中央显示一个对话框
            WindowManager.LayoutParams p = window.getAttributes();
            // Example: a screen 1080 pixels wide gives a width of 810 and a height of 810 * 5 / 4
            // = 1012 after integer division.
            p.width = (int) (wm.getDefaultDisplay().getWidth() * 0.75); // 宽度是屏幕分辨率的0.75，使类型转换
            p.height = p.width * 5 / 4;
            window.setAttributes(p);
            // Replaces the default window background so that only the layout's own drawing is
            // visible.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        // Records a tracking event each time the dialog is displayed.
        TrackUtil.traceEvent(context,"signin_record_jiabanshare");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature to run before setContentView, otherwise it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_checkin_share);
        setCancelable(true);
        // Back cancels the dialog, but touches outside it do not.
        setCanceledOnTouchOutside(false);
        initViews();
    }

    @Deprecated
    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View v) {
        // Only the close icon and the share button have this listener, so every click that is not
        // on close counts as a share.
        if (v.getId() == R.id.close_iv) {
            dismiss();
            listener.onCancel();
        } else {
            // Disabling the button prevents a second download while one is running. It is
            // re-enabled only in onError.
            updateShareBtnState(false);
            asyncHandleSharedImage();
        }
    }

    private void initViews() {
        TextView timeView = (TextView) this.findViewById(com.melvenix.lib.R.id.time);
        TextView descView = (TextView) this.findViewById(R.id.desc);
        TextView wordView = (TextView) this.findViewById(R.id.word);
        TextView authorView = (TextView) this.findViewById(R.id.author);
        shareBtn = (RelativeLayout) this.findViewById(R.id.btn_share);
        shareTextView = (TextView) findViewById(R.id.text_share);
        loadingView = (ProgressBar) findViewById(R.id.loading);
        shareBtn.setOnClickListener(this);
        timeView.setText(alertInfo.getAlert().getClockInTime());
        // The ceiling text lines are shown on separate lines, joined with a newline.
        descView.setText(TextUtils.join("\n", alertInfo.getAlert().getCeilText()));
        wordView.setText(alertInfo.getAlert().getTipsText());
        authorView.setText(alertInfo.getAlert().getTipsAuthor());
        initShareTextState();
        ImageView bgImageView = (ImageView) findViewById(R.id.bg_img);
        // Loads the background image with a corner value of 30, using the drawable as the
        // placeholder.
        ImageLoaderUtils.displayImageWithRadix(getContext(), dialogBgImgUrl, bgImageView, R.drawable.bg_dialog_checkin_share,30);
        this.findViewById(R.id.close_iv).setOnClickListener(this);
    }

    private void initShareTextState(){
        // A pressed button shows half-transparent white (alpha 0x7F), otherwise primary_light_fc6.
        // ColorStateList uses the first state set that matches, and the empty set matches
        // everything, so it must stay last.
        int[] colors = {0x7FFFFFFF,getContext().getResources().getColor(R.color.primary_light_fc6)};
        int[][] states = { {android.R.attr.state_pressed}, {}};
        ColorStateList color = new ColorStateList(states, colors);
        shareTextView.setTextColor(color);
    }

    private void updateShareBtnState(boolean isNormal) {
        if (isNormal) {
            shareBtn.setEnabled(true);
            shareTextView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        } else {
            shareBtn.setEnabled(false);
            shareTextView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void setContent(Sign.AlertInfo alertInfo, String dialogBgImgUrl, String sharedImgUrl) {
        this.alertInfo = alertInfo;
        this.dialogBgImgUrl = dialogBgImgUrl;
        this.sharedImgUrl = sharedImgUrl;
    }

    private void setListener(OnDialogListener listener) {
        this.listener = listener;
    }

    private void asyncHandleSharedImage() {
        // On success the text is drawn onto the downloaded bitmap itself. The dialog is then
        // dismissed, and the bitmap goes to onShare even if drawing threw.
        ImageLoaderUtils.downloadOnly(getContext(), sharedImgUrl, new ImageLoaderUtils.ILoadBitmapListener() {
            private Bitmap bitmap;
            private String tmpErrMsg;

            @Override
            public void onSuccess(Bitmap loadBitmap) {
                bitmap = loadBitmap;
                try {
                    drawContent(bitmap, alertInfo.getShare());
                } catch (OutOfMemoryError e) {
                    tmpErrMsg = AndroidUtils.s(R.string.ext_583);
                } catch (Exception e) {
                    tmpErrMsg = AndroidUtils.s(R.string.ext_584);
                }
                if (bitmap == null) {
                    tmpErrMsg = AndroidUtils.s(R.string.ext_585);
                }
                // Dismissing before the callback means the listener's handling happens after the
                // dialog is closed.
                dismiss();
                listener.onShare(bitmap);
            }

            @Override
            public void onError(String t) {
                // Shows tmpErrMsg if one was set, otherwise the generic toast_88 message. It then
                // restores the share button.
                ToastUtils.showMessage(getContext(), tmpErrMsg == null ? AndroidUtils.s(R.string.toast_88) : tmpErrMsg);
                updateShareBtnState(true);
            }
        });

    }

    /**
     * Trace: the offset starts at 160. The time is drawn at size 75; if its last baseline is 70,
     * the next offset is 230. The first ceiling line gets a 36 gap at size 40, so it starts at
     * 266. Later lines get an 18 gap at size 32. Then come a 64 gap, the divider, a 30 gap, the
     * tip at size 40, a 22 gap and the author at size 32. The tip and the author come from
     * alertInfo.getShare(), not from the alert parameter.
     */
    private void drawContent(Bitmap dest, Sign.Alert alert) throws Exception {
        Canvas canvas = new Canvas(dest);
        // Example: a bitmap 1080 pixels wide leaves 1080 - 176 = 904 pixels for text.
        int width = canvas.getWidth() - PADDING_HORIZONTAL * 2;
        int height = canvas.getHeight();
        int offset = 160;// 起始纵坐标
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextSize(75f);
        offset += drawText(alert.getClockInTime(), canvas, textPaint, width, offset);
        int size = alert.getCeilText().size();
        for (int i = 0; i < size; i++) {
            String text = alert.getCeilText().get(i);
            if (i == 0) {
                textPaint.setTextSize(40f);
                offset += 36;
                offset += drawText(text, canvas, textPaint, width, offset);
            } else {
                textPaint.setTextSize(32f);
                offset += 18;
                offset += drawText(text, canvas, textPaint, width, offset);
            }
        }
        offset += 64;
        offset += drawDividerLine(canvas, offset);
        textPaint.setTextSize(40f);
         offset+=30;
        offset += drawText(alertInfo.getShare().getTipsText(), canvas, textPaint, width, offset);
        textPaint.setTextSize(32f);
        textPaint.setColor(0xffffffff);
        offset += 22;
        offset +=   drawAuthor(alertInfo.getShare().getTipsAuthor(), canvas, textPaint, width, offset);

        textPaint.setTextSize(32f);
        textPaint.setColor(0xffffffff);
    }

    /**
     * Returns the baseline of the last line measured from the layout's top, not the full layout
     * height, so the descent of the last line runs into the following gap. The layout uses 1.0
     * line spacing, no extra spacing and no font padding.
     */
    private int drawText(CharSequence text, Canvas canvas, TextPaint textPaint, int Width, int offsetY) {
        StaticLayout layout = new StaticLayout(text, textPaint, Width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        canvas.save();
        // The translation places the layout at the left margin and the current offset. save and
        // restore keep it from moving later drawing.
        canvas.translate(PADDING_HORIZONTAL, offsetY);
        layout.draw(canvas);
        canvas.restore();
        return layout.getLineBaseline(layout.getLineCount()
                - 1);
    }

    private int drawAuthor(CharSequence text, Canvas canvas, TextPaint textPaint, int Width, int offsetY) {
        // ALIGN_OPPOSITE right-aligns the author within the same margins for left-to-right text.
        StaticLayout layout = new StaticLayout(text, textPaint, Width, Layout.Alignment.ALIGN_OPPOSITE, 1.0f, 0.0f, false);
        canvas.save();
        canvas.translate(PADDING_HORIZONTAL, offsetY);
        layout.draw(canvas);
        canvas.restore();
        return layout.getLineBaseline(layout.getLineCount()
                - 1);
    }

    private int drawCheckinText(CharSequence text, Canvas canvas, TextPaint textPaint, int Width, int offsetY) {
        // Same layout and return value as drawText, but with each line centered within the
        // margins.
        StaticLayout layout = new StaticLayout(text, textPaint, Width, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
        canvas.save();
        canvas.translate(PADDING_HORIZONTAL, offsetY);
        layout.draw(canvas);
        canvas.restore();
        return layout.getLineBaseline(layout.getLineCount()
                - 1);
    }

    /**
     * Draws the divider asset at the left margin and returns its height, or 0 if the asset cannot
     * be opened. The decoded bitmap is recycled once it has been drawn onto the canvas.
     */
    private int drawDividerLine(Canvas canvas, int offsetY) {
        AssetManager am = getContext().getAssets();
        Bitmap bitmap = null;
        int height = 0;
        try {
            InputStream inputStream = am.open(SHARED_IMG_DIVIDER_PATH);
            bitmap = BitmapFactory.decodeStream(inputStream);
            canvas.drawBitmap(bitmap, PADDING_HORIZONTAL, offsetY, null);
            height = bitmap.getHeight();
        } catch (IOException e) {
            // silence
        } finally {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        return height;
    }

    /**
     * Draws red vertical lines at both margins, which show where text may be drawn.
     */
    private void drawTestLine(Canvas canvas) {
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xFFFF0000);
        canvas.drawLine(PADDING_HORIZONTAL, 0, PADDING_HORIZONTAL, canvas.getHeight(), textPaint);
        canvas.drawLine(canvas.getWidth() - PADDING_HORIZONTAL, 0, canvas.getWidth() - PADDING_HORIZONTAL, canvas.getHeight(), textPaint);
    }

    /**
     * onShare receives the drawn share bitmap, and onCancel is called after the close icon
     * dismisses the dialog.
     */
    public interface OnDialogListener {
        void onShare(Bitmap bitmap);

        void onCancel();
    }
}
