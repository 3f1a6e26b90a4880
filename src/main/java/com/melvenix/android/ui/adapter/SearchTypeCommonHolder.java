/*
 * Binds one search-result row of a RecyclerView, showing a person, a group, an in-app message or a
 * shared file in one shared set of views that the constructor looks up once. showSearchInfo picks
 * a per-type binder from searchType. Each binder fills the name, second line, time and avatar,
 * then calls showOrHideDiverLine with whether a next item exists. Group avatars go through
 * loadAvatar, which can switch to showPublicAvatar. Group rows whose name lacks the keyword may
 * fall back to setMsgContent, which shows a draft or the last message with a mention prefix.
 * Because holders are recycled, a binder must set the visibility and content of every view it
 * relies on, or the previous row's state stays on screen.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenix.android.domain.SearchInfo;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.ui.view.BadgeView;
import com.melvenix.android.util.ActivityUtils;
import com.melvenix.android.util.DateUtils;
import com.melvenix.android.util.Utils;
import com.melvenix.android.util.VerifyTools;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.MessageAttach;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.t9.T9SearchResult;
import com.dornemex.eas.eclite.t9.T9Utils;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 存在两种模式展示，一种单行显示，一种两行显示
 */
public class SearchTypeCommonHolder extends RecyclerView.ViewHolder {
	/**
	 * Taken from the item view; used for image loading and for the resource lookups in the avatar
	 * badge code.
	 */
	public Context context;
    public ImageView avatar;
    private LinearLayout llItem;
    public TextView mGroupClass;
    public TextView tvName;
    public TextView tvDepartment;
    private TextView tvLabel;
    private final TextView tvLabelContent;
    public ImageView ivContentLeftIcon;
    public TextView tvContentLeftTips;
    public TextView tvTime;
    public TextView tvUnread;
    public TextView tvSearchDept;
    public ImageView rightIcon;
    public ImageView topIcon;
    public View llItemInfo;
    /**
     * Overlaid on the avatar; loadPersonAvatar and loadAvatar fill it with a canceled or
     * unactivated text, or hide it.
     */
    public BadgeView badgeStatusView;// 人员激活状态
    public RelativeLayout flPhotos;
    public BadgeView badgeView;
    public View diverLine;
    /**
     * Changed only through showProgress.
     */
    private View progressBar;

    /**
     * Uses GONE, so the icon takes no space; the constructor calls this, so every holder starts
     * without the right icon.
     */
    public void hideRightIcon() {
        rightIcon.setVisibility(View.GONE);
    }

