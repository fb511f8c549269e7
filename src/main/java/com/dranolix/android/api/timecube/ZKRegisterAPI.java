package com.dranolix.android.api.timecube;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.dranolix.android.api.callback.ObjectCallback2;
import com.dranolix.android.api.callback.OperateCallback;

/**
 * Public registration API; each method forwards unchanged to ZKRegisterAPIImpl and returns the
 * request handle so callers can cancel it.
 */
public class ZKRegisterAPI {
	

	/** 注册步骤 : 邮件已透传到终端*/
	public static final String REGSTEP_SEND = "send";
	/** 注册步骤 : 邮件被用户点击验证*/
	public static final String REGSTEP_ACTIVATED = "activated";
	/** 注册步骤 : 注册成功*/
	public static final String REGSTEP_REGISTERED = "registered";

	/**
	 * 验证账号是否存在
	 * @param context
	 * @param userName 账号名，可能是手机号码，也可能是邮箱
	 * @param callback 回调
	 * @return
	 */
	public static RequestHandle verifyAccountIfExists(Context context,
	                                                  String userName,
	                                                  final OperateCallback callback){

		// The callback reports whether the account exists; userName may be a phone number or an
		// email.
		return ZKRegisterAPIImpl.verifyAccountIfExists(context, userName, callback);
	}

	/**
	 * 验证代理商编码
	 * @param context
	 * @param agentCode
	 * @param classz 接收返回数据的class
	 * @param callback
	 * @return
	 */
	public static RequestHandle verifyAgentCode(Context context,
	                                            String agentCode,
	                                            Class classz,
	                                            ObjectCallback2 callback){

		// classz decides which type the agent-code response is parsed into for callback.
		return ZKRegisterAPIImpl.verifyAgentCode(context, agentCode, classz, callback);
	}

	/**
	 * 注册用户
	 * @param context
	 * @param userName          用户名(email|mobile)
	 * @param password          密码
	 * @param createCompany     是否创建公司
	 * @param callback 回调
	 * @return
	 */
	public static RequestHandle register(Context context,
	                                   String userName,
										String password,
	                                   boolean createCompany,
	                                   final OperateCallback callback){

		// createCompany decides whether a company is also created along with the user.
		return ZKRegisterAPIImpl.register(context, userName, password, createCompany, callback);
	}

	/**
	 * 发送邮件
	 * @param context
	 * @param userName
	 * @param callback
	 * @return
	 */
	public static RequestHandle sendMail(Context context,
									      String userName,
	                                      final OperateCallback callback){

		// Sends the verification mail; pollRegStatus then tracks progress through the REGSTEP_*
		// stages.
		return ZKRegisterAPIImpl.sendMail(context, userName, callback);
	}

	/**
	 * 轮询注册状态
	 * @param context
	 * @param encryptedTimeCubeID
	 * @param callback 回调
	 * @return
	 */
	public static RequestHandle pollRegStatus(Context context,
											   String encryptedTimeCubeID,
											   final OperateCallback callback){

		// Meant to be called repeatedly; each call sends one request and the caller decides when
		// to stop.
		return ZKRegisterAPIImpl.pollRegStatus(context, encryptedTimeCubeID, callback);
	}

	/**
	 * 发送短信验证码
	 * @param context
	 * @param userName
	 * @param callback 回调
	 * @return
	 */
	public static RequestHandle sendSMSCaptcha(Context context,
	                                                String userName,
	                                                final OperateCallback callback){

		// Only sends the code; verifySMSCaptcha must follow with the captcha the user received.
		return ZKRegisterAPIImpl.sendSMSCaptcha(context, userName, callback);
	}

	/**
	 * 验证短信验证码
	 * @param context
	 * @param encryptedTimeCubeID
	 * @param captcha
	 * @param callback 回调
	 * @return
	 */
	public static RequestHandle verifySMSCaptcha(Context context,
	                                                  String encryptedTimeCubeID,
	                                                  String captcha,
	                                                  final OperateCallback callback){

		// Uses the encrypted ID, not the user name, so it depends on an earlier step having
		// produced that ID.
		return ZKRegisterAPIImpl.verifySMSCaptcha(context, encryptedTimeCubeID, captcha, callback);
	}

	/**
	 * 用户注册步骤
	 * @param context
	 * @param companyId
	 * @param isCompany       是否为公司
	 * @param userName
	 * @param stepTag         注册步骤, 见REGSTEP_*
	 * @param callback 回调
	 * @return
	 */
	public static RequestHandle postRegStep(Context context,
	                                                  long companyId,
											  boolean isCompany,
											  String userName,
	                                                  String stepTag,
	                                                  final OperateCallback callback){

		// stepTag should be one of the REGSTEP_* values, which follow the order send, activated,
		// registered.
		return ZKRegisterAPIImpl.postRegStep(context, companyId, isCompany, userName, stepTag, callback);
	}

}
