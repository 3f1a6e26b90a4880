/*
 * Renders one fixed-time sign group row. The constructor inflates the row layout into this
 * FrameLayout and caches its child views; display fills the title, name, check-in point names and
 * member summary; setOnItemClickListener wires the remove and edit buttons. groupInfo holds the
 * group from the latest display call, and the button handler reads it at click time, so a row
 * reused by the adapter reports the group it currently shows. The member summary lists names when
 * only departments or only users exist, and shows two counts when both do.
 */
package com.zenleMex.checkin.activity;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenleMex.checkin.domain.CheckinGroupUser;
import com.zenleMex.checkin.domain.SignDepartmentInfo;
import com.zenleMex.checkin.domain.SignGroupInfo;
import com.zenleMex.checkin.domain.SignPointInfo;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.util.Iterator;
import java.util.List;

/**
 * 固定组item
 */
public class CheckinGroupManageFixedItemView extends FrameLayout {
    /**
     * Replaced on each display; a click before the first display passes null to the listener.
     */
    private SignGroupInfo groupInfo;

    private TextView titleView;
    private TextView groupNameView;
    private TextView deptsOrUsersView;
    private LinearLayout deptsAndUsersLayout;
    private TextView deptNumsView;
    private TextView userNumsView;
    private TextView checkinPointNameView;
    private ImageView btnRemoveView;
    private ImageView btnEditView;

    private OnFixedItemClickListener itemClickListener;

    public CheckinGroupManageFixedItemView(@NonNull Context context) {
        this(context, null);
    }

    public CheckinGroupManageFixedItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckinGroupManageFixedItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout's views become children of this view, which is why findViewById on this works
        // in the lines below.
        inflate(context, R.layout.checkin_group_manage_item_fixed, this);
        titleView = this.<TextView>findViewById(R.id.tv_title);
        groupNameView = this.<TextView>findViewById(R.id.tv_group_name);
        deptsOrUsersView = this.<TextView>findViewById(R.id.tv_single_depts_or_users);
        deptsAndUsersLayout = this.<LinearLayout>findViewById(R.id.layout_depts_and_users);
        deptNumsView = this.<TextView>findViewById(R.id.tv_dept_num);
        userNumsView = this.<TextView>findViewById(R.id.tv_user_num);
        checkinPointNameView = this.<TextView>findViewById(R.id.tv_checkin_point_name);
        btnRemoveView = this.<ImageView>findViewById(R.id.btn_remove);
        btnEditView = this.<ImageView>findViewById(R.id.btn_edit);
    }

    public void display(SignGroupInfo info, @IntRange(from = 1) int index) {
        this.groupInfo = info;
        // The title string is formatted with the 1-based index, so index 3 yields the title for
        // the third row.
        titleView.setText(getResources().getString(R.string.checkin_group_manage_item_title, index));
        groupNameView.setText(info.getSignGroupName());
        // The point list must not be null, since formatPointNames iterates it directly.
        checkinPointNameView.setText(formatPointNames(info.getSignPointList()));
        displayDeptsAndUsers(info);
    }

    public void setOnItemClickListener(OnFixedItemClickListener listener) {
        this.itemClickListener = listener;
        // A null listener leaves the old button handlers in place, but they check
        // itemClickListener when clicked and so do nothing.
        if (itemClickListener != null) {
            View.OnClickListener innerListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Both buttons share one handler and are told apart by identity.
                        if (v == btnRemoveView) {
                            itemClickListener.onRemoveBtnClicked(groupInfo);
                        } else if (v == btnEditView) {
                            itemClickListener.onEditBtnClicked(groupInfo);
                        }
                    }
                }
            };
            btnRemoveView.setOnClickListener(innerListener);
            btnEditView.setOnClickListener(innerListener);
        }
    }

    /**
     * 显示部门人名单
     *
     * @param info
     */
    private void displayDeptsAndUsers(SignGroupInfo info) {
        List<SignDepartmentInfo> depts = info.getSignDeptList();
        List<CheckinGroupUser> users = info.getUsers();
        // Both areas are hidden first, so a reused row drops the layout the previous group used
        // before one is shown again.
        deptsOrUsersView.setVisibility(GONE);
        deptsAndUsersLayout.setVisibility(GONE);
        //只有人名单或部门都有的情况,同时展示 查看部门/人名单
        if ((depts == null || depts.isEmpty()) || (users == null || users.isEmpty())) {
            deptsOrUsersView.setVisibility(VISIBLE);
            // Departments take priority when users are absent; e.g. departments A and B with no
            // users give the departments prefix followed by "A，B".
            if (depts != null && !depts.isEmpty()) {
                StringBuilder sb = new StringBuilder(AndroidUtils.s(R.string.checkin_group_manage_item_depts_prefx));

                Iterator<SignDepartmentInfo> it = depts.iterator();
                // The list is known non-empty here, so next() is safe. The first name goes in
                // without a separator and each later name is preceded by a full-width comma, so
                // none trails.
                sb.append(it.next().departmentName);
                while (it.hasNext()) {
                    sb.append("，").append(it.next().departmentName);
                }
                deptsOrUsersView.setText(sb.toString());
            } else if (users!=null&&!users.isEmpty()){
                StringBuilder sb = new StringBuilder(AndroidUtils.s(R.string.checkin_group_manage_item_users_prefx));

                Iterator<CheckinGroupUser> it = users.iterator();
                sb.append(it.next().getName());
                while (it.hasNext()) {
                    sb.append("，").append(it.next().getName());
                }
                deptsOrUsersView.setText(sb.toString());
            }else{
                // Reached when both lists are null or empty.
                deptsOrUsersView.setText(R.string.checkin_group_manage_item_dept_and_user_empty);
            }
        } else {
            deptsAndUsersLayout.setVisibility(VISIBLE);
            // Both lists are non-empty here, so only their sizes are shown, e.g. 2 departments and
            // 5 users.
            deptNumsView.setText(AndroidUtils.s(R.string.checkin_group_manage_item_dept_num, depts.size()));
            userNumsView.setText(AndroidUtils.s(R.string.checkin_group_manage_item_user_num, users.size()));
        }
    }

    /**
     * 格式化考勤点名
     *
     * @param pointList
     * @return
     */
    private String formatPointNames(List<SignPointInfo> pointList) {
        StringBuilder sb = new StringBuilder();
        for (SignPointInfo id : pointList) {
            // A non-blank alias replaces the point name; e.g. alias "Gate" followed by a point
            // named "HQ" with a blank alias gives "Gate,HQ".
            if (!StringUtils.isBlank(id.alias)) {
                sb.append(id.alias);
            } else {
                sb.append(id.pointName);
            }
            sb.append(",");
        }

        // Removes the comma left after the last name; an empty list gives an empty string.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Implemented by the owner of the list; each callback receives the group the row showed at the
     * moment of the click.
     */
    public interface OnFixedItemClickListener {
        void onRemoveBtnClicked(SignGroupInfo groupInfo);

        void onEditBtnClicked(SignGroupInfo groupInfo);
    }
}
