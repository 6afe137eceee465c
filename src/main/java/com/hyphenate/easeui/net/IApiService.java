package com.hyphenate.easeui.net;


import com.prilerix.framework_common.bean.green.ProvinceModel;

import java.util.List;


import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;
import rx.Observable;
import okhttp3.ResponseBody;

/**
 * 网络访问接口
 */

public interface IApiService {

    //获取语音文件
    @GET("chat/{chat_huid}/{msg_huid}{ftype}")
    Observable<ResponseBody> getChatsVoice(@Path("chat_huid") String chatHuid, @Path("msg_huid") String msgHuid, @Path("ftype")String ftype);

    //省市区
    @GET("assets/provinces/")
    Observable<Response<List<ProvinceModel>>> fetchProvinces();

}
