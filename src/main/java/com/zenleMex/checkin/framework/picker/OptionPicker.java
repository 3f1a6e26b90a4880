package com.zenleMex.checkin.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog that lets the user pick one of a list of text options with a wheel (android NumberPicker),
 * with a cancel and a submit button. The picked position and text go to the OnOptionPickListener on submit.
 */
public class OptionPicker {

    public interface OnOptionPickListener {
        void onOptionPicked(int position, String option);
    }

    protected final Activity activity;
    protected final List<String> options = new ArrayList<String>();
    private OnOptionPickListener onOptionPickListener;
    /**
     * Index into options. It is kept between shows and updated on submit.
     */
    private int selectedIndex;
    /**
     * Colors are ARGB ints with full alpha.
     */
    private int textColorFocus = 0xFF0288CE;
    private int textSize = 16;
    private int cancelTextColor = 0xFF000000;
    private int cancelTextSize = 16;
    private int submitTextColor = 0xFF000000;
    private int submitTextSize = 16;
    private boolean lineVisible = true;
    private int animationStyle;

    public OptionPicker(Activity activity) {
        this.activity = activity;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.onOptionPickListener = listener;
    }

    /**
     * Selects the option with this text; unknown texts leave the selection as it is.
     */
    public void setSelectedItem(String option) {
        // Matches the text exactly and takes the first match when the text occurs twice.
        int index = options.indexOf(option);
        if (index >= 0) {
            selectedIndex = index;
        }
    }

    public void setTextColor(int textColorFocus, int textColorNormal) {
        this.textColorFocus = textColorFocus;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setLineVisible(boolean lineVisible) {
        this.lineVisible = lineVisible;
    }

    public void setCancelTextColor(int color) {
        this.cancelTextColor = color;
    }

    public void setCancelTextSize(int size) {
        this.cancelTextSize = size;
    }

    public void setSubmitTextColor(int color) {
        this.submitTextColor = color;
    }

    public void setSubmitTextSize(int size) {
        this.submitTextSize = size;
    }

    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = button(android.R.string.cancel, cancelTextColor, cancelTextSize);
        TextView submit = button(android.R.string.ok, submitTextColor, submitTextSize);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        if (lineVisible) {
            View line = new View(activity);
            line.setBackgroundColor(textColorFocus);
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }

        final android.widget.NumberPicker wheel = new android.widget.NumberPicker(activity);
        // The range is set while no text array is attached, and then an array of the same length
        // is given. The wheel shows the array entry at each value.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        // An empty list still gets the range 0..0, with no texts, so the wheel shows one plain
        // value.
        wheel.setMaxValue(Math.max(0, options.size() - 1));
        wheel.setDisplayedValues(options.isEmpty() ? null : options.toArray(new String[options.size()]));
        wheel.setValue(selectedIndex);
        wheel.setWrapSelectorWheel(false);
        wheel.setTextColor(textColorFocus);
        // The wheel's setTextSize takes pixels, so sp are converted: 16sp at a scale of 2.0 gives
        // 32px.
        wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, activity.getResources().getDisplayMetrics()));
        root.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                selectedIndex = wheel.getValue();
                // This is false only when there are no options. In that case wheel value 0 names
                // nothing and the listener is not called.
                if (onOptionPickListener != null && selectedIndex < options.size()) {
                    onOptionPickListener.onOptionPicked(selectedIndex, options.get(selectedIndex));
                }
            }
        });

        dialog.setContentView(root);
        // getWindow may be null. When a window exists, the dialog is placed at the bottom at full
        // width.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A value of 0 means no style was given, and the window keeps its default animation.
            if (animationStyle != 0) {
                window.setWindowAnimations(animationStyle);
            }
        }
        dialog.show();
    }

    private TextView button(int textRes, int color, int size) {
        TextView view = new TextView(activity);
        view.setText(textRes);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        view.setGravity(Gravity.CENTER);
        // 12dp in pixels; density 3.0 gives 36px.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }
}
