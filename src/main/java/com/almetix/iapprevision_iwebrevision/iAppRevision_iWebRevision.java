/*
 * Builds and uploads handwritten-signature field values for a revision record on a server, and
 * fetches signature images and signature lists. A save first compresses the bitmap to PNG. It then
 * builds CRLF-separated key=value text describing users and positions, encodes that text with the
 * server key through Base64Encoder, and sends it in a SAVESIGNATURE request through MessageServer,
 * which may be followed by a SAVEHISTORY request. URL, record id, user and file bytes are placed
 * in the static RevisionConfig fields before each request. The last built request is kept in
 * instance fields so repeatSaveRevision can resend it without rebuilding.
 */
package com.almetix.iapprevision_iwebrevision;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.almetix.iapprevision.iAppRevisionUtil;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Implements the webrevision saveRevision interface.
 */
public class iAppRevision_iWebRevision extends iAppRevision {

	/**
	 * Null after a new-record save, which sends repeatSaveRevision down the submitRevision path;
	 * set to the given entity after an update save.
	 */
	private FieldEntity fieldEntity;			// signature information
	/**
	 * PNG bytes from the last send: the plain signature for a new record, or the spliced field
	 * image for an update.
	 */
	private byte[] revisionFile;				// signature image data
	private String recordId;					// record number
	private String url;							// server address
	private String userName;					// username
	private String fieldName;					// field name
	/**
	 * Encoded field value from the last save, resent unchanged by repeatSaveRevision.
	 */
	private String fieldValue;					// signature information string 
	/**
	 * Holds the hasSubSection flag passed in; when true, a successful send is followed by a
	 * SAVEHISTORY request.
	 */
	private boolean hasSignBitmap;    			// whether a handwritten signature was passed
     
	
	@Override
	public Map<String,FieldEntity> loadRevision(String serverUrl, String recordId,String current_userName) {
		 return iAppRevisionStandardCommon.getInstance().loadRevision(serverUrl, recordId, current_userName);
	}

	/**
	 * Takes the update path when an entity is given but has no field bitmap, and otherwise builds
	 * a new single-user value. isSaved is set before the outcome is known, so a failed save can
	 * still be retried. The result string is passed to isSuccessAndSetErrorCode for the boolean.
	 */
	@Override
	public boolean saveRevision(String serverUrl, Bitmap signBmp,String position, String current_userName,FieldEntity fieldEntity, boolean hasSubSection){
		 RevisionConfig.url = serverUrl;
		 isSaved=true;
		 String ret =null;

		 if (fieldEntity!=null && !fieldEntity.hasFieldBitmap()) {
			 ret =this.saveUpdatedRevision(current_userName, signBmp, position, fieldEntity, hasSubSection);
		 } else {
			 ret =this.saveNewRevision(signBmp, position, current_userName, hasSubSection);
		 }

		 return isSuccessAndSetErrorCode(ret);
	}
	
	/**
	 * Branches the same way as the position-based overload, but also records recordId in
	 * RevisionConfig and sets isSaved only after the attempt.
	 */
	@Override
	public boolean saveRevision(String recordId,String serverUrl, Bitmap signBmp,String fieldName, String current_userName, FieldEntity fieldEntity, boolean hasSubSection) {
		RevisionConfig.url = serverUrl;
		RevisionConfig.recordId =recordId;
		String ret=null;
		
		 if (fieldEntity!=null && !fieldEntity.hasFieldBitmap()) {
			 ret =this.saveUpdatedRevision(current_userName, signBmp, fieldName, fieldEntity, hasSubSection);
		 } else {
			 ret =this.saveNewRevision(signBmp, fieldName, current_userName, hasSubSection);
		 }
		 
		isSaved=true;
		return isSuccessAndSetErrorCode(ret);
	}
	
