package com.dornemex.eas.eclite.ui.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.List;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.NameValuePair;
import ch.boye.httpclientandroidlib.client.entity.UrlEncodedFormEntity;
import ch.boye.httpclientandroidlib.client.methods.HttpPost;

import com.dornemex.eas.eclite.support.net.HttpRemoter;

/**
 * Confirms a scanned login QR code to the server behind it.
 */
public class ScanCaptureUtil {

	/**
	 * Posts the form pairs to the scanned url (blocking; call it off the main thread). True when
	 * the server answers 200 and, if its answer is a JSON object, that object's "success" is true.
	 */
	public static boolean getSuccessful(String url, List<NameValuePair> pairs) {
		try {
			HttpPost httpPost = new HttpPost(new URI(url));
			// The pairs are sent as a UTF-8 url-encoded form.
			httpPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			HttpResponse httpRes = HttpRemoter.getEMPServerRemoter().getHttpClient().execute(httpPost);
			if (httpRes.getStatusLine().getStatusCode() != 200) {
				return false;
			}
			StringBuilder sb = new StringBuilder();
			BufferedReader rd = new BufferedReader(new InputStreamReader(httpRes.getEntity().getContent(), "UTF-8"));
			try {
				String line;
				// Lines are joined without separators, which a JSON body does not need.
				while ((line = rd.readLine()) != null) {
					sb.append(line);
				}
			} finally {
				rd.close();
			}
			String body = sb.toString().trim();
			// A body that is not a JSON object counts as success once the status is 200.
			if (!body.startsWith("{")) {
				return true;
			}
			// A missing or non-boolean "success" gives false.
			return new JSONObject(body).optBoolean("success");
		} catch (JSONException e) {
			return false;
		} catch (Exception e) {
			LogUtil.e("ScanCaptureUtil", "getSuccessful", e);
			return false;
		}
	}
}
