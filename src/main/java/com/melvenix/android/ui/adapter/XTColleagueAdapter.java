/*
 * Backs a colleague list. Each row binds one PersonDetail into the common member layout: avatar,
 * name, job title, partner tip, activation badge and an optional alphabet section header.
 * Constructor flags fix whether the job-title line, the section headers and the right icon appear.
 * getView recycles rows through a holder kept in the view tag and hands all binding to
 * setPersonDetailItem. setDataSet only swaps the list reference and does not notify the list.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.Utils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.List;

/**
 * 
 * 功能: 同事列表Adapter
 * 
 */
public class XTColleagueAdapter extends BaseAdapter {

	private final int ROUNDRADIX = 10;

	private Context mContext;
	/**
	 * Replaced, not copied, by setDataSet. A null list gives zero rows.
	 */
	private List<PersonDetail> mPersonDetails;
	private boolean isShowDepartment = false;
	private boolean isNeedAlphabet = false;
	/**
	 * When set, rows show the list divider view.
	 */
	private boolean isShowBlank;

	private boolean isShowRightIcon = false;

	public XTColleagueAdapter(Context context, List<PersonDetail> personDetails, boolean isShowDepartment,
			boolean isNeedAlphabet, boolean isShowRightIcon) {
		mContext = context;
		mPersonDetails = personDetails;
		this.isShowDepartment = isShowDepartment;
		this.isNeedAlphabet = isNeedAlphabet;
		this.isShowRightIcon = isShowRightIcon;
	}

	public void setShowBlank(boolean isShowBlank) {
		this.isShowBlank = isShowBlank;
	}

	public void setDataSet(List<PersonDetail> personDetails) {
		mPersonDetails = personDetails;
	}

	@Override
	public int getCount() {
		return mPersonDetails != null ? mPersonDetails.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mPersonDetails != null ? mPersonDetails.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No null check is needed here, because getCount returns 0 for a null list.
		PersonDetail personDetail = mPersonDetails.get(position);
		PersonDetailHolder personDetailHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.common_member_item, null);
			personDetailHolder = new PersonDetailHolder(convertView);
			convertView.setTag(personDetailHolder);
		} else {
			personDetailHolder = (PersonDetailHolder) convertView.getTag();
		}
		setPersonDetailItem(personDetailHolder, personDetail, position);
		return convertView;
	}

	private void setPersonDetailItem(PersonDetailHolder personDetailHolder, PersonDetail personDetail, int position) {
		String name = personDetail.name;
		String department = personDetail.jobTitle;
		// The photo URL is resized to 180 before it is loaded into the avatar view, with the
		// common user picture drawable passed along.
		String url = ImageLoaderUtils.getResizeUrl(personDetail.photoUrl, 180);

		ImageLoaderUtils.displayImage(mContext, url, personDetailHolder.memberHolder.avatar,
				R.drawable.common_img_userpic_normal, false, 90);

		// 兼职
		personDetailHolder.partTimeJob.setVisibility(View.INVISIBLE);

		// 部门是否显示
		if (isShowDepartment) {
			// This can be overridden below: an empty or "null" job title hides the line even when
			// isShowDepartment is true.
			personDetailHolder.memberHolder.tvDepartment.setVisibility(View.VISIBLE);
		} else {
			personDetailHolder.memberHolder.tvDepartment.setVisibility(View.GONE);
		}

		// 商务合作
		if (personDetail.partnerType == 1) {
			personDetailHolder.memberHolder.tip_person_businesspartner.setVisibility(View.VISIBLE);
		} else {
			personDetailHolder.memberHolder.tip_person_businesspartner.setVisibility(View.GONE);
		}

		// 首字母提示
		if (this.isNeedAlphabet) {
			// The row's sort key (stort) becomes the header text. The header shows on row 0 and on
			// rows flagged isFirstAlphabet; for example, if only rows 0 and 2 are flagged, headers
			// appear on those two rows.
			personDetailHolder.title.setVisibility(View.VISIBLE);
			personDetailHolder.title.setText(personDetail.stort);

			personDetailHolder.titleLayout.setVisibility(View.VISIBLE);
			if (position == 0) {
				personDetailHolder.titleLayout.setVisibility(View.VISIBLE);
			} else {
				personDetailHolder.titleLayout.setVisibility(personDetail.isFirstAlphabet ? View.VISIBLE : View.GONE);
			}
		}

		// 右侧按钮
		if (this.isShowRightIcon) {
			personDetailHolder.memberHolder.rightIcon.setVisibility(View.VISIBLE);
		} else {
			personDetailHolder.memberHolder.rightIcon.setVisibility(View.GONE);
		}

		// 名字
		if (StringUtils.hasText(name) && !"null".equals(name)) {
			// Blank names and the literal string "null" both show as empty text; real names are
			// trimmed first.
			personDetailHolder.memberHolder.tvName.setText(name.trim());
		} else {
			personDetailHolder.memberHolder.tvName.setText("");
		}
		// 职位
		if (StringUtils.hasText(department) && !"null".equals(department)) {
			// The job title gets the same "null" and blank handling as the name, but a missing
			// title also hides the line.
			personDetailHolder.memberHolder.tvDepartment.setText(department.trim());
		} else {
			personDetailHolder.memberHolder.tvDepartment.setText("");
			personDetailHolder.memberHolder.tvDepartment.setVisibility(View.GONE);
		}

		// 是否已激活
		if (personDetail.hasOpened == -1) {
			// hasOpened == -1 marks a cancelled account and is checked first. Otherwise
			// hasOpened() being false shows the unactivated badge. Both badges are sized 36dp by
			// 36dp.
			personDetailHolder.memberHolder.badgeStatusView.setText(mContext.getResources().getString(R.string.canceled));
			personDetailHolder.memberHolder.badgeStatusView.showAvatarTips1(Utils.dip2px(mContext, 36),
					Utils.dip2px(mContext, 36));
		} else if (!personDetail.hasOpened()) {
			personDetailHolder.memberHolder.badgeStatusView
					.setText(mContext.getResources().getString(R.string.unactivated));
			personDetailHolder.memberHolder.badgeStatusView.showAvatarTips1(Utils.dip2px(mContext, 36),
					Utils.dip2px(mContext, 36));
		} else if (personDetailHolder.memberHolder.badgeStatusView != null) {
			// Activated people get no badge, so a recycled row does not keep an earlier person's
			// badge.
			personDetailHolder.memberHolder.badgeStatusView.hide();
		}

		if (this.isShowBlank) {
			// The divider is turned on only when isShowBlank is set.
			personDetailHolder.memberHolder.iv_listview_divider.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Looks up the header and part-time views once per row. The avatar, name, department, badge
	 * and icon views come from CommonMemberHolder.
	 */
	private class PersonDetailHolder {

		private LinearLayout titleLayout;
		private TextView title;
		private TextView partTimeJob;

		private CommonMemberHolder memberHolder;

		public PersonDetailHolder(View convertView) {
			titleLayout = (LinearLayout) convertView.findViewById(R.id.titleLayout);
			title = (TextView) convertView.findViewById(com.melvenix.lib.R.id.title);
			partTimeJob = (TextView) convertView.findViewById(R.id.partTimeJob);
			memberHolder = new CommonMemberHolder(convertView);
		}

	}
}
