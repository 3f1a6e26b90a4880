/*
 * Plain holder for the fields of one signature record, all kept as strings, plus the result of
 * checking its protected data. SignatureUtil creates one per verify call and sets only tampered
 * and tamperedList on it. No setter checks its input, and setTamperedList keeps the caller's list
 * by reference.
 */
package com.almetix.signature;

import java.util.List;

class SignatureEntity {
	private String timestamp;
	private String appName;
	private String documentId;
	private String documentName;
	private String moveable;
	private String keySn;
	private String orgName;
	private String userName;
	private String seal;
	/**
	 * Width and height are strings, so callers must parse them before using them as numbers.
	 */
	private String height;
	private String imgData;
	private String imgExt;
	private String signName;
	private String signSn;
	private String width;
	private String protectedData;
	private String sealType;
	private String ver;
	private String position;
	private String positionJfdiv;
	private String timeId;
	/**
	 * Stays null unless set; parseSignature sets it only when at least one entry mismatches, or,
	 * with an empty list, when the JSON fails to parse.
	 */
	private List<ProtectedData> tamperedList;			
	private boolean tampered = false;
	
	public SignatureEntity() {
		
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getDocumentId() {
		return documentId;
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

	public String getDocumentName() {
		return documentName;
	}

	public void setDocumentName(String documentName) {
		this.documentName = documentName;
	}

	public String getMoveable() {
		return moveable;
	}

	public void setMoveable(String moveable) {
		this.moveable = moveable;
	}

	public String getKeySn() {
		return keySn;
	}

	public void setKeySn(String keySn) {
		this.keySn = keySn;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSeal() {
		return seal;
	}

	public void setSeal(String seal) {
		this.seal = seal;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getImgData() {
		return imgData;
	}

	public void setImgData(String imgData) {
		this.imgData = imgData;
	}

	public String getImgExt() {
		return imgExt;
	}

	public void setImgExt(String imgExt) {
		this.imgExt = imgExt;
	}

	public String getSignName() {
		return signName;
	}

	public void setSignName(String signName) {
		this.signName = signName;
	}

	public String getSignSn() {
		return signSn;
	}

	public void setSignSn(String signSn) {
		this.signSn = signSn;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getProtectedData() {
		return protectedData;
	}

	public void setProtectedData(String protectedData) {
		this.protectedData = protectedData;
	}

	public String getSealType() {
		return sealType;
	}

	public void setSealType(String sealType) {
		this.sealType = sealType;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getPositionJfdiv() {
		return positionJfdiv;
	}

	public void setPositionJfdiv(String positionJfdiv) {
		this.positionJfdiv = positionJfdiv;
	}

	public String getTimeId() {
		return timeId;
	}

	public void setTimeId(String timeId) {
		this.timeId = timeId;
	}
	
	public boolean isTampered() {
		return tampered;
	}

	public void setTampered(boolean isTampered) {
		this.tampered = isTampered;
	}

	/**
	 * Returns the stored list itself, or null when it was never set; when parseSignature has
	 * marked the entity tampered, the list is always set.
	 */
	public List<ProtectedData> getTamperedList() {
		return tamperedList;
	}

	public void setTamperedList(List<ProtectedData> tamperedList) {
		this.tamperedList = tamperedList;
	}
}
