/*
 * ListView adapter for picking departments from a list of OrgInfo, in single-choice or
 * multi-choice mode. Each row shows the trimmed name, an optional person count, a right arrow for
 * non-leaf entries, and a check image. The check state comes from the chosen list in multi mode or
 * the last tapped position in single mode. A non-blank selectOrgId overrides both. Taps record the
 * position in checkStatus and forward the OrgInfo to OnItemClickedListener, and redrawing is left
 * to the caller.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DepartmentRadioAdapter extends BaseAdapter {

    private List<OrgInfo> orgInfos;
    /**
     * Position of the last tapped row in single-choice mode, or -1 when none. setDatas resets it
     * because positions in a new list no longer match.
     */
    int checkStatus = -1;
    private Context mContext;
    private boolean isMult = false;
    /**
     * Shared with the caller and only read here. An entry matches a row when both its id and its
     * name are equal to the row's.
     */
    private ArrayList<OrgInfo> mChosenMultiOrgs;
    /**
     * When non-blank, this id decides the check image for every row, overriding both modes.
     */
    private String selectOrgId;

    public void setSelectOrgId(String selectOrgId) {
        this.selectOrgId = selectOrgId;
    }

    public DepartmentRadioAdapter(Context context, boolean isMult, ArrayList<OrgInfo> mChosenMultiOrgs) {
        super();
        this.mContext = context;
        this.isMult = isMult;
        this.mChosenMultiOrgs = mChosenMultiOrgs;
    }

    public void setDatas(List<OrgInfo> orgInfos) {
        // When a different list arrives and one is already held, the held list's contents are
        // replaced in place. The first list object handed in therefore stays the adapter's list
        // and is changed underneath its owner. The first call, or passing the same list again,
        // just stores the reference.
        if (this.orgInfos != null && this.orgInfos != orgInfos) {
            this.orgInfos.clear();
            this.orgInfos.addAll(orgInfos);
        } else {
            this.orgInfos = orgInfos;
        }
        checkStatus = -1;
    }

    @Override
    public int getCount() {
        return orgInfos != null ? orgInfos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return orgInfos != null ? orgInfos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        // Read before any view work, so position must stay within getCount.
        final OrgInfo orgInfo = orgInfos.get(position);
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.department_select_item, null);
            DepartmentRadioHolder departmentRadioHolder = new DepartmentRadioHolder();
            departmentRadioHolder.name = (TextView) view.findViewById(R.id.common_member_item_tv_name);
            departmentRadioHolder.check_btn = (ImageView) view.findViewById(R.id.common_member_item_iv_check);
            departmentRadioHolder.iv_righticon = (ImageView) view.findViewById(R.id.common_member_item_iv_righticon);
            departmentRadioHolder.common_org_item_tv_count = (TextView) view.findViewById(R.id.common_org_item_tv_count);
            // The position is kept under its own key, separate from the plain tag that holds the
            // holder, so both can live on the view.
            view.setTag(R.id.common_member_it, position);
            view.setTag(departmentRadioHolder);
            convertView = view;
        } else {
            view = convertView;
        }

        DepartmentRadioHolder departmentRadioHolder = (DepartmentRadioHolder) view.getTag();
        final String id = orgInfo.id;
        final String parentId = orgInfo.parentId;
        final String name = orgInfo.name;
        final boolean isLeaf = orgInfo.isLeaf;
        final String personCount = orgInfo.personCount;
        if (!StringUtils.isStickBlank(name)) {
            departmentRadioHolder.name.setText(name.trim());
        } else {
            departmentRadioHolder.name.setText("");
        }

        if (StringUtils.isStickBlank(personCount)) {
            departmentRadioHolder.common_org_item_tv_count.setVisibility(View.GONE);
        } else {
            departmentRadioHolder.common_org_item_tv_count.setVisibility(View.VISIBLE);
            departmentRadioHolder.common_org_item_tv_count.setText(personCount);
        }
        // INVISIBLE rather than GONE keeps the arrow's space, so the row layout does not shift
        // between leaf and non-leaf entries.
        departmentRadioHolder.iv_righticon.setVisibility(isLeaf ? View.INVISIBLE : View.VISIBLE);

        view.setTag(R.id.common_member_it, position);
        // Reads back the position just stored, so tag always equals position here.
        int tag = Integer.parseInt(String.valueOf(view.getTag(R.id.common_member_it)));
        if (isMult) {
            boolean isContain = false;
            // With a null chosen list the check image is not set at all, so a recycled row keeps
            // its previous image.
            if (mChosenMultiOrgs != null) {
                for (int i = 0; i < mChosenMultiOrgs.size(); i++) {
                    if (mChosenMultiOrgs.get(i).getId().equals(orgInfo.getId())
                            && mChosenMultiOrgs.get(i).getName().equals(orgInfo.getName())) {
                        isContain = true;
                        break;
                    }
                }
                if (isContain) {
                    departmentRadioHolder.check_btn.setImageResource(R.drawable.common_select_check);
                } else {
                    departmentRadioHolder.check_btn.setImageResource(R.drawable.common_select_uncheck);
                }
            }
        } else {
            // Only the row whose position equals checkStatus shows as checked. With -1, none do.
            if (checkStatus != -1) {
                if (checkStatus == tag) {
                    departmentRadioHolder.check_btn.setImageResource(R.drawable.common_select_check);
                } else {
                    departmentRadioHolder.check_btn.setImageResource(R.drawable.common_select_uncheck);
                }
            } else {
                departmentRadioHolder.check_btn.setImageResource(R.drawable.common_select_uncheck);
            }
        }
        // Runs after both mode branches, so a non-blank selectOrgId decides the final image for
        // every row.
        if (!StringUtils.isStickBlank(selectOrgId)) {
            if (orgInfo.id.equals(selectOrgId)) {
                departmentRadioHolder.check_btn.setImageResource(R.drawable.common_select_check);
            } else {
                departmentRadioHolder.check_btn.setImageResource(R.drawable.common_select_uncheck);
            }
        }
        departmentRadioHolder.check_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both handlers record the tapped position before notifying, so a redraw triggered
                // by the listener already sees the new single-choice state.
                checkStatus = position;
                if (onItemClickedListener != null) {
                    onItemClickedListener.onCheckClicked(orgInfo);
                }
            }
        });

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkStatus = position;
                if (onItemClickedListener != null) {
                    // Row taps also pass isLeaf, captured at bind time. Check-image taps send only
                    // the OrgInfo.
                    onItemClickedListener.onItemClicked(orgInfo, isLeaf);
                }
            }
        });

        return view;
    }

    public class DepartmentRadioHolder {
        TextView name;
        ImageView iv_righticon;
        ImageView check_btn;
        TextView common_org_item_tv_count;
    }

    private OnItemClickedListener onItemClickedListener;

    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
        this.onItemClickedListener = onItemClickedListener;
    }

    public interface OnItemClickedListener {
        public void onCheckClicked(OrgInfo orgInfo);

        public void onItemClicked(OrgInfo orgInfo, boolean isLeaf);
    }
}
