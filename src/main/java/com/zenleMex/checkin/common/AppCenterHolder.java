/*
 * Keeps references to the child views of an app-center list row so callers can fill the row
 * without searching for views again. The constructor finds each view in the inflated row once. The
 * extra-info views and the auth-type views are searched inside their own containers.
 * CommonListItem creates this holder when its mode is APP_CENTER.
 */
package com.zenleMex.checkin.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenix.client.R;

public class AppCenterHolder extends BaseHolder {

	public LinearLayout appCenterListItem;
	public ImageView appCenterListItemLogo;
	public TextView appCenterListItemTvName;
	public LinearLayout appCenterListItemLabel;
	public TextView appCenterListItemTvDel;
	public TextView appCenterListItemTvAdd;
	public ImageView appCenterListItemRightIcon;
	public View headView;
	public TextView tvType;

	public View lineView;
	
	public View clickableView;
	public View layoutAppExtraInfo ;
	public View viewFree;
	public View viewBout;
	public View include_auth_type;
	public TextView tvAuthType;
	public ImageView ivAuthType;
	/**
	 * convertView must already contain the app-center layout. findViewById returns null for a
	 * missing id, and the nested lookups below call methods on layoutAppExtraInfo and
	 * include_auth_type, so they would throw if those containers were absent.
	 */
	public AppCenterHolder(Context context, View convertView) {
		super(context);
		appCenterListItem = (LinearLayout) convertView.findViewById(R.id.app_center_list_item);
		appCenterListItemLogo = (ImageView) convertView.findViewById(R.id.app_center_list_item_logo);
		appCenterListItemTvName = (TextView) convertView.findViewById(R.id.app_center_list_item_tv_name);
		appCenterListItemLabel = (LinearLayout) convertView.findViewById(R.id.app_center_list_item_label);
		appCenterListItemTvDel = (TextView) convertView.findViewById(R.id.app_center_list_item_tv_del);
		appCenterListItemTvAdd = (TextView) convertView.findViewById(R.id.app_center_list_item_tv_add);
		appCenterListItemRightIcon = (ImageView) convertView.findViewById(R.id.app_center_list_item_right_icon);
		headView = convertView.findViewById(R.id.ll_head);
		tvType = (TextView) convertView.findViewById(R.id.tv_type);

		lineView = convertView.findViewById(R.id.bottom_line);
		
		clickableView = convertView.findViewById(R.id.view_clickable);

		layoutAppExtraInfo = convertView.findViewById(R.id.layout_app_extra);
		// The search is limited to layoutAppExtraInfo, so only views under that container match. A
		// view with the same id elsewhere in the row is not picked up.
		viewFree = layoutAppExtraInfo.findViewById(R.id.tv_free);
		viewBout = layoutAppExtraInfo.findViewById(R.id.tv_bout);
		
		include_auth_type = convertView.findViewById(R.id.include_auth_type);
		tvAuthType = (TextView) include_auth_type.findViewById(R.id.tv_auth_type);
		ivAuthType = (ImageView) include_auth_type.findViewById(R.id.iv_auth_type);
	}

	/**
	 * No attributes are read. CommonListItem may pass a null AttributeSet here, and it is ignored.
	 */
	@Override
	public void initAttars(AttributeSet attars) {

	}
}
