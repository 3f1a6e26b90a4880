package com.zenleMex.checkin.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Holder of the group row (v8_group_list_item), GROUP mode of CommonListItem.
 */
public class GroupHolder extends BaseHolder {

	/**
	 * Holder for the GROUP mode; BaseHolder receives the context alone, as with the other modes'
	 * holders.
	 */
	public GroupHolder(Context context, View convertView) {
		super(context);
	}

	@Override
	public void initAttars(AttributeSet attars) {
		// The row's look comes from its layout alone; this mode reads no attributes.
	}
}
