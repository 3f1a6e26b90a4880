/*
 * Shows a popup with one button per XtMenu entry, and every button shares the caller's click
 * listener. The constructor sets up the window and then calls init, which inflates the container,
 * adds one item view per entry and sets the content view. When there is a list, init also sizes
 * the window to the measured content. Each button carries its XtMenu as its tag, so the shared
 * listener can tell the entries apart through View.getTag.
 */
package com.dornemex.eas.eclite.ui.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.XtMenu;

import java.util.List;

public class SubMenuWindow extends PopupWindow {
    private List<XtMenu> dataSource = null;
    private Activity context;
    private View.OnClickListener menuItemListener = null;
    private LayoutInflater mLayoutInflater;

    public SubMenuWindow(Activity context, View.OnClickListener menuItemListener,
                         List<XtMenu> dataSource) {
        super(context);
        this.context = context;
        this.dataSource = dataSource;
        this.menuItemListener = menuItemListener;
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.popuStyle);
        // With focus and outside touches off, the popup does not take input focus from the
        // activity, while touches inside it still reach the buttons.
        setFocusable(false);
        setTouchable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(context.getResources()
                .getDrawable(com.dornemex.eas.eclite.ui.R.drawable.transparent_background));
        init();
    }

    public void init() {
        mLayoutInflater = LayoutInflater.from(context);

        View view = mLayoutInflater.inflate(R.layout.xt_popu_menu_layout, null);
        LinearLayout rootLayout = (LinearLayout) view.findViewById(com.dornemex.eas.eclite.ui.R.id.rootLayout);


        // One params object is shared by all items: each gets zero height and weight 1, so the
        // items split the container's height equally.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1F);

        // The null check sits in the loop condition, so a null list adds no items and leaves an
        // empty menu.
        for (int i = 0; dataSource != null && i < dataSource.size(); i++) {
            XtMenu xtmenu = dataSource.get(i);
            View submenu = mLayoutInflater.inflate(R.layout.xt_menu_item_v, null);
            Button button = (Button) submenu.findViewById(com.dornemex.eas.eclite.ui.R.id.menuBtn);
            ImageView divider = (ImageView) submenu.findViewById(com.dornemex.eas.eclite.ui.R.id.divider);
            button.setTag(xtmenu);
            button.setText(xtmenu.getName());
            if (menuItemListener != null) {
                button.setOnClickListener(menuItemListener);
            }
            // The divider is reset to visible before the last one is hidden, so only the final
            // entry has no divider; with three entries, items 0 and 1 show it and item 2 does not.
            divider.setVisibility(View.VISIBLE);
            if (i == dataSource.size() - 1) {
                divider.setVisibility(View.INVISIBLE);
            }
            submenu.setLayoutParams(lp);
            rootLayout.addView(submenu);
        }
        // Measures the filled container with no size limits and fixes the window height to that
        // result; with a null list the height stays WRAP_CONTENT from the constructor.
        if (dataSource != null) {
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            rootLayout.measure(w, h);
            h = rootLayout.getMeasuredHeight();
            setHeight(h);
        }
        setContentView(view);
    }


}
