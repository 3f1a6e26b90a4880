/*
 * A dialog that plays a looping Lottie loading animation with optional text and picks one of three
 * layouts by text length. setMessage must be called before the dialog is first shown, because
 * onCreate chooses the visible block only once. onWindowFocusChanged then starts the animation
 * inside that block each time focus changes.
 */
package com.melvenix.android.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.melvenix.client.R;

public class V9LoadingDialog extends Dialog {
    
    /**
     * Used in onCreate to inflate the layout.
     */
    private Context mContext = null;
    /**
     * An empty value means no text block is shown; the text's length decides which layout is used.
     */
    private String mMsgText = ""; //加载框的动画文字
    private LottieAnimationView mAnimationLoadingView0 =null;
    private LottieAnimationView mAnimationLoadingView0to6 =null;
    private LottieAnimationView mAnimationLoadingViewbt8 =null;
    /**
     * True between onStart and onStop.
     */
    private boolean mHasStarted;
    
    public V9LoadingDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }
    
    public V9LoadingDialog(Context context) {
        super(context);
        mContext = context;
    }

    public void setMessage(String msgText){
        mMsgText = msgText;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.loading_v9, null);
        TextView loadingText1t6 = (TextView) view.findViewById(R.id.loading_text_0_to_6);
        TextView loadingTextbt7 = (TextView) view.findViewById(R.id.loading_text_bt_7);  
        RelativeLayout rlNoneLoading = (RelativeLayout) view.findViewById(R.id.load_text_0);
        RelativeLayout rlMidLoading = (RelativeLayout) view.findViewById(R.id.load_text_0_to_6);
        RelativeLayout rlBigLoading = (RelativeLayout) view.findViewById(R.id.load_text_bt_7);

        // Empty text shows only the no-text block, 1 to 6 characters use the mid block, and 7 or
        // more use the big block; for example "Loading" has 7 characters and goes to the big
        // block.
        if (TextUtils.isEmpty(mMsgText)) {
            rlNoneLoading.setVisibility(View.VISIBLE);
            rlMidLoading.setVisibility(View.GONE);
            rlBigLoading.setVisibility(View.GONE);
        } else {
            if (mMsgText.length() <= 6) {
                rlNoneLoading.setVisibility(View.GONE);
                rlMidLoading.setVisibility(View.VISIBLE);
                rlBigLoading.setVisibility(View.GONE);
                loadingText1t6.setText(mMsgText);
            } else {
                rlNoneLoading.setVisibility(View.GONE);
                rlMidLoading.setVisibility(View.GONE);
                rlBigLoading.setVisibility(View.VISIBLE);
                loadingTextbt7.setText(mMsgText);
            }
        }
    
        // The view was inflated with a null parent, so the root's layout_ attributes from the XML
        // are not applied and the dialog window sizes the content.
        setContentView(view);
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Mirrors the branches in onCreate so the animation started is the one inside the visible
        // block. This runs on every focus change, including loss of focus, and restarts playback
        // each time; only the no-text branch resets progress to 0 first.
        if (TextUtils.isEmpty(mMsgText)) {
            mAnimationLoadingView0to6 = (LottieAnimationView) findViewById(R.id.loading_lottie_0);
            mAnimationLoadingView0to6.setAnimation("mid_data.json");
            mAnimationLoadingView0to6.loop(true);
            mAnimationLoadingView0to6.setProgress(0.0f);
            mAnimationLoadingView0to6.playAnimation();
        } else {
            if (mMsgText.length() <= 6) {
                mAnimationLoadingViewbt8 = (LottieAnimationView) findViewById(R.id.loading_lottie_0_to_6);
                mAnimationLoadingViewbt8.setAnimation("mid_data.json");
                mAnimationLoadingViewbt8.loop(true);
                mAnimationLoadingViewbt8.playAnimation();
            } else {
                mAnimationLoadingView0 = (LottieAnimationView) findViewById(R.id.loading_lottie);
                mAnimationLoadingView0.setAnimation("mid_data.json");
                mAnimationLoadingView0.loop(true);
                mAnimationLoadingView0.playAnimation();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mHasStarted = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mHasStarted = false;
    }
}