	// Build the field value for a record with a single user
	private  String buildNewFieldValue(String current_userName,byte[] fileData,String position)
	{
		// For user A at position 0,200,0,80, the text is UserCount=1, AllPosition=0,200,0,80, and
		// UserList=A, followed by the APosition, AModified, AHasCASign and APhone lines and A=
		// with the image; each line ends in CRLF.
		MessageServer ms = new MessageServer(MessageServer.serverUrl);
		String fieldvalue = "";
		StringBuilder mdFileMeta = new StringBuilder();
		// The PNG bytes are Base64 encoded with the standard alphabet before being embedded as the
		// user's value line.
		String strSignInfo = Base64Encoder.encode(fileData, "ISO8859-1", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/");
		
		mdFileMeta.append("UserCount=1\r\n");
		mdFileMeta.append("AllPosition=" + position + "\r\n");
		mdFileMeta.append("UserList=" + current_userName + ",\r\n");
		mdFileMeta.append("Version=6.0.0.96\r\n");
		mdFileMeta.append(current_userName + "Position=" + position+"\r\n");
		mdFileMeta.append( current_userName + "Modified=-1" + "\r\n");
		mdFileMeta.append(current_userName + "HasCASign=0" + "\r\n");
		mdFileMeta.append(current_userName + "Phone=1" + "\r\n");
		mdFileMeta.append(current_userName + "=" + strSignInfo+ "\r\n");

		// The whole text is converted to GBK bytes and encoded with the server key; on an
		// unsupported charset the error is logged and an empty string is returned.
		try{
			fieldvalue = Base64Encoder.encode(mdFileMeta.toString().getBytes("gbk"), "gbk", ms.getKey());
		}catch(UnsupportedEncodingException e){
			Log.e("iAppRevision", "saveRevision(...):"+e.toString());
		}
		return fieldvalue;
	}
	



	/**
	 * Compresses the signature to lossless PNG, builds a one-user value with a position derived
	 * from the bitmap, sends it, then stores the parameters with a null entity for retries.
	 */
	private String saveNewRevision(Bitmap bitmap, String fieldName, String current_userName,boolean hasSubSection)
	{
		String ret=null;
		String fieldvalue = "";
		byte[] fileData = null;
		if (bitmap != null) {		
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			fileData = baos.toByteArray();
			fieldvalue =  this.buildNewFieldValue(current_userName,fileData,webRevisionInnerUtil.getPositionString( bitmap));
			ret  = submitRevision(fieldvalue, fileData,  fieldName,  current_userName, hasSubSection) ;
			storeSaveParams(current_userName, fieldvalue, fileData, fieldName, hasSubSection, null,RevisionConfig.recordId,RevisionConfig.url);
		}else {
			// A null bitmap skips the send and returns an error string instead of throwing.
			ERROR_CODE = iAppRevisionCommon.ErrorCode.ERROR_CODE_BITMAP_NULL;
			ret =	"error:bitmap is null!";
		}
		// Any result mentioning ConnectException is normalized to error:ConnectException with the
		// network-disconnect error code.
		if(ret.contains("ConnectException")) {
			ERROR_CODE = iAppRevisionCommon.ErrorCode.ERROR_CODE_NET_DISCONNECT;
			ret = "error:ConnectException";
		}
		return ret;
	}
	/**
	 * Sends a SAVEHISTORY request and returns its text, or a saveHistory error string if the
	 * request throws.
	 */
	public String saveHistory()
	{
		String recordId = RevisionConfig.recordId;
		Log.v("iAppRevision", "save document history recordID is: "+recordId);
		// Without a record id, the current epoch time in milliseconds, as a decimal string,
		// becomes the id.
		if(TextUtils.isEmpty(recordId))
		{
			RevisionConfig.recordId = new Long(new Date().getTime()).toString();
		}
		MessageServer msgServer = new MessageServer(MessageServer.serverUrl);
		String strResult = "";
		
		try {
			strResult = msgServer.request(msgServer, "SAVEHISTORY");
		} catch (Exception e) {
			strResult = "saveHistory error:"+e;
			Log.e("iAppRevision", "saveHistory:"+e);
		}
		
		
		return strResult;
	}

	/**
	 * Puts the field name and encoded value on a fresh MessageServer and issues SAVESIGNATURE;
	 * exceptions propagate to the caller.
	 */
	private String sendSignature(String fieldname,String fieldvalue) throws Exception
	{
		MessageServer msgServer = new MessageServer(MessageServer.serverUrl);
		String strResult = "";
		msgServer.setFieldName(fieldname);

		msgServer.setFieldValue(fieldvalue);

		strResult = msgServer.request(msgServer, "SAVESIGNATURE");
		
		
		return strResult;
	}
	
	// Combine the existing field image with the new signature into PNG data
	private byte[] spliceRevisionImage(FieldEntity fieldEntity, Bitmap bitmap)
	{
		// Joins the new signature onto the existing field image, so an update uploads the combined
		// PNG.
		Bitmap revisionImage = iAppRevisionUtil.spliceBitmap(fieldEntity.getFieldBitmap(), bitmap, true);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		revisionImage.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] fileData = baos.toByteArray();
		return fileData;
	}
	
