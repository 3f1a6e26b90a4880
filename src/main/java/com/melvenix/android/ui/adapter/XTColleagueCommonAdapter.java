/*
 * Backs a general colleague list, binding each PersonDetail into colleague_list_item_new. With
 * isShowRightIcon, each row carries a tick that reflects selectedPersonId or, in voice meeting
 * mode, a private copy of VoiceMeetingIds. Without it, the row can show a manager tag instead.
 * Section headers come from the stort key, and special keys map to favourites, top contacts and
 * "#". A person whose identity_postion is "5" is drawn as a hint row instead of a person row.
 * setDataSet empties and refills the list passed to the constructor in place.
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

import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.ui.view.BadgeView;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.Utils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能: 同事通用Adapter
 * 
 */
public class XTColleagueCommonAdapter extends BaseAdapter {

	/**
	 * Passed as the last argument of displayImage when the avatar is loaded.
	 */
	private final int ROUNDRADIX = 90;

	private Context mContext;
	private List<PersonDetail> mPersonDetails;
	/**
	 * Ids of people already chosen. A row whose id is listed shows the ticked image.
	 */
	private List<String> selectedPersonId;

	private boolean isNeedAlphabet = false;

	private boolean isShowRightIcon = false;
	/**
	 * A private copy filled in the constructor, so later changes to the caller's list do not
	 * affect ticks. Lookups use contains, which relies on PersonDetail.equals.
	 */
	private List<PersonDetail> VoiceMeetingIds = new ArrayList<PersonDetail>();
	private boolean fromVoiceMeestiong = false;
	/**
	 * When set, the tick icon stays INVISIBLE, keeping its space, instead of being shown.
	 */
	boolean isFromCreateTask = false;
	private boolean isFromAddLabel;
	private List<String> labelSelectIds;

	public XTColleagueCommonAdapter(Context context, List<PersonDetail> personDetails, List<String> selectedPersonId,
			boolean isNeedAlphabet, boolean isShowRightIcon, List<PersonDetail> VoiceMeetingIds,
			boolean fromVoiceMeestiong, boolean isFromAddLabel, List<String> labelSelectIds) {
		mContext = context;
		mPersonDetails = personDetails;
		this.selectedPersonId = selectedPersonId;
		this.isNeedAlphabet = isNeedAlphabet;
		this.isShowRightIcon = isShowRightIcon;
		if (VoiceMeetingIds != null)
			this.VoiceMeetingIds.addAll(VoiceMeetingIds);
		this.fromVoiceMeestiong = fromVoiceMeestiong;
		this.isFromAddLabel = isFromAddLabel;
		this.labelSelectIds = labelSelectIds;
	}

	public void setFromCreateTask(boolean isFromCreateTask) {
		this.isFromCreateTask = isFromCreateTask;
	}

	/**
	 * Clears and refills the constructor's list in place, so that list must be non-null and
	 * mutable, and the caller's reference sees the change. A null argument just empties it.
	 */
	public void setDataSet(List<PersonDetail> personDetails) {
		mPersonDetails.clear();
		if (personDetails != null)
			mPersonDetails.addAll(personDetails);
	}

