/*
 * Decodes a web search reply with Gson rather than through decodeBody, which is left empty. decode
 * builds a Gson with custom adapters for the response, SearchInfo, Group and RecMessageItem. It
 * parses the whole message into a fresh instance and copies that instance's fields into this one.
 * The searchType and limitCount given to the constructor are passed on to the nested deserializer,
 * which stamps searchType onto every SearchInfo it keeps.
 */
package com.dornemex.eas.eclite.message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.melvenix.android.domain.SearchInfo;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.model.desrializer.GroupDeserializerFromJson;
import com.dornemex.eas.eclite.model.desrializer.JsonObjectUtils;
import com.dornemex.eas.eclite.model.desrializer.RecMessageItemDeserializerFromJson;
import com.dornemex.eas.eclite.model.desrializer.SearchInfoDeserializerFromJson;
import com.dornemex.eas.eclite.support.net.MessageException;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.utils.LogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchFromWebResponse extends Response {
	
	private int count;
	
	private String updateTime;
	
	private int unreadTotal;
	
	public boolean hasMore = false;
	
	public List<SearchInfo> searchInfos = new ArrayList<SearchInfo>();

	/**
	 * Defaults to 4, but the constructor always replaces it with its argument.
	 */
	private int searchType = 4;
	
	private int limitCount = 0;
	
	public SearchFromWebResponse(int searchType, int limitCount){
		super();
		this.searchType = searchType;
		this.limitCount = limitCount;
	}

	@Override
	public void decode(byte[] msgBytes) throws Exception {
		// An error already recorded on this response is thrown before the bytes are read.
		if (isException()) {
			throw new MessageException("消息错误：" + error);
		}
		String msgString = new String(msgBytes, "UTF-8");
		// Building the JSONObject for this log line also makes a body that is not a JSON object
		// throw here, before Gson runs.
		LogUtil.i("HttpRemoter", "返回消息(" + getClass().getSimpleName() + "):" + new JSONObject(msgString));
		GsonBuilder gsonBldr = new GsonBuilder();
		// The response adapter is created on each call with this instance's searchType and
		// limitCount.
		gsonBldr.registerTypeAdapter(SearchFromWebResponse.class, new SearchFromWebResponseDeserializerFromJson(searchType, limitCount));
		gsonBldr.registerTypeAdapter(SearchInfo.class, new SearchInfoDeserializerFromJson());
		gsonBldr.registerTypeAdapter(Group.class, new GroupDeserializerFromJson());
		gsonBldr.registerTypeAdapter(RecMessageItem.class, new RecMessageItemDeserializerFromJson());
		Gson gson = gsonBldr.create();
		// Gson returns a separate object; only the fields copied below reach this instance.
		SearchFromWebResponse glResp = gson.fromJson(msgString, SearchFromWebResponse.class);
		this.count = glResp.count;
		this.updateTime = glResp.updateTime;
		this.unreadTotal = glResp.unreadTotal;
		this.hasMore = glResp.hasMore;
		this.searchInfos = glResp.searchInfos;
		this.error = glResp.error;
		this.errorCode = glResp.errorCode;
		this.success = glResp.success;
	}

	/**
	 * Left empty because decode parses the whole message itself.
	 */
	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
	}
	
	/**
	 * Gson adapter that builds a SearchFromWebResponse from the full message. It reads success,
	 * error and errorCode at the top level, and count, hasMore and list under data.
	 */
	public class SearchFromWebResponseDeserializerFromJson implements JsonDeserializer<SearchFromWebResponse> {
		private int searchType = 4;
		private int limitCount = 0;
		
		public SearchFromWebResponseDeserializerFromJson(int searchType, int limitCount){
			super();
			this.searchType = searchType;
			this.limitCount = limitCount;
		}
		
		@Override
		public SearchFromWebResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
			SearchFromWebResponse glp = new SearchFromWebResponse(searchType, limitCount);
			JsonObject jObject = json.getAsJsonObject();
			if (JsonObjectUtils.isValueNotNull(jObject, "success")) {
				glp.success = jObject.get("success").getAsBoolean();
			}
			if (jObject.has("error") && !jObject.get("error").isJsonNull()) {
				glp.error = jObject.get("error").getAsString();
			}
			if (JsonObjectUtils.isValueNotNull(jObject, "errorCode")) {
				glp.errorCode = jObject.get("errorCode").getAsInt();
			}
			// A failed reply with no error text gets a fixed fallback message, so after this point
			// error is non-null whenever success is false.
			if(!glp.success && glp.error == null){
				glp.error = "服务器返回未知错误！";
			}
			// Without usable data, the result keeps the empty list set by the field initializer
			// and a count of 0.
			if (JsonObjectUtils.isValueNotNull(jObject, "data")) {
				JsonElement data = jObject.get("data");
				if (data.isJsonNull()) {
					return glp;
				}
				JsonObject jdata = data.getAsJsonObject();
				if (JsonObjectUtils.isValueNotNull(jdata, "count")) {
					glp.count = jdata.get("count").getAsInt();
				}
				if (JsonObjectUtils.isValueNotNull(jdata, "hasMore")) {
					glp.hasMore = jdata.get("hasMore").getAsBoolean();
				}
				// A fresh list replaces the default whenever data is present, even if list then
				// turns out to be missing.
				glp.searchInfos = new ArrayList<SearchInfo>();
				if (JsonObjectUtils.isValueNotNull(jdata, "list") && !jdata.get("list").isJsonNull()) {
					JsonArray ja = jdata.get("list").getAsJsonArray();
					if (ja.isJsonNull()) {
						return glp;
					}
					for (int i = 0; i < ja.size(); i++) {
						// Each item goes through the registered SearchInfo adapter. Null results
						// are dropped, and the kept ones are tagged with this deserializer's
						// searchType.
						SearchInfo searchInfo = context.deserialize(ja.get(i), SearchInfo.class);
						if (searchInfo != null) {
							searchInfo.searchType = this.searchType;
							glp.searchInfos.add(searchInfo);
						}
					}
				}
			}
			return glp;
		}
	}

}