	/**
	 * Only a user not yet in the record may add a signature here; otherwise a user-repeat error is
	 * returned without sending.
	 */
	private String saveUpdatedRevision(String current_userName, Bitmap bitmap, String fieldName, FieldEntity fieldEntity, boolean hasSignBitmap)
	{
		String ret = null;
		if (fieldEntity.isNewUser()) {
			if (bitmap != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				byte[] fileData = baos.toByteArray();
				String fieldvalue = this.buildFieldValue(current_userName, fieldEntity, fileData, webRevisionInnerUtil.getPositionString(bitmap));
				// When the entity has no properties, the error text from buildFieldValue is
				// returned without splicing, sending or storing anything.
				if (fieldEntity.getProperties() == null) return fieldvalue;
				byte[] revisionFile = spliceRevisionImage(fieldEntity, bitmap);
				ret = submitUpdatedRevision(current_userName, fieldvalue, revisionFile, fieldName, fieldEntity, hasSignBitmap);
				storeSaveParams(current_userName, fieldvalue, revisionFile, fieldName, hasSignBitmap, fieldEntity, RevisionConfig.recordId, RevisionConfig.url);
			} else {
				ERROR_CODE = iAppRevisionCommon.ErrorCode.ERROR_CODE_BITMAP_NULL;
				ret = "error:bitmap is null!";
			}
		} else {
			ERROR_CODE = iAppRevisionCommon.ErrorCode.ERROR_CODE_USER_REPEAT;
			ret = "error:current user can not " + fieldName;
		}
		// Unlike saveNewRevision, this keeps the ConnectException text and changes only the error
		// code.
		if(ret.contains("ConnectException")) ERROR_CODE = iAppRevisionCommon.ErrorCode.ERROR_CODE_NET_DISCONNECT;
		return ret;
	}
	
	/**
	 * Passes bFound as the inverse of isNewUser, so a user already in the record takes the rewrite
	 * branch of mergeFieldValue.
	 */
	private  String  buildFieldValue (String current_userName, FieldEntity fieldEntity, byte[] fileData, String position)
	{   
	 	Properties prop = fieldEntity.getProperties();
		String ret="";
		if(prop == null){
			ret = "error:Properties is null";
		}
		else{
			ret=mergeFieldValue(current_userName,prop,fileData,position,!fieldEntity.isNewUser());
		}
		return ret;
	}

