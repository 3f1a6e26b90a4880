package com.melvenix.android.dailog;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.client.R;
import com.dornemex.xuntong.lightapp.runtime.operation.data.TopTextShareData;

import java.io.IOException;
import java.io.InputStream;

/**
 * 工作台顶部的图文分享窗口: 一张图, 分享的文字和来源, 点击任意处关闭
 */
public class WorkbenchTopTextSharePopupWindow extends PopupWindow {

    private Activity mActivity;
    private ImageView mImage;
    private TextView mText;
    private TextView mFrom;

    public WorkbenchTopTextSharePopupWindow(Activity activity, int width, int height) {
        // Inflated with a null parent, so the width and height given here set the size. true makes
        // the window focusable, so the back key closes it.
        super(LayoutInflater.from(activity).inflate(R.layout.workbench_top_text_share, null), width, height, true);
        mActivity = activity;
        View view = getContentView();
        mImage = (ImageView) view.findViewById(R.id.workbench_share_image);
        mText = (TextView) view.findViewById(R.id.workbench_share_text);
        mFrom = (TextView) view.findViewById(R.id.workbench_share_from);
        // Translucent black backdrop: alpha 0x99 is 153/255, about 60% opaque.
        setBackgroundDrawable(new ColorDrawable(0x99000000));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 图片来自离线包等本地流, url 仅作标识
     */
    public void setShareImage(InputStream inputStream, String url) {
        // decodeStream returns null for data it cannot decode, and the image is then left empty.
        // The stream is closed here, so the caller must not use it again. url is not read.
        mImage.setImageBitmap(BitmapFactory.decodeStream(inputStream));
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setShareImage(String url) {
        ImageLoaderUtils.displayImage(mActivity, url, mImage, 0);
    }

    public void setShareTextData(TopTextShareData data) {
        StringBuilder builder = new StringBuilder();
        // Lines are joined with newlines; ["a", "b"] gives "a\nb". A null text list shows an empty
        // string.
        if (data.text != null) {
            for (String line : data.text) {
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                builder.append(line);
            }
        }
        mText.setText(builder.toString());
    }

    public void setShareFrom(String from) {
        mFrom.setText(from);
    }
}
