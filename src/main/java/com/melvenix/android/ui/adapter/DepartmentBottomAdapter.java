/*
 * ListView adapter that shows one department name per row from a list of OrgInfo. Rows are reused
 * through a ViewHolder stored in each view's tag. setDatas swaps in a new list and asks the list
 * view to redraw.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.util.List;

public class DepartmentBottomAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context = null;
    private List<OrgInfo> departments;
    private OnSendOrgPeronsResponse listener = null;
    private boolean isClicked = true;


    public boolean isClicked() {
        return isClicked;
    }

    public void setIsClicked(boolean isClicked) {
        this.isClicked = isClicked;
    }

    public void setListener(OnSendOrgPeronsResponse listener) {
        this.listener = listener;
    }

    public DepartmentBottomAdapter(Context context, List<OrgInfo> departments) {
        this.context = context;
        this.departments = departments;
        this.mInflater = LayoutInflater.from(context);
    }

    static public interface OnSendOrgPeronsResponse {
        abstract public void onSendOk(OrgInfo orgInfo, int position);
    }

    @Override
    public int getCount() {
        // Needs a non-null department list, since the constructor and setDatas store whatever
        // reference they receive.
        return departments.size();
    }

    @Override
    public Object getItem(int position) {
        return departments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder personDetailHolder;

        // A new row is inflated against the parent without attaching it. Its holder is stored as
        // the tag so that recycled rows skip the id lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.department_select_bottom_item, parent, false);
            personDetailHolder = new ViewHolder(convertView);
            convertView.setTag(personDetailHolder);
        } else {
            personDetailHolder = (ViewHolder) convertView.getTag();
        }

        final OrgInfo person = departments.get(position);

        // The name is written only for a non-null entry with a non-blank name. Otherwise the row
        // keeps whatever text a recycled view last showed.
        if (person != null && !StringUtils.isStickBlank(person.getName())) {
            personDetailHolder.name.setText(person.getName());
        }

        // Registering this listener also makes the background view clickable, and the listener is
        // replaced on every bind.
        personDetailHolder.ll_dept_tree_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        return convertView;
    }

    public void setDatas(List<OrgInfo> orgInfos) {
        // Replaces the reference rather than copying, so later changes to the caller's list show
        // up on the next redraw.
        this.departments = orgInfos;
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView name;
        LinearLayout ll_dept_tree_bg;

        public ViewHolder(View convertView) {
            this.name = (TextView) convertView.findViewById(R.id.tv_depname);
            this.ll_dept_tree_bg = (LinearLayout) convertView.findViewById(R.id.ll_dept_tree_bg);
        }
    }

}
