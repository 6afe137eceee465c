package calvenor.com.sdk.api;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

/**
 * 用于获取用户相关信息的接口
 */
public interface IGetUserInfo<T, K> {
    /**
     * 获取用户个人的信息
     *
     * @param userInfo    用户个人信息
     * @param keys        获取的字段
     * @param onCallBack  请求结果回调
     */
    void getUserInfo(T userInfo, Set<String> keys, ICallCompleteListener<K> onCallBack);

    /**
     * 获取用户个人信息(应用于同步请求的情况)
     *
     * @param userInfo 用户个人信息
     * @param keys     获取的字段
     * @return 返回的json内容或错误信息
     */
    JSONObject getUserInfo(T userInfo, Set<String> keys) throws IOException;

    /**
     * 用户修改个人信息
     *
     * @param userInfo 用户个人信息
     * @param data 修改的内容map，只添加需要修改的键值对
     * @param onCallBack 请求结果回调
     */
    void setUserInfo(T userInfo, Map<String, ?> data, ICallCompleteListener<K> onCallBack);
}
