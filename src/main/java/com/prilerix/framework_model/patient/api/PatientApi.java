package com.prilerix.framework_model.patient.api;

import com.prilerix.framework_common.bean.PageBean;
import com.prilerix.framework_common.bean.channel.ChannelCityEnableBean;
import com.prilerix.framework_common.bean.chat.PostActionBean;
import com.prilerix.framework_common.bean.chat.PostTxtMsgBean;
import com.prilerix.framework_common.bean.chat.message.ChatItemModel;
import com.prilerix.framework_common.bean.common.CheckUpdateRespModel;
import com.prilerix.framework_common.bean.common.DoctorBean;
import com.prilerix.framework_common.bean.common.EcgDetailModel;
import com.prilerix.framework_common.bean.common.OrderBean;
import com.prilerix.framework_common.bean.common.PatientCaseBean;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.common.PushMessageModel;
import com.prilerix.framework_common.bean.common.PushMessageParentModel;
import com.prilerix.framework_common.bean.common.PushModel;
import com.prilerix.framework_common.bean.common.RentStatusBean;
import com.prilerix.framework_common.bean.common.ServiceModel;
import com.prilerix.framework_common.bean.common.TeamBean;
import com.prilerix.framework_common.bean.common.TokenInfoModel;
import com.prilerix.framework_common.bean.common.VisitModel;
import com.prilerix.framework_common.bean.doctor.ChannelBean;
import com.prilerix.framework_common.bean.doctor.FundInfoBean;
import com.prilerix.framework_common.bean.doctor.PostWXOkModel;
import com.prilerix.framework_common.bean.doctor.ResponseOKModel;
import com.prilerix.framework_common.bean.doctor.TeamDoctorsBean;
import com.prilerix.framework_common.bean.ecg.EcgPostBean;
import com.prilerix.framework_common.bean.ecg.EcgReference;
import com.prilerix.framework_common.bean.ecg.EcgStatBean;
import com.prilerix.framework_common.bean.ecg.EcgWord;
import com.prilerix.framework_common.bean.ecg.HealthStateBean;
import com.prilerix.framework_common.bean.ecg.RealmPatientEcgObject;
import com.prilerix.framework_common.bean.equipment.EquipmentModle;
import com.prilerix.framework_common.bean.equipment.UserMemberModel;
import com.prilerix.framework_common.bean.green.GreenPostBean;
import com.prilerix.framework_common.bean.green.ProvinceModel;
import com.prilerix.framework_common.bean.other.FeedBackBean;
import com.prilerix.framework_common.bean.patient.ResetPwdRespModel;
import com.prilerix.framework_common.bean.patient.SimpleModel;
import com.prilerix.framework_common.bean.patient.VisitStatusRespModel;
import com.prilerix.framework_common.bean.patient.bind.EcgBindBean;
import com.prilerix.framework_common.bean.patient.family.CareItemBean;
import com.prilerix.framework_common.bean.patient.family.CareQrcodeBean;
import com.prilerix.framework_common.bean.patient.family.FamilyItemBean;
import com.prilerix.framework_common.bean.patient.home.GuardPlanBean;
import com.prilerix.framework_common.bean.patient.home.HomeBean;
import com.prilerix.framework_common.bean.patient.ice.CloseIceRespModel;
import com.prilerix.framework_common.bean.patient.ice.PostIceCallModel;
import com.prilerix.framework_common.bean.patient.service.ChannelServiceBean;
import com.prilerix.framework_common.bean.patient.shop.ShopCardBean;
import com.prilerix.framework_common.bean.patient.shop.ShopCardDetailBean;
import com.prilerix.framework_model.patient.bean.AdressBean;
import com.prilerix.framework_model.patient.bean.AskReadResp;
import com.prilerix.framework_model.patient.bean.AssetServiceRespModel;
import com.prilerix.framework_model.patient.bean.CouponsBean;
import com.prilerix.framework_model.patient.bean.CouponsCountBean;
import com.prilerix.framework_model.patient.bean.DangerContractBean;
import com.prilerix.framework_model.patient.bean.DepartModel;
import com.prilerix.framework_model.patient.bean.DoctorCommentModel;
import com.prilerix.framework_model.patient.bean.EcgPostRegBean;
import com.prilerix.framework_model.patient.bean.EcgServiceModel;
import com.prilerix.framework_model.patient.bean.EcgWorkOrderModel;
import com.prilerix.framework_model.patient.bean.EditableInfoPatchModle;
import com.prilerix.framework_model.patient.bean.EhPatientDetail;
import com.prilerix.framework_model.patient.bean.HospitalModel;
import com.prilerix.framework_model.patient.bean.IceCallModel;
import com.prilerix.framework_model.patient.bean.IceDetailModel;
import com.prilerix.framework_model.patient.bean.IceInfoModel;
import com.prilerix.framework_model.patient.bean.IceRegRespModel;
import com.prilerix.framework_model.patient.bean.IceSrvStatusModel;
import com.prilerix.framework_model.patient.bean.InsertContractModle;
import com.prilerix.framework_model.patient.bean.InsertContractPatchModel;
import com.prilerix.framework_model.patient.bean.OrderRespModel;
import com.prilerix.framework_model.patient.bean.PatchCommandModel;
import com.prilerix.framework_model.patient.bean.PostIceCallRespModel;
import com.prilerix.framework_model.patient.bean.PostVisitsRespModel;
import com.prilerix.framework_model.patient.bean.ShopOrderBean;
import com.prilerix.framework_model.patient.bean.SimpleResponseMessageModel;
import com.prilerix.framework_model.patient.bean.TeamLeaderBean;
import com.prilerix.framework_model.patient.bean.common.ExpertBean;
import com.prilerix.framework_model.patient.bean.enity.ChatMessagesModel;
import com.prilerix.framework_model.patient.bean.enity.ConsultsTimeLeftModel;
import com.prilerix.framework_model.patient.bean.enity.PostPayModel;
import com.prilerix.framework_model.patient.bean.visit.VisitSubBean;
import com.prilerix.framework_model.patient.bean.visit.VisitorModel;

import i.c0;
import i.h0;
import i.j0;

import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;

public interface PatientApi {

    /**
     * 注册
     */
    @POST("account/register/")
    m.d_2<Response<TokenInfoModel>> registerAccount(@Body EcgPostRegBean nEcgPostRegBean);

    /**
     * 请求验证码
     */
    @FormUrlEncoded
    @POST("captcha/")
    m.d_2<Response<PostOkModel>> requestCaptcha(@Field("phone") String cellPhone);

    /**
     * Same request as loginForOk; only the model the response is parsed into differs, so pick the
     * variant by which reply fields the caller needs. The absolute path skips any path segment of
     * the base URL.
     */
    @POST("/account/login/")
    m.d_2<Response<PushModel>> loginForPushToken(@Body h0 filter);

