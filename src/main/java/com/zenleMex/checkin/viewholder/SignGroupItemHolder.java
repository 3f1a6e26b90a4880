/*
 * A RecyclerView row for one sign group: it shows a numbered label, the group's name, its
 * departments and its sign points as comma-joined text, and delete and edit icons. setViewResource
 * fills the row only when the item is a SignGroupInfo. It records the row's position so that icon
 * clicks reach the ItemHolderInterface with that position, leaving the delete or edit action to
 * the listener.
 */
package com.zenleMex.checkin.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenleMex.checkin.domain.SignDepartmentInfo;
import com.zenleMex.checkin.domain.SignGroupInfo;
import com.zenleMex.checkin.domain.SignPointInfo;
import com.zenleMex.checkin.itemsource.BaseRecyclerSource;
import com.zenleMex.checkin.itemview.BaseRecyclerItemHolder;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.util.List;

public class SignGroupItemHolder extends BaseRecyclerItemHolder implements View.OnClickListener {

    private TextView mSignGroupIdTv;
    private TextView mSignGroupNameTv;
    private TextView mSignGroupDeptTv;    // 指定部门
    private TextView mSignGroupPoint;   // 管辖的签到点
    private ImageView mSignGroupDelIm;
    private ImageView mSignGroupEdtIm;

    private ItemHolderInterface mItemClickListener;
    /**
     * Overwritten on every bind, so a recycled view reports the position it was last bound to.
     */
    private int mPos;

    public SignGroupItemHolder(ViewGroup parent, ItemHolderInterface itemClickListener) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sign_group_item, parent, false));
        mItemClickListener = itemClickListener;
    }

    @Override
    public void findView(View itemView) {
        mSignGroupIdTv = (TextView) itemView.findViewById(R.id.tv_sign_group_id);
        mSignGroupNameTv = (TextView) itemView.findViewById(R.id.tv_sign_group_name);
        mSignGroupDeptTv = (TextView) itemView.findViewById(R.id.tv_sign_group_dept);
        mSignGroupPoint = (TextView) itemView.findViewById(R.id.tv_sign_group_point);
        mSignGroupDelIm = (ImageView) itemView.findViewById(R.id.im_sign_group_del);
        mSignGroupEdtIm = (ImageView) itemView.findViewById(R.id.im_sign_group_edt);
    }

    @Override
    public void setViewResource(List<BaseRecyclerSource> data, List<BaseRecyclerSource> selectData, int pos) {
        mPos = pos;
        BaseRecyclerSource recyclerSource = data.get(pos);

        if (recyclerSource instanceof SignGroupInfo) {
            SignGroupInfo signGroupInfo = (SignGroupInfo) recyclerSource;
            // The label is the group string followed by pos + 1, so the first row is numbered 1.
            mSignGroupIdTv.setText(AndroidUtils.s(R.string.sign_group) + (pos + 1));
            mSignGroupNameTv.setText(signGroupInfo.getSignGroupName());
            mSignGroupDeptTv.setText(getSignDeptStr(signGroupInfo.getSignDeptList()));
            mSignGroupPoint.setText(getSignPointStr(signGroupInfo.getSignPointList()));
            setViewListener();
        }
    }

    /**
     * Joins department names with commas and drops the trailing comma, so ["A", "B"] gives "A,B".
     * A null or empty list gives the placeholder string instead.
     */
    private String getSignDeptStr(List<SignDepartmentInfo> deptList) {
        if (deptList != null && !deptList.isEmpty()) {
            StringBuffer sb = new StringBuffer();

            for (SignDepartmentInfo info : deptList) {
                sb.append(info.departmentName);
                sb.append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            return sb.toString();
        }
        return AndroidUtils.s(R.string.checkin_group_manage_item_dept_name_empty);
    }

    /**
     * Uses a point's alias when it is not blank, otherwise its pointName. For example, alias
     * "Gate" plus a point with no alias named "Office" gives "Gate,Office". An empty list gives
     * "", with no placeholder.
     */
    private String getSignPointStr(List<SignPointInfo> pointList) {
        StringBuilder sb = new StringBuilder();
        for (SignPointInfo info : pointList) {
            if (!StringUtils.isBlank(info.alias)) {
                sb.append(info.alias);
            } else {
                sb.append(info.pointName);
            }
            sb.append(",");
        }
        // Guards the trailing-comma removal so an empty result does not delete at index -1.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Both icons share this holder as their listener; onClick passes the clicked view on, so the
     * receiver can tell delete from edit by its id.
     */
    private void setViewListener() {
        mSignGroupDelIm.setOnClickListener(this);
        mSignGroupEdtIm.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if(mItemClickListener != null){
            mItemClickListener.onItemViewClicked(v, mPos);
        }
    }
}
