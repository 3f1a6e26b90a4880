/*
 * Feeds a ListView with KDLocation rows, each showing a feature name, an address line hidden when
 * blank, a selection marker and an optional location icon. The adapter keeps its own list, which
 * setDataSet replaces. The selected row is tracked by position in index, which setCurrent updates
 * before asking the view to redraw.
 */
package com.zenleMex.checkin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenleMex.checkin.domain.KDLocation;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectLocationAddressAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private List<KDLocation> addressList = new ArrayList<KDLocation>();
    /**
     * Starts at 0, so the first row shows as selected until setCurrent is called; because the
     * field is public, it can also be written directly without a redraw.
     */
    public int index = 0;
    private boolean showLoc;
    public SelectLocationAddressAdapter(Context context) {
        super();
        addressList = new ArrayList<KDLocation>();
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return addressList.size();
    }

    @Override
    public KDLocation getItem(int position) {
            return addressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setDataSet(List<KDLocation> dataSet) {
        addressList.clear();
        // Copies the elements into the adapter's own list, so later changes to dataSet do not
        // reach the adapter; a null dataSet throws from addAll.
        addressList.addAll(dataSet);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled. A holder is stored as the tag on first inflate and reused, so each
        // visibility below is set on both branches to clear state left from the previous row.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.select_location_item, parent, false);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();

        if(index == position){
            holder.selected.setVisibility(View.VISIBLE);
        }else{
            holder.selected.setVisibility(View.INVISIBLE);
        }

        if(showLoc){
            holder.iv_loc.setVisibility(View.VISIBLE);
        }else{
            holder.iv_loc.setVisibility(View.GONE);
        }

        KDLocation addr = getItem(position);
        // If the item is null, the recycled row keeps the text it showed before.
        if (addr != null) {
            holder.layoutPOI.setVisibility(View.VISIBLE);
            holder.featureName.setText(addr.getFeatureName());
            if (StringUtils.isStickBlank(addr.getAddress())) {
                holder.addressName.setVisibility(View.GONE);
            } else {
                holder.addressName.setVisibility(View.VISIBLE);
                holder.addressName.setText(addr.getAddress());
            }
        }


        return convertView;
    }

    public void setCurrent(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    public boolean isShowLoc() {
        return showLoc;
    }

    public void setShowLoc(boolean showLoc) {
        // Unlike setCurrent, this does not call notifyDataSetChanged, so visible rows change only
        // when they are next redrawn.
        this.showLoc = showLoc;
    }

    private static class ViewHolder {
        TextView featureName;
        TextView addressName;
        LinearLayout layoutPOI;
        ImageView selected;
        ImageView iv_loc;

        public ViewHolder(View convertView) {
            featureName = (TextView) convertView.findViewById(R.id.tv_feature);
            addressName = (TextView) convertView.findViewById(R.id.tv_address);
            iv_loc = (ImageView)convertView.findViewById(R.id.iv_loc);
            layoutPOI = (LinearLayout) convertView.findViewById(R.id.layout_poi);
            selected = (ImageView)convertView.findViewById(R.id.select_area);
        }
    }

}