    /**
     * Shares endpoint and body with loginForPushToken but parses the reply as PostOkModel.
     */
    @POST("/account/login/")
    m.d_2<Response<PostOkModel>> loginForOk(@Body h0 filter);

    /**
     * 微信账号绑定
     */
    @POST("account/wechat/")
    m.d_2<Response<PostWXOkModel>> bindWechat(@Query("code") String code);

    @GET("account/")
    m.d_2<Response<EhPatientDetail>> getAccount(@Query("style") String style);

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @PUT("account/password/")
    m.d_2<Response<PostOkModel>> changePassword(
            @Field("client_id") String clientID,
            @Field("phone") String phone,
            @Field("captcha") String code,
            @Field("oldpw") String oldPassword,
            @Field("newpw") String newPw);

    /**
     * PATCH with form fields. String fields passed as null are omitted and left unchanged, but
     * height and weight are ints and are always sent. A caller that only wants to change the name
     * still overwrites both; passing 0 sends height=0 and weight=0.
     */
    @FormUrlEncoded
    @PATCH("account/")
    m.d_2<Response<EditableInfoPatchModle>> updateAccountInfo(
            @Field("name") String name,
            @Field("birthday") String birthday,
            @Field("height") int height,
            @Field("weight") int weight,
            @Field("sex") String sex);

    /**
     * Patches only the three allergy-related fields of the same account resource as
     * updateAccountInfo. Any of them passed as null is omitted from the form.
     */
    @FormUrlEncoded
    @PATCH("account/")
    m.d_2<Response<EditableInfoPatchModle>> updateAllergyInfo(
            @Field("allergy") String allergyHistory,
            @Field("taboo") String dietaryTabo,
            @Field("common_medicine") String usualMedicine);

    @POST("account/logout/")
    m.d_2<Response<String>> logout();

    @GET("account/fund/")
    m.d_2<Response<FundInfoBean>> getFundInfo();

    @GET("profile/home/")
    m.d_2<Response<HomeBean>> getHomeProfile(@Query("ecg_stat_start") String ecgStatStart,
                                             @Query("ecg_stat_end") String ecgStatEnd,
                                             @Query("plan_type") String planType);

    /**
     * Absolute path. amount is a String, so its formatting is up to the caller, and null arguments
     * drop their parameter.
     */
    @GET("/coupons/best/")
    m.d_2<Response<CouponsBean>> getBestCoupon(@Query("user_huid") String userHuid,
                                               @Query("purpose") String purpose,
                                               @Query("amount") String amount,
                                               @Query("sender_huid") String senderHuid);


    /**
     * Same endpoint as getBestCoupon plus team_huid. With team_huid null the request is identical
     * to getBestCoupon.
     */
    @GET("/coupons/best/")
    m.d_2<Response<CouponsBean>> getBestCouponWithTeam(@Query("user_huid") String userHuid,
                                                       @Query("purpose") String purpose,
                                                       @Query("amount") String amount,
                                                       @Query("sender_huid") String senderHuid,
                                                       @Query("team_huid") String team_huid);

    @GET("trades/cashes/")
    m.d_2<Response<List<OrderRespModel>>> getCashTrades(@Query("user_huid") String huid);

    /**
     * Absolute path, unlike the neighbouring trades/cashes/ calls, which are relative.
     */
    @FormUrlEncoded
    @POST("/trades/cashes/close/")
    m.d_2<Response<SimpleResponseMessageModel>> closeCashTrade(@Field("action") String action);

    @POST("trades/cashes/withdraw/")
    m.d_2<Response<OrderRespModel>> withdrawCash(@Body PostPayModel model);

    /**
     * Absolute path. limit and offset are ints and always sent; the reply is parsed into a wrapper
     * model.
     */
    @GET("/pushs/")
    m.d_2<Response<PushMessageParentModel>> getPushMessages(@Query("type") String type, @Query("limit") int limit, @Query("offset") int offset);

    /**
     * Same endpoint as getPushMessages but parsed as a bare list. Each map entry becomes a query
     * parameter; a null key or value makes Retrofit throw an IllegalArgumentException.
     */
    @GET("/pushs/")
    m.d_2<Response<List<PushMessageModel>>> getPushMessagesByQuery(@QueryMap Map<String, String> optionMap);

    @GET("pushs/catalog/")
    m.d_2<Response<List<PushMessageModel>>> getPushCatalog();

    @POST("chats/")
    m.d_2<Response<OrderRespModel>> createChat(@Body h0 participants);


    @GET("chats/")
    m.d_2<Response<List<PatientsConsultChatModel>>> getChats(@Query("patient_huid") String patientHuid,
                                                             @Query("doctor_huid") String doctorHuid,
                                                             @Query("order_huid") String orderHuid);

    @GET("chats/")
    m.d_2<Response<List<PatientsConsultChatModel>>> getChatsByOrder(@Query("order_huid") String orderHuid);


    /**
     * 获取会诊详情
     */
    @GET("chats/{chat_huid}/")
    m.d_2<Response<PatientsConsultChatModel>> getConsultChat(@Path("chat_huid") String consultHuid);


    /**
     * limit is an int here and always sent. The rchats, gchats, vchats and echats variants take it
     * as a String, so there null leaves it out. before and after are omitted when null.
     */
    @GET("chats/{chat_huid}/messages/")
    m.d_2<Response<ChatMessagesModel>> getChatMessages(@Path("chat_huid") String chatHuid,
                                                       @Query("before") String before,
                                                       @Query("after") String after,
                                                       @Query("chat_id") String chatId,
                                                       @Query("patient_huid") String patientHuid,
                                                       @Query("doctor_huid") String doctorHuid,
                                                       @Query("limit") int limit,
                                                       @Query("ordering") String ordering);

    @POST("chats/{chat_huid}/messages/")
    m.d_2<Response<ChatItemModel>> postChatText(@Path("chat_huid") String chatHuid,
                                                @Body PostTxtMsgBean txtMsgBean);

    /**
     * Text and file messages share this path. postChatText sends a PostTxtMsgBean body, while this
     * variant sends to, target_type and ext as query parameters and the file content as the body.
     */
    @POST("chats/{chat_huid}/messages/")
    m.d_2<Response<ChatItemModel>> postChatMessage(@Path("chat_huid") String chatHuid,
                                                   @Query("to") String receiver_name,
                                                   @Query("target_type") String chatType,
                                                   @Query("ext") String ext,
                                                   @Body c0 imageFilePart);

    /**
     * attr fills a path segment, so one method serves several per-chat sub-resources. The value is
     * percent-encoded and cannot add extra segments.
     */
    @GET("chats/{chat_huid}/{attr}/")
    m.d_2<Response<ConsultsTimeLeftModel>> getChatTimeLeft(@Path("chat_huid") String chatHuid,
                                                           @Path("attr") String attr);

