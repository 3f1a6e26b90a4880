/*
 * Binds a list of OrgInfo to RecyclerView rows in reverse order: adapter position p shows list
 * element size - 1 - p. A row click passes the item, the adapter position and the adapter to the
 * registered listener. The row at the last adapter position, which is list element 0, is drawn
 * black, made unclickable and has no back icon, unless it is the only row. The row at position 0
 * also hides the back icon.
 */
package com.dornemex.eas.eclite.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.OrgInfo;

import java.util.LinkedList;

/**
 * 部门列表
 */
public class DepartmentListSwitchAdapter extends RecyclerView.Adapter<DepartmentListSwitchAdapter.ViewHolder> {
    /**
     * The caller's list is kept as it is, not copied, so later changes to it show up after the
     * caller notifies the adapter.
     */
    LinkedList<OrgInfo> departmentListSwitch = null;

    public DepartmentListSwitchAdapter(Context context, LinkedList<OrgInfo> departmentListSwitch) {
        this.departmentListSwitch = departmentListSwitch;
        this.context = context;
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener onRecyclerItemClickListener) {
        this.onRecyclerItemClickListener = onRecyclerItemClickListener;
    }

    private Context context;
    /**
     * May stay null; a click then does nothing.
     */
    OnRecyclerItemClickListener onRecyclerItemClickListener;

    @Override
    public DepartmentListSwitchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(com.melvenix.client.R.layout.department_switch_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DepartmentListSwitchAdapter.ViewHolder holder, final int porsition) {

        //设置默认背景
        holder.background_img.setBackgroundResource(com.melvenix.client.R.drawable.selector_navor_horizionlistview_item);
        // Every bind resets the defaults first because holders are reused. Without this, a row
        // once bound as the last one would stay black and unclickable.
        holder.orgNameText.setTextColor(context.getResources().getColor(com.melvenix.client.R.color.accent_fc5));
        holder.back_img.setVisibility(View.VISIBLE);

        // For example, with 3 items, position 0 shows element 2 and position 2 shows element 0.
        int position = getItemCount() - porsition - 1;
        final OrgInfo item = departmentListSwitch.get(position);
        holder.background_img.setClickable(true);

        // A name equal to this fixed literal is shown as the partner_structure string resource
        // instead.
        if ("商务伙伴".equals(item.getName())) {
            holder.orgNameText.setText(context.getResources().getString(com.melvenix.client.R.string.partner_structure));
        } else {
            holder.orgNameText.setText(item.getName());
        }
        // The listener gets the adapter position porsition, not the reversed list index.
        holder.background_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onRecyclerItemClickListener) {
                    onRecyclerItemClickListener.itemClick(item, porsition, DepartmentListSwitchAdapter.this);
                }
            }
        });

        // With 3 items, position 2 is disabled. With a single item this is skipped, so that row
        // stays clickable, but the check below still hides its back icon.
        if (porsition == getItemCount() - 1 && getItemCount() != 1) {
            holder.background_img.setClickable(false);
            holder.orgNameText.setTextColor(Color.BLACK);
            holder.back_img.setVisibility(View.GONE);
        }

        if (0 == porsition) { //最后一个
            holder.back_img.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        // The list given to the constructor must not be null, since its size is read here.
        return departmentListSwitch.size();
    }

    interface OnRecyclerItemClickListener {
        void itemClick(OrgInfo item, int position, RecyclerView.Adapter adap);
    }

    /**
     * Looks up the back icon, the clickable layout and the name text once for each inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView back_img;
        public  TextView orgNameText;
        public LinearLayout background_img;
        public ViewHolder(View itemView) {
            super(itemView);
            back_img = (ImageView) itemView.findViewById(com.melvenix.client.R.id.back_img);
            background_img = (LinearLayout) itemView.findViewById(com.melvenix.client.R.id.background_img);
            orgNameText = (TextView) itemView.findViewById(com.melvenix.client.R.id.orgNameText);

        }
    }


}
