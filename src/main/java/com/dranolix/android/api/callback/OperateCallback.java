package com.dranolix.android.api.callback;

import com.dranolix.android.api.exception.IZKException;

import java.util.Map;

/**
 * 操作回调
 * 
 */
public interface OperateCallback {
    /**
     * 操作完成回调
     * 
     * @param callbackParams 当操作成功时, e=null, 此map<String,Object>表示<br>
     *            操作成功返回的参数.<br>
     *            数据变化时返回key为"modifiedObject", "deletedObject", "addedObject"的具<br>
     *            体数据, value为Map<String,List>, 其中key为ZKObject名, value为修<br>
     *            改、新建、删除的对象经过ZKJsonHelper处理后得到的, 例如<br>
     *            {"ZKDept" : [ZKDept, ZKDept]}<br>
     *            除此之外, 可能包含ErrorMessage对象<br>
     * 
     * @param e 当操作失败时, e=IZKException, callbackParams=null<br>
     *        {@link com.dranolix.android.api.exception.ZKHttpException ZKHttpException}: 在与服务器进行HTTP交流时，发生错误<br>
     *        {@link com.dranolix.android.api.exception.ZKParseJsonException ZKParseJsonException}:  对服务器返回的数据进行json解析时，发生错误<br>
     *        {@link com.dranolix.android.api.exception.ZKinitException ZKinitException}: 在getConfigInfo()时，发生错误<br>
     *        {@link com.dranolix.android.api.exception.ZKDataSaveException ZKDataSaveException}: 在处理增量同步数据时，无法将相关数据信息存入本地数据库<br>
     *        {@link com.dranolix.android.api.exception.ZKNoCompanyIDException ZKNoCompanyIDException}: 由于服务器端获取不到当前登录用户的公司ID信息，故无法进行增量同步<br>
     *        {@link com.dranolix.android.api.exception.ZKObjectNotFoundException ZKObjectNotFoundException}: 需要做的操作没有生效<br>
     *        {@link com.dranolix.android.api.exception.ZKParamError ZKParamError}: 参数有误<br>
     *        {@link com.dranolix.android.api.exception.ZKBadRequestException ZKBadRequestException}: 错误的请求，服务器无法理解<br>
     *        {@link com.dranolix.android.api.exception.ZKOperateFailException ZKOperateFailException}: 操作失败。
     *        
     */
    void done(Map<String, Object> callbackParams, IZKException e);
}