    /**
     * action is a path segment. This variant posts a PostActionBean, while sendChatAction posts to
     * the same path with no body and parses a different model.
     */
    @POST("chats/{chat_huid}/{action}/")
    m.d_2<Response<ChatItemModel>> postChatAction(@Path("chat_huid") String huid,
                                                  @Path("action") String action,
                                                  @Body PostActionBean info);

    @POST("chats/{chat_huid}/{action}/")
    m.d_2<Response<ResponseOKModel>> sendChatAction(@Path("chat_huid") String huid,
                                                    @Path("action") String action);

    /**
     * The server sees the annotation names: commentTotal goes out as rank, commentStar as
     * subranks.
     */
    @FormUrlEncoded
    @POST("chats/{huid}/comment/")
    m.d_2<Response<ResetPwdRespModel>> postChatComment(@Path("huid") String huid,
                                                       @Field("rank") int commentTotal,
                                                       @Field("subranks") int commentStar,
                                                       @Field("content") String commentContent);

    @GET("rchats/")
    m.d_2<Response<List<PatientsConsultChatModel>>> getRChats(@Query("patient_huid") String patientHuid,
                                                              @Query("doctor_huid") String doctorHuid,
                                                              @Query("order_huid") String orderId);

    @GET("rchats/{chat_huid}/")
    m.d_2<Response<PatientsConsultChatModel>> getRChat(@Path("chat_huid") String ecgHuid);

    @GET("rchats/{chat_huid}/{attr}/")
    m.d_2<Response<ConsultsTimeLeftModel>> getRChatTimeLeft(@Path("chat_huid") String chatHuid,
                                                            @Path("attr") String attr);

    /**
     * Unlike the other chat kinds, no chat id appears in the path; the conversation is selected
     * only by patient_huid and doctor_huid. limit is a String, so null omits it.
     */
    @GET("rchats/messages/")
    m.d_2<Response<ChatMessagesModel>> getRChatMessages(@Query("before") String before,
                                                        @Query("after") String after,
                                                        @Query("patient_huid") String patientHuid,
                                                        @Query("doctor_huid") String doctorHuid,
                                                        @Query("limit") String limit,
                                                        @Query("ordering") String ordering);


    @POST("rchats/")
    m.d_2<Response<OrderRespModel>> createRChat(@Body h0 participants);

    @POST("rchats/{chat_huid}/messages/")
    m.d_2<Response<ChatItemModel>> postRChatMessage(@Path("chat_huid") String chatHuid,
                                                    @Body PostTxtMsgBean txtMsgBean);

    @POST("rchats/{chat_huid}/messages/")
    m.d_2<Response<ChatItemModel>> postRChatMessageExt(@Path("chat_huid") String chatHuid,
                                                       @Query("to") String receiver_name,
                                                       @Query("target_type") String chatType,
                                                       @Query("ext") String ext,
                                                       @Body c0 imageFilePart);

    @POST("rchats/{chat_huid}/{action}/")
    m.d_2<Response<ChatItemModel>> postRChatAction(@Path("chat_huid") String huid,
                                                   @Path("action") String action,
                                                   @Body PostActionBean info);

    @POST("rchats/{chat_huid}/{action}/")
    m.d_2<Response<ResponseOKModel>> sendRChatAction(@Path("chat_huid") String huid,
                                                     @Path("action") String action);


    @POST("gchats/")
    m.d_2<Response<OrderRespModel>> createGreenChat(@Body GreenPostBean greenPostBean);

    @GET("gchats/")
    m.d_2<Response<List<PatientsConsultChatModel>>> getGChats(@Query("patient_huid") String patientHuid,
                                                              @Query("guider_huid") String guider_huid,
                                                              @Query("visit_huid") String visitHuid);

    @GET("gchats/{chat_huid}/")
    m.d_2<Response<PatientsConsultChatModel>> getGChat(@Path("chat_huid") String chatHuid);

    @GET("gchats/{chat_huid}/{attr}/")
    m.d_2<Response<ConsultsTimeLeftModel>> getGChatTimeLeft(@Path("chat_huid") String chatHuid,
                                                            @Path("attr") String attr);

    @GET("gchats/{chat_huid}/messages/")
    m.d_2<Response<ChatMessagesModel>> getGChatMessages(@Path("chat_huid") String chatHuid,
                                                        @Query("before") String before,
                                                        @Query("after") String after,
                                                        @Query("chat_id") String chatId,
                                                        @Query("patient_huid") String patientHuid,
                                                        @Query("guider_huid") String guiderHuid,
                                                        @Query("limit") String limit,
                                                        @Query("ordering") String ordering);

    @POST("gchats/{chat_huid}/messages/")
    m.d_2<Response<ChatItemModel>> postGChatMessage(@Path("chat_huid") String chatHuid,
                                                    @Body PostTxtMsgBean txtMsgBean);

    @POST("gchats/{chat_huid}/{action}/")
    m.d_2<Response<ChatItemModel>> postGChatAction(@Path("chat_huid") String huid,
                                                   @Path("action") String action,
                                                   @Body PostActionBean info);

    @POST("gchats/{chat_huid}/messages/")
    m.d_2<Response<ChatItemModel>> postGChatMessageExt(@Path("chat_huid") String chatHuid,
                                                       @Query("to") String receiver_name,
                                                       @Query("target_type") String chatType,
                                                       @Query("ext") String ext,
                                                       @Body c0 imageFilePart);


    @POST("vchats/")
    m.d_2<Response<OrderRespModel>> createVChat(@Body h0 participants);

    @GET("vchats/")
    m.d_2<Response<List<PatientsConsultChatModel>>> getVChats(@Query("patient_huid") String patientHuid,
                                                              @Query("doctor_huid") String doctorHuid,
                                                              @Query("order_huid") String orderId);

    @GET("vchats/{chat_huid}/")
    m.d_2<Response<PatientsConsultChatModel>> getVChat(@Path("chat_huid") String ecgHuid);

    @GET("vchats/")
    m.d_2<Response<List<PatientsConsultChatModel>>> getVChatsByOrder(@Query("order_huid") String orderHuid);

    @GET("vchats/{chat_huid}/{attr}/")
    m.d_2<Response<ConsultsTimeLeftModel>> getVChatTimeLeft(@Path("chat_huid") String chatHuid,
                                                            @Path("attr") String attr);

    @GET("vchats/{chat_huid}/messages/")
    m.d_2<Response<ChatMessagesModel>> getVChatMessages(@Path("chat_huid") String chatHuid,
                                                        @Query("before") String before,
                                                        @Query("after") String after,
                                                        @Query("chat_id") String chatId,
                                                        @Query("patient_huid") String patientHuid,
                                                        @Query("doctor_huid") String doctorHuid,
                                                        @Query("limit") String limit,
                                                        @Query("ordering") String ordering);

    @POST("vchats/{chat_huid}/messages/")
    m.d_2<Response<ChatItemModel>> postVChatText(@Path("chat_huid") String chatHuid,
                                                 @Body PostTxtMsgBean txtMsgBean);

