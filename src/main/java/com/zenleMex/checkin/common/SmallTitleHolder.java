package com.zenleMex.checkin.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Holder of the small section title row (v8_small_title_item), TITLE mode of CommonListItem.
 */
public class SmallTitleHolder extends BaseHolder {

	/**
	 * Holder for the TITLE mode; BaseHolder receives the context alone, the same as the group and
	 * single holders.
	 */
	public SmallTitleHolder(Context context, View convertView) {
		super(context);
	}

	@Override
	public void initAttars(AttributeSet attars) {
		// The row's look comes from its layout alone; this mode reads no attributes.
	}
}
