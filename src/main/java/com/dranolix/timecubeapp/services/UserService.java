/*
 * Account service singleton that keeps the current user ID and session value in one private
 * SharedPreferences file. It forwards registration, login, logout, profile and company lookups to
 * ZKRegisterAPI, ZKLoginAPI and ZKUserAPI, which answer through the passed callbacks. isLoggedIn
 * only turns true after a non-null value has been stored through setSessionId. Public static
 * fields hold user and company details shared across the app, and no method in this class writes
 * them.
 */
package com.dranolix.timecubeapp.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.dranolix.android.api.callback.ObjectCallback2;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.timecube.ZKLoginAPI;
import com.dranolix.android.api.timecube.ZKRegisterAPI;
import com.dranolix.android.api.timecube.ZKUserAPI;
import com.dranolix.android.api.timecube.meta.ZKCompanyDetailInfo;
import com.dranolix.android.api.timecube.meta.ZKUser;
import com.dranolix.timecubeapp.models.User;

/**
 * @Class: UserService
 * @Description: 用户账号相关服务,当前用户ID与会话ID保存在SharedPreferences中
 */
public class UserService {

    /**
     * These are fixed role identifier strings, kept separate from the mutable roleFieldId and
     * roleReviewerId fields below, which start empty.
     */
    public static final java.lang.String ROLE_FIELD_ID = "app.legwork.manager";

    public static final java.lang.String ROLE_REVIEWER_ID = "app.mine.approve";

    /**
     * Created eagerly, so every getInstance call returns this same object.
     */
    private static UserService ourInstance = new UserService();

    /**
     * These fields are public, static and non-final, so any code can read or overwrite them. They
     * start as empty strings, false or the coordinates below, and nothing in this class assigns
     * them.
     */
    public static String userId = "";
    public static String userName = "";
    public static String userAccount = "";
    public static String empId = "";
    public static String companyId = "";
    public static String timeCubeUserId = ""; // 安时云ID
    public static String companyName = "";
    public static boolean isAdmin = false;
    public static String headPortrait = "";
    public static boolean isSyncAllDataFinish = false;
    /**
     * Starting values only, which any code may replace; they are held as two separate doubles
     * rather than a LatLng.
     */
    public static double companyLat = 24.489313367176983;
    public static double companyLng = 118.18628177046774;
    public static String companyLogo = "";
    public static String creatorJobNumber = "";

    public static String roleFieldId = ""; // 外勤管理员
    public static String roleReviewerId = ""; //审批人

    public static UserService getInstance() {
        return ourInstance;
    }

    private UserService() {
    }

    /**
     * Every read and write below opens the same private preferences file named by this value, so
     * changing it would leave previously stored session and user values unreachable.
     */
    private static final String cacheKey = "com.dranolix.timecubeapp";
    private static final String sessionKey = cacheKey + ".session";
    private static final String currentUserKey = cacheKey + ".currentuser";

    /**
     * Logged in means getSessionId returns non-null. A key that was never set, or one cleared by
     * setSessionId(context, null), gives false, and any stored string gives true.
     */
    public boolean isLoggedIn(Context context) {
        return getSessionId(context) != null;
    }