    @POST("vchats/{chat_huid}/messages/")
    m.d_2<Response<ChatItemModel>> postVChatMessage(@Path("chat_huid") String chatHuid,
                                                    @Query("to") String receiver_name,
                                                    @Query("target_type") String chatType,
                                                    @Query("ext") String ext,
                                                    @Body c0 imageFilePart);

    @POST("vchats/{chat_huid}/{action}/")
    m.d_2<Response<ChatItemModel>> postVChatAction(@Path("chat_huid") String huid,
                                                   @Path("action") String action,
                                                   @Body PostActionBean info);


    /**
     * Absolute path; resolves from the host root.
     */
    @GET("/visits/{visit_huid}/statuses/")
    m.d_2<Response<List<VisitStatusRespModel>>> getVisitStatuses(@Path("visit_huid") String visitHuid);

    @POST("vchats/{chat_huid}/{action}/")
    m.d_2<Response<ResponseOKModel>> sendVChatAction(@Path("chat_huid") String huid,
                                                     @Path("action") String action);

    /**
     * Coordinates go as strings, so their precision is whatever the caller formats.
     */
    @FormUrlEncoded
    @PATCH("profile/devices/current/")
    m.d_2<Response<PostOkModel>> updateDeviceLocation(@Field("lon") String lon,
                                                      @Field("lat") String lat);

    @POST("echats/")
    m.d_2<Response<OrderRespModel>> createEcgChat(@Body h0 participants);

    @POST("echats/{chat_huid}/messages/")
    m.d_2<Response<ChatItemModel>> postEcgChatMessageExt(@Path("chat_huid") String chatHuid,
                                                         @Query("to") String receiver_name,
                                                         @Query("target_type") String chatType,
                                                         @Query("ext") String ext,
                                                         @Body c0 imageFilePart);

    @POST("echats/{chat_huid}/{action}/")
    m.d_2<Response<ChatItemModel>> postEcgChatAction(@Path("chat_huid") String huid,
                                                     @Path("action") String action,
                                                     @Body PostActionBean postActionBean);

    @GET("echats/{chat_huid}/{attr}/")
    m.d_2<Response<ConsultsTimeLeftModel>> getEcgChatTimeLeft(@Path("chat_huid") String chatHuid,
                                                              @Path("attr") String attr);

    @GET("echats/{chat_huid}/messages/")
    m.d_2<Response<ChatMessagesModel>> getEcgChatMessages(@Path("chat_huid") String chatHuid,
                                                          @Query("before") String before,
                                                          @Query("after") String after,
                                                          @Query("chat_id") String chat_id,
                                                          @Query("patient_huid") String patientHuid,
                                                          @Query("doctor_huid") String doctorHuid,
                                                          @Query("limit") String limit,
                                                          @Query("ordering") String ordering);

    @POST("echats/{chat_huid}/messages/")
    m.d_2<Response<ChatItemModel>> postEcgChatMessage(@Path("chat_huid") String chatHuid,
                                                      @Body PostTxtMsgBean txtMsgBean);

    /**
     * Same endpoint as getEcgChats but without paging parameters and parsed as a bare list.
     * getEcgChats sends limit and offset and expects a PageBean.
     */
    @GET("echats/")
    m.d_2<Response<List<PatientsConsultChatModel>>> getEcgChatsByEcg(@Query("patient_huid") String patientHuid,
                                                                     @Query("doctor_huid") String doctorHuid,
                                                                     @Query("ecg_huid") String ecgHuid);

    @GET("echats/{chat_huid}/")
    m.d_2<Response<PatientsConsultChatModel>> getEcgChat(@Path("chat_huid") String ecgHuid);


    @GET("echats/")
    m.d_2<Response<PageBean<PatientsConsultChatModel>>> getEcgChats(@Query("patient_huid") String patient_huid,
                                                                    @Query("doctor_huid") String doctor_huid,
                                                                    @Query("ecg_huid") String ecg_huid,
                                                                    @Query("limit") int limit,
                                                                    @Query("offset") int offset);

    /**
     * Identical request to performEcgChatAction: both post with no body and parse ResponseOKModel.
     */
    @POST("echats/{chat_huid}/{action}/")
    m.d_2<Response<ResponseOKModel>> sendEcgChatCommand(@Path("chat_huid") String huid,
                                                        @Path("action") String action);

    @POST("echats/{chat_huid}/{action}/")
    m.d_2<Response<ResponseOKModel>> performEcgChatAction(@Path("chat_huid") String huid,
                                                          @Path("action") String action);

    @POST("ecgs/{huid}/closeorder/")
    m.d_2<Response<SimpleResponseMessageModel>> closeEcgOrder(@Path("huid") String huid);

    /**
     * Same endpoint as getEcgStat, but with string start_date, end_date and freq instead of int
     * start, end and interval.
     */
    @GET("patients/{patient_huid}/ecgstat/")
    m.d_2<Response<EcgStatBean>> getEcgStatByDate(@Path("patient_huid") String patient_huid,
                                                  @Query("start_date") String start_date,
                                                  @Query("end_date") String end_date,
                                                  @Query("freq") String freq);

    /**
     * start, end and interval are ints and always sent, including 0.
     */
    @GET("patients/{patient_huid}/ecgstat/")
    m.d_2<Response<EcgStatBean>> getEcgStat(@Path("patient_huid") String usr_huid,
                                            @Query("start") int start,
                                            @Query("end") int end,
                                            @Query("interval") int interval);

    @GET("patients/{patient_huid}/healthstat/")
    m.d_2<Response<HealthStateBean>> getHealthState(@Path("patient_huid") String usr_huid,
                                                    @Query("stat_start") String stat_start,
                                                    @Query("stat_end") String stat_end,
                                                    @Query("owner_type") String style,
                                                    @Query("member_huid") String member_huid);

    /**
     * Same path as getEcgPage, filtered by a start/end range and parsed as a bare list rather than
     * a PageBean.
     */
    @GET("ecgs/")
    m.d_2<Response<List<RealmPatientEcgObject>>> getEcgsBetween(@Query("user_huid") String user_huid,
                                                                @Query("start") String start,
                                                                @Query("end") String end);


    /**
     * force is a boolean and always sent; a non-forced delete sends force=false.
     */
    @DELETE("ecgs/{huid}/")
    m.d_2<Response<SimpleResponseMessageModel>> deleteEcg(@Path("huid") String huid, @Query("force") boolean force);

    @GET("ecg/{user_huid}/{ecg_name}")
    @Streaming
    m.d_2<j0> downloadEcg(@Path("user_huid") String user_huid, @Path("ecg_name") String ecg_name);


    /**
     * Multipart: each map key becomes a part name. A null key or value in bindInfo makes Retrofit
     * throw.
     */
    @Multipart
    @POST("ecgs/{ecg_huid}/bind/")
    m.d_2<Response<PostOkModel>> bindEcg(@Path("ecg_huid") String ecgHuid, @PartMap Map<String, h0> bindInfo);

