/*
 * Decodes a batch of person records: every element of the data array becomes a PersonInfo in
 * personInfos, and the first one's fields are copied into this response's own fields for the
 * getters. While walking the array it also gathers each record's attributes into addItem and its
 * mutable ids into noChangeItems, both flattened across all records. When data is absent, the
 * lists stay as they were and the scalar fields keep their defaults.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.model.Contact;
import com.dornemex.eas.eclite.model.LoginContact;
import com.dornemex.eas.eclite.model.ParttimeJob;
import com.dornemex.eas.eclite.model.PersonInfo;
import com.dornemex.eas.eclite.support.net.Response;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonsByIdsResponse extends Response {
	private String id;
	private String name;
	private String jobTitle;
	private String department;
	private String photoId;
	private String photoUrl;
	public List<ParttimeJob> mParttimeJobs;
	public List<PersonInfo> personInfos;
	/**
	 * decodeBody never sets this, nor contacts below; both change only through their setters.
	 */
	private boolean hasOpened;
	private String defaultPhone;
	private String fullPinyin;
	private String orgId;
	public String eName;
	/**
	 * Stays 0 until a record is decoded or setStatus is called.
	 */
	private int status = 0;
	public List<LoginContact> mLoginContacts;
	private List<Contact> contacts = new LinkedList<Contact>();
	public String wbUserId;
	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {

		JSONArray data = bodyJSON.optJSONArray("data");
		if (data != null) {
			// The three lists are replaced on every decode with data present, so earlier results
			// are dropped rather than merged.
			personInfos = new ArrayList<PersonInfo>();
			noChangeItems = new ArrayList<String>();
			addItem = new ArrayList<SelfItem>();
			for (int i = 0; i < data.length(); i++) {
				JSONObject item = data.optJSONObject(i);
				if(item.has("attributes") && !item.isNull("attributes")){
					// Each attribute must carry id, name, value and type; getString and getInt
					// throw on a missing key and abort the whole decode.
					JSONArray obj_array = item.getJSONArray("attributes");
					for(int j = 0; j < obj_array.length(); j++){
						JSONObject obj = obj_array.getJSONObject(j);
						SelfItem selfItem = new SelfItem();
						selfItem.id_item = obj.getString("id");
						selfItem.name_item = obj.getString("name");
						selfItem.value_item = obj.getString("value");
						selfItem.type_item = obj.getInt("type");
						addItem.add(selfItem);
					}
				}
				if(item.has("mutable") && !item.isNull("mutable")){
					JSONArray nochange_array = item.getJSONArray("mutable");
					for(int k = 0; k < nochange_array.length(); k++){
						// Elements are stored in their toString form, so a numeric id such as 12
						// becomes the string 12.
						noChangeItems.add(nochange_array.get(k).toString());
					}
				}
				if(item != null){
                    PersonInfo person = new PersonInfo(item);
                    personInfos.add(person);
				}
			}
			// Only the first record feeds the scalar fields; with three records, getName returns
			// the name from index 0 and the others are reachable only through personInfos.
			if(personInfos != null && !personInfos.isEmpty()) {
				initFirstPersonInfo(personInfos.get(0));
			}
		}
	}

	/**
	 * Copies references, so mLoginContacts and mParttimeJobs share their lists with the first
	 * PersonInfo.
	 */
	private void initFirstPersonInfo(PersonInfo person) {
		id = person.id;
		name = person.name;
		jobTitle = person.jobTitle;
		department = person.department;
		photoId = person.photoId;
		photoUrl = person.photoUrl;
		defaultPhone = person.defaultPhone;
		fullPinyin = person.fullPinyin;
		status = person.status;
		orgId = person.orgId;
		eName = person.eName;
		mLoginContacts = person.mLoginContacts;
		mParttimeJobs = person.mParttimeJobs;
		wbUserId = person.wbUserId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getFullPinyin() {
		return fullPinyin;
	}

	public void setFullPinyin(String fullPinyin) {
		this.fullPinyin = fullPinyin;
	}

	public String getDefaultPhone() {
		return defaultPhone;
	}

	public void setDefaultPhone(String defaultPhone) {
		this.defaultPhone = defaultPhone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getPhotoId() {
		return photoId;
	}

	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public boolean isHasOpened() {
		return hasOpened;
	}

	public void setHasOpened(boolean hasOpened) {
		this.hasOpened = hasOpened;
	}

	public List<Contact> getContacts() {
		return contacts;
	}

	public void setContacts(List<Contact> contacts) {
		this.contacts = contacts;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}


	public List<String> noChangeItems;   //不可修改的属性ID
	public List<SelfItem> addItem;
	/**
	 * Non-static inner class, so each instance keeps a reference to the response that created it.
	 */
	public class SelfItem{
		public String id_item;
		public String name_item;
		public String value_item;
		public int type_item;
	}
	public String getWbUserId() {
		return wbUserId;
	}

	public void setWbUserId(String wbUserId) {
		this.wbUserId = wbUserId;
	}
}
