/*
 * Turns the raw bytes of the uploaders search reply into a list of FileFilterAuthorInfo plus the
 * success, error and errorCode flags. decode reads the bytes as UTF-8, hands them to Gson with the
 * inner deserializer registered for this class, and copies four fields from the resulting separate
 * instance onto this one. The inner deserializer reads each top-level key only when it is present
 * and not null, and fills the list from data.list.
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
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.domain.FileFilterAuthorInfo;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.desrializer.JsonObjectUtils;
import com.dornemex.eas.eclite.support.net.MessageException;
import com.dornemex.eas.eclite.support.net.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 文件查询所有人的搜索接口
 * 
 * 
 */
public class FileFilterAuthorResponse extends Response {



	/**
	 * Starts empty, so a reply without data or without data.list leaves an empty list rather than
	 * null.
	 */
	public List<FileFilterAuthorInfo> fileFilterAutorInfos = new ArrayList<FileFilterAuthorInfo>();

	public FileFilterAuthorResponse() {
	}

	@Override
	public void decode(byte[] msgBytes) throws Exception {

		if (isException()) {
			// The exception text is a localized resource string followed directly by the error
			// value.
			throw new MessageException(MelvenixApplication.getContext().getString(R.string.search_response_msg_error) + error);
		} else {
			String msgString = new String(msgBytes, "UTF-8");
			GsonBuilder gsonBldr = new GsonBuilder();
			gsonBldr.registerTypeAdapter(FileFilterAuthorResponse.class, new FileFilterAutorFromWebResponseDeserializerFromJson());
			Gson gson = gsonBldr.create();
			// Gson returns a new instance; only the four copies below make this object carry the
			// parsed result.
			FileFilterAuthorResponse glResp = gson.fromJson(msgString, FileFilterAuthorResponse.class);
			this.fileFilterAutorInfos = glResp.fileFilterAutorInfos;
			this.error = glResp.error;
			this.errorCode = glResp.errorCode;
			this.success = glResp.success;
		}
	}

	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {

	}

	// 反序列化方法，泛解析Json数据为对象
	public class FileFilterAutorFromWebResponseDeserializerFromJson implements JsonDeserializer<FileFilterAuthorResponse> {
		/**
		 * Builds a fresh response and sets a field only when its key is present and not null, so
		 * missing keys keep the defaults of a new instance.
		 */
		@Override
		public FileFilterAuthorResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

			FileFilterAuthorResponse glp = new FileFilterAuthorResponse();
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

			// A failed reply with no error text gets a localized fallback, so a failed reply
			// always carries some error text.
			if (!glp.success && glp.error == null) {
				glp.error = MelvenixApplication.getContext().getString(R.string.search_response_error);
			}

			if (JsonObjectUtils.isValueNotNull(jObject, "data")) {
				JsonElement data = jObject.get("data");
				if(!data.isJsonNull()){
					JsonObject jdata = data.getAsJsonObject();

					// Replaced whenever data is an object, so a data object without a list key
					// still yields an empty list.
					glp.fileFilterAutorInfos = new ArrayList<FileFilterAuthorInfo>();
					if (JsonObjectUtils.isValueNotNull(jdata, "list") && !jdata.get("list").isJsonNull()) {
						JsonArray ja = jdata.get("list").getAsJsonArray();
						if(!ja.isJsonNull()){
							for (int i = 0; i < ja.size(); i++) {
								// Each element goes through the context, so any adapter registered
								// for FileFilterAuthorInfo applies; null results are dropped, e.g.
								// three elements of which one comes back null give a list of two.
								FileFilterAuthorInfo fileFilterAutorInfo = context.deserialize(ja.get(i), FileFilterAuthorInfo.class);
								if (fileFilterAutorInfo != null) {
									glp.fileFilterAutorInfos.add(fileFilterAutorInfo);
								}
							}
						}
					}
				}
			}
			return glp;
		}
	}
}