    @GET("ecgs/{ecg_huid}/bind/")
    m.d_2<Response<List<EcgBindBean>>> getEcgBinds(@Path("ecg_huid") String huid);

    @GET("ecgs/references/")
    m.d_2<Response<List<EcgReference>>> getEcgReferences(@Query("patient_huid") String patient_huid);

    @Multipart
    @POST("ecgs/")
    @Streaming
    m.d_2<Response<RealmPatientEcgObject>> uploadEcgStream(@PartMap Map<String, h0> options);

    /**
     * Each list element is sent as one part. uploadEcgForMember posts to the same path and adds
     * member_huid as a query parameter.
     */
    @Multipart
    @POST("ecgs/upload/")
    m.d_2<Response<RealmPatientEcgObject>> uploadEcg(@Part List<c0.b_2> params);

    @Multipart
    @POST("ecgs/upload/")
    m.d_2<Response<RealmPatientEcgObject>> uploadEcgForMember(@Part List<c0.b_2> params,
                                                              @Query("member_huid") String memberHuid);

    /**
     * Same POST as updateEcgNoteStatus; only the response model differs.
     */
    @FormUrlEncoded
    @POST("ecgs/{huid}/note/")
    m.d_2<Response<AskReadResp>> postEcgNote(@Path("huid") String huid,
                                             @Field("note") String note);

    /**
     * Same GET as getEcgObject, parsed as EcgDetailModel instead.
     */
    @GET("ecgs/{huid}/")
    m.d_2<Response<EcgDetailModel>> getEcgDetail(@Path("huid") String huid);

    @GET("ecgs/{huid}/")
    m.d_2<Response<RealmPatientEcgObject>> getEcgObject(@Path("huid") String huid);

    @FormUrlEncoded
    @POST("ecgs/{huid}/note/")
    m.d_2<Response<CloseIceRespModel>> updateEcgNoteStatus(@Path("huid") String huid,
                                                           @Field("note") String note);

    @GET("ecgs/services/")
    m.d_2<Response<List<EcgServiceModel>>> getEcgServices();

    @GET("ecgworks/search/")
    m.d_2<Response<List<EcgWorkOrderModel>>> searchEcgWorks(@Query("order_huid") String orderAbnormalHuid);

    /**
     * limit and offset are ints and always sent; ordering is omitted when null.
     */
    @GET("orders/")
    m.d_2<Response<PageBean<OrderBean>>> getOrders(@Query("limit") int limit,
                                                   @Query("offset") int offset,
                                                   @Query("ordering") String ordering);

    /**
     * limit is filled from limits, offset from pageNoEncryptIndex and ordering from date. limit
     * and offset are ints and always sent.
     */
    @GET("orders/")
    m.d_2<Response<PageBean<OrderBean>>> getOrdersByCoupon(@Query("coupon_huid") String coupon_huid,
                                                           @Query("limit") int limits,
                                                           @Query("offset") int pageNoEncryptIndex,
                                                           @Query("ordering") String date);

    /**
     * limit and offset are always sent; the string filters are omitted when null.
     */
    @GET("visits/")
    m.d_2<Response<VisitSubBean>> getVisitSubs(@Query("order_huid") String orderHuid,
                                               @Query("txn") String txn,
                                               @Query("status") String status,
                                               @Query("limit") int limit,
                                               @Query("offset") int offset);

    @GET("visits/{visit_huid}")
    m.d_2<Response<VisitModel>> getVisit(@Path("visit_huid") String huid);

    @POST("visits/{visit_huid}/close/")
    m.d_2<Response<OrderRespModel>> closeVisit(@Path("visit_huid") String huid);

    @POST("visits/{visit_huid}/close_pay/")
    m.d_2<Response<OrderRespModel>> payAndCloseVisit(@Path("visit_huid") String huid);

    /**
     * The body argument is sent as given; channelIdBean is only the parameter name.
     */
    @POST("visits/{visit_huid}/pay/")
    m.d_2<Response<OrderRespModel>> payVisit(@Path("visit_huid") String huid,
                                             @Body h0 channelIdBean);

    @GET("visits/")
    m.d_2<Response<List<VisitModel>>> getVisitsByOrder(@Query("order_huid") String huid);

    @POST("visits/{visit_huid}/cancel/")
    m.d_2<Response<OrderRespModel>> cancelVisit(@Path("visit_huid") String huid);

    @POST("ices/{reg_huid}/close/")
    m.d_2<Response<CloseIceRespModel>> closeIce(@Path("reg_huid") String huid);

    @POST("ices/{reg_huid}/stop/")
    m.d_2<Response<CloseIceRespModel>> stopIce(@Path("reg_huid") String huid);

    /**
     * PATCH with a body serialised from PatchCommandModel by the configured converter.
     */
    @PATCH("visits/{visit_huid}/")
    m.d_2<Response<CloseIceRespModel>> updateVisit(@Path("visit_huid") String huid,
                                                   @Body PatchCommandModel patchCommandModel);


    @GET("ices/")
    m.d_2<Response<List<IceDetailModel>>> getIces();

    @GET("ices/calls/")
    m.d_2<Response<List<IceCallModel>>> getIceCalls();

    @GET("ices/calls/{huid}/")
    m.d_2<Response<IceSrvStatusModel>> getIceCallStatus(@Path("huid") String huid);

    @POST("ices/{reg_huid}/register/")
    m.d_2<Response<IceRegRespModel>> registerIce(@Path("reg_huid") String huid);

    @POST("ices/calls/")
    m.d_2<Response<PostIceCallRespModel>> postIceCall(@Body PostIceCallModel postIceCallModel);

    // 添加接触人
    @FormUrlEncoded
    @POST("profile/ices/")
    m.d_2<Response<InsertContractModle>> createIceContract(@Field("sex") String sex,
                                                           @Field("name") String name,
                                                           @Field("phone") String phone,
                                                           @Field("relation") String relation);

    /**
     * name and phone are omitted when null, so either can be updated alone.
     */
    @FormUrlEncoded
    @PATCH("profile/ices/{huid}/")
    m.d_2<Response<InsertContractPatchModel>> updateIceContract(@Path("huid") String huid,
                                                                @Field("name") String name,
                                                                @Field("phone") String phone);

    @DELETE("profile/ices/{huid}/")
    m.d_2<String> deleteIceContract(@Path("huid") String huid);

    @PATCH("profile/ices/iceinfo/")
    m.d_2<Response<SimpleModel>> updateIceInfo(@Body IceInfoModel iceInfoModel);


    @POST("ecgs/references/")
    m.d_2<Response<PostOkModel>> postEcgReferences(@Body c0 ecgReferenceReq);

    @GET("shops/products/")
    m.d_2<Response<List<ShopCardBean>>> getShopProducts();