	public void setNeedAlphabet(boolean isNeedAlphabet) {
		this.isNeedAlphabet = isNeedAlphabet;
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
		PersonDetail personDetail = mPersonDetails.get(position);
		PersonDetailHolder personDetailHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.colleague_list_item_new, null);
			personDetailHolder = new PersonDetailHolder(convertView);
			convertView.setTag(personDetailHolder);
		} else {
			personDetailHolder = (PersonDetailHolder) convertView.getTag();
		}
		setPersonDetailItem(personDetailHolder, personDetail, position);
		return convertView;
	}

	private void setPersonDetailItem(final PersonDetailHolder personDetailHolder, PersonDetail personDetail, int position) {

		// A partner shows the group-class icon when changeFromGroup is set and the partner icon
		// otherwise. Everyone else has both hidden.
		if (personDetail.partnerType == 1) {
			// 商务
			if (personDetail.changeFromGroup) {
				personDetailHolder.partner_person_fromGroup.setVisibility(View.VISIBLE);
				personDetailHolder.partner_person.setVisibility(View.GONE);
			} else {
				personDetailHolder.partner_person.setVisibility(View.VISIBLE);
				personDetailHolder.partner_person_fromGroup.setVisibility(View.GONE);
			}
		} else {
			personDetailHolder.partner_person.setVisibility(View.GONE);
			// 不显示
			personDetailHolder.partner_person_fromGroup.setVisibility(View.GONE);
		}

		// Resets to the normal person layout first, because a recycled row may last have shown the
		// hint for identity_postion "5".
		personDetailHolder.common_colleague_rl.setVisibility(View.VISIBLE);
		personDetailHolder.no_recent_contact_data_layout.setVisibility(View.GONE);

		// The manager tag and favourite icon start hidden and are switched on only by the branches
		// below.
		personDetailHolder.colleague_manage.setVisibility(View.GONE);
		personDetailHolder.fav_icon.setVisibility(View.GONE);

		String name = personDetail.name;
		String url = ImageLoaderUtils.getResizeUrl(personDetail.photoUrl, 180);

		ImageLoaderUtils.displayImage(mContext, url, personDetailHolder.colleague_portrait_icon,
				R.drawable.common_img_userpic_normal, false, ROUNDRADIX);

		// A stort of "*" becomes the favourites header and reveals fav_icon, "a" becomes the top
		// contacts header, and "b" shows "#". Any other key is shown as it is.
		if (this.isNeedAlphabet) {
			personDetailHolder.title.setVisibility(View.VISIBLE);
			personDetailHolder.title.setText(personDetail.stort);

			if ("*".equals(personDetail.stort)) {
				personDetailHolder.title.setText(R.string.collect_contacts);
				personDetailHolder.fav_icon.setVisibility(View.VISIBLE);
			} else if ("a".equals(personDetail.stort)) {
				personDetailHolder.title.setText(R.string.top_contacts);
			} else if ("b".equals(personDetail.stort)) {
				personDetailHolder.title.setText("#");
			}

			personDetailHolder.titleLayout.setVisibility(View.VISIBLE);

			// Row 0 always shows its header; later rows show it only when isFirstAlphabet is set.
			if (position == 0) {
				personDetailHolder.titleLayout.setVisibility(View.VISIBLE);
			} else {
				personDetailHolder.titleLayout.setVisibility(personDetail.isFirstAlphabet ? View.VISIBLE : View.GONE);
			}

		} else {
			// Without alphabet mode the header is hidden outright, so recycled rows lose earlier
			// headers.
			personDetailHolder.titleLayout.setVisibility(View.GONE);
		}

		// 右侧图标
		if (this.isShowRightIcon) {
			if (isFromCreateTask) {
				personDetailHolder.left_icon.setVisibility(View.INVISIBLE);
			} else {
				personDetailHolder.left_icon.setVisibility(View.VISIBLE);
			}
			// This check sets the final state. The tick is INVISIBLE when creating a task or when
			// Utils.DataStructureSupportMobilePhone is false for this person, and VISIBLE
			// otherwise.
			if(isFromCreateTask || !Utils.DataStructureSupportMobilePhone(personDetail)){
				personDetailHolder.left_icon.setVisibility(View.INVISIBLE);
			}else{
				personDetailHolder.left_icon.setVisibility(View.VISIBLE);
			}
			// In voice meeting mode, the cover view marks people already in VoiceMeetingIds.
			// Outside that mode the cover is left as it was.
			if (VoiceMeetingIds != null && fromVoiceMeestiong) {
				if (VoiceMeetingIds.contains(personDetail)) {
					personDetailHolder.cover.setVisibility(View.VISIBLE);
				} else {
					personDetailHolder.cover.setVisibility(View.GONE);
				}
			}
			// A row is ticked when its id is in selectedPersonId or, in voice meeting mode, when
			// the person is in VoiceMeetingIds. Every other row is reset to the unticked image, so
			// recycling cannot carry a tick over.
			if ((selectedPersonId != null && selectedPersonId.contains(personDetail.id))
					|| (VoiceMeetingIds != null && VoiceMeetingIds.contains(personDetail) && fromVoiceMeestiong)) {
				personDetailHolder.left_icon.setImageResource(R.drawable.file_img_tick_down);
			} else

				// 按钮默认为未选中状态
				personDetailHolder.left_icon.setImageResource(R.drawable.file_img_tick_normal);

		} else {
			// Without the selection icon, the row shows the manager tag when manager equals 1.
			if (personDetail.manager == 1) {
				personDetailHolder.colleague_manage.setVisibility(View.VISIBLE);
			} else {
				personDetailHolder.colleague_manage.setVisibility(View.GONE);
			}
			// 无Icon
			personDetailHolder.left_icon.setVisibility(View.GONE);
		}

		// 名字
		if (StringUtils.hasText(name) && !"null".equals(name)) {
			// Blank names and the literal string "null" show as empty text; real names are
			// trimmed.
			personDetailHolder.colleague_name.setText(name.trim());
		} else {
			personDetailHolder.colleague_name.setText("");
		}
		// 是否已激活
		if (personDetail.hasOpened == -1) {
			// hasOpened == -1 means cancelled and takes priority over the unactivated check. Both
			// badges are 36dp square.
			personDetailHolder.badgeStatusView.setText(mContext.getResources().getString(R.string.canceled));
			personDetailHolder.badgeStatusView.showAvatarTips1(Utils.dip2px(mContext, 36),
					Utils.dip2px(mContext, 36));
		} else if (!personDetail.hasOpened()) {
			personDetailHolder.badgeStatusView.setText(mContext.getResources().getString(R.string.unactivated));
			personDetailHolder.badgeStatusView.showAvatarTips1(Utils.dip2px(mContext, 36),
					Utils.dip2px(mContext, 36));
		} else if (personDetailHolder.badgeStatusView != null) {
			personDetailHolder.badgeStatusView.hide();
		}

		// identity_postion "5" turns the row into a hint: the person layout is hidden and the
		// person's name is shown as clickable hint text.
		if ("5".equals(personDetail.identity_postion)) {
			// 占个位特殊处理
			personDetailHolder.common_colleague_rl.setVisibility(View.GONE);
			personDetailHolder.no_recent_contact_data_layout.setVisibility(View.VISIBLE);
			personDetailHolder.common_no_data_hint.setText(personDetail.name);
			personDetailHolder.common_no_data_hint.setClickable(true);
		}

		// The job title is set as given, with none of the trimming or "null" handling the name
		// receives.
		personDetailHolder.jobTtile.setText(personDetail.jobTitle);

		// The bottom line is hidden only on the last row; for example, with 4 people, rows 0 to 2
		// show it and row 3 does not.
		if (position != mPersonDetails.size() - 1) {
			personDetailHolder.line.setVisibility(View.VISIBLE);
		} else {
			personDetailHolder.line.setVisibility(View.GONE);

		}

	}

	/**
	 * Finds each child view once per inflated row. badgeStatusView is a BadgeView built over the
	 * portrait icon, not a view taken from the layout.
	 */
	private class PersonDetailHolder {

		private View convertView;
		private LinearLayout titleLayout;
		private TextView title;

		private ImageView colleague_portrait_icon;
		private BadgeView badgeStatusView;
		private TextView colleague_manage;
		private TextView colleague_name;
		private TextView jobTtile;

		private ImageView left_icon;
		private ImageView partner_person;
		private ImageView fav_icon;
		private ImageView has_opened_icon;
		private View partner_person_fromGroup;
		private View line;
		private View cover;
		private TextView common_no_data_hint;
		private View no_recent_contact_data_layout;
		private View common_colleague_rl;

		public PersonDetailHolder(View convertView) {
			this.convertView = convertView;
			titleLayout = (LinearLayout) convertView.findViewById(R.id.titleLayout);
			title = (TextView) convertView.findViewById(com.melvenix.lib.R.id.title);
			fav_icon = (ImageView) convertView.findViewById(R.id.fav_icon);

			left_icon = (ImageView) convertView.findViewById(R.id.left_icon);
			colleague_portrait_icon = (ImageView) convertView.findViewById(R.id.colleague_portrait_icon);
			common_colleague_rl = convertView.findViewById(R.id.common_colleague_rl);
			cover = convertView.findViewById(R.id.cover);
			common_no_data_hint = (TextView) convertView.findViewById(R.id.common_no_data_hint);
			no_recent_contact_data_layout = convertView.findViewById(R.id.no_recent_contact_data_layout);
			colleague_manage = (TextView) convertView.findViewById(R.id.colleague_manage);
			colleague_name = (TextView) convertView.findViewById(R.id.colleague_name);
			has_opened_icon = (ImageView) convertView.findViewById(R.id.has_opened_icon);
			partner_person = (ImageView) convertView.findViewById(R.id.partner_person);

			badgeStatusView = new BadgeView(convertView.getContext(), this.colleague_portrait_icon);
			this.jobTtile = (TextView) convertView.findViewById(R.id.job_title);
			this.line = convertView.findViewById(R.id.line_bottom);

			partner_person_fromGroup = convertView.findViewById(R.id.group_class_icon);
		}

	}
}
