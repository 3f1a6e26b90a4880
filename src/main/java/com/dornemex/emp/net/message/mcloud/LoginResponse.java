/*
 * Decodes the login reply's "data" object into fields and, while decoding, copies the session into
 * shared stores. The team-account list and authentication flag go to AppSPConfigModule; the OAuth
 * token, secret, network id, user id and bound phone and email go to UserPrefs and RuntimeConfig;
 * identity details go to the Me singleton, which is then saved. Callers set the team-account flag
 * before decoding, because it decides whether the raw data JSON is kept for getData.
 */
package com.dornemex.emp.net.message.mcloud;

import com.melvenix.android.config.RuntimeConfig;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.util.KLog;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.emp.shell.module.AppSPConfigModule;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginResponse extends Response {
	private String token;
	private String oid;
	private String orgId;
	private String openId;
	private String eid;
	private String bizId;
	private String wbUserId;
	private String data;
	private String name;
	private String wbNetworkId;
	private String oauth_token;
	private String oauth_token_secret;
	private String photoUrl;
	private String gender;
	private String bindEmail;
	private String bindPhone;
	private String companyName;
	private boolean enabledLanguage;
	private String currentLanguage;
	private int partnerType;

	private JSONArray teamAccount;
	private boolean isTeamAccount;

	private boolean authentication;

	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		// Nothing is decoded or stored when "data" is missing, null or empty, so every field keeps
		// its default and no shared store is touched.
		if(!bodyJSON.isNull("data") && bodyJSON.optString("data").length() != 0){
			JSONObject obj = bodyJSON.getJSONObject("data");
			// The raw JSON of "data" is kept only when setTeamAccount(true) was not called first.
			// In the team-account case, data keeps whatever setData or an earlier value gave it.
			if (!isTeamAccount) {
				data = bodyJSON.getJSONObject("data").toString();
			}
			token = obj.optString("token");
			orgId = obj.optString("orgId");
			// The org id and the oid come from different keys, "orgId" and "oId", so the two
			// values are not interchangeable.
			oid = obj.optString("oId");
			openId = obj.optString("openId");
			eid = obj.optString("eid");
			bizId = obj.optString("bizId");
			name = obj.optString("name");
			photoUrl = obj.optString("photoUrl");
			gender = obj.optString("gender");
			wbUserId = obj.optString("wbUserId");
			wbNetworkId = obj.optString("wbNetworkId");
			oauth_token = obj.optString("oauth_token");
			oauth_token_secret = obj.optString("oauth_token_secret");
			enabledLanguage = obj.optBoolean("enabledLanguage");
			// The authentication flag is read from the dotted key "auth.verify.isopen" and
			// defaults to false when that key is absent.
			authentication = obj.optBoolean("auth.verify.isopen");
			currentLanguage = obj.optString("language");
			partnerType = obj.optInt("partnerType");

			teamAccount = obj.optJSONArray("teamAccount");
			// A non-empty team-account array is stored as its JSON text. A missing or empty one
			// overwrites the stored value with an empty string, so stale accounts do not survive a
			// new login.
			if (teamAccount != null && teamAccount.length() > 0) {
				//如果有数据，保存，否则删除
				AppSPConfigModule.getInstance().putString("switch_team_account", teamAccount.toString());
			} else {
				AppSPConfigModule.getInstance().putString("switch_team_account", "");
			}

			AppSPConfigModule.getInstance().putBoolean("authentication", authentication);

			KLog.d("login", "NetworkId:" + wbNetworkId);
			UserPrefs.setTokenAndNetworkId(oauth_token, oauth_token_secret, wbNetworkId);
			UserPrefs.setWbUserId(wbUserId);
			RuntimeConfig.setTmpToken(oauth_token);
			RuntimeConfig.setTmpTokenSecret(oauth_token_secret);
			RuntimeConfig.setTmpNetwork(wbNetworkId);
			bindPhone = obj.optString("bindedPhone");
			bindEmail = obj.optString("bindedEmail");
			companyName = obj.optString("companyName");

			UserPrefs.setBindPhoneAndEmail(bindPhone, bindEmail);

			Me me = Me.get();
			me.openId = this.openId;
			me.oId = this.oid;
			me.open_eid = this.eid;
			// The eid fills both open_eid and gNo on Me.
			me.gNo = this.eid;

			me.open_bizId = this.bizId;
			me.open_name = this.name;
			me.open_photoUrl = this.photoUrl;
			me.open_gender = this.gender;
			me.open_companyName = this.companyName;

			// Me is persisted only after all of its fields are assigned, so the saved copy
			// includes every value set above.
			Me.putOpenInfo(me);

		}
	}

	public String getBizId() {
		return bizId;
	}

	public String getName() {
		return name;
	}

	public String getGender() {
		return gender;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getPartnerType() {
		return partnerType;
	}


	public String getEid() {
		return eid;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public String getOpenId() {
		return openId;
	}

	public String getOid() {
		return oid;
	}

	public void setBizId(String bizId) {
		this.bizId = bizId;
	}

	public void setEid(String eid) {
		this.eid = eid;
	}

	public String getOrgId() {
		return orgId;
	}
	public String getCompanyName() {
		return companyName;
	}

	public boolean isEnabledLanguage() {
		return enabledLanguage;
	}

	public void setEnabledLanguage(boolean enabledLanguage) {
		this.enabledLanguage = enabledLanguage;
	}

	public String getCurrentLanguage() {
		return currentLanguage;
	}

	public boolean isTeamAccount() {
		return isTeamAccount;
	}

	public void setTeamAccount(boolean teamAccount) {
		isTeamAccount = teamAccount;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