    @GET("shops/products/{huid}/")
    m.d_2<Response<ShopCardDetailBean>> getShopProduct(@Path("huid") String huid);

    @POST("shops/deals/")
    m.d_2<Response<OrderRespModel>> createShopDeal(@Body h0 shopOrderBean);

    /**
     * Paged listing parsed as a PageBean. getShopDealsByCode uses the same path without paging and
     * parses a bare list.
     */
    @GET("shops/deals/")
    m.d_2<Response<PageBean<ShopOrderBean>>> getShopDeals(@Query("deal_status") String dealStatus,
                                                          @Query("limit") int limit,
                                                          @Query("offset") int offset);

    @GET("shops/deals/{huid}/")
    m.d_2<Response<ShopOrderBean>> getShopDeal(@Path("huid") String huid);

    @FormUrlEncoded
    @POST("shops/deals/redeem/")
    m.d_2<Response<CouponsBean>> redeemShopDeal(@Field("code") String code);

    @POST("shops/deals/{huid}/close/")
    m.d_2<Response<PostOkModel>> closeShopDeal(@Path("huid") String huid);

    /**
     * Same path as getShopDeals, filtered by sku, code, order and style instead of paged.
     */
    @GET("shops/deals/")
    m.d_2<Response<List<ShopOrderBean>>> getShopDealsByCode(@Query("sku_huid") String sku_huid,
                                                            @Query("code") String code,
                                                            @Query("order_huid") String order_huid,
                                                            @Query("style") String style);

    /**
     * Any of the eight form fields passed as null is left out, so only supplied fields change. The
     * address type is sent in the category field here, while createAddress sends it as addr_type.
     */
    @FormUrlEncoded
    @PATCH("profile/addresses/{huid}/")
    m.d_2<Response<Object>> updateAddress(@Path("huid") String huid, @Field("name") String userName,
                                          @Field("location") String currentPlace,
                                          @Field("detail") String addressDetail,
                                          @Field("default") String is_default,
                                          @Field("lat") String latitude,
                                          @Field("lon") String longitude,
                                          @Field("zip") String postCode,
                                          @Field("category") String addressType);

    /**
     * 收货地址
     */
    @GET("profile/addresses/")
    m.d_2<Response<List<AdressBean>>> getAddresses();

    @DELETE("profile/addresses/{huid}/")
    m.d_2<Response<Object>> deleteAddress(@Path("huid") String huid);

    /**
     * default, lat and lon go as strings exactly as the caller formats them; null fields are left
     * out.
     */
    @FormUrlEncoded
    @POST("profile/addresses/")
    m.d_2<Response<AdressBean>> createAddress(@Field("name") String userName,
                                              @Field("location") String currentPlace,
                                              @Field("detail") String addressDetail,
                                              @Field("default") String is_default,
                                              @Field("lat") String lat,
                                              @Field("lon") String lon,
                                              @Field("zip") String postCode,
                                              @Field("addr_type") String addressType);


    /**
     * Absolute path; resolves from the host root.
     */
    @GET("/orders/{huid}/")
    m.d_2<Response<OrderBean>> order(@Path("huid") String orderId);

    /**
     * 获取就诊人列表
     */
    @GET("profile/members/")
    m.d_2<Response<List<UserMemberModel>>> getMembers();

    /**
     * Same DELETE as deleteMemberForce without the force parameter.
     */
    @DELETE("profile/members/{huid}/")
    m.d_2<Response<SimpleResponseMessageModel>> deleteMember(@Path("huid") String member_huid);

    /**
     * force is a boolean and always sent as true or false.
     */
    @DELETE("profile/members/{huid}/")
    m.d_2<Response<SimpleResponseMessageModel>> deleteMemberForce(@Path("huid") String member_huid,
                                                                  @Query("force") boolean force);

    /**
     * image is an int and always sent, 0 included.
     */
    @FormUrlEncoded
    @POST("profile/members/")
    m.d_2<Response<UserMemberModel>> createMember(@Field("name") String name,
                                                  @Field("sex") String sex,
                                                  @Field("birthday") String birthday,
                                                  @Field("image") int image);

    /**
     * PATCH: null strings are omitted, but image is an int and always sent, so every update also
     * sets image.
     */
    @FormUrlEncoded
    @PATCH("profile/members/{huid}/")
    m.d_2<Response<UserMemberModel>> updateMember(@Path("huid") String huid, @Field("name") String name,
                                                  @Field("sex") String sex,
                                                  @Field("birthday") String birthday,
                                                  @Field("image") int image);

    /**
     * PUT of a multipart built from the whole map; a null key or value makes Retrofit throw.
     */
    @Multipart
    @PUT("profile/guests/")
    m.d_2<Response<UserMemberModel>> updateGuest(@PartMap Map<String, h0> options);

    /**
     * Multipart built from options; a null key or value makes Retrofit throw.
     */
    @Multipart
    @POST("patients/{patient_huid}/healthguard/active/")
    m.d_2<Response<PostOkModel>> activateHealthGuard(@Path("patient_huid") String patient_huid,
                                                     @PartMap Map<String, h0> options);

    @GET("patients/{patient_huid}/healthguard/")
    m.d_2<Response<List<GuardPlanBean>>> getGuardPlans(@Path("patient_huid") String patientHuid,
                                                       @Query("plan_type") String planType);

    @GET("patients/{patient_huid}/healthguard/{plan_id}/")
    m.d_2<Response<GuardPlanBean>> getGuardPlan(@Path("patient_huid") String patientHuid,
                                                @Path("plan_id") String planId);

    @GET("teams/")
    m.d_2<Response<List<TeamLeaderBean>>> getTeams();


    @GET("teams/{team_huid}/")
    m.d_2<Response<TeamBean>> getTeam(@Path("team_huid") String team_huid);


    @GET("teams/{team_huid}/doctors/")
    m.d_2<Response<List<TeamDoctorsBean>>> getTeamDoctors(@Path("team_huid") String team_huid);

    /**
     * The path placeholder is chatHuid, filled from the argument named team_huid.
     */
    @POST("tchats/{chatHuid}/{action}/")
    m.d_2<Response<SimpleResponseMessageModel>> sendTeamChatAction(@Path("chatHuid") String team_huid, @Path("action") String action);

    @POST("tchats/")
    m.d_2<Response<OrderRespModel>> createTChat(@Body h0 participants);

    @GET("tchats/")
    m.d_2<Response<List<PatientsConsultChatModel>>> getTeamChats(@Query("order_huid") String orderHuid,
                                                                 @Query("patient_huid") String patientHuid,
                                                                 @Query("team_huid") String team_huid);

    @GET("tchats/{chat_huid}/")
    m.d_2<Response<PatientsConsultChatModel>> getTeamChat(@Path("chat_huid") String ecgHuid);

    @GET("tchats/{chat_huid}/{attr}/")
    m.d_2<Response<ConsultsTimeLeftModel>> getTeamChatTimeLeft(@Path("chat_huid") String chatHuid,
                                                               @Path("attr") String attr);

