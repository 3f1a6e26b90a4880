/*
 * Holds one entry of an image-text message's list: text, link and picture, the image id and url
 * derived from the picture, and optional action buttons.
 */
package com.zenleMex.checkin.entity;

import com.dornemex.eas.eclite.model.ModelButton;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;

import java.io.Serializable;
import java.util.List;

public class ImageTextMsgAttach implements Serializable {
	private static final long serialVersionUID = 236082967848215820L;
	public String title;
	public String date;
	public String text;
	public String picUrl;
	public String url;
	public String imageID;
	public String imageUrl;
	public ImageUitls.ImageStatus imageStatus;
	public String appid;
	public List<ModelButton> buttons;
}
