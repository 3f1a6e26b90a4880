/*
 * Serializable holder for the person who sends an exclusive red packet: user id, name and avatar
 * URL. The fields are public, with plain getters alongside.
 */
package com.zenleMex.checkin.domain;

import java.io.Serializable;

public class ExclusiveRedPacketPerson implements Serializable{
	
	/**
	 * 放红包人信息（发红包专用）
	 */
	private static final long	serialVersionUID	= 740858221515609474L;
	public String wbUseId;
	
	public String name;

	public String avatarUrl;
	
	public ExclusiveRedPacketPerson(String wbUseId, String name,
			String avatarUrl) {
		super();
		this.wbUseId = wbUseId;
		this.name = name;
		this.avatarUrl = avatarUrl;
	}

	public ExclusiveRedPacketPerson(){
		
	}
	
	public String getWbUseId() {
		return wbUseId;
	}



	public String getName() {
		return name;
	}



	public String getAvatarUrl() {
		return avatarUrl;
	}


	
}
