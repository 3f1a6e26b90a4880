package com.melvenix.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenix.client.R;

/**
 * A settings row: icon, key on the left, value and arrow on the right, and a line below.
 */
public class SettingItemView extends LinearLayout {

    private ImageView iconView;
    private TextView keyView;
    private TextView valueView;
    private View arrowView;
    private View downLineView;

    public SettingItemView(Context context) {
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The layout is inflated into this row, so its views become children of this vertical
        // layout.
        LayoutInflater.from(context).inflate(R.layout.setting_item_view, this, true);
        iconView = (ImageView) findViewById(R.id.setting_item_icon);
        keyView = (TextView) findViewById(R.id.setting_item_key);
        valueView = (TextView) findViewById(R.id.setting_item_value);
        arrowView = findViewById(R.id.setting_item_arrow);
        // These ids must exist in setting_item_view, or the setters throw NullPointerException.
        downLineView = findViewById(R.id.setting_item_downline);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
        // An icon becomes visible only once set.
        iconView.setVisibility(View.VISIBLE);
    }

    public void setKey(String key) {
        keyView.setText(key);
    }

    public void setValue(String value) {
        valueView.setText(value);
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE, as do the other status setters.
     */
    public void setArrowStatus(int visibility) {
        arrowView.setVisibility(visibility);
    }

    public void setDownLineStatus(int visibility) {
        downLineView.setVisibility(visibility);
    }

    public void setValueStatus(int visibility) {
        valueView.setVisibility(visibility);
    }
}
