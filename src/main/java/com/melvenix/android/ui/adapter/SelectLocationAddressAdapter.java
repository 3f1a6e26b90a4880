/*
 * Backs a list of android.location.Address results, showing a feature name and a formatted address
 * per row and a marker on the row whose position equals index. setCurrent and setDataSet only swap
 * state and do not refresh the list, so callers must call notifyDataSetChanged afterwards for the
 * change to show.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.location.Address;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenix.android.util.Utils;
import com.melvenix.client.R;

import java.util.List;

public class SelectLocationAddressAdapter extends BaseAdapter {

    private Context ctx;
    private List<Address> mAddress;
    /**
     * Defaults to 0, so the first row shows as selected until setCurrent is called.
     */
    public int index = 0;
    LayoutInflater mInflater;

    public SelectLocationAddressAdapter(Context ctx, List<Address> addr) {
        super();
        this.ctx = ctx;
        this.mAddress = addr;
        mInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, which keeps getItem, which does not check for null,
        // from being called.
        return null == mAddress ? 0 : mAddress.size();
    }

    @Override
    public Address getItem(int position) {
        return mAddress.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setDataSet(List<Address> aList) {
        this.mAddress = aList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null)
            convertView = mInflater.inflate(R.layout.select_location_item,
                    null);

        // Any tag that is present is treated as a ContactViewHolder; a view without a tag gets a
        // new holder built from fresh view lookups.
        ContactViewHolder holder = (ContactViewHolder) convertView.getTag();

        if (holder == null) {
            holder = new ContactViewHolder();
            holder.featureName = (TextView) convertView.findViewById(R.id.tv_feature);
            holder.addressName = (TextView) convertView.findViewById(R.id.tv_address);
            holder.iv_loc = (ImageView) convertView.findViewById(R.id.iv_loc);
            holder.layoutPOI = (LinearLayout) convertView.findViewById(R.id.layout_poi);
            holder.selected = (ImageView) convertView.findViewById(R.id.select_area);
        }

        // Both branches run on every bind so a recycled row cannot keep a stale marker; INVISIBLE
        // rather than GONE keeps the row width steady.
        if (index == position) {
            holder.selected.setVisibility(View.VISIBLE);
        } else {
            holder.selected.setVisibility(View.INVISIBLE);
        }
        // Hidden for every row, even though an icon image is set below.
        holder.iv_loc.setVisibility(View.GONE);
        Address bean = getItem(position);
        if (bean != null) {
            holder.iv_loc.setImageResource(R.drawable.location_1);
            holder.layoutPOI.setVisibility(View.VISIBLE);
            holder.featureName.setText(bean.getFeatureName());
            holder.addressName.setText(Utils.formatAddress(bean));
            // The texts are set once and then overwritten with every "[]" removed when they are
            // not empty; a feature name of "Park[]" shows as "Park".
            if (!TextUtils.isEmpty(bean.getFeatureName())) {
                holder.featureName.setText(bean.getFeatureName().replace("[]", ""));
            }
            if (!TextUtils.isEmpty(Utils.formatAddress(bean))) {
                holder.addressName.setText(Utils.formatAddress(bean).replace("[]", ""));
            }
        }
        return convertView;
    }

    public void setCurrent(int index) {
        this.index = index;
    }

    public static class ContactViewHolder {
        public TextView featureName;
        public TextView addressName;
        public TextView areaName;
        public LinearLayout layoutArea;
        public String id;
        public ImageView iv_loc;
        public ImageView annex_more;
        public LinearLayout layoutPOI;
        public ImageView selected;
    }
}
