/*
 * Describes one revision field to save. The constructor sets its name and value, field and office
 * image strings, office text with its stamp user and time, and the previous rect. The file,
 * save-success flag and cover-history flag start as null or false and are set later. The office
 * strings have no setters, so they stay fixed after construction.
 */
package com.almetix.iapprevision;

import android.graphics.RectF;

import java.io.File;

public class SavingRevisionEntity {
	private String fieldName;
	private String fieldValue;
	private String fieldImage;
	private String officeImage;
	private String officeText;
	private String officeTextStampUser;
	private String officeTextStampTime;
	/**
	 * Off unless setCoverHistory(true) is called.
	 */
	private boolean coverHistory = false;
	private File file;
	/**
	 * Stays false until setSaveIsSuc is called.
	 */
	private boolean saveIsSuc;
	/**
	 * Stored as given, so later changes to the passed RectF show through getPre_rect.
	 */
	private RectF preRect;
	public SavingRevisionEntity(String fieldName, String fieldValue, String fieldImage, String officeImage, String officeText, String officeTextStampUser, String officeTextStampTime, RectF preRect) {
		this.fieldName = fieldName;
		this.fieldValue = fieldValue;
		this.fieldImage = fieldImage;
		this.officeImage = officeImage;
		this.officeText = officeText;
		this.officeTextStampUser = officeTextStampUser;
		this.officeTextStampTime = officeTextStampTime;
		this.preRect = preRect;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldValue() {
		return fieldValue;
	}

	public void setFieldValue(String fieldValue) {
		this.fieldValue = fieldValue;
	}

	public String getFieldImage() {
		return fieldImage;
	}

	public void setFieldImage(String fieldImage) {
		this.fieldImage = fieldImage;
	}

	public String getOfficeImage() {
		return officeImage;
	}

	public String getOfficeText() {
		return officeText;
	}

	public String getOfficeTextStampUser() {
		return officeTextStampUser;
	}

	public String getOfficeTextStampTime() {
		return officeTextStampTime;
	}

	public void setCoverHistory(boolean coverHistory) {
		this.coverHistory = coverHistory;
	}

	public boolean isCoverHistory() {
		return coverHistory;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public RectF getPre_rect() {
		return preRect;
	}

	public void setPre_rect(RectF preRect) {
		this.preRect = preRect;
	}

	public boolean isSaveIsSuc() {
		return saveIsSuc;
	}

	public void setSaveIsSuc(boolean saveIsSuc) {
		this.saveIsSuc = saveIsSuc;
	}
}