	// Build the field value from the existing signature properties
	private  String  mergeFieldValue (String strUserName, Properties prop, byte[] fileData, String position, boolean bFound)    {
		// Returned as is, empty, if a charset turns out to be unsupported.
		String fieldvalue = "";
		MessageServer msgServer = new MessageServer(MessageServer.serverUrl);

		/*This section is for converting and determining the file contents loaded from the server:
		 * Server encoding   :GBK    Client coding    :UNICODE
		 * Server key value  :GBK    prop get value   :ISO8859-1
		 * Server real value :GBK                                                         	  */
		try {
			// Properties loaded from the server hold GBK bytes as ISO8859-1 chars, so taking the
			// ISO8859-1 bytes and decoding them as GBK recovers the real user list.
			String UserList = new String(prop.getProperty("UserList").getBytes("ISO8859-1"),"GBK");
			String strAllPos = prop.getProperty("AllPosition");
			// The new signature's position is merged into the record-wide position list.
			strAllPos = webRevisionInnerUtil.mergePositions(strAllPos,position);
			String strSignInfo = Base64Encoder.encode(fileData, "ISO8859-1", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/");
			
			
			StringBuilder strb = new StringBuilder();
			
			if (bFound) 
			{  // If it was once stamped
				// Converts the user name into the same raw form as the stored keys so that the
				// lookup of its Position key can match.
				String un = new String(strUserName.getBytes("gbk"),"ISO8859-1");
				String UserPos = prop.getProperty(un + "Position");
				UserPos = webRevisionInnerUtil.mergePositions(UserPos,position);
				// Updating AllPosition in prop before the loop makes the loop copy the merged
				// value.
				prop.setProperty("AllPosition", strAllPos);
				
				// This user's lines come first, with the merged position and the new image.
				strb.append(strUserName + "Position=" + UserPos+"\r\n");
				strb.append(strUserName + "Modified=-1" + "\r\n");
				strb.append(strUserName + "HasCASign=0" + "\r\n");
				strb.append(strUserName + "=" + strSignInfo + "\r\n");
				strb.append(strUserName + "Phone=1" + "\r\n");

				for (Iterator<Map.Entry<Object, Object>> iter = prop.entrySet().iterator();iter.hasNext();) 
				{   
					Map.Entry<Object, Object> data = iter.next();
					Object keyObj = data.getKey();
					Object valObj = data.getValue();
					String key = (String)keyObj;
					String strKey = new String(key.getBytes("ISO8859-1"),"gbk");
					String val = (String)valObj;
					String strVal = new String(val.getBytes("ISO8859-1"),"gbk");
					// Skips every existing entry whose decoded key contains the user name, since
					// its replacement was written above; all other entries are copied after
					// decoding to GBK.
					if(strKey.contains(strUserName))  continue;
					strb.append(strKey+"="+strVal+"\r\n");
				}
				
				fieldvalue = Base64Encoder.encode(strb.toString().getBytes("gbk"),"gbk", msgServer.getKey());
				return fieldvalue;
			} 
			else 
			{
				// A new user raises the count, for example UserCount=2 becomes 3; a missing or
				// non-numeric count throws NumberFormatException, which the catch below does not
				// handle.
				int UserCount = Integer.parseInt(prop.getProperty("UserCount")) + 1;
				prop.setProperty("UserCount", String.valueOf(UserCount));
				prop.setProperty("AllPosition", strAllPos);

				StringBuilder strb_temp = new StringBuilder();			
				for (Iterator<Map.Entry<Object, Object>> iter = prop.entrySet().iterator();iter.hasNext();) 
				{   
					Map.Entry<Object, Object> data = iter.next();
					Object keyObj = data.getKey();
					Object valObj = data.getValue();
					// UserList is left out of the copy and appended last with the new name, so A,
					// becomes A,B, for user B.
					if(((String)keyObj).equalsIgnoreCase("UserList")) continue;
					String key = (String)keyObj;
					String strKey = new String(key.getBytes("ISO8859-1"),"gbk");
					String val = (String)valObj;
					String strVal = new String(val.getBytes("ISO8859-1"),"gbk");
					strb_temp.append(strKey+"="+strVal+"\r\n");			
				}
				UserList += strUserName + ",";
				strb_temp.append("UserList=" + UserList + "\r\n");
				// The new user's own Position line holds only this signature's position, not a
				// merged list.
				strb_temp.append(strUserName + "Position=" + position + "\r\n");
				strb_temp.append(strUserName + "Modified=-1" + "\r\n");
				strb_temp.append(strUserName + "HasCASign=0" + "\r\n");
				strb_temp.append(strUserName + "Phone=1" + "\r\n");				
				strb_temp.append(strUserName + "=" + strSignInfo+ "\r\n");
				
				fieldvalue = Base64Encoder.encode(strb_temp.toString().getBytes("gbk"),"gbk", msgServer.getKey());
				return fieldvalue;
			}
		} 
		catch (UnsupportedEncodingException e) 
		{ System.out.println(e.getMessage());
		e.printStackTrace();
		return fieldvalue;
		}
	}  
	
	 
	
	
	/**
	 * Stores the directory, URL, mark name, user and password in RevisionConfig, then issues a
	 * SIGNATRUEIMAGE request; failures come back as an error: string.
	 */
	@Override	
	public String loadSignatureImage(String serverUrl,String userName,String markName,String pwd, String dir_path) {
		RevisionConfig.dirPath = dir_path;
		RevisionConfig.url = serverUrl;
		RevisionConfig.markName = markName;
		RevisionConfig.userName = userName;
		RevisionConfig.password = pwd;
		
		MessageServer msgServer = new MessageServer(MessageServer.serverUrl);
		String strResult = "";
		try {
			strResult = msgServer.request(msgServer, "SIGNATRUEIMAGE");
		} catch (Exception e) {
			strResult = "error:"+e.toString();
			Log.e("iAppRevision", "loadSignatureImage():"+e.toString());
		}
		return strResult;
	}
	/**
	 * Returns the response split into CRLF lines, or null if the request throws or is not judged a
	 * success.
	 */
	@Override
	public String[] getSignatureList(){
		try {

			MessageServer msgServer = new MessageServer(MessageServer.serverUrl);
			String strResult = "";
			strResult = msgServer.request(msgServer, "SIGNATRUELIST");
			if(isSuccessAndSetErrorCode(strResult)){
				
				return strResult.split("\r\n");
			}

		} catch (Exception e) {
			Log.e("iAppRevision", "getSignatureList():"+e.toString());
		}
		return null;
	}
	@Override
	public String getSignaturePath(){
		return RevisionConfig.signaturePath;
	}
	/**
	 * Builds a one-user field value without sending it, using a position that covers the whole
	 * bitmap: 200x80 gives 0,200,0,80. Returns null for a null bitmap.
	 */
	@Override
	public String parseBitmapToiWebRevision(String userName, Bitmap bitmap) {
		String fieldvalue =null;
		if (bitmap != null) {		
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] fileData;
			fileData = baos.toByteArray();
			String position = "0," + bitmap.getWidth() + ",0," + bitmap.getHeight() + ",";
			fieldvalue =  this.buildNewFieldValue(userName,fileData,position);
		}
		return fieldvalue;
	}
	
	
	
	
	// repeat saving sign information
	@Override
	public boolean repeatSaveRevision() {
		// Resends only after a save was attempted; a new-record save stored a null entity, so its
		// retry goes through submitRevision.
		boolean  save_result =false;
		if(isSaved){
			String ret =null;
			if (fieldEntity!=null && !fieldEntity.hasFieldBitmap()) {
				 ret = submitUpdatedRevision(userName, fieldValue, revisionFile, fieldName, fieldEntity, hasSignBitmap);
			 } 
			else {
				ret = submitRevision(fieldValue, revisionFile, fieldName,  userName,  hasSignBitmap);
			}
			if(isSuccessAndSetErrorCode(ret)) save_result = true;
		}
	    
		return save_result;
	}
	
	
	// save  function 
	private String submitRevision(String fieldValue, byte[] revisionFile, String fieldName,
			String current_userName, boolean hasSignBitmap) {
		 // Sets the user and file bytes in RevisionConfig before sending. On success with
		 // hasSignBitmap, it sets a fixed mark name and appends the SAVEHISTORY reply to the
		 // result. An exception becomes its toString text, without an error: prefix.
		 String ret = null;
			RevisionConfig.userName = current_userName;
			RevisionConfig.fileData = revisionFile;
			
			try {
				ret =sendSignature(fieldName, fieldValue);
				if(isSuccessAndSetErrorCode(ret)){
					if (hasSignBitmap) {
						RevisionConfig.markName = "手写签名";
						ret += saveHistory();
					}
				}
			} catch (Exception e) {
				ret=e.toString();
				Log.e("iAppRevision", "saveRevisionByView error:"+e.toString());
			}
			return ret;		   
	}



