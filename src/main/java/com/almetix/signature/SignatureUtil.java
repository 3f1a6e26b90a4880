/*
 * Checks whether the data a signature protected still matches the caller's current values. verify
 * decodes the Base64 signature to JSON text, and parseSignature compares each entry of its
 * protectedData array with the string at the same index. verify then copies the description,
 * signed value and caller's value of every mismatch into three parallel lists. Those lists live in
 * the single shared instance, are cleared at the start of every verify and are returned by
 * reference, so results must be read before the next call.
 */
package com.almetix.signature;

import android.util.Base64;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignatureUtil {
	public static String TAG = "SignatureUtil";
	private static SignatureUtil instance;
	private List<String> protectedDescList = new ArrayList<String>();
	private List<String> protectedDataList = new ArrayList<String>();
	private List<String> tamperedDataList = new ArrayList<String>();
	
	private SignatureUtil() {
		
	}
	
	public static SignatureUtil getInstance() {
		if (instance == null) {
			instance = new SignatureUtil();
		}
		return instance;
	}
	
	/**
	 * Returns true when any entry differs or the JSON cannot be parsed, false when all entries
	 * match; a parse failure leaves the three lists empty.
	 */
	public boolean verify(String[] protectedDatas, String signatrue_base64) {
		protectedDescList.clear();
		protectedDataList.clear();
		tamperedDataList.clear();
		// new String uses the platform default charset to turn the decoded bytes into text.
		String signature = new String(Base64.decode(signatrue_base64, Base64.NO_WRAP));
		SignatureEntity signatureEntity = parseSignature(protectedDatas, signature);
		boolean isTampered = signatureEntity.isTampered();
		if (isTampered) {
			List<ProtectedData> list = signatureEntity.getTamperedList();
			for (ProtectedData signatureTamperEntity : list) {
				protectedDescList.add(signatureTamperEntity.getDesc());
				protectedDataList.add(signatureTamperEntity.getValue());
				tamperedDataList.add(signatureTamperEntity.getTamperedData());
			}
		}
		return isTampered;
	}
	
	public List<String> getProtectedDesc() {
		return protectedDescList;
	}
	
	public List<String> getProtectedData() {
		return protectedDataList;
	}
	
	public List<String> getTtamperedData() {
		return tamperedDataList;
	}
	
	private SignatureEntity parseSignature(String[] protectedDatas, String signatureJson) {
		SignatureEntity signatureEntity = new SignatureEntity();
		
		try { 
			JSONObject jsonObject = new JSONObject(signatureJson);
			JSONArray jsonArray = jsonObject.getJSONArray("protectedData");
			List<ProtectedData> tamper_list = new ArrayList<ProtectedData>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject mJsonObject = jsonArray.getJSONObject(i);
				String field = mJsonObject.getString("field");
				String desc = mJsonObject.getString("desc");
				String value = mJsonObject.getString("value");
				
				/**
				 * 逐项比较签名时保护的数据与传入的数据，
				 * 不一致则标记为已篡改
				 */
				String s = "";
				// Entries beyond the end of protectedDatas are compared with "", so they count as
				// tampered unless their signed value is empty; extra caller values are ignored.
				if (protectedDatas.length >= (i + 1)) {
					s = protectedDatas[i];
				}
				// Only the signed value has CRLF turned into LF, e.g. signed "a\r\nb" matches a
				// caller's "a\nb", but a caller's "a\r\nb" does not match.
				if (!value.replace("\r\n", "\n").equals(s)) {
					signatureEntity.setTampered(true);
					tamper_list.add(new ProtectedData(field, desc, value, s));
				}
			}
			if (!tamper_list.isEmpty()) {
				signatureEntity.setTamperedList(tamper_list);
			}
		} catch (JSONException e) {
			Log.e(TAG, "parseSignature" + e.toString());
			// A missing key or malformed JSON marks the whole signature tampered and discards any
			// mismatches already collected, leaving no per-field detail.
			signatureEntity.setTampered(true);
			signatureEntity.setTamperedList(new ArrayList<ProtectedData>());
		}
		return signatureEntity;
	}
	
}
