/*
 * Shows a chain of organisation units as one row each, with position-based styling: the first and
 * middle rows use the accent colour and a clickable-style background, and only middle rows show an
 * arrow. The last row uses the primary colour and a transparent background. A click on a row's
 * background panel sends that row's OrgInfo and index to the registered OnSendOrgPeronsResponse.
 * The isClicked flag and the list are read at bind time, so changing either shows only on rows
 * bound afterwards; setDatas triggers that rebind.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.OrgInfo;

import java.util.List;

public class DepartmentSelectTreeAdapter extends BaseAdapter {
	private Context context;
	private List<OrgInfo> departments;
	private LayoutInflater mInflater;
	private OnSendOrgPeronsResponse listener = null;
	/**
	 * Read in getView only, so after setIsClicked the visible rows keep their old enabled state
	 * until they are rebound, for example by notifyDataSetChanged.
	 */
	private boolean isClicked = true; // 是否能被点击

	public boolean isClicked() {
		return isClicked;
	}

	public void setIsClicked(boolean isClicked) {
		this.isClicked = isClicked;
	}

	public DepartmentSelectTreeAdapter(Context context,
			List<OrgInfo> departments) {
		this.context = context;
		this.departments = departments;
		this.mInflater = LayoutInflater.from(context);
	}

	public void setListener(OnSendOrgPeronsResponse listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.department_tree_item, parent, false);
			personDetailHolder = new ViewHolder(convertView);
			convertView.setTag(personDetailHolder);
		} else {
			personDetailHolder = (ViewHolder) convertView.getTag();
		}

		final OrgInfo person = departments.get(position);
		if (person != null) {
			personDetailHolder.name.setText(person.getName());
		}
		// The first index is tested before the last, so a one-item list is styled as the first
		// row; with three items, index 0 is first, index 2 is last and index 1 gets the middle
		// style with the arrow.
		if (position == 0) {
			personDetailHolder.iv_arrow.setVisibility(View.GONE);
			personDetailHolder.name.setTextColor(context.getResources()
					.getColor(R.color.accent_fc5));
			personDetailHolder.ll_dept_tree_bg
					.setBackgroundResource(R.drawable.selector_navor_horizionlistview_item);
		} else if (position == this.getCount() - 1) {// 此处是孙子
			personDetailHolder.name.setTextColor(context.getResources().getColor(R.color.primary_fc1));
			personDetailHolder.ll_dept_tree_bg
					.setBackgroundResource(R.drawable.transparent_background);
			personDetailHolder.iv_arrow.setVisibility(View.GONE);
		} else {
			// 此处是儿子
			personDetailHolder.name.setTextColor(context.getResources().getColor(R.color.accent_fc5));
			personDetailHolder.iv_arrow.setVisibility(View.VISIBLE);
			personDetailHolder.ll_dept_tree_bg
					.setBackgroundResource(R.drawable.selector_navor_horizionlistview_item);
		}

		// Both branches set all three flags because the row may be recycled from a bind made under
		// the other isClicked value.
		if (isClicked) {					
		personDetailHolder.ll_dept_tree_bg.setClickable(true);
		personDetailHolder.ll_dept_tree_bg.setEnabled(true);
		personDetailHolder.ll_dept_tree_bg.setFocusable(true);
		}
		else
		{
		personDetailHolder.ll_dept_tree_bg.setClickable(false);
		personDetailHolder.ll_dept_tree_bg.setEnabled(false);
		personDetailHolder.ll_dept_tree_bg.setFocusable(false);	
		}
		
		// A new listener replaces the old one on every bind and captures this bind's position; it
		// looks the item up in departments at click time, so it uses whatever list is current
		// then.
		personDetailHolder.ll_dept_tree_bg
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						listener.onSendOk(departments.get(position), position);
					}
				});
		return convertView;
	}

	/**
	 * Keeps the given list by reference and asks the list view to rebind all visible rows.
	 */
	public void setDatas(List<OrgInfo> departments) {
		this.departments = departments;
		notifyDataSetChanged();
	}

	class ViewHolder {
		LinearLayout ll_dept_tree_bg; // 背景
		ImageView iv_arrow; // 箭头图标
		TextView name;

		public ViewHolder(View convertView) {
			name = (TextView) convertView.findViewById(R.id.tv_depname);
			iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
			ll_dept_tree_bg = (LinearLayout) convertView
					.findViewById(R.id.ll_dept_tree_bg);
		}

	}

	/**
	 * 事件接口
	 * 
	 */
	public interface OnSendOrgPeronsResponse {

		/**
		 * Receives the clicked entry and its position in the adapter's current list.
		 */
		public void onSendOk(OrgInfo item, int index);
	}
}
