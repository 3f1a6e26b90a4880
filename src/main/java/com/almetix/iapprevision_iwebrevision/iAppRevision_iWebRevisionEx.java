/*
 * Saves and reloads signatures in an extended format: the bitmap is encoded into a field value and
 * sent in a SAVESIGNATUREEX request, with URL, record, user, type and scale placed in
 * RevisionConfig first. Each save's parameters are kept in fields so repeatSaveRevision can resend
 * them. Loading and text layout settings are delegated to the iAppRevisionExCommon singleton.
 */
package com.almetix.iapprevision_iwebrevision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.Log;

/**
 * Implements the webrevision saveRevision interface.
 */
public class iAppRevision_iWebRevisionEx extends iAppRevision{
	private String userName;					// username
	private String url;							// url address
	private String recordId;					// recordId
	private String fieldName;					// fieldName
	private String fieldValue;					// fieldValue
	private String signatureType;				// signatureType	  
	private String scale;						// scale  	
	private String errorMsg;	
	
	public static boolean isSignatureOrderASC = false;
	
	
	
	
	public String getErrorMsg() {
		return errorMsg;
	}

	/**
	 * Encodes the bitmap once and marks the instance as saved before sending. It keeps the
	 * parameters, so a retry reuses the same encoded value.
	 */
	@Override
	public boolean saveRevision(String url, String recordId, String userName, String fieldName,
			Bitmap signBmp,String type,String scale) {
		 String fieldValue = webRevisionInnerUtil.encodeBitmap(signBmp);
		 isSaved = true;
		 storeSignatureParams(url,recordId,userName,fieldName,fieldValue,type,scale);
		 return this.saveSignatureEx(url,recordId,userName,fieldName,fieldValue,type,scale);	
	}
	
	
	private void storeSignatureParams(String url, String recordId,
			String userName, String fieldName, String fieldValue, String type,
			String scale) {
		    this.url = url;
		    this.recordId = recordId;
			this.userName = userName;
			this.fieldName = fieldName;
			this.fieldValue = fieldValue;
			this.signatureType = type;
			this.scale = scale;
	}


	/**
	 * Sets RevisionConfig on every call, including retries, so a resend targets the stored URL and
	 * record rather than whatever another save left there.
	 */
	private boolean saveSignatureEx(String url, String recordId,
			String userName, String fieldName, String fieldValue, String type,
			String scale) {
		
		  RevisionConfig.url =  url;
		  RevisionConfig.recordId = recordId;
		
		  RevisionConfig.userName =userName;
		  RevisionConfig.signatureType  =type;
		  RevisionConfig.scale = scale;
		  
		  MessageServer msgServer=new MessageServer(MessageServer.serverUrl);
		  
		  String saveRevision="";		
		  try {
				msgServer.setFieldName(fieldName);
				msgServer.setFieldValue(fieldValue);
				saveRevision = msgServer.request(msgServer, "SAVESIGNATUREEX");
				
			} catch (Exception ex) {
				// A request that throws is only logged; the empty result is then judged by
				// isSuccessAndSetErrorCode.
				Log.e("iAppRevision", "saveRevision:"+ex.toString());
			}
			return this.isSuccessAndSetErrorCode(saveRevision);
	}


	@Override
	public Bitmap loadRevision(Context context, String url, String recordId,
			String userName, String fieldName) {
	
		return iAppRevisionExCommon.getInstance().loadRevision(context, url, recordId, userName, fieldName);
	}
	
	public void setFieldTextInfo(int field_width,int field_height,int field_color,int field_textSize,Paint.Align field_align)
	{
		iAppRevisionExCommon.getInstance().setFieldTextInfo(field_width,field_height,field_color,field_textSize,field_align);
	}


	public void setFieldTextTimeInfo(int timeTextWidth,int timeTextHeight,int timeTextSpace,int time_textcolor, int time_textSize,Paint.Align time_align)
	{
		iAppRevisionExCommon.getInstance().setFieldTextTimeInfo(timeTextWidth, timeTextHeight, timeTextSpace, time_textSize, time_textcolor, time_align);
	}

	

	@Override
	public boolean repeatSaveRevision() {
		boolean repeat = false;
		// Nothing is resent until saveRevision has run at least once.
		if (isSaved) {
			repeat = saveSignatureEx(url, recordId, userName, fieldName, fieldValue, signatureType, scale);
		}
		return repeat;
	}

}