    /**
     * Filters by team_chat_id and team_huid where the other chat kinds use chat_id and
     * doctor_huid. limit is an int and always sent.
     */
    @GET("tchats/{chat_huid}/messages/")
    m.d_2<Response<ChatMessagesModel>> getTeamChatMessages(@Path("chat_huid") String chatHuid,
                                                           @Query("before") String before,
                                                           @Query("after") String after,
                                                           @Query("team_chat_id") String team_chat_id,
                                                           @Query("patient_huid") String patientHuid,
                                                           @Query("team_huid") String team_huid,
                                                           @Query("limit") int limit,
                                                           @Query("ordering") String ordering);


    @POST("tchats/{chat_huid}/messages/")
    m.d_2<Response<ChatItemModel>> postTeamChatMessage(@Path("chat_huid") String chatHuid,
                                                       @Body PostTxtMsgBean txtMsgBean);

    @POST("tchats/{chat_huid}/messages/")
    m.d_2<Response<ChatItemModel>> postTeamChatMessageExt(@Path("chat_huid") String chatHuid,
                                                          @Query("to") String receiver_name,
                                                          @Query("target_type") String chatType,
                                                          @Query("ext") String ext,
                                                          @Body c0 imageFilePart);

    /**
     * Same path as sendTeamChatAction but with a PostActionBean body, parsed as ChatItemModel.
     */
    @POST("tchats/{chatHuid}/{action}/")
    m.d_2<Response<ChatItemModel>> postTeamChatActionWithBody(@Path("chatHuid") String huid, @Path("action") String action, @Body PostActionBean info);


    /**
     * Same endpoint as createEcgChat; this variant serialises an EcgPostBean through the
     * converter.
     */
    @POST("echats/")
    m.d_2<Response<OrderRespModel>> postEcgChat(@Body EcgPostBean ecgPostBean);


    /**
     * limit and offset are always sent; null string filters are omitted.
     */
    @GET("ecgs/")
    m.d_2<Response<PageBean<RealmPatientEcgObject>>> getEcgPage(@Query("user_huid") String user_huid,
                                                                @Query("member_huid") String member_huid,
                                                                @Query("result_type") String result_type,
                                                                @Query("read_type") String read_type,
                                                                @Query("limit") int limit,
                                                                @Query("offset") int offset,
                                                                @Query("ordering") String ordering);


    /**
     * Form post to token/. refreshToken posts to the same path with a body instead of form fields.
     */
    @FormUrlEncoded
    @POST("token/")
    m.d_2<Response<TokenInfoModel>> requestToken(@Field("client_id") String clientId,
                                                 @Field("ct_clientID") String login_usr_id,
                                                 @Field("ct_token") String login_token,
                                                 @Field("ct_sign") String sign_flag
    );


    @POST("token/")
    m.d_2<Response<TokenInfoModel>> refreshToken(@Body h0 refreshTokenBean);

    @POST("version/")
    m.d_2<Response<CheckUpdateRespModel>> checkUpdate(@Body h0 checkVersionFilterBean);


    /**
     * POST with no body; app and fun fill two path segments.
     */
    @POST("social/wechat/qrcode/{app}/{fun}/")
    m.d_2<Response<CareQrcodeBean>> getWechatQrcode(@Path("app") String app, @Path("fun") String fun);

    /**
     * With extraStr null the extra parameter is dropped and the request matches getWechatQrcode.
     */
    @POST("social/wechat/qrcode/{app}/{fun}/")
    m.d_2<Response<CareQrcodeBean>> getWechatQrcodeExtra(@Path("app") String app, @Path("fun") String fun, @Query("extra") String extraStr);

    // 删除关怀提醒
    @DELETE("cares/{care_id}/")
    m.d_2<Response<PostOkModel>> deleteCare(@Path("care_id") String careId);

    /**
     * Each map entry becomes a query parameter; a null key or value makes Retrofit throw.
     */
    @GET("cares/")
    m.d_2<Response<List<FamilyItemBean>>> getCares(@QueryMap Map<String, String> optionsMap);

    @GET("cares/{care_id}/")
    m.d_2<Response<FamilyItemBean>> getCare(@Path("care_id") String careId);

    @GET("cares/likes/{like_id}/")
    m.d_2<Response<CareItemBean>> getCareLike(@Path("like_id") String likeId);

    /**
     * action fills a path segment, so one method covers every care action; the post has no body.
     */
    @POST("cares/{care_id}/{action}/")
    m.d_2<Response<PostOkModel>> postCareAction(@Path("care_id") String careId, @Path("action") String action);

    @GET("cares/reminders/{reminder_id}/")
    m.d_2<Response<CareItemBean>> getCareReminder(@Path("reminder_id") String reminderId);

    /**
     * reuse is a boolean and always sent; null string filters are omitted.
     */
    @GET("coupons/")
    m.d_2<Response<List<CouponsBean>>> getCoupons(
            @Query("user_huid") String user_huid,
            @Query("search") String search,
            @Query("purpose") String purpose,
            @Query("amount") String amount,
            @Query("sender_huid") String sender_huid,
            @Query("team_huid") String team_huid,
            @Query("reuse") boolean reuse
    );

    /**
     * Same filters as getCoupons, so the count matches that list for the same arguments. reuse is
     * always sent.
     */
    @GET("coupons/count/")
    m.d_2<Response<CouponsCountBean>> getCouponCount(
            @Query("user_huid") String user_huid,
            @Query("purpose") String purpose,
            @Query("amount") String amount,
            @Query("sender_huid") String sender_huid,
            @Query("team_huid") String team_huid,
            @Query("reuse") boolean reuse
    );

    /**
     * Same path as getCoupons, queried only by search and serialno.
     */
    @GET("coupons/")
    m.d_2<Response<List<CouponsBean>>> searchCoupons(@Query("search") String search,
                                                     @Query("serialno") String serialno);


    @GET("coupons/{huid}/")
    m.d_2<Response<CouponsBean>> getCoupon(@Path("huid") String huid);


    @GET("version/lastest/")
    m.d_2<Response<CheckUpdateRespModel>> getLatestVersion(@Query("platform") String platform,
                                                           @Query("client") String client);

    /**
     * Creates under the ices/ collection and parses the reply as OrderRespModel.
     */
    @POST("ices/")
    m.d_2<Response<OrderRespModel>> createConsultOrder(@Body h0 body);


    @POST("hwleases/")
    m.d_2<Response<OrderRespModel>> createHwLease(@Body h0 body);


    @GET("hwleases/current/")
    m.d_2<Response<RentStatusBean>> getCurrentRentStatus(@Query("user_huid") String user_huid);

    @POST("hwleases/resale/")
    m.d_2<Response<PostOkModel>> resaleHwLease();

