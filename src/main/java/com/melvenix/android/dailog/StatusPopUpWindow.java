package com.melvenix.android.dailog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvenix.android.ui.baseview.impl.StatusPopWindowItem;
import com.melvenix.client.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Drop-down menu under a title-bar button. Its entries come from a map of title string id to icon
 * id (null for no icon), in the map's order; a tap hands the entry to the item listener.
 */
public class StatusPopUpWindow extends PopupWindow {

    public interface StatusPopUpWindowItemClickListener<T> {
        void onitemclick(T item);
    }

    private final LinearLayout mItemsLayout;

    public StatusPopUpWindow(Context context) {
        super(context);
        mItemsLayout = new LinearLayout(context);
        mItemsLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(mItemsLayout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.coreui_titlebar_bg)));
        // Focusable, with a background set: the back key and a touch outside close the menu.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setItem(Activity activity, LinkedHashMap<Integer, Integer> items,
                        final StatusPopUpWindowItemClickListener<StatusPopWindowItem> listener) {
        // Earlier entries are dropped, so setItem can be called again with a new map.
        mItemsLayout.removeAllViews();
        // 12dp in pixels; at density 3.0 that is 36 px. Icons sit half of that (18 px) from the
        // text.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        for (Map.Entry<Integer, Integer> entry : items.entrySet()) {
            // Each entry gets its own item, so every click listener reports the entry it belongs
            // to.
            final StatusPopWindowItem item = new StatusPopWindowItem(entry.getKey(), entry.getValue());
            TextView itemView = new TextView(activity);
            // titleid is a string resource id, so setText resolves the text.
            itemView.setText(item.titleid);
            itemView.setTextColor(activity.getResources().getColor(R.color.coreui_titlebar_text_dark));
            itemView.setPadding(padding, padding, padding, padding);
            // A null map value means no icon. The zeros leave the other three sides empty.
            if (item.iconid != null) {
                itemView.setCompoundDrawablesWithIntrinsicBounds(item.iconid, 0, 0, 0);
                itemView.setCompoundDrawablePadding(padding / 2);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener the entries show but do nothing when tapped.
                    if (listener != null) {
                        listener.onitemclick(item);
                    }
                }
            });
            mItemsLayout.addView(itemView);
        }
    }

    public void showwindow(View anchor) {
        // Toggles: a call while the menu is showing closes it instead of showing it again.
        if (isShowing()) {
            dismiss();
        } else {
            showAsDropDown(anchor);
        }
    }
}
