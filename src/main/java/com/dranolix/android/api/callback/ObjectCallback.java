package com.dranolix.android.api.callback;

import com.dranolix.android.api.exception.IZKException;

/**
 * 用于集成服务器端的相关接口
 * 
 */
public interface ObjectCallback<T> {
    /**
     * 请求处理完成的回调
     * 
     * @param result result是一个对象，其实际类型由具体的请求所决定（若请求成功）
     * 
     * @param e 用于告诉调用者，在请求处理时发生何种异常。如果相关的函数顺利运行结束，那么该参数为null。<br>
     *        {@link com.dranolix.android.api.exception.ZKHttpException ZKHttpException}: 在与服务器进行HTTP交流时，发生错误<br>
     *        {@link com.dranolix.android.api.exception.ZKParseJsonException ZKParseJsonException}:  对服务器返回的数据进行json解析时，发生错误<br>
     *        {@link com.dranolix.android.api.exception.ZKinitException ZKinitException}: 在getConfigInfo()时，发生错误<br>
     *        {@link com.dranolix.android.api.exception.ZKDataSaveException ZKDataSaveException}: 在处理增量同步数据时，无法将相关数据信息存入本地数据库<br>
     *        {@link com.dranolix.android.api.exception.ZKNoCompanyIDException ZKNoCompanyIDException}: 由于服务器端获取不到当前登录用户的公司ID信息，故无法进行增量同步<br>
     *        {@link com.dranolix.android.api.exception.ZKObjectNotFoundException ZKObjectNotFoundException}: 需要做的操作没有生效<br>
     *        {@link com.dranolix.android.api.exception.ZKParamError ZKParamError}: 参数有误<br>
     *        {@link com.dranolix.android.api.exception.ZKBadRequestException ZKBadRequestException}: 错误的请求，服务器无法理解<br>
     *        {@link com.dranolix.android.api.exception.ZKOperateFailException ZKOperateFailException}: 操作失败。<br>
     *        {@link com.dranolix.android.api.exception.ZKUnVerifyEmailException ZKUnVerifyEmailException}: 邮箱未验证。<br>
     *        {@link com.dranolix.android.api.exception.ZKUserAlreadyExistException ZKUserAlreadyExistException}: usercode已经存在。<br>
     *        
     */
    void done(T result, IZKException e);
}
