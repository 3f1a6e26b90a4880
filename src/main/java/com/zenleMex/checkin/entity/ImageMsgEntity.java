/*
 * Adds pixel width and height to a shared-file message, read from the same paramJson after the
 * file fields.
 */
package com.zenleMex.checkin.entity;

import android.text.TextUtils;

import com.zenleMex.checkin.model.RecMessageItem;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageMsgEntity extends FileMsgEntity {
	public int width;
	public int height;
	
	public ImageMsgEntity(){
		
	}
	
	public ImageMsgEntity(RecMessageItem baseMsgEntity){
		super(baseMsgEntity);
		// parseParam, which the super constructor may already have run, is called again even for a
		// null paramJson; it does nothing in that case.
		parseParam();
	}
	
	@Override
	public void parseParam(){
		super.parseParam();
		if(!TextUtils.isEmpty(paramJson)){
			try {
				JSONObject paramObj;
				paramObj = new JSONObject(paramJson);
				width = paramObj.optInt("width");
				height = paramObj.optInt("height");
			} catch (JSONException e) {
				e.printStackTrace();
			} 
		}
	}
	
}