    public String getCurrentUserId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(cacheKey,
                Context.MODE_PRIVATE);
        // Returns null until a user ID has been stored.
        String userId = prefs.getString(currentUserKey, null);
        return userId;
    }

    public void setCurrentUserId(Context context, String userId) {
        SharedPreferences prefs = context.getSharedPreferences(cacheKey,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = context.getSharedPreferences(
                cacheKey, Context.MODE_PRIVATE).edit();
        // Passing null removes the key, per SharedPreferences.Editor, and getCurrentUserId then
        // returns null again.
        editor.putString(currentUserKey, userId);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after this call already sees the new value.
        editor.apply();
    }

    public String getSessionId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(cacheKey,
                Context.MODE_PRIVATE);
        String sessionKeyValue = prefs.getString(sessionKey, null);
        return sessionKeyValue;
    }

    /**
     * The parameter is named userId, but its value is stored under sessionKey, so it is what
     * getSessionId returns and what isLoggedIn tests.
     */
    public void setSessionId(Context context, String userId) {
        SharedPreferences prefs = context.getSharedPreferences(cacheKey,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = context.getSharedPreferences(
                cacheKey, Context.MODE_PRIVATE).edit();
        // Storing null removes the session key, which makes isLoggedIn return false.
        editor.putString(sessionKey, userId);
        editor.apply();
    }

    public User getCurrentUser(Context context) {
        String userId = this.getCurrentUserId(context);

        return null;
    }

    public boolean SignUp(String phone, String password){

        return false;
    }

    /**
     * 校验格式手机号或邮箱可用性,确保可以发送验证码(短信或邮件)
     * @param context
     * @param userName 格式手机号或邮箱
     */
    public void verifyPhoneOrEmail(Context context, String userName, OperateCallback callback) {
        // The outcome reaches the caller only through the callback, since this method returns
        // nothing.
        ZKRegisterAPI.verifyAccountIfExists(context,userName,callback);
    }


    /**
     * 发送short message service 短信验证码
     * @param context
     * @param userName 格式手机号或邮箱
     */
    public void sendSMSCaptcha(Context context, String userName, OperateCallback callback) {
        ZKRegisterAPI.sendSMSCaptcha(context,userName,callback);
    }



    /**
     * 校验短信验证码是否正确
     * @param encryptedTimeCubeID  加密手机号或邮箱
     * @param smsCaptcha  短信验证码
     */
    public void verifySmsCaptcha(Context context, String encryptedTimeCubeID, String smsCaptcha, OperateCallback callback) {
        ZKRegisterAPI.verifySMSCaptcha(context,encryptedTimeCubeID,smsCaptcha,callback);
    }



    /**
     * 发送邮件激活链接
     * @param userEmail
     * @param callback
     */
    public void sendEmail(Context context , String userEmail, OperateCallback callback){
        ZKRegisterAPI.sendMail(context, userEmail, callback);
    }

    /**
     * 已完成邮件注册/ 已完成手机注册/ 未完成注册
     *
     * @param cmpId
     * @param isCompUser
     * @param userName
     * @param stepTag
     */
    public void postRegStep(Context context,
                            final long cmpId,
                            final boolean isCompUser,
                            final String userName,
                            final String stepTag,
                            final OperateCallback callback){
        // cmpId is a long here, while most other methods take company IDs as Strings, and all five
        // values go to the API unchanged.
        ZKRegisterAPI.postRegStep(context, cmpId, isCompUser, userName, stepTag,callback);
    }

    /**
     * 轮询注册状态
     * @param context
     * @param encryptedTimeCubeID
     * @param callback
     */
    public void pollRegStatus(Context context, String encryptedTimeCubeID, final OperateCallback callback){
        ZKRegisterAPI.pollRegStatus(context, encryptedTimeCubeID,callback);
    }

    /**
     *  注册(手机号或邮箱)
     * @param context
     * @param userNameOrUserEmail  数字手机号或格式邮箱
     * @param password     密码
     * @param isCreateOrg 是否创建企业
     * @param callback
     */
    public void register( Context context, final String userNameOrUserEmail,
                                  final String password,
                                  final boolean isCreateOrg,
                                  final OperateCallback callback) {
        // The password is handed to the API as given, with no hashing or checks in this method.
        ZKRegisterAPI.register(context,userNameOrUserEmail,password,isCreateOrg,callback);

    }

    /**
     * 登录
     *
     * @param phoneOrEmail
     * @param password
     */
    public void logIn(String phoneOrEmail, String password, Context context, QueryListCallback<ZKCompanyDetailInfo> callback) {
        // This overload delivers a list of ZKCompanyDetailInfo. Neither login overload writes the
        // session or user ID keys of this class.
        ZKLoginAPI.login(context, phoneOrEmail, password, callback);

    }

    public void logIn(String phoneOrEmail,
                      final String password,
                      Context context,
                      Class classz,
                      ObjectCallback2 callback){
        // In the API call the Class argument moves after the callback. Passing a QueryListCallback
        // instead selects the other overload.
        ZKLoginAPI.login(context,phoneOrEmail,password,callback,classz);

    }
    /**
     * 登出
     */
    public void logOut(Context context, ObjectCallback2 callback) {
        // Logout is only forwarded; the stored session and user ID are not cleared in this method.
        ZKLoginAPI.logout(context, callback);
    }


    /**
     * @Description: 获取本人信息
     */
    public void retrieveUserinfo(Context context, final QueryListCallback<ZKUser> callback) {

        ZKUserAPI.retrieveUserinfo(context,callback);

    }

    public void retrieveUserinfo(Context context,Class classz, final ObjectCallback2 callback) {

        // Passing a Class and an ObjectCallback2 selects this overload, and classz goes to the API
        // before the callback.
        ZKUserAPI.retrieveUserinfo(context,classz,callback);
    }

    /**
     * @param oldPassword 老密码
     * @param newPassword 修改密码
     */
    public void changePassword(Context context, final String oldPassword, final String newPassword, final OperateCallback callback) {
        ZKUserAPI.changePassword(context,oldPassword,newPassword,callback);
    }

    /**
     * 修改用户信息
     *
     * @param birthday   生日
     * @param address    地址
     * @param name       姓名
     * @param gendar     性别
     * @param salutation 称谓
     * @param areaId     地区主键
     * @param logo       头像
     * @param callback
     */
    public void modifyUserInfo(Context context,
                               final long birthday,
                               final String address,
                               final String name,
                               final String gendar,
                               final String salutation,
                               final int areaId,
                               final String logo,
                               final OperateCallback callback) {
        // The values reach the API in declaration order. Since address, name, gendar, salutation
        // and logo are all Strings, swapping any two of them would still compile.
        ZKUserAPI.modifyUserInfo(context,birthday,address,name,gendar,salutation,areaId,logo,callback);
    }

    /**
     * 查看他人信息
     *
     * @param cmpId
     * @param empId
     * @param givedEmpId
     * @param callback
     */
    public void queryUserInfo(Context context,
                              final String cmpId,
                              final String empId,
                              final long givedEmpId,
                              final OperateCallback callback) {
        // givedEmpId is a long, while cmpId and empId are Strings, and all three pass through
        // unchanged.
        ZKUserAPI.queryUserInfo(context,cmpId,empId,givedEmpId,callback);
    }

    /**
     * 修改用户头像
     * @param context
     * @param imgUrl
     * @param callback
     */
    public void chgUserPortrait(Context context,
                               final String imgUrl,
                               final OperateCallback callback){
        ZKUserAPI.chgUserPortrait(context, imgUrl, callback);
    }

    /**
     * 获取公司信息
     * @param context
     * @param compId
     * @param callback
     */
    public void getCompInfo(Context context,
                            final String compId,
                            Class classz,
                            final ObjectCallback2 callback){
        // This lookup goes to ZKLoginAPI rather than ZKUserAPI, with classz placed before the
        // callback.
        ZKLoginAPI.getCompInfo(context,compId,classz,callback);
    }

    /**
     * 验证推荐码是否正确
     * @param agentCode 推荐码
     * @param callback
     */
    public void verifyAgentCode(Context context,
                                final String agentCode,
                                final Class classz,
                                final ObjectCallback2 callback){
        ZKRegisterAPI.verifyAgentCode(context, agentCode, classz, callback);

    }
}
