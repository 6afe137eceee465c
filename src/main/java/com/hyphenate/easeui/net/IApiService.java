package com.hyphenate.easeui.net;

import i.ResponseBody;

import java.util.List;

import m.d_2;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * 网络访问接口
 */

public interface IApiService {

    //获取语音文件
    @GET("chat/{chat_huid}/{msg_huid}{ftype}")
    d_2<ResponseBody> getChatsVoice(@Path("chat_huid") String chatHuid, @Path("msg_huid") String msgHuid, @Path("ftype")String ftype);

    //省市区
    @GET("assets/provinces/")
    d_2<Response<List<ProvinceModel>>> fetchProvinces();

}
