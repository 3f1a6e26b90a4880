/*
 * Subclass of ImageTextMsgEntity that adds no behavior; construction and parsing are exactly those
 * of its parent.
 */
package com.zenleMex.checkin.entity;

import com.zenleMex.checkin.model.RecMessageItem;

import java.io.Serializable;

public class MultiImageTextMsgEntitiy extends ImageTextMsgEntity implements Serializable {
	private static final long serialVersionUID = 2969394423671399531L;

	public MultiImageTextMsgEntitiy(RecMessageItem baseMsgEntity) {
		super(baseMsgEntity);
	}
}
