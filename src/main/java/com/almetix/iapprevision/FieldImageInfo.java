/*
 * Pairs a field's image file with its Base64 content; the office image string stays null until
 * setOfficeImage is called.
 */
package com.almetix.iapprevision;

import java.io.File;

class FieldImageInfo {
	private File file;
	private String fieldOfficeImage;
	private String fieldImageBase64;

	public FieldImageInfo(File file, String fieldImageBase64) {
		this.file = file;
		this.fieldImageBase64 = fieldImageBase64;
	}

	public String getOfficeImage() {
		return fieldOfficeImage;
	}

	public File getFile() {
		return file;
	}

	public void setOfficeImage(String fieldOfficeImage) {
		this.fieldOfficeImage = fieldOfficeImage;
	}

	public String getFieldImageBase64() {
		return fieldImageBase64;
	}
}
