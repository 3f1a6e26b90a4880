package com.melvenix.android.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenix.android.dailog.StatusPopUpWindow;
import com.melvenix.client.R;

/**
 * Title bar of a screen: a back button (with an optional close button) on the left, the title in
 * the middle (with an optional down-list arrow and an image on its right), and on the right a text
 * or icon button, a "more" button that opens a popup, and an app-store button.
 * The back button and the close button start hidden.
 */
public class TitleBar extends RelativeLayout {

    private TextView mLeftBtn;
    private TextView mCloseBtn;
    private TextView mTitle;
    private ImageView mDownListIcon;
    private ImageView mTitleRightImage;
    private View mTopCenter;
    private ImageView mAppStoreBtn;
    private ImageView mPopUpBtn;
    private TextView mRightBtn;
    private View mBottomLine;
    private StatusPopUpWindow mPopUpWindow;
    /**
     * Last known background colour, read by setSystemStatusBg; stays 0 (transparent) when the
     * background is a drawable that is not a plain colour.
     */
    private int mBgColor;

    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.coreui_title_bar, this, true);
        mLeftBtn = (TextView) findViewById(R.id.titlebar_btn_left);
        mCloseBtn = (TextView) findViewById(R.id.titlebar_btn_close);
        mTitle = (TextView) findViewById(R.id.titlebar_title);
        mDownListIcon = (ImageView) findViewById(R.id.titlebar_icon_down_list);
        mTitleRightImage = (ImageView) findViewById(R.id.titlebar_title_right_image);
        mTopCenter = findViewById(R.id.titlebar_top_center);
        mAppStoreBtn = (ImageView) findViewById(R.id.titlebar_btn_app_store);
        mPopUpBtn = (ImageView) findViewById(R.id.titlebar_btn_popup);
        mRightBtn = (TextView) findViewById(R.id.btn_right);
        mBottomLine = findViewById(R.id.titlebar_bottom_line);
        // A background from the layout wins over the default colour; only a plain colour is
        // remembered.
        if (getBackground() == null) {
            setTitlebarBackground(getResources().getColor(R.color.coreui_titlebar_bg));
        } else if (getBackground() instanceof ColorDrawable) {
            mBgColor = ((ColorDrawable) getBackground()).getColor();
        }
        // The bar starts in light style: dark title and button text.
        setBtnStyleLight(true);
    }

    public void setTopTitle(String title) {
        mTitle.setText(title);
    }

    public void setTopTitle(int resId) {
        mTitle.setText(resId);
    }

    public String getTopTitle() {
        return mTitle.getText().toString();
    }

    public void setTopTextColor(int colorResId) {
        // Takes a colour resource id, not a colour value.
        mTitle.setTextColor(getResources().getColor(colorResId));
    }

    public void setTitleClickListener(OnClickListener listener) {
        mTitle.setOnClickListener(listener);
    }

    public void setTopCenterStatus(int visibility) {
        mTopCenter.setVisibility(visibility);
    }

    public void setIconDownListStatus(int visibility) {
        mDownListIcon.setVisibility(visibility);
    }

    public void showTitleRightImageview(boolean show) {
        mTitleRightImage.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setImTitleRightResource(int resId) {
        mTitleRightImage.setImageResource(resId);
    }

    public void setTitleRightImageViewClickListener(OnClickListener listener) {
        mTitleRightImage.setOnClickListener(listener);
    }

    // ---- left side ----

    public View getTopLeftBtn() {
        return mLeftBtn;
    }

    public void setTopLeftClickListener(OnClickListener listener) {
        mLeftBtn.setOnClickListener(listener);
    }

    public void setLeftBtnStatus(int visibility) {
        mLeftBtn.setVisibility(visibility);
    }

    public void setLeftBtnIcon(int resId) {
        // The icon goes left of the text at its own size; 0 removes it.
        mLeftBtn.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setLeftBtnIconAndText(int resId, String text) {
        setLeftBtnIcon(resId);
        mLeftBtn.setText(text);
    }

    public void setLeftBtnTextColor(int colorResId) {
        mLeftBtn.setTextColor(getResources().getColor(colorResId));
    }

    public void setBtnClose(int visibility) {
        mCloseBtn.setVisibility(visibility);
    }

    public TextView getBtn_close() {
        return mCloseBtn;
    }

    // ---- right side ----

    public TextView getTopRightBtn() {
        return mRightBtn;
    }

    public void setTopRightClickListener(OnClickListener listener) {
        mRightBtn.setOnClickListener(listener);
    }

    public void setRightBtnStatus(int visibility) {
        mRightBtn.setVisibility(visibility);
    }

    public void setRightBtnEnable(boolean enable) {
        mRightBtn.setEnabled(enable);
    }

    public void setRightBtnText(String text) {
        mRightBtn.setText(text);
    }

    public void setRightBtnText(int resId) {
        mRightBtn.setText(resId);
    }

    public void setRightBtnTextColor(int colorResId) {
        mRightBtn.setTextColor(getResources().getColor(colorResId));
    }

    /**
     * Makes the right button an icon-only button.
     */
    public void setRightBtnIcon(int resId) {
        // Text cleared so only the icon shows; the icon replaces any earlier one.
        mRightBtn.setText("");
        mRightBtn.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setRightBtnIconAndTextIconLeft(int resId, String text) {
        mRightBtn.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        mRightBtn.setText(text);
    }

    /**
     * As above, with the icon drawn at the given width and height in pixels; 0 keeps the icon's
     * own size.
     */
    public void setRightBtnIconAndTextIconLeft(int resId, String text, int iconWidth, int iconHeight) {
        Drawable icon = getResources().getDrawable(resId);
        // setCompoundDrawables needs bounds set first. E.g. a 24x24 icon with width 48 and height
        // 0 gets bounds 48x24.
        icon.setBounds(0, 0, iconWidth > 0 ? iconWidth : icon.getIntrinsicWidth(),
                iconHeight > 0 ? iconHeight : icon.getIntrinsicHeight());
        mRightBtn.setCompoundDrawables(icon, null, null, null);
        mRightBtn.setText(text);
    }

    public ImageView getAppStoreBtn() {
        return mAppStoreBtn;
    }

    public View getPopUpBtn() {
        return mPopUpBtn;
    }

    public void setPopUpBtnStatus(int visibility) {
        mPopUpBtn.setVisibility(visibility);
    }

    public void setPopUpBtnIcon(int resId) {
        mPopUpBtn.setImageResource(resId);
    }

    public void setTopPopClickListener(OnClickListener listener) {
        mPopUpBtn.setOnClickListener(listener);
    }

    /**
     * The popup that the "more" button opens; the screen fills it with setItem.
     */
    public StatusPopUpWindow getPopUpWindow() {
        // Made on first use and then reused, so items added to it stay between openings.
        if (mPopUpWindow == null) {
            mPopUpWindow = new StatusPopUpWindow(getContext());
        }
        return mPopUpWindow;
    }

    // ---- colours ----

    /**
     * Light style: dark title and buttons, for a light background. Otherwise they are white.
     */
    public void setBtnStyleLight(boolean light) {
        // Only the title, left and right button text change colour; the close button and icons
        // keep theirs.
        int color = getResources().getColor(light ? R.color.coreui_titlebar_text_dark : R.color.coreui_titlebar_text_light);
        mTitle.setTextColor(color);
        mLeftBtn.setTextColor(color);
        mRightBtn.setTextColor(color);
    }

    public void setTitleBgColorAndStyle(int colorResId, boolean btnStyleLight, boolean showBottomLine) {
        // Takes a colour resource; setTitleBgARGBColorAndStyle takes the colour value itself.
        setTitleBgARGBColorAndStyle(getResources().getColor(colorResId), btnStyleLight, showBottomLine);
    }

    public void setTitleBgARGBColorAndStyle(int argb, boolean btnStyleLight, boolean showBottomLine) {
        setTitlebarBackground(argb);
        setBtnStyleLight(btnStyleLight);
        mBottomLine.setVisibility(showBottomLine ? View.VISIBLE : View.GONE);
    }

    public void setTitlebarBackground(int argb) {
        // Kept in step so setSystemStatusBg matches the bar.
        mBgColor = argb;
        setBackgroundColor(argb);
    }

    public void setActionBarBackgroundDrawableId(int resId) {
        setBackgroundResource(resId);
        Drawable background = getBackground();
        // A background that is not a plain colour leaves mBgColor at its earlier value.
        if (background instanceof ColorDrawable) {
            mBgColor = ((ColorDrawable) background).getColor();
        }
    }

    /**
     * Gives the system status bar of the activity the title bar's colour.
     */
    public void setSystemStatusBg(Activity activity) {
        // Before Lollipop the status bar keeps its colour. The window must also draw system bar
        // backgrounds for the colour to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(mBgColor);
        }
    }
}
