/*
 * Caches the child views of the common_member_item row layout, so list adapters look them up once
 * per inflated row instead of on every bind. initConvertView inflates a row only when no recycled
 * view is given, and stores a new holder as that view's tag. returnHolder later reads that tag
 * back. A row must pass through initConvertView before returnHolder is called on it, because only
 * that path attaches the holder.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenix.android.ui.view.BadgeView;
import com.melvenix.client.R;

public class CommonMemberHolder {
    public ImageView avatar; // 个人头像
    public ImageView vipIcon; // VIP的icon
    public TextView tvName; // 名称
    public TextView tvDepartment; // 部门的text、标题的text
    public TextView tvTime;
    public TextView tvCount; // 群组类别中群组成员的count
    public ImageView rightIcon; // 右侧图标
    public ImageView leftIcon; // 左侧图标
    public ImageView tip_person_businesspartner; // 好友标签tip
    public View memberInfoView; // 左右两边的内容view
    public LinearLayout titleLayout; // 标题栏
    public TextView tv_title; // 标题
    public ImageView openedHintIcon;
    public ImageView iv_listview_divider;
    public BadgeView badgeStatusView;
    public Button btn_person_delete;

    /**
     * Looks up each child by id in the given row. An id missing from the layout leaves its field
     * null, but the avatar must be present because the badge below is built on it.
     */
    public CommonMemberHolder(View v) {
        // 初始化控件
        avatar = (ImageView) v.findViewById(R.id.common_member_item_iv_avatar);
        vipIcon = (ImageView) v.findViewById(R.id.common_member_item_iv_vip);
        openedHintIcon = (ImageView) v.findViewById(R.id.common_member_item_iv_open);
        tvName = (TextView) v.findViewById(R.id.common_member_item_tv_name);
        tvDepartment = (TextView) v.findViewById(R.id.common_member_item_tv_department);
        tvTime = (TextView) v.findViewById(R.id.common_member_item_tv_time);
        tvCount = (TextView) v.findViewById(R.id.common_member_item_tv_count);
        rightIcon = (ImageView) v.findViewById(R.id.common_member_item_iv_righticon);
        leftIcon = (ImageView) v.findViewById(R.id.common_member_item_iv_lefticon);
        tip_person_businesspartner = (ImageView) v.findViewById(R.id.tip_person_businesspartner);
        memberInfoView = v.findViewById(R.id.common_member_info);
        titleLayout = (LinearLayout) v.findViewById(R.id.titleLayout);
        tv_title = (TextView) v.findViewById(R.id.tv_title);
        iv_listview_divider = (ImageView) v.findViewById(R.id.iv_listview_divider);

        // Created after the avatar lookup because it takes the avatar's context and the avatar
        // itself as its target view.
        badgeStatusView = new BadgeView(avatar.getContext(), avatar);
        btn_person_delete = (Button)v.findViewById(R.id.btn_person_delete);
    }

    /**
     * 初始化convertView,并且每次创建的时候都新建一个holder以便保存item的各个控件
     * @param ctx              上下文对象
     * @param convertView      convertview
     */
    public static View initConvertView(Context ctx, View convertView) {
        // A recycled view is returned unchanged and keeps the holder already in its tag. Only a
        // fresh inflation gets a new holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.common_member_item, null);
            CommonMemberHolder holder = new CommonMemberHolder(convertView);
            convertView.setTag(holder);
        }
        return convertView;
    }

    /**
     * 返回一个holder,以便获取这个holder中的各个控件
     */
    public static CommonMemberHolder returnHolder(View convertView) {
        // Returns null if the view was never given a holder tag, and throws a ClassCastException
        // if its tag is some other object.
        return (CommonMemberHolder) convertView.getTag();
    }
}
