/*
 * Holds four strings for one protected item: field, desc, value and tamperedData. The constructor
 * sets all four together, and they are exposed through plain getters and setters with no checks or
 * logic. The class is visible only inside its package.
 */
package com.almetix.signature;

class ProtectedData {

	private String field;
	
	private String desc;
	
	private String value;
	private String tamperedData;
	
	public ProtectedData(String field, String desc, String value, String tamperedData) {
		this.field = field;
		this.desc = desc;
		this.value = value;
		this.tamperedData = tamperedData;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getTamperedData() {
		return tamperedData;
	}

	public void setTamperedData(String tamperedData) {
		this.tamperedData = tamperedData;
	}
	
	
}
