/*
 * A base class for list-row view holders that keeps the context and a badge view, plus static
 * helpers that draw a status badge on a person's avatar. showPersonStatus hides the badge for the
 * current user. Otherwise it shows the leave text when the person is not active, or the
 * unactivated text when the person has not opened an account. Both texts need a non-blank name; in
 * every other case the badge stays hidden. Subclasses implement initAttars, which CommonListItem
 * calls right after it builds the holder.
 */
package com.zenleMex.checkin.common;

import android.content.Context;
import android.util.AttributeSet;

import com.melvenix.android.ui.view.BadgeView;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

public abstract class BaseHolder {

	public Context mContext;
	public BadgeView badgeStatusView;

	public BaseHolder(Context context) {
		this.mContext = context;
	}

	/**
	 * CommonListItem calls this after construction with its own AttributeSet. That set is null
	 * when the item was created without XML attributes.
	 */
	public abstract void initAttars(AttributeSet attars);

	/**
	 * 显示个人状态 激活、未激活、离职
	 * 
	 * @param bageView
	 * @param personDetail
	 * @param sizeDipPix
	 */
	public static void showPersonStatus(BadgeView bageView, PersonDetail personDetail, int sizeDipPix) {
		if (bageView == null || personDetail == null)
			return;
		// Comparing with Me.get().id keeps the current user's own avatar free of a badge. A null
		// id skips this check.
		if (personDetail.id != null && personDetail.id.equals(Me.get().id)) {
			bageView.hide();
			return;
		}

		// Hiding first clears a badge left from an earlier bind. Only a leave or unactivated case
		// then shows it again.
		bageView.hide();
		//离职状态
		if (!personDetail.isAcitived()&&!StringUtils.isStickBlank(personDetail.name)) {
			showLogoutTips(bageView, true, sizeDipPix);
		}
		//未激活状态
		else if (!personDetail.hasOpened()&&!StringUtils.isStickBlank(personDetail.name)) {
			showActiveTips(bageView, false, sizeDipPix);
		}
		//激活状态隐藏
		else {
			bageView.hide();
		}
	}

	/**
	 * 显示是否激活
	 * 
	 * @param bageView
	 * @param isActived
	 * @param sizeDipPix
	 */
	public static void showActiveTips(BadgeView bageView, boolean isActived, int sizeDipPix) {
		if (bageView == null)
			return;

		if (isActived) {
			bageView.hide();
		} else {
			bageView.setText(R.string.user_status_unactived);
			bageView.showAvatarTips(sizeDipPix, sizeDipPix);
		}
	}

	/**
	 * 显示是否离职
	 * 
	 * @param bageView
	 * @param isLogout
	 */
	public static void showLogoutTips(BadgeView bageView, boolean isLogout) {
		// getDimension converts the dimension resource to pixels, and the cast drops the fraction.
		// bageView must be non-null here because its context is read before the call is passed on.
		int sizeDipPix = (int) bageView.getContext().getResources().getDimension(R.dimen.common_member_info_avatar_size);
		showLogoutTips(bageView, isLogout, sizeDipPix);
	}

	/**
	 * 显示是否离职
	 * 
	 * @param bageView
	 * @param isLogout
	 */
	public static void showLogoutTips(BadgeView bageView, boolean isLogout, int sizeDipPix) {
		if (bageView == null)
			return;

		if (!isLogout) {
			bageView.hide();
		} else {
			bageView.setText(R.string.user_is_leave);
			bageView.showAvatarTips(sizeDipPix, sizeDipPix);
		}
	}

	public static void showPersonStatus(BadgeView bageView, PersonDetail personDetail) {
		if (bageView == null || personDetail == null)
			return;
		// A fixed size of 40 is used for both width and height. The rest follows the same order as
		// the three-argument overload.
		int sizeDipPix = 40;
		if (personDetail.id != null && personDetail.id.equals(Me.get().id)) {
			bageView.hide();
			return;
		}

		bageView.hide();
		//离职状态
		if (!personDetail.isAcitived()&&!StringUtils.isStickBlank(personDetail.name)) {
			showLogoutTips(bageView, true, sizeDipPix);
		}
		//未激活状态
		else if (!personDetail.hasOpened()&&!StringUtils.isStickBlank(personDetail.name)) {
			showActiveTips(bageView, false, sizeDipPix);
		}
		//激活状态隐藏
		else {
			bageView.hide();
		}
	}

	/**
	 * Hides any badge. A null view is ignored.
	 */
	public static void resetPersonStatus(BadgeView bageView) {
		if (bageView == null)
			return;
		bageView.hide();
	}

}
