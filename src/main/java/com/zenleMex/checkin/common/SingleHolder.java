package com.zenleMex.checkin.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Holder of the one-line row (v8_single_list_item), SINGLE mode of CommonListItem.
 */
public class SingleHolder extends BaseHolder {

	/**
	 * Holder for the SINGLE mode; only the context is passed on to BaseHolder, as with the other
	 * modes' holders.
	 */
	public SingleHolder(Context context, View convertView) {
		super(context);
	}

	@Override
	public void initAttars(AttributeSet attars) {
		// The row's look comes from its layout alone; this mode reads no attributes.
	}
}
