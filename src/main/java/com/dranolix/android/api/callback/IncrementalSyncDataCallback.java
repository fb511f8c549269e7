package com.dranolix.android.api.callback;

import com.dranolix.android.api.exception.IZKException;

import java.util.List;
import java.util.Map;

/**
 * 增量数据同步回调
 * 
 */
public interface IncrementalSyncDataCallback {
    /**
     * 处理完成获取的增量数据后的回调
     * 
     * @param deleteZKObjectIdList 当前服务器端删除ZKObject对象的id
     * @param synData 存放服务器同步到应用的新增或者已修改的对象
     * @param e 用于告诉调用者， 在'增量同步数据'时，发生何种异常。如果相关的函数顺利运行结束，那么该参数为<br>
     *        null.<br>
     *        {@link com.dranolix.android.api.exception.ZKHttpException ZKHttpException}: 在与服务器进行HTTP交流时，发生错误<br>
     *        {@link com.dranolix.android.api.exception.ZKParseJsonException ZKParseJsonException}:  对服务器返回的数据进行json解析时，发生错误<br>
     *        {@link com.dranolix.android.api.exception.ZKinitException ZKinitException}: 在getConfigInfo()时，发生错误<br>
     *        {@link com.dranolix.android.api.exception.ZKDataSaveException ZKDataSaveException}: 在处理增量同步数据时，无法将相关数据信息存入本地数据库<br>
     *        {@link com.dranolix.android.api.exception.ZKNoCompanyIDException ZKNoCompanyIDException}: 由于服务器端获取不到当前登录用户的公司ID信息，故无法进行增量同步<br>
     *        {@link com.dranolix.android.api.exception.ZKErrorCodeException ZKErrorCodeException}: 服务器处理客户端请求后，无法成功处理，并返回了错误信息<br>
     *        {@link com.dranolix.android.api.exception.ZKOperateFailException ZKOperateFailException}: 操作失败。
     *        
     */
    void done(String[] deleteZKObjectIdList, Map<String, List<?>> synData, IZKException e);
}
