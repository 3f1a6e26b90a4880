/*
 * A RelativeLayout that inflates one of five row layouts into itself and wraps it in the matching
 * holder, chosen by an XML attribute. The constructor reads the mode first, then inflates the
 * layout and builds the holder. It then passes the same attributes to the holder's initAttars.
 * Each typed getter returns the holder only when it is of that type and null otherwise, so callers
 * must use the getter that matches the mode.
 */
package com.zenleMex.checkin.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.melvenix.client.R;

public class CommonListItem extends RelativeLayout {
	/**
	 * Kept so initView can pass it on to the holder. It stays null when no attributes were given.
	 */
	private AttributeSet mAttrs;

	/**
	 * This default stays in place when attrs is null or the attribute value is not one of 0 to 4.
	 */
	private MODE mMode = MODE.CONTACT;

	public static enum MODE {
		CONTACT, GROUP, SINGLE, APP_CENTER, TITLE,
	}

	private Context mContext;

	private BaseHolder mHolder;

	public CommonListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(attrs);

	}

	/**
	 * An item created in code gets null attrs, so it always uses CONTACT mode.
	 */
	public CommonListItem(Context context) {
		this(context, null);
	}

	private void initView(AttributeSet attrs) {
		initAttars(attrs);
		initView();
	}

	private void initAttars(AttributeSet attrs) {
		if (attrs != null) {
			// Attribute values do not follow the enum order: 1 maps to SINGLE and 2 maps to GROUP,
			// while MODE lists GROUP before SINGLE, so MODE ordinals cannot be used. For example,
			// a value of 2 gives GROUP and 4 gives TITLE.
			TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.CommonListItem);
			if (ta != null) {
				// first attribute of the CommonListItem styleable selects the layout mode
				int mode = ta.getInt(0, 0);
				switch (mode) {
				case 0:
					mMode = MODE.CONTACT;
					break;
				case 1:
					mMode = MODE.SINGLE;
					break;
				case 2:
					mMode = MODE.GROUP;
					break;
				case 3:
					mMode = MODE.APP_CENTER;
					break;
				case 4:
					mMode = MODE.TITLE;
					break;
				default:
					mMode = MODE.CONTACT;
					break;
				}
				// The TypedArray is returned for reuse here, so it must not be read after this
				// call.
				ta.recycle();
			}
			mAttrs = attrs;
		}
	}

	private void initView() {
		if (mMode == MODE.CONTACT) {
			// Passing this as the root attaches the layout to the item, and inflate returns the
			// root. The holder's lookups therefore search the whole item.
			View view = LayoutInflater.from(mContext).inflate(R.layout.v8_contact_list_item, this);
			mHolder = new ContactInfoHolder(mContext, view);
		} else if (mMode == MODE.SINGLE) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.v8_single_list_item, this);
			mHolder = new SingleHolder(mContext, view);
		} else if (mMode == MODE.GROUP) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.v8_group_list_item, this);
			mHolder = new GroupHolder(mContext, view);
		} else if (mMode == MODE.APP_CENTER) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.v8_app_center_list_item, this);
			mHolder = new AppCenterHolder(mContext, view);
		} else if (mMode == MODE.TITLE) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.v8_small_title_item, this);
			mHolder = new SmallTitleHolder(mContext, view);
		}
		// mHolder is set at this point because the five branches cover every MODE value and mMode
		// is never null.
		mHolder.initAttars(mAttrs);
	}

	public ContactInfoHolder getContactInfoHolder() {
		// For example, calling getContactInfoHolder on a GROUP item returns null rather than
		// throwing a ClassCastException.
		if (mHolder instanceof ContactInfoHolder)
		return (ContactInfoHolder) mHolder;
		else return null;
	}

	public GroupHolder getGroupHolder() {
		if (mHolder instanceof GroupHolder)
		return (GroupHolder) mHolder;
		else return null;
	}

	public SingleHolder getSingleHolder() {
		if (mHolder instanceof SingleHolder)
		return (SingleHolder) mHolder;
		else return null;
	}

	public AppCenterHolder getAppCenterHolder() {
		if (mHolder instanceof AppCenterHolder)
		return (AppCenterHolder) mHolder;
		else return null;
	}
	
	public SmallTitleHolder getSmallTitleHolder() {
		if (mHolder instanceof SmallTitleHolder)
		return (SmallTitleHolder) mHolder;
		else return null;
	}

	/**
	 * Returns the holder without a type check, for callers that only need the BaseHolder members.
	 */
	public BaseHolder getHolder() {
		return mHolder;
	}
}
