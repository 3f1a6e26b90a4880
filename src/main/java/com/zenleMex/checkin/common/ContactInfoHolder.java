package com.zenleMex.checkin.common;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.client.R;

/**
 * View references of one contact-style row (v8_contact_list_item): an optional check icon, an
 * avatar, two lines of text, the file size, time and owner of a file row, and on the right an arrow,
 * an icon or a text. CommonListItem builds this holder in CONTACT mode.
 */
public class ContactInfoHolder extends BaseHolder {

	private ImageView leftChooseIcon;
	private View avatarLayout;
	private ImageView avatar;
	private TextView firstText;
	private TextView outsideFriend;
	private TextView secondText;
	private TextView fileSize;
	private TextView fileCreateTime;
	private TextView fileOwner;
	private ImageView rightArrow;
	private ImageView rightIcon;
	private TextView rightText;

	/**
	 * Views are looked up once; one missing from the layout leaves its field null, and its setters
	 * then throw NullPointerException.
	 */
	public ContactInfoHolder(Context context, View convertView) {
		super(context);
		leftChooseIcon = (ImageView) convertView.findViewById(R.id.left_check_icon);
		avatarLayout = convertView.findViewById(R.id.left_avatar_layout);
		avatar = (ImageView) convertView.findViewById(R.id.left_avatar);
		firstText = (TextView) convertView.findViewById(R.id.first_text);
		outsideFriend = (TextView) convertView.findViewById(R.id.outside_friend);
		secondText = (TextView) convertView.findViewById(R.id.second_text);
		fileSize = (TextView) convertView.findViewById(R.id.file_size);
		fileCreateTime = (TextView) convertView.findViewById(R.id.file_create_time);
		fileOwner = (TextView) convertView.findViewById(R.id.file_owner);
		rightArrow = (ImageView) convertView.findViewById(R.id.right_arrow);
		rightIcon = (ImageView) convertView.findViewById(R.id.right_icon);
		rightText = (TextView) convertView.findViewById(R.id.right_text);
	}

	@Override
	public void initAttars(AttributeSet attars) {
		// The row's look comes from its layout alone; CONTACT mode reads no attributes.
	}

	public void setAvator(int resId) {
		avatar.setImageResource(resId);
	}

	/**
	 * The image is loaded through ImageLoaderUtils with this holder's context, showing the
	 * placeholder resource as it passes it on.
	 */
	public void setAvator(String url, int placeholder) {
		ImageLoaderUtils.displayImage(mContext, url, avatar, placeholder);
	}

	/**
	 * Gives callers the avatar view itself, for loading or styling beyond these setters.
	 */
	public ImageView getAvator() {
		return avatar;
	}

	/**
	 * Takes View.VISIBLE, INVISIBLE or GONE, and applies it to the whole avatar layout, not just
	 * the image.
	 */
	public void setLeftFirstAvatarLayoutVisible(int visibility) {
		avatarLayout.setVisibility(visibility);
	}

	public void setFirstText(String text) {
		firstText.setText(text);
	}

	public void setSecondText(String text) {
		secondText.setText(text);
	}

	/**
	 * Exposes the second line for styling beyond its text.
	 */
	public TextView getSecondText() {
		return secondText;
	}

	public void setOutSideFriendVisibility(int visibility) {
		outsideFriend.setVisibility(visibility);
	}

	public void setFileSize(String size) {
		fileSize.setText(size);
	}

	public void setFileSizeVisibility(int visibility) {
		fileSize.setVisibility(visibility);
	}

	public void setFileCreateTime(String time) {
		fileCreateTime.setText(time);
	}

	public void setFileCreateTimeVisibility(int visibility) {
		fileCreateTime.setVisibility(visibility);
	}

	public void setFileOwner(String owner) {
		fileOwner.setText(owner);
	}

	public void setFileOwnerVisibility(int visibility) {
		fileOwner.setVisibility(visibility);
	}

	/**
	 * The owner text takes its own click, apart from the row.
	 */
	public void setFileOwnerClickListener(View.OnClickListener listener) {
		fileOwner.setOnClickListener(listener);
	}

	/**
	 * One colour list is applied to both the owner and the file size.
	 */
	public void setTvFileOwnerSizeColor(ColorStateList colors) {
		fileOwner.setTextColor(colors);
		fileSize.setTextColor(colors);
	}

	public void setLeftChooseIcon(int resId) {
		leftChooseIcon.setImageResource(resId);
	}

	public void setLeftChooseIconVisibility(int visibility) {
		leftChooseIcon.setVisibility(visibility);
	}

	/**
	 * Lets callers tell whether the row is showing its check icon.
	 */
	public int getLeftChooseVisibility() {
		return leftChooseIcon.getVisibility();
	}

	public void setLeftChoosenClickListener(View.OnClickListener listener) {
		leftChooseIcon.setOnClickListener(listener);
	}

	public void setRightArrowVisibility(int visibility) {
		rightArrow.setVisibility(visibility);
	}

	public void setRightIconSrc(int resId) {
		rightIcon.setImageResource(resId);
	}

	public void setRightIconVisibility(int visibility) {
		rightIcon.setVisibility(visibility);
	}

	public void setRightIconBackgroundResource(int resId) {
		rightIcon.setBackgroundResource(resId);
	}

	public void setRightIconClickListener(View.OnClickListener listener) {
		rightIcon.setOnClickListener(listener);
	}

	public void setRightTextVisibility(int visibility) {
		rightText.setVisibility(visibility);
	}

	/**
	 * Exposes the right text view; only its visibility has a setter here.
	 */
	public TextView getRightText() {
		return rightText;
	}
}