	// update info for an existing field
	private  String    submitUpdatedRevision (String   current_userName,  String fieldvalue,  byte[]   revisionFile, 
			String   fieldName, FieldEntity fieldEntity, boolean hasSignBitmap) {
		
		
		
		String ret = null;

		// Checks isNewUser again, so a retry for a user already in the record fails without
		// sending.
		if (fieldEntity.isNewUser()) 
		{
			RevisionConfig.fileData = revisionFile;

			
				try {
					ret=sendSignature(fieldName, fieldvalue);
					if(isSuccessAndSetErrorCode(ret)){
						if (hasSignBitmap) {
							RevisionConfig.markName = "手写签名";
							ret += saveHistory();
						}
					}
				} catch (Exception e) {
					ret = "error:"+e.toString();
					Log.e("iAppRevision", "updateRevisionByView:"+e.toString());
				}
				
					}
		else
		{
			ERROR_CODE = iAppRevisionCommon.ErrorCode.ERROR_CODE_USER_REPEAT;
			// Also stores a message for this field, combining the field name with the standard
			// repeat-user text.
			updateMessageMap(iAppRevisionCommon.ErrorCode.ERROR_CODE_USER_REPEAT,fieldName+"区域，"+getMessageByCode(iAppRevisionCommon.ErrorCode.ERROR_CODE_USER_REPEAT));
				ret = "error:current user can not "+fieldName;
		}
		if(ret.contains("ConnectException")) ERROR_CODE = iAppRevisionCommon.ErrorCode.ERROR_CODE_NET_DISCONNECT;
		return ret;
	
		
		
	}

	
	// save build information 
	private void   storeSaveParams (String   current_userName,  String fieldvalue, byte[]   revisionFile, String   fieldName,
			boolean hasSignBitmap, FieldEntity fieldEntity,String recordId,String serverUrl){
		// Snapshots the inputs of the last send so repeatSaveRevision can resend the same value
		// and bytes.
		this.userName = current_userName;
		this.fieldValue=fieldvalue;
		this.revisionFile=revisionFile;
		this.fieldName=fieldName;
		this.hasSignBitmap=hasSignBitmap;
		this.fieldEntity=fieldEntity;
		this.recordId=recordId;
		this.url=serverUrl;
	}
	
}
