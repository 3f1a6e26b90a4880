/*
 * Renders one shift sign group row, with the same member summary as the fixed-time row but an
 * underlined link in place of the remove and edit buttons. The constructor inflates the shift
 * layout into this FrameLayout and caches its children; display stores the group and fills the
 * texts; setOnItemClickListener makes the link report the stored group. Because the link handler
 * reads groupInfo when clicked, a row reused by the adapter always reports the group it currently
 * displays.
 */
package com.zenleMex.checkin.activity;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.AttrRes;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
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
 * 排班组Item
 */
public class CheckinGroupManageShiftItemView extends FrameLayout {
    /**
     * Set by display and read by the link handler at click time.
     */
    private SignGroupInfo groupInfo;

    private TextView titleView;
    private TextView groupNameView;
    private TextView checkinPointNameView;
    private TextView deptsOrUsersView;

    private LinearLayout deptsAndUsersLayout;
    private TextView deptNumsView;
    private TextView userNumsView;
    private TextView openInWebLinkView;
    private OnShiftItemClickListener itemClickListener;

    public CheckinGroupManageShiftItemView(@NonNull Context context) {
        this(context, null);
    }

    public CheckinGroupManageShiftItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckinGroupManageShiftItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view, so the lookups below find its children.
        inflate(context, R.layout.checkin_group_manage_item_shift, this);
        titleView = this.<TextView>findViewById(R.id.tv_title);
        groupNameView = this.<TextView>findViewById(R.id.tv_group_name);
        deptsOrUsersView = this.<TextView>findViewById(R.id.tv_single_depts_or_users);
        deptsAndUsersLayout = this.<LinearLayout>findViewById(R.id.layout_depts_and_users);
        deptNumsView = this.<TextView>findViewById(R.id.tv_dept_num);
        userNumsView = this.<TextView>findViewById(R.id.tv_user_num);
        checkinPointNameView = this.<TextView>findViewById(R.id.tv_checkin_point_name);
        openInWebLinkView = this.<TextView>findViewById(R.id.tv_open_in_web_link);
        // Sets the underline flag on the link text's paint.
        openInWebLinkView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    public void display(SignGroupInfo groupInfo, @IntRange(from = 1) int index) {
        this.groupInfo = groupInfo;
        // Uses the same 1-based title as the fixed row: adapter position 0 shows index 1.
        titleView.setText(getResources().getString(R.string.checkin_group_manage_item_title, index));
        groupNameView.setText(groupInfo.getSignGroupName());
        checkinPointNameView.setText(formatPointNames(groupInfo.getSignPointList()));
        displayDeptsAndUsers(groupInfo);
    }

    public void setOnItemClickListener(OnShiftItemClickListener listener) {
        this.itemClickListener = listener;
        if (itemClickListener != null) {
            // Set only for a non-null listener; the handler calls whatever itemClickListener holds
            // at click time.
            openInWebLinkView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onLinkClicked(groupInfo);
                }
            });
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
        // Hiding both first keeps a reused row from showing the previous group's summary alongside
        // the new one.
        deptsOrUsersView.setVisibility(GONE);
        deptsAndUsersLayout.setVisibility(GONE);
        //只有人名单或部门都有的情况,同时展示 查看部门/人名单
        if ((depts == null || depts.isEmpty()) || (users == null || users.isEmpty())) {
            deptsOrUsersView.setVisibility(VISIBLE);
            // With only departments, e.g. A and B, the text is the departments prefix plus "A，B",
            // joined by full-width commas.
            if (depts != null && !depts.isEmpty()) {
                StringBuilder sb = new StringBuilder(AndroidUtils.s(R.string.checkin_group_manage_item_depts_prefx));

                Iterator<SignDepartmentInfo> it = depts.iterator();
                // next() is safe because the list was checked non-empty; each later name gets the
                // separator in front, so none trails.
                sb.append(it.next().departmentName);
                while (it.hasNext()) {
                    sb.append("，").append(it.next().departmentName);
                }
                deptsOrUsersView.setText(sb.toString());
            } else if (users!=null&&!users.isEmpty()){
                StringBuilder sb = new StringBuilder(AndroidUtils.s(R.string.checkin_group_manage_item_users_prefx));

                Iterator<CheckinGroupUser> it = users.iterator();
                // The same join is used for user names when departments are absent.
                sb.append(it.next().getName());
                while (it.hasNext()) {
                    sb.append("，").append(it.next().getName());
                }
                deptsOrUsersView.setText(sb.toString());
            }else{
                // Both lists are null or empty.
                deptsOrUsersView.setText(R.string.checkin_group_manage_item_dept_and_user_empty);
            }
        } else {
            deptsAndUsersLayout.setVisibility(VISIBLE);
            // Shows counts only, since both lists are non-empty here.
            deptNumsView.setText(AndroidUtils.s(R.string.checkin_group_manage_item_dept_num, depts.size()));
            userNumsView.setText(AndroidUtils.s(R.string.checkin_group_manage_item_user_num, users.size()));
        }
    }

    /**
     * 格式化部门名称
     *
     * @param deptList
     * @return
     */
    private String formatDeptNames(List<SignDepartmentInfo> deptList) {
        // A null or empty list gets the placeholder text instead of an empty string.
        if (deptList == null || deptList.isEmpty()) {
            return AndroidUtils.s(R.string.checkin_group_manage_item_dept_name_empty);
        }

        StringBuffer buffer = new StringBuffer();
        for (SignDepartmentInfo id : deptList) {
            buffer.append(id.departmentName);
            buffer.append(",");
        }
        // The list has at least one entry here, so there is always a trailing comma to delete;
        // e.g. A and B become "A,B".
        buffer.deleteCharAt(buffer.length() - 1);
        return buffer.toString();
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
            // An alias that is not blank is shown in place of the point name.
            if (!StringUtils.isBlank(id.alias)) {
                sb.append(id.alias);
            } else {
                sb.append(id.pointName);
            }
            sb.append(",");
        }

        // Guards the empty-list case, which returns an empty string; a null list would already
        // have thrown in the loop.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Implemented by the list's owner to handle a tap on the link.
     */
    public interface OnShiftItemClickListener {
        void onLinkClicked(SignGroupInfo groupInfo);
    }
}