    /**
     * action fills a path segment; the post has no body.
     */
    @POST("hwleases/{lease_huid}/{action}/")
    m.d_2<Response<PostOkModel>> postHwLeaseAction(@Path("lease_huid") String lease_huid, @Path("action") String action);

    @FormUrlEncoded
    @POST("profile/hardwares/")
    m.d_2<Response<Object>> bindHardware(@Field("hwcode") String hwCode);

    @POST("profile/hardwares/unbind/")
    m.d_2<Response<PostOkModel>> unbindHardware();

    @GET("profile/hardwares/current/")
    m.d_2<Response<EquipmentModle>> getCurrentHardware();

    @GET("profile/suites/current/")
    m.d_2<Response<EquipmentModle>> getCurrentSuite();

    @GET("visitors/")
    m.d_2<Response<List<VisitorModel>>> getVisitors();

    @GET("visitors/{pk}/")
    m.d_2<Response<VisitorModel>> getVisitor(@Path("pk") String pk);

    @FormUrlEncoded
    @PATCH("visitors/{pk}/")
    m.d_2<Response<VisitorModel>> updateVisitor(@Path("pk") String pk,
                                                @Field("name") String name,
                                                @Field("sex") String sex,
                                                @Field("id_number") String idNumber,
                                                @Field("phone") String phone);

    @DELETE("visitors/{pk}/")
    m.d_2<Response<Object>> deleteVisitor(@Path("pk") String pk);

    @POST("visitors/")
    m.d_2<Response<VisitorModel>> addVisitor(@Body VisitorModel visitorModel);

    /**
     * is_green is a boolean and always sent.
     */
    @GET("assets/cities/")
    m.d_2<Response<List<ProvinceModel>>> getCities(@Query("prov_id") String province_id,
                                                   @Query("is_green") boolean isGreen);

    @GET("assets/departments/")
    m.d_2<Response<List<DepartModel>>> getDepartments(@Query("hosp_id") String hosp_id);

    /**
     * is_green is always sent; null province or city ids are omitted.
     */
    @GET("assets/hospitals/")
    m.d_2<Response<List<HospitalModel>>> getHospitals(@Query("prov_id") String province_id,
                                                      @Query("city_id") String cityId,
                                                      @Query("is_green") boolean isGreen);

    @GET("assets/doctors/")
    m.d_2<Response<List<ExpertBean>>> getExperts(@Query("dept_id") String dept_id);

    @GET("assets/provinces/")
    m.d_2<Response<List<ProvinceModel>>> getProvinces(@Query("is_green") boolean isGreen);

    //新增病史记录
    @Multipart
    @POST("profile/records/")
    m.d_2<Response<PatientCaseBean>> createPatientRecord(@PartMap Map<String, h0> options);

    //更新病史
    @Multipart
    @POST("profile/records/{huid}/")
    m.d_2<Response<PatientCaseBean>> uploadPatientRecord(@Path("huid") String huid, @PartMap Map<String, h0> options);

    //获取病史记录
    @GET("profile/records/")
    m.d_2<Response<List<PatientCaseBean>>> getPatientRecords(@Query("patient_huid") String patientHuid);

    //删除病史记录
    @DELETE("profile/records/{huid}/")
    m.d_2<Response<PostOkModel>> deletePatientRecord(@Path("huid") String huid);

    /**
     * All three filters are strings and omitted when null.
     */
    @GET("assets/city/lease/")
    m.d_2<Response<ChannelCityEnableBean>> getCityLease(@Query("hw_type") String hw_type, @Query("channel_id") String channel_id, @Query("city_name") String city_name);

    @GET("assets/ecgwords/")
    m.d_2<Response<List<EcgWord>>> getEcgWords();

    /**
     * Each record type arrives as a string-to-string map.
     */
    @GET("assets/medrecordtypes/")
    m.d_2<Response<List<Map<String, String>>>> getMedRecordTypes();

    //反馈相关的
    @POST("feedbacks/")
    m.d_2<Response<PostOkModel>> postFeedback(@Body FeedBackBean feedbackBean);

    /**
     * personal, limit and offset are always sent; keyword and style are omitted when null.
     */
    @GET("doctors/search/")
    m.d_2<Response<PageBean<DoctorBean>>> searchDoctors(@Query("keyword") String keyword,
                                                        @Query("style") String style,
                                                        @Query("personal") boolean isPersonal,
                                                        @Query("limit") int limit,
                                                        @Query("offset") int offset);

    /**
     * style is filled from the homePage argument; the path has no trailing slash.
     */
    @GET("doctors/{huid}")
    m.d_2<Response<DoctorBean>> getDoctor(@Path("huid") String doctorHuid, @Query("style") String homePage);

    @GET("doctors/recommend/")
    m.d_2<Response<DoctorBean>> getRecommendedDoctor(@Query("ecg_huid") String ecg_huid);

    /**
     * action fills a path segment; the form carries only doctor_huid.
     */
    @FormUrlEncoded
    @POST("follow/{action}/")
    m.d_2<Response<PostOkModel>> followDoctor(@Path("action") String action, @Field("doctor_huid") String doctor_huid);

    /**
     * 获取渠道的服务列表
     */
    @GET("assets/channels/{pk}/services/")
    m.d_2<Response<ChannelServiceBean>> getChannelServices(@Path("pk") String clientIdi);

    /**
     * 资产系统中的服务包列表
     *
     * @param serviceType 服务类型
     */
    @GET("assets/services/")
    m.d_2<Response<List<AssetServiceRespModel>>> getAssetServices(@Query("service_type") String serviceType);

    /**
     * 资产系统中该渠道 ICE_REGISTER 类型的服务包列表
     *
     * @param clientID 渠道id
     */
    @GET("assets/services/?service_type=ICE_REGISTER")
    m.d_2<Response<List<AssetServiceRespModel>>> getIceRegisterServices(@Query("client_id") String clientID);

    /**
     * The path placeholder is code, filled from clientId.
     */
    @GET("assets/channels/{code}/")
    m.d_2<Response<ChannelBean>> getChannel(@Path("code") String clientId);


    @GET("profile/ices/")
    m.d_2<Response<List<DangerContractBean>>> getDangerContracts();


    @GET("doctors/{doctor_huid}/services/")
    m.d_2<Response<List<ServiceModel>>> getDoctorServices(@Path("doctor_huid") String pk);

    /**
     * Multipart built from options; a null key or value makes Retrofit throw.
     */
    @Multipart
    @POST("visits/")
    m.d_2<Response<PostVisitsRespModel>> createVisit(@PartMap Map<String, h0> options);

    @GET("comments/")
    m.d_2<Response<List<DoctorCommentModel>>> comments(@Query("doctor_huid") String doctorHuid);

    /**
     * The body argument is sent as given alongside the ECG huid in the path.
     */
    @POST("ecgs/{huid}/order/")
    m.d_2<Response<OrderRespModel>> createEcgOrder(@Path("huid") String huid,
                                                   @Body h0 refRequest);
}
