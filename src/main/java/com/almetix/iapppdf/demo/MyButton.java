/*
 * Builds a transparent-background button with a drawable above small black text, and stores the
 * text's string resource id as the view tag.
 */
package com.almetix.iapppdf.demo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.Button;

public class MyButton extends Button {
	@SuppressWarnings("unused")
	private static final String TAG = "MyButton";
	public MyButton(Context context,int resid,int strRes) {
		super(context);
		Drawable drawable = getResources().getDrawable(resid);
		this.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
		this.setBackgroundResource(android.R.color.transparent);
		this.setTextColor(Color.BLACK);
		this.setText(context.getString(strRes));
		// The tag holds the int resource id, not the resolved text.
		this.setTag(strRes);
		this.setPadding(4, 4, 4, 4);
		this.setTextSize(10);
	}
}
