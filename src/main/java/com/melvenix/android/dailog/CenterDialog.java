/*
 * Shows a centred, custom-styled dialog from the tips layout, sized to 80% of the display width,
 * that an outside touch cannot cancel. Its confirm text calls an optional OnConfirmClickListener.
 */
package com.melvenix.android.dailog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melvenix.client.R;

/**
 * 创建圈子成功之后回调选人提示界面
 */
public class CenterDialog extends Dialog {
    private final WindowManager winManager;
    private OnConfirmClickListener listener;

    public void setListener(OnConfirmClickListener listener) {
        this.listener = listener;
    }

    public CenterDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        // Kept so onCreate can read the display width when it sizes the window.
        winManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tips_create_circle_dialog_layout);
        Window window = getWindow();

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // 设置宽度，适配各个屏幕
        params.width = (int) (winManager.getDefaultDisplay().getWidth() * 0.8);
        // The width is 80% of the display, so a 1080 px wide display gives an 864 px dialog.
        window.setAttributes(params);
        this.setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        this.findViewById(R.id.tv_confirm_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing, and the dialog does not dismiss itself
                // here.
                if (listener != null) {
                    listener.onItemClick();
                }
            }
        });
    }

    public interface OnConfirmClickListener {
        void onItemClick();
    }
}
