/*
 * Pairs a message, a code and a session id with a Payload typed by T. analysisResult turns a
 * map-valued results into an object of a given class.
 */
package com.dranolix.android.api.timecube.meta;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;

/**
 * 所有主数据层返回的数据都统一用此类来包装。
 */
public class ZKResponseEntity<T> {
	// 消息
	private String message;
	// 响应码
	private String code;
	// 具体数据
	private Payload payload;
	private String sessionId;
	

	/**
	 * Payload is an inner class, so each Payload belongs to one enclosing response and shares its
	 * T.
	 */
	public class Payload {
		private String dataFmt;
		private T results;

		public String getDataFmt() {
			return dataFmt;
		}

		public void setDataFmt(String dataFmt) {
			this.dataFmt = dataFmt;
		}

		/**
		 * Returns null unless results is a non-empty Map.
		 */
		@SuppressWarnings("unchecked")
		public Map<String, Object> getMapResults() {
			return results != null && results instanceof Map
					&& ((Map) results).size() > 0 ? (Map<String, Object>) results
					: null;
		}

		public T getResults() {
			return results;
		}

	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	
	public void setPayload(Payload payload) {
		this.payload = payload;
	}
	
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Payload getPayload() {
		return payload;
	}
	
	/**
	 * Does nothing when classz is null. Otherwise a results map such as {companyId=12} is written
	 * to JSON text with Gson and parsed into classz, so results then holds an object with
	 * companyId 12. An empty or missing map sets results to null. The cast to T is unchecked, so
	 * classz must match T.
	 */
	@SuppressWarnings("unchecked")
	public void analysisResult(Class classz) {

		if (classz != null) {
			Map<String, Object> mapResult = payload.getMapResults();

			if (mapResult != null && mapResult.size() > 0) {
				Gson gson = new GsonBuilder()
				.enableComplexMapKeySerialization().create();

				String json = gson.toJson(mapResult);

				T t = (T) new Gson().fromJson(json, classz);

				payload.results = t;
			} else {
				payload.results = null;
			}
		}

	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

}
