package com.zenleMex.checkin.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the check-in tips dialogs: one text line per tip.
 */
public class TipsAdapter extends BaseAdapter {
    private final Activity mActivity;
    private final ArrayList<String> mTips;

    public TipsAdapter(Activity activity, ArrayList<String> tips) {
        mActivity = activity;
        mTips = tips;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem is never reached on it.
        return mTips == null ? 0 : mTips.size();
    }

    @Override
    public String getItem(int position) {
        return mTips.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; otherwise a fresh one is built.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(mActivity);
        textView.setText(getItem(position));
        return textView;
    }
}
