/*
 * Feeds a page of chat function buttons from an ordered map, where insertion order fixes each
 * button's position. A String key maps to a ChatBottomMenu. Any other key is cast to an int string
 * resource id and maps to an int drawable id. Each row's clickable area holds a BadgeView as its
 * tag, and that badge's own tag holds the bound menu or key. A tap hides the badge and forwards
 * the view to the listener from the constructor or setOnClickListener, which can reach the clicked
 * item through the badge's tag.
 */
package com.melvenix.android.ui.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.ui.view.BadgeView;
import com.melvenix.android.util.Utils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.ChatBottomMenu;

import java.util.LinkedHashMap;
import java.util.Set;

public class SessionFunctionPagerAdapter extends BaseAdapter implements OnClickListener {
    private LayoutInflater mInflater;
    /**
     * Raw map: values are cast in getView according to key type, so any key that is neither a
     * String nor an Integer throws ClassCastException.
     */
    private LinkedHashMap mHashMap;
    private Activity mActivity;
    private OnClickListener mOnClickListener;
    private ColorStateList mColorStateList;

    public void setOnClickListener(OnClickListener aListener) {
        mOnClickListener = aListener;
    }

    public SessionFunctionPagerAdapter(Activity aContext,
                                       LinkedHashMap<Object, Object> aHashMap, OnClickListener aClick) {
        this.mActivity = aContext;
        this.mInflater = LayoutInflater.from(aContext);
        this.mHashMap = aHashMap;
        this.mOnClickListener = aClick;
        int normal = mActivity.getResources().getColor(R.color.session_message_function_text_normal);
        int press = mActivity.getResources().getColor(R.color.session_message_function_text_press);
        mColorStateList = Utils.getColorStateList(press, press, normal, normal);
    }

    @Override
    public int getCount() {
        return mHashMap.size();
    }

    /**
     * Items are not exposed through the adapter; callers find them through the badge tags set in
     * getView.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FuncHolder holder;
        BadgeView badge = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.session_func_item, null);
            holder = new FuncHolder(convertView);
            // The badge is created once per inflated view and kept as the clickable area's tag, so
            // recycled views reuse it rather than stacking new badges.
            badge = new BadgeView(mActivity, holder.ll_btn_item);
            badge.setBadgePosition(2);
            holder.ll_btn_item.setTag(badge);

            holder.ll_btn_item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The badge is hidden before the click is passed on, so the listener sees it
                    // already dismissed.
                    BadgeView tag = (BadgeView) v.getTag();
                    if (tag != null)
                        tag.hide();
                    SessionFunctionPagerAdapter.this.onClick(v);
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (FuncHolder) convertView.getTag();
            badge = (BadgeView) holder.ll_btn_item.getTag();
        }

        // Walks the keys in insertion order, counting until the counter equals position; with keys
        // ["Vote", R.string.x], position 1 skips the String entry and binds the resource pair.
        // Each bind costs time in proportion to the key count.
        int i = 0;
        Set<Object> keySet = mHashMap.keySet();
        for (Object obj : keySet) {
            if(obj instanceof  String){
                String txt = (String) obj;
                if (i == position) {
                    ChatBottomMenu menu = (ChatBottomMenu) mHashMap.get(txt);
                    // The menu name is preferred; an empty name falls back to the light-app title.
                    holder.text.setText(TextUtils.isEmpty(menu.getMenuName())?menu.getLightAppTitle():menu.getMenuName());
                    ImageLoaderUtils.v9RoundIcon(MelvenixApplication.getContext(),menu.getMenuPicUrl(),holder.icon,R.drawable.app_img_app_normal);
                    badge.setTag(menu);
                    break;
                }
            }else{
                int key = (int)obj;
                if(i == position){
                    holder.text.setText(mActivity.getResources().getString(key));
                    // Resource entries set the icon as a background, while menu entries load a
                    // picture into the image through ImageLoaderUtils.
                    holder.icon.setBackgroundResource((int)mHashMap.get(key));
                    badge.setTag(key);
                    break;
                }
            }
            i += 1;
        }

        return convertView;
    }
    @Override
    public void onClick(View v) {
        // With no listener set, a tap only hides the badge.
        if (mOnClickListener != null)
            mOnClickListener.onClick(v);
    }

    private class FuncHolder {
        ImageView icon;
        TextView text;
        RelativeLayout ll_btn_item;

        public FuncHolder(View aView) {
            this.icon = (ImageView) aView.findViewById(R.id.session_func_item_icon);
            this.text = (TextView) aView.findViewById(R.id.session_func_item_text);
            this.ll_btn_item = (RelativeLayout) aView.findViewById(R.id.ll_btn_item);
        }
    }

}
