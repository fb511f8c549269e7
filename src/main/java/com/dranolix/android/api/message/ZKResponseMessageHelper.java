/*
 * Parses a server reply string once, in the constructor, and every getter reads from that one
 * parsed object. Callers check the code with checkIsOperationSuccessful, then take the payload and
 * pass it to getResults or getRabbitmq.
 */
package com.dranolix.android.api.message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dranolix.android.api.exception.ZKOperateFailException;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 负责解析【服务器返回消息】
 *
 */
public class ZKResponseMessageHelper {

	private JSONObject responseObj = null;

	public ZKResponseMessageHelper(String jsonString){
		responseObj = JSON.parseObject(jsonString);
	}

	/**
	 * 获取错误描述
	 * @return
	 */
	public String getMessage(){
		return responseObj.getString("message");
	}

	/**
	 * 获取状态码
	 * @return
	 */
	public String getCode(){
		return responseObj.getString("code");
	}

	/**
	 * 获得Session Id
	 * @return
	 */
	public String getSession(){
		return responseObj.getString("sessionId");
	}

	/**
	 * 获取 Payload
	 * @return
	 */
	public JSONObject getPayload(){
		return responseObj.getJSONObject("payload");
	}

	/**
	 * 获取业务数据,注意是根据callback里的要求确认是list还是jsonobject
	 * @param payload
	 * @return Object JSONObject or JSONArray
	 */
	public Object getResults(JSONObject payload,boolean isArray){
		Object obj=null;
		if(isArray){
			try {
				// Any exception while reading results as an array is caught and gives null; the
				// object branch below has no catch, so its errors reach the caller.
				obj=payload.getJSONArray("results");
			} catch (Exception e) {
				obj=null;
			}
		}else{
			obj=payload.getJSONObject("results");
		}
		return obj;
	}
	
	public Object getRabbitmq(JSONObject payload){
		
		if (payload.containsKey("r")) {
			return payload.getJSONObject("r");
		}
		
		return null;
	}

	//返回完整响应对象
	public JSONObject getResponseObject(){
		return responseObj;
	}


	/**
     * 校验返回结果是否操作成功(code=00000000)
     * @return 如果状态码为00000000，则返回null，否则返回对应的ZKOperateFailException
     */
	public ZKOperateFailException checkIsOperationSuccessful(){
        String respCode = this.getCode();
        // The reply must carry a code, since equals is called on it; a missing code throws
        // NullPointerException instead of returning an exception object.
        if(!respCode.equals(ZKStatusCode.SUCCESS_CODE)){
        	return new ZKOperateFailException(respCode,this.getMessage());
        }else{
        	return null;
        }

    }

	public static Map<String, Object> initCallbackParams(String message){
		// Each call builds a new map holding only the message under the key "message".
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("message", message);

		return params;
	}
}