    public void showTopIcon() {
        topIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the icon keeps its layout space; the constructor calls
     * this so the icon starts hidden.
     */
    public void hideTopIcon() {
        topIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * findViewById returns null when the inflated layout has no view with that id, hence the null
     * check here and in hideContentLeftIcon.
     */
    public void hideContentLeftTips() {
        if (tvContentLeftTips != null) {
            tvContentLeftTips.setVisibility(View.GONE);
        }
    }

    public void hideContentLeftIcon() {
        if (ivContentLeftIcon != null) {
            ivContentLeftIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up every child view once. The order matters: avatar and flPhotos must be found before
     * the BadgeView instances that wrap them are built.
     */
    public SearchTypeCommonHolder(View convertView) {
        super(convertView);
        context = convertView.getContext();
        avatar = (ImageView) convertView.findViewById(R.id.common_item_withavatar_iv_photo1);
        llItem = (LinearLayout)convertView.findViewById(R.id.common_item_withavatar);
        mGroupClass = (TextView)convertView.findViewById(R.id.group_class_icon);
        tvName = (TextView) convertView.findViewById(R.id.common_item_withavatar_tv_name);
        tvDepartment = (TextView) convertView.findViewById(R.id.common_item_withavatar_tv_department);
        tvLabel = (TextView) convertView.findViewById(R.id.common_item_withavatar_tv_label);
        tvLabelContent = (TextView) convertView.findViewById(R.id.common_item_withavatar_tv_label_content);
        ivContentLeftIcon = (ImageView) convertView.findViewById(R.id.common_item_withavatar_leftIcon);
        tvContentLeftTips = (TextView) convertView.findViewById(R.id.common_item_withavatar_tv_left_tips);
        tvTime = (TextView) convertView.findViewById(R.id.common_item_withavatar_tv_time);
        tvUnread = (TextView) convertView.findViewById(R.id.common_item_withavatar_tv_unread);
        tvSearchDept = (TextView) convertView.findViewById(R.id.common_item_withavatar_tv_search_dept);
        rightIcon = (ImageView) convertView.findViewById(R.id.common_item_withavatar_iv_righticon);
        topIcon = (ImageView) convertView.findViewById(R.id.common_item_withavatar_iv_top);
        hideTopIcon();

        llItemInfo = convertView.findViewById(R.id.common_item_withavatar_ll_info);
        // Needs avatar to be non-null, since its context and the view itself are passed in.
        badgeStatusView = new BadgeView(avatar.getContext(), avatar);
        flPhotos = (RelativeLayout) convertView.findViewById(R.id.common_item_withavatar_fl_photo);
        badgeView = new BadgeView(flPhotos.getContext(), flPhotos);
        diverLine = convertView.findViewById(R.id.common_item_withavatar_diverline);
        progressBar = convertView.findViewById(R.id.progressBar);
        hideRightIcon();
    }

    /**
     * 按搜索类型显示人员、群、站内信息或文件
     */
    public void showSearchInfo(SearchInfo info, int position, SearchInfo preItem, SearchInfo nextItem, String keyWord,
            String author) {
        if (info != null) {
            tvLabel.setVisibility(View.GONE);
            tvLabelContent.setVisibility(View.GONE);
            // The labels are hidden first, and only types 0, 1, 4 and 5 are bound. Any other type
            // leaves the other recycled views, and a null info all of them, showing what they last
            // held.
            switch (info.searchType) {
            case 0:
                showSearchPerson(info, position, preItem, nextItem, keyWord, info.t9SearchResult);
                break;
            case 1:
                showSearchGroup(info, position, preItem, nextItem, keyWord, info.personIds);
                break;
            case 4:
                showSearchWebMsg(info, position, preItem, nextItem, keyWord);
                break;
            case 5:
                showSearchWebFile(info, position, preItem, nextItem, keyWord, author);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Needs a view with id progressBar in the layout; without one this call would throw.
     */
    public void showProgress(boolean isShow) {
        progressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows a shared-file result: file name, a detail line, and an icon chosen by file type. With
     * no parseable attachment it shows the message content and the unknown-file icon.
     */
    private void showSearchWebFile(SearchInfo info, int position, SearchInfo preItem, SearchInfo nextItem, String keyWord, String author) {
        List<String> highlight = info.highlight;
        RecMessageItem msg = info.message;
        showUnreadCount(0);
        // Builds the attachment list from paramJson only when it is still empty. A parse failure
        // is swallowed, which leaves the list empty and leads to the content-only branch below.
        if (msg != null && msg.paramJson != null && (msg.param == null || msg.param.isEmpty())) {
            try {
                msg.param = MessageAttach.parseShareFile(new JSONObject(msg.paramJson), msg);
            } catch (Exception e) {

            }
        }
        if (msg != null && msg.param != null && msg.param.size() > 0) {
            MessageAttach attach = msg.param.get(0);
            // A highlight list from the search result takes precedence over local keyword
            // highlighting of the attachment name.
            if (info.highlight != null && !info.highlight.isEmpty()) {
                tvName.setText(Html.fromHtml(SearchInfo.getHighLightToShowForHtml(info.highlight, tvName.getContext().getResources().getColor(R.color.high_text_color))));
            } else {
                tvName.setText(VerifyTools.getHighLightText(attach.name, keyWord, tvName.getContext().getResources()
                        .getColor(R.color.high_text_color)));
            }
            avatar.setImageResource(ImageUitls.getFileIconRes(attach.type, false, attach.isEncrypted));
            tvDepartment.setVisibility(View.VISIBLE);
            // Each present part gets two trailing spaces, e.g. a send time and a size with an
            // empty title give "<date>  <size>  ".
            StringBuffer sb = new StringBuffer();
            if (!TextUtils.isEmpty(msg.sendTime)) {
                sb.append(DateUtils.getTimelineFormatDate(msg.sendTime));
                sb.append("  ");
            }

            if (!TextUtils.isEmpty(attach.value)) {
                sb.append(StringUtils.getFileSize(attach.value));
                sb.append("  ");
            }

            if (!TextUtils.isEmpty(attach.title)) {
                sb.append(attach.title);
                sb.append("  ");
            }

            if (sb.length() > 0) {
                // An uploader-name highlight replaces the whole detail text. Otherwise the text is
                // highlighted with keyWord and author joined as one term, e.g. "re" and "Li" give
                // "reLi".
                if (info.hightlightUploaderName != null && !info.hightlightUploaderName.isEmpty()) {
                    tvDepartment.setText(Html.fromHtml(SearchInfo.getHighLightToShowForHtml(info.hightlightUploaderName,
                            tvDepartment.getContext().getResources().getColor(R.color.high_text_color))));
                } else {
                    tvDepartment.setText(VerifyTools.getHighLightText(sb.toString(), keyWord + author, tvDepartment.getContext().getResources()
                            .getColor(R.color.high_text_color)));
                }
            } else {
                tvDepartment.setVisibility(View.GONE);
            }
        } else {
            tvName.setText(VerifyTools.getHighLightText(msg.content, keyWord, tvName.getContext().getResources().getColor(R.color.high_text_color)));

            tvDepartment.setText(VerifyTools.getHighLightText(info.message.content, keyWord + author, tvDepartment.getContext().getResources()
                    .getColor(R.color.high_text_color)));

            avatar.setImageResource(R.drawable.file_icon_unknow_big);

        }
        // Clears any left drawable that the person binder may have put on this recycled tvName.
        ActivityUtils.cleanTextViewDrawable(tvName);
        badgeStatusView.hide();
        tvTime.setVisibility(View.GONE);
        tvSearchDept.setVisibility(View.GONE);
        // The divider shows only when another item follows, so the last row has none.
        showOrHideDiverLine(nextItem != null, true, false);
    }

    /**
     * Hides the unread counter with INVISIBLE, keeping its space, whatever count is passed.
     */
    private void showUnreadCount(int count) {
        tvUnread.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示站内信息
     */
    private void showSearchWebMsg(SearchInfo info, int position, SearchInfo preItem, SearchInfo nextItem, String keyWord) {
        showUnreadCount(0);
        tvSearchDept.setVisibility(View.GONE);
        tvName.setText(VerifyTools.getHighLightText(info.group.groupName, keyWord, tvName.getContext().getResources()
                .getColor(R.color.high_text_color)));
        tvDepartment.setVisibility(View.VISIBLE);
        if (info.highlight != null && !info.highlight.isEmpty()) {
            tvDepartment.setText(Html.fromHtml(SearchInfo.getHighLightToShowForHtml(info.highlight, tvDepartment.getContext().getResources()
                    .getColor(R.color.high_text_color))));
        } else {
            tvDepartment.setText(VerifyTools.getHighLightText(info.message.content, keyWord, tvDepartment.getContext().getResources()
                    .getColor(R.color.high_text_color)));
        }

        tvTime.setVisibility(View.VISIBLE);
        tvTime.setText(AllCommonMemberHolder.getGroupMsgTime(info.message));
        // partnerType 1 shows the group class marker. The else branch resets it for recycled rows.
        if (info.group.partnerType == 1) {
            mGroupClass.setVisibility(View.VISIBLE);
        } else {
            mGroupClass.setVisibility(View.GONE);
        }
        loadAvatar(info.group);
        showOrHideDiverLine(nextItem != null, true, false);
    }

    /**
     * 显示人员
     */
    private void showSearchPerson( SearchInfo info, int position, SearchInfo preItem, SearchInfo nextItem, String keyWord, T9SearchResult t9SearchResult) {
        PersonDetail person = info.person;
        showUnreadCount(0);
        tvName.setText(VerifyTools.getHighLightText(person.name, keyWord, tvName.getContext().getResources().getColor(R.color.high_text_color)));
        // The left drawable is set or cleared explicitly because tvName is shared with other row
        // types.
        if (person.partnerType == 1) {
            ActivityUtils.setTextViewDrawableLeft(tvName, R.drawable.message_tip_shang);
        } else {
            ActivityUtils.cleanTextViewDrawable(tvName);
        }
        loadPersonAvatar(person);

        tvTime.setVisibility(View.GONE);
        tvDepartment.setVisibility(View.VISIBLE);

        if (VerifyTools.isEmpty(person.department)) {
            tvSearchDept.setVisibility(View.GONE);
        } else {
            tvSearchDept.setVisibility(View.VISIBLE);
            tvSearchDept.setText(person.department);
        }

        String phone;
        // A blank phone becomes "", so the highlight call below always gets a non-null string.
        if (StringUtils.isStickBlank(person.defaultPhone)) {
            phone = "";
        } else {
            phone = String.valueOf(person.defaultPhone);
        }

        // A keyword of at least four characters that verifyNumber accepts is treated as a phone
        // search. For example, "1380" shows the phone line, while "138" shows pinyin.
        if (keyWord.length() >= 4 && VerifyTools.verifyNumber(keyWord)) {
            tvDepartment.setText(VerifyTools.getHighLightText(phone, keyWord, tvName.getContext().getResources().getColor(R.color.high_text_color)));
        } else {
            // The pinyin is split on spaces, and the T9 match is turned into HTML highlighting. A
            // null or empty result falls back to the raw pinyin.
            CharSequence sequence = Html.fromHtml(T9Utils.getHtmlPinYin(person.pinyin.split(" "), t9SearchResult.getMatch()));
            if (sequence == null)
                tvDepartment.setText(person.pinyin);
            else
                tvDepartment.setText(VerifyTools.isEmpty(sequence.toString()) ? person.pinyin : sequence);
        }
        
        // A tag equal to the text "null" counts as absent, like a null reference.
        if (info.person.hightlightTag != null && !info.person.hightlightTag.equals("null")) {
            List<String> tags = new ArrayList<String>();
            tags.add(info.person.hightlightTag);
            tvLabel.setVisibility(View.VISIBLE);
            tvLabelContent.setVisibility(View.VISIBLE);
            tvLabel.setText(tvLabel.getContext().getResources().getString(R.string.label) + ": ");
            tvLabelContent.setText(Html.fromHtml(SearchInfo.getHighLightToShowForHtml(tags,
                    tvLabel.getContext().getResources().getColor(R.color.high_text_color))));
        } else {
            tvLabel.setVisibility(View.GONE);
            tvLabelContent.setVisibility(View.GONE);
        }
        showOrHideDiverLine(nextItem != null, true, false);
    }

    /**
     * 显示群
     */
    private void showSearchGroup(SearchInfo info, int position, SearchInfo preItem, SearchInfo nextItem, String keyWord, List<String> personIds) {
        Group group = info.group;
        showUnreadCount(0);
        tvSearchDept.setVisibility(View.GONE);
        // This is a case-sensitive substring test on the raw keyword.
        if (group.groupName.contains(keyWord)) {
            tvName.setText(VerifyTools.getHighLightText(group.groupName, keyWord, tvName.getContext().getResources().getColor(R.color.high_text_color)));
            tvDepartment.setVisibility(View.GONE);
            tvTime.setVisibility(View.GONE);
        } else {
            tvDepartment.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.VISIBLE);
            tvName.setText(group.groupName);
            if (group.paticipant != null && !group.paticipant.isEmpty()) {
                StringBuffer sb = new StringBuffer(tvTime.getContext().getResources().getString(R.string.menber_contain).toString());
                boolean isChinese = true;
                for (PersonDetail item : group.paticipant) {
                    // With the default charset, a keyword whose characters are not all
                    // single-byte, e.g. "王" (length 1, more bytes), takes the name-substring
                    // branch. "wang" (4 chars, 4 bytes) takes the id branch. The test does not
                    // depend on item, so isChinese ends up the same for every member.
                    if (keyWord.length() != keyWord.getBytes().length) {
                        isChinese = true;
                        if (item != null && item.name != null && item.name.contains(keyWord)) {
                            sb.append(item.name);
                            sb.append(",");
                        }
                    } else {
                        isChinese = false;
                        if (personIds != null) {
                            // For single-byte keywords, members are matched by id against
                            // personIds. The whole name is wrapped in highlight HTML, so this text
                            // must later go through Html.fromHtml.
                            for (String id : personIds) {
                                if (item != null && id != null && id.equals(item.id)) {
                                    String s = VerifyTools.getHtmlHighLightStr(item.name, item.name,
                                            tvName.getContext().getResources().getColor(R.color.high_text_color));
                                    sb.append(s);
                                    sb.append(",");
                                }
                            }
                        }
                    }
                }
                // A length greater than the prefix means at least one member was appended.
                // substring drops the trailing comma, e.g. prefix + "A,B," becomes prefix + "A,B".
                if (sb.length() > tvTime.getContext().getResources().getString(R.string.menber_contain).length()) {
                    if (isChinese) {
                        tvDepartment.setText(VerifyTools.getHighLightText(sb.substring(0, sb.length() - 1), keyWord, tvName.getContext().getResources()
                                .getColor(R.color.high_text_color)));
                    } else {
                        tvDepartment.setText(Html.fromHtml(sb.substring(0, sb.length() - 1)));
                    }
                } else {
                    // 显示最后一条消息
                    setMsgContent(group);
                }
            } else {
                tvDepartment.setVisibility(View.GONE);
            }

            // The time is taken from the group whether the second line shows members or the last
            // message.
            tvTime.setText(AllCommonMemberHolder.getGroupMsgTime(group));

        }

        if (group.partnerType == 1) {
            mGroupClass.setVisibility(View.VISIBLE);
        } else {
            mGroupClass.setVisibility(View.GONE);
        }
        loadAvatar(group);
        showOrHideDiverLine(nextItem != null, true, false);
    }

    /**
     * Loads the person photo with a people placeholder. The badge shows "canceled" when hasOpened
     * is -1, "unactivated" when hasOpened() is false, and is hidden otherwise. The badge size is
     * 42dp square converted to pixels.
     */
    private void loadPersonAvatar(PersonDetail person) {
        String photoUrl = ImageLoaderUtils.getPersonAvatar(person);
        ImageLoaderUtils.displayImage(context, photoUrl, avatar, R.drawable.common_img_people, false, 90);
        if (person.hasOpened == -1) {
            badgeStatusView.setText(context.getResources().getString(R.string.canceled));
            badgeStatusView.showAvatarTips1(Utils.dip2px(context, 42.0F), Utils.dip2px(context, 42.0F));
        } else if (!person.hasOpened()) {
            badgeStatusView.setText(context.getResources().getString(R.string.unactivated));
            badgeStatusView.showAvatarTips1(Utils.dip2px(context, 42.0F), Utils.dip2px(context, 42.0F));
        } else {
            if (badgeStatusView != null)
                badgeStatusView.hide();
        }
    }

    /**
     * Sets the divider's visibility. When shown, the left margin is list_item_margin or 0. A tall
     * divider uses common_margin_dz2 with the background_1 colour; otherwise it is a thin
     * common_bg_frame_line in the dividing_line colour. The cast requires the divider to sit in a
     * LinearLayout. Every caller in this class passes (next exists, true, false).
     */
    public void showOrHideDiverLine(boolean ifShow, boolean ifNeedMargin, boolean ifNeedHeight) {
        if (diverLine != null) {
            diverLine.setVisibility(ifShow ? View.VISIBLE : View.GONE);
            if (ifShow) {
                LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) diverLine.getLayoutParams();
                // 是否需要外边距
                params.setMargins(ifNeedMargin ? (int) diverLine.getContext().getResources().getDimension(R.dimen.list_item_margin) : 0, 0, 0, 0);
                // 是否需要限制下划线高度
                params.height = ifNeedHeight ? (int) diverLine.getContext().getResources().getDimension(com.melvenix.lib.R.dimen.common_margin_dz2) : (int) diverLine
                        .getContext().getResources().getDimension(R.dimen.common_bg_frame_line);
                diverLine.setLayoutParams(params);
                diverLine.setBackgroundColor(ifNeedHeight ? diverLine.getContext().getResources().getColor(R.color.backgroud_1) : diverLine.getContext()
                        .getResources().getColor(R.color.dividing_line));
            }
        }
    }

    private void checkTipsView(boolean isAdd, int strId, boolean isNeedDiver) {
    }

	/**
	 * 加载群头像
	 * @param group
	 */
	public void loadAvatar(Group group) {
		loadAvatar(group, R.drawable.common_img_people);
	}

	/**
	 * 加载公共账号头像
	 * @param group
	 */
	public void loadPublicAvatar(Group group) {
		loadAvatar(group, R.drawable.pub_chat_default_icon);
	}

	/**
	 * 显示公共账号
	 */
	public void showPublicAvatar() {
		ImageLoaderUtils.displayCommonRadixAvatar(context, "", avatar, R.drawable.message_rss);
		if (Me.isKingdeeCompany()) {
			tvName.setText(R.string.title_public_account_kingdee);
		} else {
			tvName.setText(R.string.title_public_account);
		}
	}

	/**
	 * An invented group gets the public account avatar and title, and nothing else here. Otherwise
	 * the URL depends on the type: groupType 1 appends "&spec=105" to headerUrl; a public account
	 * whose URL contains "id=null" gets an empty URL and the public-chat default image; anything
	 * else uses headerUrl as is. For a single-person group the badge follows the same
	 * canceled/unactivated rule as loadPersonAvatar, but sized by common_member_info_avatar.
	 */
	public void loadAvatar(Group group, int imgRes) {
		if (group != null) {		
			if (group.isInventGroup()) {
				showPublicAvatar();
			} else {
				if (group.groupType == 1) {
					ImageLoaderUtils.displayImage(context, group.headerUrl + "&spec=105", avatar, imgRes, false, 90);
				} else if(group.isPublicAccount() && group.headerUrl != null && group.headerUrl.contains("id=null")){
					ImageLoaderUtils.displayImage(context, "", avatar, R.drawable.pub_chat_default_icon, false, 90);
				} else {
					ImageLoaderUtils.displayImage(context, group.headerUrl, avatar, imgRes, false, 90);
				}

				PersonDetail pt = group.getSinglePerson();
				if (pt != null) {
					if (pt.hasOpened == -1) {
						badgeStatusView.setText(context.getResources().getString(R.string.canceled));
						badgeStatusView.showAvatarTips1((int) context.getResources().getDimension(R.dimen.common_member_info_avatar), (int) context
								.getResources().getDimension(R.dimen.common_member_info_avatar));

					} else if (!pt.hasOpened()) {
						badgeStatusView.setText(context.getResources().getString(R.string.unactivated));
						badgeStatusView.showAvatarTips1((int) context.getResources().getDimension(R.dimen.common_member_info_avatar), (int) context
								.getResources().getDimension(R.dimen.common_member_info_avatar));

					} else {
						if (badgeStatusView != null)
							badgeStatusView.hide();
					}
				} else {
					// Groups without a single person hide any badge left on the recycled avatar.
					if (badgeStatusView != null)
						badgeStatusView.hide();
				}
			}		
		}
	}

	/**
	 * A non-blank draft takes precedence. In that case tvTime is not updated here, and the second
	 * line shows the tagged draft instead of the last message.
	 */
	public void setMsgContent(Group group) {
		if (!StringUtils.isBlank(group.draftMsg)) {
			replaceDraft(group.draftMsg, tvDepartment);
		} else {
			tvTime.setText(AllCommonMemberHolder.getGroupMsgTime(group));
			String spannableString = AllCommonMemberHolder.getGroupContent(tvTime.getContext(), group, group.isInventGroup());
			hightlightMention(group.notifyType, group.notifyDesc, tvDepartment, spannableString, group.mentionUnreadCount);
		}
	}

	/**
	 * Prefixes the draft with "[" + label + "] " and colours the first four characters. For a
	 * two-character label, "[" + label + "]" is exactly those four. An empty draft leaves tv
	 * unchanged.
	 */
	private void replaceDraft(String draft, TextView tv) {
		if (!TextUtils.isEmpty(draft)) {
			SpannableStringBuilder style = new SpannableStringBuilder("[" + tv.getContext().getResources().getString(R.string.draft).toString() + "] "
					+ draft);
			style.setSpan(new ForegroundColorSpan(tv.getContext().getResources().getColor(R.color.invites_colleagues_point)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(style);
		}
	}

	private void hightlightMention(int notifyType, String notifyDesc, TextView tv, String spannableString, int unreadCount) {
		if (StringUtils.isBlank(notifyDesc)) {
			notifyDesc = String.format("[%s]", AndroidUtils.s(R.string.someone_at_you));
		}
		if (notifyType == 4) {
			notifyDesc = String.format("[%s]", AndroidUtils.s(R.string.ext_229));
		}
		if (unreadCount <= 0 && notifyType != 4) {
			tv.setText(spannableString);
		} else {
			SpannableStringBuilder style = new SpannableStringBuilder(notifyDesc + " " + spannableString);
			int color = tv.getContext().getResources().getColor(R.color.high_text_color);
			style.setSpan(new ForegroundColorSpan(color), 0, notifyDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(style);
		}
	}
}
