/*
 * Maps the patient client's REST calls onto Retrofit methods, each returning an RxJava 1
 * Observable that runs the request when it is subscribed. All but three methods wrap the result in
 * retrofit2 Response, so a non-2xx status arrives as an emitted Response whose code and error body
 * the caller must check. downloadEcg, downloadEcgFile and deleteIceContract deliver only the body,
 * and a failing status reaches the subscriber as an error. The endpoints cover the account, six
 * chat families that share one URL shape (chats, tchats, vchats, echats, gchats, rchats), ECG
 * records, visits, emergency calls, orders, coupons, the shop, members, addresses, hardware leases
 * and care relations. Many endpoints are declared several times under different method names with
 * the same verb and path, so a URL or field change must be repeated in each of those declarations.
 */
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

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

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
import rx.Observable;

public interface PatientApi {

    /**
     * 注册
     */
    @POST("account/register/")
    Observable<Response<TokenInfoModel>> registerAccount(@Body EcgPostRegBean nEcgPostRegBean);

    /**
     * 请求验证码
     */
    @FormUrlEncoded
    @POST("captcha/")
    Observable<Response<PostOkModel>> requestCaptcha(@Field("phone") String cellPhone);

    /**
     * The leading slash makes this path resolve from the host root and drop any path in the base
     * URL, unlike relative paths such as account/register/. The caller-built RequestBody is sent
     * unchanged, and the reply is parsed as PushModel. loginForOk, login and postPushInfo post to
     * the same URL and differ only in the type the reply is converted to.
     */
    @POST("/account/login/")
    Observable<Response<PushModel>> loginForPushToken(@Body RequestBody filter);

    /**
     * Same request as loginForPushToken, but the reply is converted to PostOkModel. A caller that
     * needs the token fields uses login, whose reply type is TokenInfoModel.
     */
    @POST("/account/login/")
    Observable<Response<PostOkModel>> loginForOk(@Body RequestBody filter);

    /**
     * 微信账号绑定
     */
    @POST("account/wechat/")
    Observable<Response<PostWXOkModel>> bindWechat(@Query("code") String code);

    /**
     * style is an optional query switch. Passing null omits it, so the request becomes a bare GET
     * of account/. getPatientDetail sends the same request.
     */
    @GET("account/")
    Observable<Response<EhPatientDetail>> getAccount(@Query("style") String style);

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @PUT("account/password/")
    Observable<Response<PostOkModel>> changePassword(
            @Field("client_id") String clientID,
            @Field("phone") String phone,
            @Field("captcha") String code,
            @Field("oldpw") String oldPassword,
            @Field("newpw") String newPw);

    /**
     * PATCH as a form. Name, birthday and sex are left out of the body when null, so they can be
     * sent selectively. Height and weight are ints and are always written: passing 0 sends
     * height=0 rather than omitting the field. patchEditableInfo with five arguments sends the
     * same form.
     */
    @FormUrlEncoded
    @PATCH("account/")
    Observable<Response<EditableInfoPatchModle>> updateAccountInfo(
            @Field("name") String name,
            @Field("birthday") String birthday,
            @Field("height") int height,
            @Field("weight") int weight,
            @Field("sex") String sex);

    /**
     * Same PATCH URL as updateAccountInfo, but with only the three history fields. Any of them
     * passed as null is left out of the form body. patchEditableInfo with three arguments posts
     * the identical form.
     */
    @FormUrlEncoded
    @PATCH("account/")
    Observable<Response<EditableInfoPatchModle>> updateAllergyInfo(
            @Field("allergy") String allergyHistory,
            @Field("taboo") String dietaryTabo,
            @Field("common_medicine") String usualMedicine);

    /**
     * No request body is sent, and the reply is converted to String rather than to a model.
     */
    @POST("account/logout/")
    Observable<Response<String>> logout();

    /**
     * Plain GET with no parameters; the reply is parsed into FundInfoBean.
     */
    @GET("account/fund/")
    Observable<Response<FundInfoBean>> getFundInfo();

    /**
     * The two ecg_stat bounds and plan_type are all optional, and any null one is dropped. For
     * example, getHomeProfile(null, null, "x") sends only plan_type=x.
     */
    @GET("profile/home/")
    Observable<Response<HomeBean>> getHomeProfile(@Query("ecg_stat_start") String ecgStatStart,
                                             @Query("ecg_stat_end") String ecgStatEnd,
                                             @Query("plan_type") String planType);

    /**
     * The leading slash resolves from the host root. All four filters are strings, so amount goes
     * out exactly as the caller formatted it: "12.50" is sent as amount=12.50, with no numeric
     * handling here. getCoupon and getAvailableCoupon with four arguments, and getCoupons with
     * four arguments, send this same request.
     */
    @GET("/coupons/best/")
    Observable<Response<CouponsBean>> getBestCoupon(@Query("user_huid") String userHuid,
                                               @Query("purpose") String purpose,
                                               @Query("amount") String amount,
                                               @Query("sender_huid") String senderHuid);


    /**
     * Adds team_huid to the getBestCoupon query. Passing null for team_huid produces exactly the
     * getBestCoupon request, since Retrofit drops null query values.
     */
    @GET("/coupons/best/")
    Observable<Response<CouponsBean>> getBestCouponWithTeam(@Query("user_huid") String userHuid,
                                                       @Query("purpose") String purpose,
                                                       @Query("amount") String amount,
                                                       @Query("sender_huid") String senderHuid,
                                                       @Query("team_huid") String team_huid);

    /**
     * The reply is a bare list rather than a PageBean, and there are no limit or offset
     * parameters. getPatientOrders and getOrderList send the same request.
     */
    @GET("trades/cashes/")
    Observable<Response<List<OrderRespModel>>> getCashTrades(@Query("user_huid") String huid);

    /**
     * The leading slash resolves from the host root. The single action field is the whole form, so
     * a null action leaves an empty form body. changeOrderStatus posts the same form.
     */
    @FormUrlEncoded
    @POST("/trades/cashes/close/")
    Observable<Response<SimpleResponseMessageModel>> closeCashTrade(@Field("action") String action);

    /**
     * PostPayModel is serialized by the configured converter as the JSON or form body.
     * createPayOrder sends the identical request.
     */
    @POST("trades/cashes/withdraw/")
    Observable<Response<OrderRespModel>> withdrawCash(@Body PostPayModel model);

    /**
     * The leading slash resolves from the host root. limit and offset are ints and always sent, so
     * the first page is requested with offset=0. type may be null to drop that filter. The reply
     * is read into the PushMessageParentModel wrapper, whereas the map-based calls to the same URL
     * read a bare list.
     */
    @GET("/pushs/")
    Observable<Response<PushMessageParentModel>> getPushMessages(@Query("type") String type, @Query("limit") int limit, @Query("offset") int offset);

    /**
     * Each map entry becomes one query parameter. Retrofit throws on a null key or value, so
     * absent filters must be left out of the map rather than mapped to null. getPushMessages(Map)
     * sends the same request.
     */
    @GET("/pushs/")
    Observable<Response<List<PushMessageModel>>> getPushMessagesByQuery(@QueryMap Map<String, String> optionMap);

    /**
     * No parameters; the reply is a flat list of PushMessageModel.
     */
    @GET("pushs/catalog/")
    Observable<Response<List<PushMessageModel>>> getPushCatalog();

    /**
     * participants is a caller-built RequestBody, so its content type and encoding come from the
     * caller, not from a converter. The reply is an OrderRespModel, the same type every chat
     * family's creation call returns.
     */
    @POST("chats/")
    Observable<Response<OrderRespModel>> createChat(@Body RequestBody participants);


    /**
     * Any of the three filters may be null and is then dropped. getConsultChats with three
     * arguments, getChatConsults and getPersonChats send the same request.
     */
    @GET("chats/")
    Observable<Response<List<PatientsConsultChatModel>>> getChats(@Query("patient_huid") String patientHuid,
                                                             @Query("doctor_huid") String doctorHuid,
                                                             @Query("order_huid") String orderHuid);

    /**
     * Filters by order only. It is equivalent to getChats(null, null, orderHuid), and
     * getConsultChats with one argument sends the same request.
     */
    @GET("chats/")
    Observable<Response<List<PatientsConsultChatModel>>> getChatsByOrder(@Query("order_huid") String orderHuid);


    /**
     * 获取会诊详情
     */
    @GET("chats/{chat_huid}/")
    Observable<Response<PatientsConsultChatModel>> getConsultChat(@Path("chat_huid") String consultHuid);


    /**
     * Pages by cursor. before and after are optional bounds that are dropped when null, while
     * limit is an int and always sent. For example, limit 20 with before set and after null sends
     * limit=20&before=... and no after parameter. chat_id, patient_huid and doctor_huid are
     * further optional filters. getPersonChatMessages sends the same request.
     */
    @GET("chats/{chat_huid}/messages/")
    Observable<Response<ChatMessagesModel>> getChatMessages(@Path("chat_huid") String chatHuid,
                                                       @Query("before") String before,
                                                       @Query("after") String after,
                                                       @Query("chat_id") String chatId,
                                                       @Query("patient_huid") String patientHuid,
                                                       @Query("doctor_huid") String doctorHuid,
                                                       @Query("limit") int limit,
                                                       @Query("ordering") String ordering);

    /**
     * The text message goes as a converter-serialized PostTxtMsgBean body. sendTextForType1 posts
     * to the same URL.
     */
    @POST("chats/{chat_huid}/messages/")
    Observable<Response<ChatItemModel>> postChatText(@Path("chat_huid") String chatHuid,
                                                @Body PostTxtMsgBean txtMsgBean);

    @POST("chats/{chat_huid}/messages/")
    Observable<Response<ChatItemModel>> postChatMessage(@Path("chat_huid") String chatHuid,
                                                   @Query("to") String receiver_name,
                                                   @Query("target_type") String chatType,
                                                   @Query("ext") String ext,
                                                   @Body MultipartBody imageFilePart);

    /**
     * attr fills the last path segment, so one method can reach any chats/<huid>/<attr>/ resource.
     * The reply, however, is always parsed as ConsultsTimeLeftModel. getConsultTimeLeft sends the
     * same request.
     */
    @GET("chats/{chat_huid}/{attr}/")
    Observable<Response<ConsultsTimeLeftModel>> getChatTimeLeft(@Path("chat_huid") String chatHuid,
                                                           @Path("attr") String attr);

    /**
     * action is a path segment, so action "x" posts to chats/<huid>/x/. This variant sends a
     * PostActionBean body and reads a ChatItemModel. sendChatAction posts to the same URL with no
     * body, and sendActionForType1 matches this one.
     */
    @POST("chats/{chat_huid}/{action}/")
    Observable<Response<ChatItemModel>> postChatAction(@Path("chat_huid") String huid,
                                                  @Path("action") String action,
                                                  @Body PostActionBean info);

    @POST("chats/{chat_huid}/{action}/")
    Observable<Response<ResponseOKModel>> sendChatAction(@Path("chat_huid") String huid,
                                                    @Path("action") String action);

    /**
     * Form-encoded rating. rank and subranks are ints and always sent, and content is dropped when
     * null. The reply type is ResetPwdRespModel. evaluateDoctor posts the identical form.
     */
    @FormUrlEncoded
    @POST("chats/{huid}/comment/")
    Observable<Response<ResetPwdRespModel>> postChatComment(@Path("huid") String huid,
                                                       @Field("rank") int commentTotal,
                                                       @Field("subranks") int commentStar,
                                                       @Field("content") String commentContent);

    /**
     * Lists rchats filtered by patient, doctor and order, with null filters dropped. The order
     * argument, whatever its name, is sent as order_huid. getRegularConsultChats sends the same
     * request.
     */
    @GET("rchats/")
    Observable<Response<List<PatientsConsultChatModel>>> getRChats(@Query("patient_huid") String patientHuid,
                                                              @Query("doctor_huid") String doctorHuid,
                                                              @Query("order_huid") String orderId);

    /**
     * The argument fills the chat_huid segment, whatever its name. getRegularChat and getConsult
     * send the same request.
     */
    @GET("rchats/{chat_huid}/")
    Observable<Response<PatientsConsultChatModel>> getRChat(@Path("chat_huid") String ecgHuid);

    /**
     * The same attr-segment lookup as getChatTimeLeft, under the rchats prefix.
     */
    @GET("rchats/{chat_huid}/{attr}/")
    Observable<Response<ConsultsTimeLeftModel>> getRChatTimeLeft(@Path("chat_huid") String chatHuid,
                                                            @Path("attr") String attr);

    /**
     * Unlike the other families, rchats messages are listed at rchats/messages/ with no chat huid
     * in the path. patient_huid and doctor_huid are the only identifiers the request carries.
     * limit is a String here, so a null limit is omitted entirely instead of being sent.
     * getConsultMessages sends the same request.
     */
    @GET("rchats/messages/")
    Observable<Response<ChatMessagesModel>> getRChatMessages(@Query("before") String before,
                                                        @Query("after") String after,
                                                        @Query("patient_huid") String patientHuid,
                                                        @Query("doctor_huid") String doctorHuid,
                                                        @Query("limit") String limit,
                                                        @Query("ordering") String ordering);


    /**
     * Same creation pattern as createChat, under rchats. payRegularChat posts to the same URL.
     */
    @POST("rchats/")
    Observable<Response<OrderRespModel>> createRChat(@Body RequestBody participants);

    /**
     * The text body follows the chats pattern. sendTextForType7 posts to the same URL.
     */
    @POST("rchats/{chat_huid}/messages/")
    Observable<Response<ChatItemModel>> postRChatMessage(@Path("chat_huid") String chatHuid,
                                                    @Body PostTxtMsgBean txtMsgBean);

    /**
     * The file form follows postChatMessage, with the query fields plus a whole MultipartBody.
     * sendFileForType7 is the identical request.
     */
    @POST("rchats/{chat_huid}/messages/")
    Observable<Response<ChatItemModel>> postRChatMessageExt(@Path("chat_huid") String chatHuid,
                                                       @Query("to") String receiver_name,
                                                       @Query("target_type") String chatType,
                                                       @Query("ext") String ext,
                                                       @Body MultipartBody imageFilePart);

    /**
     * Action with a PostActionBean body, read as ChatItemModel. sendActionForType7 matches this
     * request.
     */
    @POST("rchats/{chat_huid}/{action}/")
    Observable<Response<ChatItemModel>> postRChatAction(@Path("chat_huid") String huid,
                                                   @Path("action") String action,
                                                   @Body PostActionBean info);

    /**
     * Bodyless action on the same URL pattern, read as ResponseOKModel. changeRegularConsultStatus
     * sends the same request.
     */
    @POST("rchats/{chat_huid}/{action}/")
    Observable<Response<ResponseOKModel>> sendRChatAction(@Path("chat_huid") String huid,
                                                     @Path("action") String action);


    /**
     * The body is a converter-serialized GreenPostBean, not a prebuilt RequestBody as in
     * createChat and its siblings. postGreenChat sends the same request.
     */
    @POST("gchats/")
    Observable<Response<OrderRespModel>> createGreenChat(@Body GreenPostBean greenPostBean);

    /**
     * gchats are filtered by guider_huid and visit_huid rather than by doctor and order. Null
     * filters are dropped.
     */
    @GET("gchats/")
    Observable<Response<List<PatientsConsultChatModel>>> getGChats(@Query("patient_huid") String patientHuid,
                                                              @Query("guider_huid") String guider_huid,
                                                              @Query("visit_huid") String visitHuid);

    /**
     * Single gchat by huid. getVisitChat and getConsultModel send the same request.
     */
    @GET("gchats/{chat_huid}/")
    Observable<Response<PatientsConsultChatModel>> getGChat(@Path("chat_huid") String chatHuid);

    /**
     * attr-segment lookup under gchats. getTimeLeft sends the same request.
     */
    @GET("gchats/{chat_huid}/{attr}/")
    Observable<Response<ConsultsTimeLeftModel>> getGChatTimeLeft(@Path("chat_huid") String chatHuid,
                                                            @Path("attr") String attr);

    /**
     * Pages like the chats messages call, but limit is a String, so null omits it. The participant
     * filter is guider_huid rather than doctor_huid.
     */
    @GET("gchats/{chat_huid}/messages/")
    Observable<Response<ChatMessagesModel>> getGChatMessages(@Path("chat_huid") String chatHuid,
                                                        @Query("before") String before,
                                                        @Query("after") String after,
                                                        @Query("chat_id") String chatId,
                                                        @Query("patient_huid") String patientHuid,
                                                        @Query("guider_huid") String guiderHuid,
                                                        @Query("limit") String limit,
                                                        @Query("ordering") String ordering);

    /**
     * The text body follows the chats pattern. sendTextForType6 posts to the same URL.
     */
    @POST("gchats/{chat_huid}/messages/")
    Observable<Response<ChatItemModel>> postGChatMessage(@Path("chat_huid") String chatHuid,
                                                    @Body PostTxtMsgBean txtMsgBean);

    /**
     * Action with a PostActionBean body. sendActionForType6 matches this request.
     */
    @POST("gchats/{chat_huid}/{action}/")
    Observable<Response<ChatItemModel>> postGChatAction(@Path("chat_huid") String huid,
                                                   @Path("action") String action,
                                                   @Body PostActionBean info);

    /**
     * The file form follows postChatMessage. sendFileForType6 is the identical request.
     */
    @POST("gchats/{chat_huid}/messages/")
    Observable<Response<ChatItemModel>> postGChatMessageExt(@Path("chat_huid") String chatHuid,
                                                       @Query("to") String receiver_name,
                                                       @Query("target_type") String chatType,
                                                       @Query("ext") String ext,
                                                       @Body MultipartBody imageFilePart);


    /**
     * Creation with a caller-built body. payVipChat posts to the same URL.
     */
    @POST("vchats/")
    Observable<Response<OrderRespModel>> createVChat(@Body RequestBody participants);

    /**
     * Any null filter is dropped. getVipChats, getVipChatConsults and getVipConsultChats with
     * three arguments send the same request.
     */
    @GET("vchats/")
    Observable<Response<List<PatientsConsultChatModel>>> getVChats(@Query("patient_huid") String patientHuid,
                                                              @Query("doctor_huid") String doctorHuid,
                                                              @Query("order_huid") String orderId);

    /**
     * The argument fills chat_huid, whatever its name. getVipChat sends the same request.
     */
    @GET("vchats/{chat_huid}/")
    Observable<Response<PatientsConsultChatModel>> getVChat(@Path("chat_huid") String ecgHuid);

    /**
     * Equivalent to getVChats(null, null, orderHuid). getVipConsultChats with one argument sends
     * the same request.
     */
    @GET("vchats/")
    Observable<Response<List<PatientsConsultChatModel>>> getVChatsByOrder(@Query("order_huid") String orderHuid);

    /**
     * attr-segment lookup under vchats, read as ConsultsTimeLeftModel.
     */
    @GET("vchats/{chat_huid}/{attr}/")
    Observable<Response<ConsultsTimeLeftModel>> getVChatTimeLeft(@Path("chat_huid") String chatHuid,
                                                            @Path("attr") String attr);

    /**
     * Same filters as the chats messages call, but limit is a String and is dropped when null.
     */
    @GET("vchats/{chat_huid}/messages/")
    Observable<Response<ChatMessagesModel>> getVChatMessages(@Path("chat_huid") String chatHuid,
                                                        @Query("before") String before,
                                                        @Query("after") String after,
                                                        @Query("chat_id") String chatId,
                                                        @Query("patient_huid") String patientHuid,
                                                        @Query("doctor_huid") String doctorHuid,
                                                        @Query("limit") String limit,
                                                        @Query("ordering") String ordering);

    /**
     * The text body follows the chats pattern. sendTextForType4 posts to the same URL.
     */
    @POST("vchats/{chat_huid}/messages/")
    Observable<Response<ChatItemModel>> postVChatText(@Path("chat_huid") String chatHuid,
                                                 @Body PostTxtMsgBean txtMsgBean);

    /**
     * The file form follows postChatMessage. sendFileForType4 is the identical request.
     */
    @POST("vchats/{chat_huid}/messages/")
    Observable<Response<ChatItemModel>> postVChatMessage(@Path("chat_huid") String chatHuid,
                                                    @Query("to") String receiver_name,
                                                    @Query("target_type") String chatType,
                                                    @Query("ext") String ext,
                                                    @Body MultipartBody imageFilePart);

    /**
     * Action with a PostActionBean body. sendActionForType4 matches this request.
     */
    @POST("vchats/{chat_huid}/{action}/")
    Observable<Response<ChatItemModel>> postVChatAction(@Path("chat_huid") String huid,
                                                   @Path("action") String action,
                                                   @Body PostActionBean info);


    /**
     * The leading slash resolves from the host root. The reply is the full list of status entries
     * for one visit.
     */
    @GET("/visits/{visit_huid}/statuses/")
    Observable<Response<List<VisitStatusRespModel>>> getVisitStatuses(@Path("visit_huid") String visitHuid);

    /**
     * Bodyless action read as ResponseOKModel. updateVipChat and updateVipChatStatus send the same
     * request.
     */
    @POST("vchats/{chat_huid}/{action}/")
    Observable<Response<ResponseOKModel>> sendVChatAction(@Path("chat_huid") String huid,
                                                     @Path("action") String action);

    /**
     * lon and lat are strings, so the coordinates go out exactly as the caller formatted them. A
     * null one is left out of the PATCH form.
     */
    @FormUrlEncoded
    @PATCH("profile/devices/current/")
    Observable<Response<PostOkModel>> updateDeviceLocation(@Field("lon") String lon,
                                                      @Field("lat") String lat);

    /**
     * Creation with a caller-built body under echats. payEcgChat posts to the same URL.
     * postEcgChat and createEcgConsult reach it with a serialized EcgPostBean instead.
     */
    @POST("echats/")
    Observable<Response<OrderRespModel>> createEcgChat(@Body RequestBody participants);

    /**
     * The file form follows postChatMessage. sendFileForType5 is the identical request.
     */
    @POST("echats/{chat_huid}/messages/")
    Observable<Response<ChatItemModel>> postEcgChatMessageExt(@Path("chat_huid") String chatHuid,
                                                         @Query("to") String receiver_name,
                                                         @Query("target_type") String chatType,
                                                         @Query("ext") String ext,
                                                         @Body MultipartBody imageFilePart);

    /**
     * Action with a PostActionBean body. sendActionForType5 matches this request.
     */
    @POST("echats/{chat_huid}/{action}/")
    Observable<Response<ChatItemModel>> postEcgChatAction(@Path("chat_huid") String huid,
                                                     @Path("action") String action,
                                                     @Body PostActionBean postActionBean);

    /**
     * attr-segment lookup under echats.
     */
    @GET("echats/{chat_huid}/{attr}/")
    Observable<Response<ConsultsTimeLeftModel>> getEcgChatTimeLeft(@Path("chat_huid") String chatHuid,
                                                              @Path("attr") String attr);

    /**
     * Same filters as the other message lists, with limit as a String that is dropped when null.
     */
    @GET("echats/{chat_huid}/messages/")
    Observable<Response<ChatMessagesModel>> getEcgChatMessages(@Path("chat_huid") String chatHuid,
                                                          @Query("before") String before,
                                                          @Query("after") String after,
                                                          @Query("chat_id") String chat_id,
                                                          @Query("patient_huid") String patientHuid,
                                                          @Query("doctor_huid") String doctorHuid,
                                                          @Query("limit") String limit,
                                                          @Query("ordering") String ordering);

    /**
     * The text body follows the chats pattern. sendTextForType5 posts to the same URL.
     */
    @POST("echats/{chat_huid}/messages/")
    Observable<Response<ChatItemModel>> postEcgChatMessage(@Path("chat_huid") String chatHuid,
                                                      @Body PostTxtMsgBean txtMsgBean);

    /**
     * The third filter is ecg_huid rather than an order. getConsults and getEcgConsultChats send
     * the same request.
     */
    @GET("echats/")
    Observable<Response<List<PatientsConsultChatModel>>> getEcgChatsByEcg(@Query("patient_huid") String patientHuid,
                                                                     @Query("doctor_huid") String doctorHuid,
                                                                     @Query("ecg_huid") String ecgHuid);

    /**
     * Single echat. getEcgConsultChat sends the same request.
     */
    @GET("echats/{chat_huid}/")
    Observable<Response<PatientsConsultChatModel>> getEcgChat(@Path("chat_huid") String ecgHuid);


    /**
     * Same URL as getEcgChatsByEcg, but paged. limit and offset are always sent, and the reply is
     * a PageBean wrapper, not a bare list. For example, limit 10 with offset 20 asks for the third
     * page of ten.
     */
    @GET("echats/")
    Observable<Response<PageBean<PatientsConsultChatModel>>> getEcgChats(@Query("patient_huid") String patient_huid,
                                                                    @Query("doctor_huid") String doctor_huid,
                                                                    @Query("ecg_huid") String ecg_huid,
                                                                    @Query("limit") int limit,
                                                                    @Query("offset") int offset);

    /**
     * Bodyless action read as ResponseOKModel. performEcgChatAction, updateConsult and
     * changeEcgConsultStatus send the identical request.
     */
    @POST("echats/{chat_huid}/{action}/")
    Observable<Response<ResponseOKModel>> sendEcgChatCommand(@Path("chat_huid") String huid,
                                                        @Path("action") String action);

    /**
     * Same request as sendEcgChatCommand.
     */
    @POST("echats/{chat_huid}/{action}/")
    Observable<Response<ResponseOKModel>> performEcgChatAction(@Path("chat_huid") String huid,
                                                          @Path("action") String action);

    /**
     * A POST with no body on the ECG's closeorder path, read as SimpleResponseMessageModel.
     */
    @POST("ecgs/{huid}/closeorder/")
    Observable<Response<SimpleResponseMessageModel>> closeEcgOrder(@Path("huid") String huid);

    /**
     * Date-range form of ecgstat, with start_date, end_date and freq as strings that are dropped
     * when null. getEcgStat reaches the same URL with integer start, end and interval parameters
     * instead.
     */
    @GET("patients/{patient_huid}/ecgstat/")
    Observable<Response<EcgStatBean>> getEcgStatByDate(@Path("patient_huid") String patient_huid,
                                                  @Query("start_date") String start_date,
                                                  @Query("end_date") String end_date,
                                                  @Query("freq") String freq);

    /**
     * The three ints are always sent, so start 0 goes out as start=0 rather than being omitted.
     */
    @GET("patients/{patient_huid}/ecgstat/")
    Observable<Response<EcgStatBean>> getEcgStat(@Path("patient_huid") String usr_huid,
                                            @Query("start") int start,
                                            @Query("end") int end,
                                            @Query("interval") int interval);

    /**
     * The style argument is sent as owner_type. member_huid is dropped when null, which leaves
     * only the patient path and the stat bounds.
     */
    @GET("patients/{patient_huid}/healthstat/")
    Observable<Response<HealthStateBean>> getHealthState(@Path("patient_huid") String usr_huid,
                                                    @Query("stat_start") String stat_start,
                                                    @Query("stat_end") String stat_end,
                                                    @Query("owner_type") String style,
                                                    @Query("member_huid") String member_huid);

    /**
     * Bare list of records between two string bounds, with no paging. getEcgList sends the same
     * request.
     */
    @GET("ecgs/")
    Observable<Response<List<RealmPatientEcgObject>>> getEcgsBetween(@Query("user_huid") String user_huid,
                                                                @Query("start") String start,
                                                                @Query("end") String end);


    /**
     * force is a primitive boolean and always sent, as force=true or force=false. updateEcg issues
     * the identical DELETE.
     */
    @DELETE("ecgs/{huid}/")
    Observable<Response<SimpleResponseMessageModel>> deleteEcg(@Path("huid") String huid, @Query("force") boolean force);

    @GET("ecg/{user_huid}/{ecg_name}")
    @Streaming
    Observable<ResponseBody> downloadEcg(@Path("user_huid") String user_huid, @Path("ecg_name") String ecg_name);


    /**
     * Each map key becomes a form-data part name, and each RequestBody becomes that part's
     * content. The ECG is identified only through the path.
     */
    @Multipart
    @POST("ecgs/{ecg_huid}/bind/")
    Observable<Response<PostOkModel>> bindEcg(@Path("ecg_huid") String ecgHuid, @PartMap Map<String, RequestBody> bindInfo);

    /**
     * Lists the bind entries of one ECG.
     */
    @GET("ecgs/{ecg_huid}/bind/")
    Observable<Response<List<EcgBindBean>>> getEcgBinds(@Path("ecg_huid") String huid);

    /**
     * patient_huid is dropped when null.
     */
    @GET("ecgs/references/")
    Observable<Response<List<EcgReference>>> getEcgReferences(@Query("patient_huid") String patient_huid);

    /**
     * Multipart upload to ecgs/ itself, while the uploadEcg variants post to ecgs/upload/. Each
     * map key names a part.
     */
    @Multipart
    @POST("ecgs/")
    @Streaming
    Observable<Response<RealmPatientEcgObject>> uploadEcgStream(@PartMap Map<String, RequestBody> options);

    /**
     * Takes prebuilt parts that each carry their own name and headers. Java picks this overload or
     * the PartMap one by the argument's static type.
     */
    @Multipart
    @POST("ecgs/upload/")
    Observable<Response<RealmPatientEcgObject>> uploadEcg(@Part List<MultipartBody.Part> params);

    /**
     * Same upload with the fields as a part map (a file part's key carries its filename).
     */
    @Multipart
    @POST("ecgs/upload/")
    Observable<Response<RealmPatientEcgObject>> uploadEcg(@PartMap Map<String, RequestBody> params);

    /**
     * Same parts as uploadEcg, with member_huid added to the query string rather than as a part. A
     * null member_huid yields the plain uploadEcg request.
     */
    @Multipart
    @POST("ecgs/upload/")
    Observable<Response<RealmPatientEcgObject>> uploadEcgForMember(@Part List<MultipartBody.Part> params,
                                                              @Query("member_huid") String memberHuid);

    /**
     * The note travels as a form field and is dropped when null. updateEcgNoteStatus and askRead
     * post the identical form and differ only in reply type.
     */
    @FormUrlEncoded
    @POST("ecgs/{huid}/note/")
    Observable<Response<AskReadResp>> postEcgNote(@Path("huid") String huid,
                                             @Field("note") String note);

    /**
     * getEcgObject GETs the same URL, so the same reply can be read into either EcgDetailModel or
     * RealmPatientEcgObject.
     */
    @GET("ecgs/{huid}/")
    Observable<Response<EcgDetailModel>> getEcgDetail(@Path("huid") String huid);

    /**
     * Same request as getEcgDetail, parsed into RealmPatientEcgObject.
     */
    @GET("ecgs/{huid}/")
    Observable<Response<RealmPatientEcgObject>> getEcgObject(@Path("huid") String huid);

    /**
     * Same request as postEcgNote, read as CloseIceRespModel.
     */
    @FormUrlEncoded
    @POST("ecgs/{huid}/note/")
    Observable<Response<CloseIceRespModel>> updateEcgNoteStatus(@Path("huid") String huid,
                                                           @Field("note") String note);

    /**
     * No parameters; the reply is a flat list.
     */
    @GET("ecgs/services/")
    Observable<Response<List<EcgServiceModel>>> getEcgServices();

    /**
     * The argument, whatever its name, is sent as order_huid. getEcgWorkOrders sends the same
     * request.
     */
    @GET("ecgworks/search/")
    Observable<Response<List<EcgWorkOrderModel>>> searchEcgWorks(@Query("order_huid") String orderAbnormalHuid);

    /**
     * limit and offset are always sent, and ordering is dropped when null. The reply is a
     * PageBean.
     */
    @GET("orders/")
    Observable<Response<PageBean<OrderBean>>> getOrders(@Query("limit") int limit,
                                                   @Query("offset") int offset,
                                                   @Query("ordering") String ordering);

    /**
     * Same URL as getOrders plus coupon_huid. The third and fourth arguments are sent as offset
     * and ordering, whatever their names.
     */
    @GET("orders/")
    Observable<Response<PageBean<OrderBean>>> getOrdersByCoupon(@Query("coupon_huid") String coupon_huid,
                                                           @Query("limit") int limits,
                                                           @Query("offset") int pageNoEncryptIndex,
                                                           @Query("ordering") String date);

    /**
     * Three optional string filters, with limit and offset always sent, read into VisitSubBean.
     * getVisitsByOrder and getVisits hit the same URL with only order_huid and read a bare list.
     */
    @GET("visits/")
    Observable<Response<VisitSubBean>> getVisitSubs(@Query("order_huid") String orderHuid,
                                               @Query("txn") String txn,
                                               @Query("status") String status,
                                               @Query("limit") int limit,
                                               @Query("offset") int offset);

    /**
     * The path ends at the huid with no trailing slash. getGreenVisit sends the same request.
     */
    @GET("visits/{visit_huid}")
    Observable<Response<VisitModel>> getVisit(@Path("visit_huid") String huid);

    /**
     * Bodyless POST. closeOrder sends the same request.
     */
    @POST("visits/{visit_huid}/close/")
    Observable<Response<OrderRespModel>> closeVisit(@Path("visit_huid") String huid);

    /**
     * Bodyless POST to close_pay. closeGreenOrder sends the same request.
     */
    @POST("visits/{visit_huid}/close_pay/")
    Observable<Response<OrderRespModel>> payAndCloseVisit(@Path("visit_huid") String huid);

    /**
     * The caller builds the payment body. payGreen sends the same request.
     */
    @POST("visits/{visit_huid}/pay/")
    Observable<Response<OrderRespModel>> payVisit(@Path("visit_huid") String huid,
                                             @Body RequestBody channelIdBean);

    /**
     * Bare list for one order. getVisits sends the same request.
     */
    @GET("visits/")
    Observable<Response<List<VisitModel>>> getVisitsByOrder(@Query("order_huid") String huid);

    /**
     * Bodyless POST. cancelOrder sends the same request.
     */
    @POST("visits/{visit_huid}/cancel/")
    Observable<Response<OrderRespModel>> cancelVisit(@Path("visit_huid") String huid);

    /**
     * Posts to the close action of an ices registration. stopIce posts to stop on the same huid.
     */
    @POST("ices/{reg_huid}/close/")
    Observable<Response<CloseIceRespModel>> closeIce(@Path("reg_huid") String huid);

    /**
     * cancelIce sends this same stop request.
     */
    @POST("ices/{reg_huid}/stop/")
    Observable<Response<CloseIceRespModel>> stopIce(@Path("reg_huid") String huid);

    /**
     * The PatchCommandModel is serialized by the converter as the PATCH body. patchCommand sends
     * the same request.
     */
    @PATCH("visits/{visit_huid}/")
    Observable<Response<CloseIceRespModel>> updateVisit(@Path("visit_huid") String huid,
                                                   @Body PatchCommandModel patchCommandModel);


    /**
     * No parameters. getIceDetails sends the same request.
     */
    @GET("ices/")
    Observable<Response<List<IceDetailModel>>> getIces();

    /**
     * No parameters; the reply is a flat list of calls.
     */
    @GET("ices/calls/")
    Observable<Response<List<IceCallModel>>> getIceCalls();

    /**
     * getIceServiceStatus sends the same request.
     */
    @GET("ices/calls/{huid}/")
    Observable<Response<IceSrvStatusModel>> getIceCallStatus(@Path("huid") String huid);

    /**
     * Bodyless POST.
     */
    @POST("ices/{reg_huid}/register/")
    Observable<Response<IceRegRespModel>> registerIce(@Path("reg_huid") String huid);

    /**
     * The serialized PostIceCallModel is posted to the ices/calls/ collection.
     */
    @POST("ices/calls/")
    Observable<Response<PostIceCallRespModel>> postIceCall(@Body PostIceCallModel postIceCallModel);

    // 添加接触人
    @FormUrlEncoded
    @POST("profile/ices/")
    Observable<Response<InsertContractModle>> createIceContract(@Field("sex") String sex,
                                                           @Field("name") String name,
                                                           @Field("phone") String phone,
                                                           @Field("relation") String relation);

    /**
     * PATCH form where a null name or phone is left out, so either can be sent alone.
     */
    @FormUrlEncoded
    @PATCH("profile/ices/{huid}/")
    Observable<Response<InsertContractPatchModel>> updateIceContract(@Path("huid") String huid,
                                                                @Field("name") String name,
                                                                @Field("phone") String phone);

    /**
     * The result is not wrapped in Response, so the status code is not visible on success. A
     * non-2xx status reaches the subscriber as an error instead of an emitted value.
     */
    @DELETE("profile/ices/{huid}/")
    Observable<String> deleteIceContract(@Path("huid") String huid);

    /**
     * The serialized IceInfoModel goes as the PATCH body. postIceInfo sends the same request.
     */
    @PATCH("profile/ices/iceinfo/")
    Observable<Response<SimpleModel>> updateIceInfo(@Body IceInfoModel iceInfoModel);


    /**
     * A whole caller-built MultipartBody is posted to the same path that getEcgReferences reads.
     */
    @POST("ecgs/references/")
    Observable<Response<PostOkModel>> postEcgReferences(@Body MultipartBody ecgReferenceReq);

    /**
     * No parameters; the reply is a flat list.
     */
    @GET("shops/products/")
    Observable<Response<List<ShopCardBean>>> getShopProducts();

    /**
     * One product by huid.
     */
    @GET("shops/products/{huid}/")
    Observable<Response<ShopCardDetailBean>> getShopProduct(@Path("huid") String huid);

    /**
     * The caller builds the body. payProduct posts to the same URL.
     */
    @POST("shops/deals/")
    Observable<Response<OrderRespModel>> createShopDeal(@Body RequestBody shopOrderBean);

    /**
     * deal_status is dropped when null, and limit and offset are always sent. The reply is a
     * PageBean.
     */
    @GET("shops/deals/")
    Observable<Response<PageBean<ShopOrderBean>>> getShopDeals(@Query("deal_status") String dealStatus,
                                                          @Query("limit") int limit,
                                                          @Query("offset") int offset);

    /**
     * getShopOrder sends the same request.
     */
    @GET("shops/deals/{huid}/")
    Observable<Response<ShopOrderBean>> getShopDeal(@Path("huid") String huid);

    /**
     * Posts a single form field to redeem a code. The reply is read as a CouponsBean, not an
     * order.
     */
    @FormUrlEncoded
    @POST("shops/deals/redeem/")
    Observable<Response<CouponsBean>> redeemShopDeal(@Field("code") String code);

    /**
     * Bodyless POST. closeProductOrder sends the same request.
     */
    @POST("shops/deals/{huid}/close/")
    Observable<Response<PostOkModel>> closeShopDeal(@Path("huid") String huid);

    /**
     * Same URL as getShopDeals, but with four optional filters and no paging. The reply is read as
     * a bare list.
     */
    @GET("shops/deals/")
    Observable<Response<List<ShopOrderBean>>> getShopDealsByCode(@Query("sku_huid") String sku_huid,
                                                            @Query("code") String code,
                                                            @Query("order_huid") String order_huid,
                                                            @Query("style") String style);

    /**
     * PATCH form of eight optional strings, where each null field is left out. The address type is
     * sent in a field named category here, whereas createAddress and addAddress send it as
     * addr_type. default is sent as whatever string the caller gives.
     */
    @FormUrlEncoded
    @PATCH("profile/addresses/{huid}/")
    Observable<Response<Object>> updateAddress(@Path("huid") String huid, @Field("name") String userName,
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
    Observable<Response<List<AdressBean>>> getAddresses();

    /**
     * The reply is converted to a plain Object rather than a model.
     */
    @DELETE("profile/addresses/{huid}/")
    Observable<Response<Object>> deleteAddress(@Path("huid") String huid);

    /**
     * Eight optional form fields, with the type sent as addr_type. addAddress posts the identical
     * form.
     */
    @FormUrlEncoded
    @POST("profile/addresses/")
    Observable<Response<AdressBean>> createAddress(@Field("name") String userName,
                                              @Field("location") String currentPlace,
                                              @Field("detail") String addressDetail,
                                              @Field("default") String is_default,
                                              @Field("lat") String lat,
                                              @Field("lon") String lon,
                                              @Field("zip") String postCode,
                                              @Field("addr_type") String addressType);


    /**
     * The leading slash resolves from the host root. getOrder and getProductOrder send the same
     * request.
     */
    @GET("/orders/{huid}/")
    Observable<Response<OrderBean>> order(@Path("huid") String orderId);

    /**
     * 获取就诊人列表
     */
    @GET("profile/members/")
    Observable<Response<List<UserMemberModel>>> getMembers();

    /**
     * No force parameter at all, unlike deleteMemberForce.
     */
    @DELETE("profile/members/{huid}/")
    Observable<Response<SimpleResponseMessageModel>> deleteMember(@Path("huid") String member_huid);

    /**
     * Same DELETE as deleteMember, but force is always appended as true or false.
     */
    @DELETE("profile/members/{huid}/")
    Observable<Response<SimpleResponseMessageModel>> deleteMemberForce(@Path("huid") String member_huid,
                                                                  @Query("force") boolean force);

    /**
     * image is an int and always sent. The string fields are dropped when null.
     * createMemberProfile posts the identical form.
     */
    @FormUrlEncoded
    @POST("profile/members/")
    Observable<Response<UserMemberModel>> createMember(@Field("name") String name,
                                                  @Field("sex") String sex,
                                                  @Field("birthday") String birthday,
                                                  @Field("image") int image);

    /**
     * The huid goes in the path and the same four fields in the form. updateMemberProfile sends
     * the identical request.
     */
    @FormUrlEncoded
    @PATCH("profile/members/{huid}/")
    Observable<Response<UserMemberModel>> updateMember(@Path("huid") String huid, @Field("name") String name,
                                                  @Field("sex") String sex,
                                                  @Field("birthday") String birthday,
                                                  @Field("image") int image);

    /**
     * PUT as multipart, where each map key becomes a part name.
     */
    @Multipart
    @PUT("profile/guests/")
    Observable<Response<UserMemberModel>> updateGuest(@PartMap Map<String, RequestBody> options);

    /**
     * The patient goes in the path and the options as named parts.
     */
    @Multipart
    @POST("patients/{patient_huid}/healthguard/active/")
    Observable<Response<PostOkModel>> activateHealthGuard(@Path("patient_huid") String patient_huid,
                                                     @PartMap Map<String, RequestBody> options);

    /**
     * plan_type is dropped when null, which lists every plan for the patient.
     */
    @GET("patients/{patient_huid}/healthguard/")
    Observable<Response<List<GuardPlanBean>>> getGuardPlans(@Path("patient_huid") String patientHuid,
                                                       @Query("plan_type") String planType);

    /**
     * Both identifiers go in the path.
     */
    @GET("patients/{patient_huid}/healthguard/{plan_id}/")
    Observable<Response<GuardPlanBean>> getGuardPlan(@Path("patient_huid") String patientHuid,
                                                @Path("plan_id") String planId);

    /**
     * No parameters; the reply is a flat list of TeamLeaderBean.
     */
    @GET("teams/")
    Observable<Response<List<TeamLeaderBean>>> getTeams();


    /**
     * One team by huid.
     */
    @GET("teams/{team_huid}/")
    Observable<Response<TeamBean>> getTeam(@Path("team_huid") String team_huid);


    /**
     * Doctors of one team as a bare list.
     */
    @GET("teams/{team_huid}/doctors/")
    Observable<Response<List<TeamDoctorsBean>>> getTeamDoctors(@Path("team_huid") String team_huid);

    /**
     * The second-named argument fills the chatHuid segment, whatever its name. The reply is
     * SimpleResponseMessageModel. updateTeamChat and updateTeamChatStatus send the same request.
     */
    @POST("tchats/{chatHuid}/{action}/")
    Observable<Response<SimpleResponseMessageModel>> sendTeamChatAction(@Path("chatHuid") String team_huid, @Path("action") String action);

    /**
     * The caller builds the body. payTeamChat posts to the same URL.
     */
    @POST("tchats/")
    Observable<Response<OrderRespModel>> createTChat(@Body RequestBody participants);

    /**
     * Takes order, patient, team as its argument order, unlike the patient-first order of the
     * other families. getTeamConsultChats sends the same request.
     */
    @GET("tchats/")
    Observable<Response<List<PatientsConsultChatModel>>> getTeamChats(@Query("order_huid") String orderHuid,
                                                                 @Query("patient_huid") String patientHuid,
                                                                 @Query("team_huid") String team_huid);

    /**
     * The argument fills chat_huid. getTeamConsult sends the same request.
     */
    @GET("tchats/{chat_huid}/")
    Observable<Response<PatientsConsultChatModel>> getTeamChat(@Path("chat_huid") String ecgHuid);

    /**
     * getTeamConsultTimeLeft sends the same request.
     */
    @GET("tchats/{chat_huid}/{attr}/")
    Observable<Response<ConsultsTimeLeftModel>> getTeamChatTimeLeft(@Path("chat_huid") String chatHuid,
                                                               @Path("attr") String attr);

    /**
     * Uses team_chat_id and team_huid in place of chat_id and doctor_huid. limit is an int and
     * always sent. getTeamConsultMessages sends the same request.
     */
    @GET("tchats/{chat_huid}/messages/")
    Observable<Response<ChatMessagesModel>> getTeamChatMessages(@Path("chat_huid") String chatHuid,
                                                           @Query("before") String before,
                                                           @Query("after") String after,
                                                           @Query("team_chat_id") String team_chat_id,
                                                           @Query("patient_huid") String patientHuid,
                                                           @Query("team_huid") String team_huid,
                                                           @Query("limit") int limit,
                                                           @Query("ordering") String ordering);


    /**
     * sendTextForType2 posts to the same URL.
     */
    @POST("tchats/{chat_huid}/messages/")
    Observable<Response<ChatItemModel>> postTeamChatMessage(@Path("chat_huid") String chatHuid,
                                                       @Body PostTxtMsgBean txtMsgBean);

    /**
     * sendFileForType2 is the identical request.
     */
    @POST("tchats/{chat_huid}/messages/")
    Observable<Response<ChatItemModel>> postTeamChatMessageExt(@Path("chat_huid") String chatHuid,
                                                          @Query("to") String receiver_name,
                                                          @Query("target_type") String chatType,
                                                          @Query("ext") String ext,
                                                          @Body MultipartBody imageFilePart);

    /**
     * Same URL pattern as sendTeamChatAction, but with a PostActionBean body and a ChatItemModel
     * reply. sendActionForType2 matches this request.
     */
    @POST("tchats/{chatHuid}/{action}/")
    Observable<Response<ChatItemModel>> postTeamChatActionWithBody(@Path("chatHuid") String huid, @Path("action") String action, @Body PostActionBean info);


    /**
     * createEcgConsult sends the same serialized EcgPostBean.
     */
    @POST("echats/")
    Observable<Response<OrderRespModel>> postEcgChat(@Body EcgPostBean ecgPostBean);


    /**
     * Seven-parameter paged ECG list. The four string filters are dropped when null, and limit and
     * offset are always sent. getEcgRecords sends the same request.
     */
    @GET("ecgs/")
    Observable<Response<PageBean<RealmPatientEcgObject>>> getEcgPage(@Query("user_huid") String user_huid,
                                                                @Query("member_huid") String member_huid,
                                                                @Query("result_type") String result_type,
                                                                @Query("read_type") String read_type,
                                                                @Query("limit") int limit,
                                                                @Query("offset") int offset,
                                                                @Query("ordering") String ordering);


    /**
     * Form with the client id and three ct_ fields, each left out when null.
     */
    @FormUrlEncoded
    @POST("token/")
    Observable<Response<TokenInfoModel>> requestToken(@Field("client_id") String clientId,
                                                 @Field("ct_clientID") String login_usr_id,
                                                 @Field("ct_token") String login_token,
                                                 @Field("ct_sign") String sign_flag
    );


    /**
     * Same URL as requestToken, but the body is a caller-built RequestBody rather than form
     * fields.
     */
    @POST("token/")
    Observable<Response<TokenInfoModel>> refreshToken(@Body RequestBody refreshTokenBean);

    /**
     * checkVersion sends the same request. getLatestVersion instead GETs a separate path with
     * query parameters.
     */
    @POST("version/")
    Observable<Response<CheckUpdateRespModel>> checkUpdate(@Body RequestBody checkVersionFilterBean);


    /**
     * POST with no body, where both arguments become path segments. createQrcode sends the same
     * request.
     */
    @POST("social/wechat/qrcode/{app}/{fun}/")
    Observable<Response<CareQrcodeBean>> getWechatQrcode(@Path("app") String app, @Path("fun") String fun);

    /**
     * extra goes in the query string. A null extra yields the getWechatQrcode request.
     */
    @POST("social/wechat/qrcode/{app}/{fun}/")
    Observable<Response<CareQrcodeBean>> getWechatQrcodeExtra(@Path("app") String app, @Path("fun") String fun, @Query("extra") String extraStr);

    // 删除关怀提醒
    @DELETE("cares/{care_id}/")
    Observable<Response<PostOkModel>> deleteCare(@Path("care_id") String careId);

    /**
     * Retrofit throws on a null key or value in the map. getFamilyList sends the same request.
     */
    @GET("cares/")
    Observable<Response<List<FamilyItemBean>>> getCares(@QueryMap Map<String, String> optionsMap);

    /**
     * getFamilyDetail sends the same request.
     */
    @GET("cares/{care_id}/")
    Observable<Response<FamilyItemBean>> getCare(@Path("care_id") String careId);

    /**
     * getCareItem sends the same request.
     */
    @GET("cares/likes/{like_id}/")
    Observable<Response<CareItemBean>> getCareLike(@Path("like_id") String likeId);

    /**
     * Bodyless POST, with action as a path segment. updateFamilyStatus sends the same request.
     */
    @POST("cares/{care_id}/{action}/")
    Observable<Response<PostOkModel>> postCareAction(@Path("care_id") String careId, @Path("action") String action);

    /**
     * getCareItemByCode sends the same request.
     */
    @GET("cares/reminders/{reminder_id}/")
    Observable<Response<CareItemBean>> getCareReminder(@Path("reminder_id") String reminderId);

    /**
     * reuse is always sent as true or false, and the six strings are dropped when null. This
     * overload reads a list from coupons/. getCoupons with four arguments goes to /coupons/best/
     * and reads one CouponsBean. Java picks between them by argument count.
     */
    @GET("coupons/")
    Observable<Response<List<CouponsBean>>> getCoupons(
            @Query("user_huid") String user_huid,
            @Query("search") String search,
            @Query("purpose") String purpose,
            @Query("amount") String amount,
            @Query("sender_huid") String sender_huid,
            @Query("team_huid") String team_huid,
            @Query("reuse") boolean reuse
    );

    /**
     * Same filters as the seven-argument getCoupons, against the count path. getCouponsCount sends
     * the same request.
     */
    @GET("coupons/count/")
    Observable<Response<CouponsCountBean>> getCouponCount(
            @Query("user_huid") String user_huid,
            @Query("purpose") String purpose,
            @Query("amount") String amount,
            @Query("sender_huid") String sender_huid,
            @Query("team_huid") String team_huid,
            @Query("reuse") boolean reuse
    );

    /**
     * Same URL as the seven-argument getCoupons, but only search and serialno are sent, and reuse
     * is not sent at all.
     */
    @GET("coupons/")
    Observable<Response<List<CouponsBean>>> searchCoupons(@Query("search") String search,
                                                     @Query("serialno") String serialno);


    /**
     * getCouponDetail sends the same request.
     */
    @GET("coupons/{huid}/")
    Observable<Response<CouponsBean>> getCoupon(@Path("huid") String huid);


    /**
     * Both query values are dropped when null.
     */
    @GET("version/lastest/")
    Observable<Response<CheckUpdateRespModel>> getLatestVersion(@Query("platform") String platform,
                                                           @Query("client") String client);

    /**
     * Posts a caller-built body to ices/. payIce sends the same request.
     */
    @POST("ices/")
    Observable<Response<OrderRespModel>> createConsultOrder(@Body RequestBody body);


    /**
     * payHardwareLease sends the same request.
     */
    @POST("hwleases/")
    Observable<Response<OrderRespModel>> createHwLease(@Body RequestBody body);


    /**
     * user_huid is dropped when null.
     */
    @GET("hwleases/current/")
    Observable<Response<RentStatusBean>> getCurrentRentStatus(@Query("user_huid") String user_huid);

    /**
     * Bodyless POST. upgradeLease sends the same request.
     */
    @POST("hwleases/resale/")
    Observable<Response<PostOkModel>> resaleHwLease();

    /**
     * Both arguments become path segments. updateHardwareLeaseStatus sends the same request.
     */
    @POST("hwleases/{lease_huid}/{action}/")
    Observable<Response<PostOkModel>> postHwLeaseAction(@Path("lease_huid") String lease_huid, @Path("action") String action);

    /**
     * The single hwcode field is the whole form. bindEquipment and bindDevice post the identical
     * form.
     */
    @FormUrlEncoded
    @POST("profile/hardwares/")
    Observable<Response<Object>> bindHardware(@Field("hwcode") String hwCode);

    /**
     * Bodyless POST. unbindEquipment and unbindDevice send the same request.
     */
    @POST("profile/hardwares/unbind/")
    Observable<Response<PostOkModel>> unbindHardware();

    /**
     * getEquipment sends the same request. getCurrentSuite reads the suites path into the same
     * EquipmentModle type.
     */
    @GET("profile/hardwares/current/")
    Observable<Response<EquipmentModle>> getCurrentHardware();

    /**
     * Different path from getCurrentHardware, same reply type.
     */
    @GET("profile/suites/current/")
    Observable<Response<EquipmentModle>> getCurrentSuite();

    /**
     * No parameters; the reply is a flat list.
     */
    @GET("visitors/")
    Observable<Response<List<VisitorModel>>> getVisitors();

    /**
     * The key fills the pk segment.
     */
    @GET("visitors/{pk}/")
    Observable<Response<VisitorModel>> getVisitor(@Path("pk") String pk);

    /**
     * PATCH form where each null field is left out.
     */
    @FormUrlEncoded
    @PATCH("visitors/{pk}/")
    Observable<Response<VisitorModel>> updateVisitor(@Path("pk") String pk,
                                                @Field("name") String name,
                                                @Field("sex") String sex,
                                                @Field("id_number") String idNumber,
                                                @Field("phone") String phone);

    /**
     * The reply is converted to a plain Object.
     */
    @DELETE("visitors/{pk}/")
    Observable<Response<Object>> deleteVisitor(@Path("pk") String pk);

    /**
     * The VisitorModel is serialized as the body, and the reply is read back into the same type.
     */
    @POST("visitors/")
    Observable<Response<VisitorModel>> addVisitor(@Body VisitorModel visitorModel);

    /**
     * is_green is always sent. prov_id is dropped when null.
     */
    @GET("assets/cities/")
    Observable<Response<List<ProvinceModel>>> getCities(@Query("prov_id") String province_id,
                                                   @Query("is_green") boolean isGreen);

    /**
     * hosp_id is dropped when null.
     */
    @GET("assets/departments/")
    Observable<Response<List<DepartModel>>> getDepartments(@Query("hosp_id") String hosp_id);

    /**
     * is_green is always sent, and both location ids are optional.
     */
    @GET("assets/hospitals/")
    Observable<Response<List<HospitalModel>>> getHospitals(@Query("prov_id") String province_id,
                                                      @Query("city_id") String cityId,
                                                      @Query("is_green") boolean isGreen);

    /**
     * dept_id is dropped when null.
     */
    @GET("assets/doctors/")
    Observable<Response<List<ExpertBean>>> getExperts(@Query("dept_id") String dept_id);

    /**
     * Only is_green, which is always sent.
     */
    @GET("assets/provinces/")
    Observable<Response<List<ProvinceModel>>> getProvinces(@Query("is_green") boolean isGreen);

    //新增病史记录
    @Multipart
    @POST("profile/records/")
    Observable<Response<PatientCaseBean>> createPatientRecord(@PartMap Map<String, RequestBody> options);

    //更新病史
    @Multipart
    @POST("profile/records/{huid}/")
    Observable<Response<PatientCaseBean>> uploadPatientRecord(@Path("huid") String huid, @PartMap Map<String, RequestBody> options);

    //获取病史记录
    @GET("profile/records/")
    Observable<Response<List<PatientCaseBean>>> getPatientRecords(@Query("patient_huid") String patientHuid);

    //删除病史记录
    @DELETE("profile/records/{huid}/")
    Observable<Response<PostOkModel>> deletePatientRecord(@Path("huid") String huid);

    /**
     * All three filters are strings and are dropped when null.
     */
    @GET("assets/city/lease/")
    Observable<Response<ChannelCityEnableBean>> getCityLease(@Query("hw_type") String hw_type, @Query("channel_id") String channel_id, @Query("city_name") String city_name);

    /**
     * No parameters; the reply is a flat list.
     */
    @GET("assets/ecgwords/")
    Observable<Response<List<EcgWord>>> getEcgWords();

    /**
     * Each entry is parsed as a string-to-string map, not as a model. getRecordTypes sends the
     * same request.
     */
    @GET("assets/medrecordtypes/")
    Observable<Response<List<Map<String, String>>>> getMedRecordTypes();

    //反馈相关的
    @POST("feedbacks/")
    Observable<Response<PostOkModel>> postFeedback(@Body FeedBackBean feedbackBean);

    /**
     * personal is always sent, as are limit and offset. keyword and style are dropped when null.
     * The reply is a PageBean.
     */
    @GET("doctors/search/")
    Observable<Response<PageBean<DoctorBean>>> searchDoctors(@Query("keyword") String keyword,
                                                        @Query("style") String style,
                                                        @Query("personal") boolean isPersonal,
                                                        @Query("limit") int limit,
                                                        @Query("offset") int offset);

    /**
     * The path ends at the huid with no trailing slash. The second argument is sent as style and
     * is dropped when null.
     */
    @GET("doctors/{huid}")
    Observable<Response<DoctorBean>> getDoctor(@Path("huid") String doctorHuid, @Query("style") String homePage);

    /**
     * ecg_huid is dropped when null.
     */
    @GET("doctors/recommend/")
    Observable<Response<DoctorBean>> getRecommendedDoctor(@Query("ecg_huid") String ecg_huid);

    /**
     * action fills a path segment, so "x" posts to follow/x/, with doctor_huid as the only form
     * field. updateDoctorBinding posts the identical form.
     */
    @FormUrlEncoded
    @POST("follow/{action}/")
    Observable<Response<PostOkModel>> followDoctor(@Path("action") String action, @Field("doctor_huid") String doctor_huid);

    /**
     * 获取渠道的服务列表
     */
    @GET("assets/channels/{pk}/services/")
    Observable<Response<ChannelServiceBean>> getChannelServices(@Path("pk") String clientIdi);

    /**
     * 资产系统中的服务包列表
     *
     * @param serviceType 服务类型
     */
    @GET("assets/services/")
    Observable<Response<List<AssetServiceRespModel>>> getAssetServices(@Query("service_type") String serviceType);

    /**
     * 资产系统中该渠道 ICE_REGISTER 类型的服务包列表
     *
     * @param clientID 渠道id
     */
    @GET("assets/services/?service_type=ICE_REGISTER")
    Observable<Response<List<AssetServiceRespModel>>> getIceRegisterServices(@Query("client_id") String clientID);

    /**
     * The argument fills the code segment, whatever its name.
     */
    @GET("assets/channels/{code}/")
    Observable<Response<ChannelBean>> getChannel(@Path("code") String clientId);


    /**
     * getIceContacts sends the same request.
     */
    @GET("profile/ices/")
    Observable<Response<List<DangerContractBean>>> getDangerContracts();


    /**
     * The argument fills doctor_huid.
     */
    @GET("doctors/{doctor_huid}/services/")
    Observable<Response<List<ServiceModel>>> getDoctorServices(@Path("doctor_huid") String pk);

    /**
     * Multipart POST with named parts. postVisits sends the same request.
     */
    @Multipart
    @POST("visits/")
    Observable<Response<PostVisitsRespModel>> createVisit(@PartMap Map<String, RequestBody> options);

    /**
     * getDoctorComments sends the same request.
     */
    @GET("comments/")
    Observable<Response<List<DoctorCommentModel>>> comments(@Query("doctor_huid") String doctorHuid);

    /**
     * The ECG goes in the path, and the body is caller-built.
     */
    @POST("ecgs/{huid}/order/")
    Observable<Response<OrderRespModel>> createEcgOrder(@Path("huid") String huid,
                                                   @Body RequestBody refRequest);

    // 以下为调用方使用的名称，端点与上面同路径的方法一致

    // 账号
    @POST("/account/login/")
    Observable<Response<TokenInfoModel>> login(@Body RequestBody loginBody);

    /**
     * Same as registerAccount.
     */
    @POST("account/register/")
    Observable<Response<TokenInfoModel>> register(@Body EcgPostRegBean regBean);

    /**
     * Same form as requestCaptcha.
     */
    @FormUrlEncoded
    @POST("captcha/")
    Observable<Response<PostOkModel>> sendPhoneCode(@Field("phone") String phone);

    /**
     * Same request as getAccount.
     */
    @GET("account/")
    Observable<Response<EhPatientDetail>> getPatientDetail(@Query("style") String style);

    /**
     * Same form as changePassword. Every field is a string and is dropped when null.
     */
    @FormUrlEncoded
    @PUT("account/password/")
    Observable<Response<PostOkModel>> resetPassword(@Field("client_id") String clientId,
                                                    @Field("phone") String phone,
                                                    @Field("captcha") String captcha,
                                                    @Field("oldpw") String oldPassword,
                                                    @Field("newpw") String newPassword);

    /**
     * Five-argument overload, matching updateAccountInfo. Height and weight are always sent.
     */
    @FormUrlEncoded
    @PATCH("account/")
    Observable<Response<EditableInfoPatchModle>> patchEditableInfo(@Field("name") String name,
                                                                   @Field("birthday") String birthday,
                                                                   @Field("height") int height,
                                                                   @Field("weight") int weight,
                                                                   @Field("sex") String sex);

    /**
     * Three-argument overload, matching updateAllergyInfo. Java chooses between the two
     * patchEditableInfo forms by argument count. Passing three nulls sends an empty PATCH form.
     */
    @FormUrlEncoded
    @PATCH("account/")
    Observable<Response<EditableInfoPatchModle>> patchEditableInfo(@Field("allergy") String allergy,
                                                                   @Field("taboo") String taboo,
                                                                   @Field("common_medicine") String commonMedicine);

    /**
     * code travels in the query string of a POST that has no body.
     */
    @POST("account/wechat/")
    Observable<Response<PostWXOkModel>> postWXCode(@Query("code") String code);

    /**
     * Same request as loginForPushToken, read as PushModel.
     */
    @POST("/account/login/")
    Observable<Response<PushModel>> postPushInfo(@Body RequestBody pushInfo);

    /**
     * Same request as checkUpdate.
     */
    @POST("version/")
    Observable<Response<CheckUpdateRespModel>> checkVersion(@Body RequestBody versionBody);

    // 一对一咨询 chats
    @GET("chats/")
    Observable<Response<List<PatientsConsultChatModel>>> getConsultChats(@Query("patient_huid") String patientHuid,
                                                                         @Query("doctor_huid") String doctorHuid,
                                                                         @Query("order_huid") String orderHuid);

    /**
     * One-argument overload, equivalent to getChatsByOrder.
     */
    @GET("chats/")
    Observable<Response<List<PatientsConsultChatModel>>> getConsultChats(@Query("order_huid") String orderHuid);

    /**
     * Same request as getChats.
     */
    @GET("chats/")
    Observable<Response<List<PatientsConsultChatModel>>> getChatConsults(@Query("patient_huid") String patientHuid,
                                                                         @Query("doctor_huid") String doctorHuid,
                                                                         @Query("order_huid") String orderHuid);

    /**
     * Same request as getChats.
     */
    @GET("chats/")
    Observable<Response<List<PatientsConsultChatModel>>> getPersonChats(@Query("patient_huid") String patientHuid,
                                                                        @Query("doctor_huid") String doctorHuid,
                                                                        @Query("order_huid") String orderHuid);

    /**
     * Same request as getConsultChat.
     */
    @GET("chats/{chat_huid}/")
    Observable<Response<PatientsConsultChatModel>> getPersonChat(@Path("chat_huid") String chatHuid);

    /**
     * Same request as getConsultChat.
     */
    @GET("chats/{chat_huid}/")
    Observable<Response<PatientsConsultChatModel>> getPersonConsultModel(@Path("chat_huid") String chatHuid);

    /**
     * Same request as getChatTimeLeft.
     */
    @GET("chats/{chat_huid}/{attr}/")
    Observable<Response<ConsultsTimeLeftModel>> getConsultTimeLeft(@Path("chat_huid") String chatHuid,
                                                                   @Path("attr") String attr);

    /**
     * Same request as getChatMessages, with limit as an always-sent int.
     */
    @GET("chats/{chat_huid}/messages/")
    Observable<Response<ChatMessagesModel>> getPersonChatMessages(@Path("chat_huid") String chatHuid,
                                                                  @Query("before") String before,
                                                                  @Query("after") String after,
                                                                  @Query("chat_id") String chatId,
                                                                  @Query("patient_huid") String patientHuid,
                                                                  @Query("doctor_huid") String doctorHuid,
                                                                  @Query("limit") int limit,
                                                                  @Query("ordering") String ordering);

    /**
     * Same bodyless request as sendChatAction.
     */
    @POST("chats/{chat_huid}/{action}/")
    Observable<Response<ResponseOKModel>> updatePersonChat(@Path("chat_huid") String chatHuid,
                                                           @Path("action") String action);

    /**
     * Same form as postChatComment.
     */
    @FormUrlEncoded
    @POST("chats/{huid}/comment/")
    Observable<Response<ResetPwdRespModel>> evaluateDoctor(@Path("huid") String chatHuid,
                                                           @Field("rank") int rank,
                                                           @Field("subranks") int subranks,
                                                           @Field("content") String content);

    // VIP 咨询 vchats
    @GET("vchats/")
    Observable<Response<List<PatientsConsultChatModel>>> getVipChats(@Query("patient_huid") String patientHuid,
                                                                     @Query("doctor_huid") String doctorHuid,
                                                                     @Query("order_huid") String orderHuid);

    /**
     * Same request as getVChats.
     */
    @GET("vchats/")
    Observable<Response<List<PatientsConsultChatModel>>> getVipChatConsults(@Query("patient_huid") String patientHuid,
                                                                            @Query("doctor_huid") String doctorHuid,
                                                                            @Query("order_huid") String orderHuid);

    /**
     * Three-argument overload, matching getVChats.
     */
    @GET("vchats/")
    Observable<Response<List<PatientsConsultChatModel>>> getVipConsultChats(@Query("patient_huid") String patientHuid,
                                                                            @Query("doctor_huid") String doctorHuid,
                                                                            @Query("order_huid") String orderHuid);

    /**
     * One-argument overload, matching getVChatsByOrder.
     */
    @GET("vchats/")
    Observable<Response<List<PatientsConsultChatModel>>> getVipConsultChats(@Query("order_huid") String orderHuid);

    /**
     * Same request as getVChat.
     */
    @GET("vchats/{chat_huid}/")
    Observable<Response<PatientsConsultChatModel>> getVipChat(@Path("chat_huid") String chatHuid);

    /**
     * Same request as createVChat.
     */
    @POST("vchats/")
    Observable<Response<OrderRespModel>> payVipChat(@Body RequestBody payBody);

    /**
     * Same request as sendVChatAction.
     */
    @POST("vchats/{chat_huid}/{action}/")
    Observable<Response<ResponseOKModel>> updateVipChat(@Path("chat_huid") String chatHuid,
                                                        @Path("action") String action);

    /**
     * Same request as sendVChatAction.
     */
    @POST("vchats/{chat_huid}/{action}/")
    Observable<Response<ResponseOKModel>> updateVipChatStatus(@Path("chat_huid") String chatHuid,
                                                              @Path("action") String action);

    // 团队咨询 tchats
    @GET("tchats/")
    Observable<Response<List<PatientsConsultChatModel>>> getTeamConsultChats(@Query("order_huid") String orderHuid,
                                                                             @Query("patient_huid") String patientHuid,
                                                                             @Query("team_huid") String teamHuid);

    /**
     * Same request as getTeamChat.
     */
    @GET("tchats/{chat_huid}/")
    Observable<Response<PatientsConsultChatModel>> getTeamConsult(@Path("chat_huid") String chatHuid);

    /**
     * Same request as getTeamChatTimeLeft.
     */
    @GET("tchats/{chat_huid}/{attr}/")
    Observable<Response<ConsultsTimeLeftModel>> getTeamConsultTimeLeft(@Path("chat_huid") String chatHuid,
                                                                       @Path("attr") String attr);

    /**
     * Same request as getTeamChatMessages.
     */
    @GET("tchats/{chat_huid}/messages/")
    Observable<Response<ChatMessagesModel>> getTeamConsultMessages(@Path("chat_huid") String chatHuid,
                                                                   @Query("before") String before,
                                                                   @Query("after") String after,
                                                                   @Query("team_chat_id") String teamChatId,
                                                                   @Query("patient_huid") String patientHuid,
                                                                   @Query("team_huid") String teamHuid,
                                                                   @Query("limit") int limit,
                                                                   @Query("ordering") String ordering);

    /**
     * Same request as createTChat.
     */
    @POST("tchats/")
    Observable<Response<OrderRespModel>> payTeamChat(@Body RequestBody payBody);

    /**
     * Same request as sendTeamChatAction.
     */
    @POST("tchats/{chat_huid}/{action}/")
    Observable<Response<SimpleResponseMessageModel>> updateTeamChat(@Path("chat_huid") String chatHuid,
                                                                    @Path("action") String action);

    /**
     * Same request as sendTeamChatAction.
     */
    @POST("tchats/{chat_huid}/{action}/")
    Observable<Response<SimpleResponseMessageModel>> updateTeamChatStatus(@Path("chat_huid") String chatHuid,
                                                                          @Path("action") String action);

    // 私人医生 rchats
    @GET("rchats/")
    Observable<Response<List<PatientsConsultChatModel>>> getRegularConsultChats(@Query("patient_huid") String patientHuid,
                                                                                @Query("doctor_huid") String doctorHuid,
                                                                                @Query("order_huid") String orderHuid);

    /**
     * Same request as getRChat.
     */
    @GET("rchats/{chat_huid}/")
    Observable<Response<PatientsConsultChatModel>> getRegularChat(@Path("chat_huid") String chatHuid);

    /**
     * Same request as getRChat.
     */
    @GET("rchats/{chat_huid}/")
    Observable<Response<PatientsConsultChatModel>> getConsult(@Path("chat_huid") String chatHuid);

    /**
     * Same request as getRChatMessages, with no chat huid in the path.
     */
    @GET("rchats/messages/")
    Observable<Response<ChatMessagesModel>> getConsultMessages(@Query("before") String before,
                                                               @Query("after") String after,
                                                               @Query("patient_huid") String patientHuid,
                                                               @Query("doctor_huid") String doctorHuid,
                                                               @Query("limit") String limit,
                                                               @Query("ordering") String ordering);

    /**
     * Same request as createRChat.
     */
    @POST("rchats/")
    Observable<Response<OrderRespModel>> payRegularChat(@Body RequestBody payBody);

    /**
     * Same request as sendRChatAction.
     */
    @POST("rchats/{chat_huid}/{action}/")
    Observable<Response<ResponseOKModel>> changeRegularConsultStatus(@Path("chat_huid") String chatHuid,
                                                                     @Path("action") String action);

    // 心电咨询 echats
    @GET("echats/")
    Observable<Response<List<PatientsConsultChatModel>>> getConsults(@Query("patient_huid") String patientHuid,
                                                                     @Query("doctor_huid") String doctorHuid,
                                                                     @Query("ecg_huid") String ecgHuid);

    /**
     * Same request as getEcgChatsByEcg.
     */
    @GET("echats/")
    Observable<Response<List<PatientsConsultChatModel>>> getEcgConsultChats(@Query("patient_huid") String patientHuid,
                                                                            @Query("doctor_huid") String doctorHuid,
                                                                            @Query("ecg_huid") String ecgHuid);

    /**
     * Same request as getEcgChat.
     */
    @GET("echats/{chat_huid}/")
    Observable<Response<PatientsConsultChatModel>> getEcgConsultChat(@Path("chat_huid") String chatHuid);

    /**
     * Same request as postEcgChat.
     */
    @POST("echats/")
    Observable<Response<OrderRespModel>> createEcgConsult(@Body EcgPostBean ecgPostBean);

    /**
     * Same request as createEcgChat.
     */
    @POST("echats/")
    Observable<Response<OrderRespModel>> payEcgChat(@Body RequestBody payBody);

    /**
     * Same request as sendEcgChatCommand.
     */
    @POST("echats/{chat_huid}/{action}/")
    Observable<Response<ResponseOKModel>> updateConsult(@Path("chat_huid") String chatHuid,
                                                        @Path("action") String action);

    /**
     * Same request as sendEcgChatCommand.
     */
    @POST("echats/{chat_huid}/{action}/")
    Observable<Response<ResponseOKModel>> changeEcgConsultStatus(@Path("chat_huid") String chatHuid,
                                                                 @Path("action") String action);

    // 绿色通道 gchats / visits
    @GET("gchats/{chat_huid}/")
    Observable<Response<PatientsConsultChatModel>> getVisitChat(@Path("chat_huid") String chatHuid);

    /**
     * Same request as getGChat.
     */
    @GET("gchats/{chat_huid}/")
    Observable<Response<PatientsConsultChatModel>> getConsultModel(@Path("chat_huid") String chatHuid);

    /**
     * Same request as getGChatTimeLeft.
     */
    @GET("gchats/{chat_huid}/{attr}/")
    Observable<Response<ConsultsTimeLeftModel>> getTimeLeft(@Path("chat_huid") String chatHuid,
                                                            @Path("attr") String attr);

    /**
     * Same request as createGreenChat.
     */
    @POST("gchats/")
    Observable<Response<OrderRespModel>> postGreenChat(@Body GreenPostBean greenPostBean);

    /**
     * Same request as getVisitsByOrder.
     */
    @GET("visits/")
    Observable<Response<List<VisitModel>>> getVisits(@Query("order_huid") String orderHuid);

    /**
     * Same request as getVisit, with no trailing slash.
     */
    @GET("visits/{visit_huid}")
    Observable<Response<VisitModel>> getGreenVisit(@Path("visit_huid") String visitHuid);

    /**
     * Same request as createVisit.
     */
    @Multipart
    @POST("visits/")
    Observable<Response<PostVisitsRespModel>> postVisits(@PartMap Map<String, RequestBody> options);

    /**
     * Same request as payVisit.
     */
    @POST("visits/{visit_huid}/pay/")
    Observable<Response<OrderRespModel>> payGreen(@Path("visit_huid") String visitHuid,
                                                  @Body RequestBody payBody);

    /**
     * Same request as payAndCloseVisit.
     */
    @POST("visits/{visit_huid}/close_pay/")
    Observable<Response<OrderRespModel>> closeGreenOrder(@Path("visit_huid") String visitHuid);

    /**
     * Same request as cancelVisit.
     */
    @POST("visits/{visit_huid}/cancel/")
    Observable<Response<OrderRespModel>> cancelOrder(@Path("visit_huid") String visitHuid);

    /**
     * Same request as closeVisit.
     */
    @POST("visits/{visit_huid}/close/")
    Observable<Response<OrderRespModel>> closeOrder(@Path("visit_huid") String visitHuid);

    /**
     * Same request as updateVisit.
     */
    @PATCH("visits/{visit_huid}/")
    Observable<Response<CloseIceRespModel>> patchCommand(@Path("visit_huid") String visitHuid,
                                                         @Body PatchCommandModel patchCommandModel);

    // 医生
    @GET("comments/")
    Observable<Response<List<DoctorCommentModel>>> getDoctorComments(@Query("doctor_huid") String doctorHuid);

    /**
     * Same form as followDoctor.
     */
    @FormUrlEncoded
    @POST("follow/{action}/")
    Observable<Response<PostOkModel>> updateDoctorBinding(@Path("action") String action,
                                                          @Field("doctor_huid") String doctorHuid);

    // 优惠券
    @GET("/coupons/best/")
    Observable<Response<CouponsBean>> getCoupon(@Query("user_huid") String userHuid,
                                                @Query("purpose") String purpose,
                                                @Query("amount") String amount,
                                                @Query("sender_huid") String senderHuid);

    /**
     * Four-argument overload that hits /coupons/best/ and reads a single CouponsBean. The
     * seven-argument getCoupons reads a list from coupons/.
     */
    @GET("/coupons/best/")
    Observable<Response<CouponsBean>> getCoupons(@Query("user_huid") String userHuid,
                                                 @Query("purpose") String purpose,
                                                 @Query("amount") String amount,
                                                 @Query("sender_huid") String senderHuid);

    /**
     * Same request as getBestCoupon.
     */
    @GET("/coupons/best/")
    Observable<Response<CouponsBean>> getAvailableCoupon(@Query("user_huid") String userHuid,
                                                         @Query("purpose") String purpose,
                                                         @Query("amount") String amount,
                                                         @Query("sender_huid") String senderHuid);

    /**
     * Same request as getCoupon(huid).
     */
    @GET("coupons/{huid}/")
    Observable<Response<CouponsBean>> getCouponDetail(@Path("huid") String huid);

    /**
     * Same request as getCouponCount.
     */
    @GET("coupons/count/")
    Observable<Response<CouponsCountBean>> getCouponsCount(@Query("user_huid") String userHuid,
                                                           @Query("purpose") String purpose,
                                                           @Query("amount") String amount,
                                                           @Query("sender_huid") String senderHuid,
                                                           @Query("team_huid") String teamHuid,
                                                           @Query("reuse") boolean reuse);

    // 订单、余额
    @GET("/orders/{huid}/")
    Observable<Response<OrderBean>> getOrder(@Path("huid") String orderHuid);

    /**
     * Same request as order.
     */
    @GET("/orders/{huid}/")
    Observable<Response<OrderBean>> getProductOrder(@Path("huid") String orderHuid);

    /**
     * Same request as getCashTrades.
     */
    @GET("trades/cashes/")
    Observable<Response<List<OrderRespModel>>> getPatientOrders(@Query("user_huid") String userHuid);

    /**
     * Same request as getCashTrades.
     */
    @GET("trades/cashes/")
    Observable<Response<List<OrderRespModel>>> getOrderList(@Query("user_huid") String userHuid);

    /**
     * Same request as withdrawCash.
     */
    @POST("trades/cashes/withdraw/")
    Observable<Response<OrderRespModel>> createPayOrder(@Body PostPayModel model);

    /**
     * Same form as closeCashTrade.
     */
    @FormUrlEncoded
    @POST("/trades/cashes/close/")
    Observable<Response<SimpleResponseMessageModel>> changeOrderStatus(@Field("action") String action);

    /**
     * Same request as searchEcgWorks.
     */
    @GET("ecgworks/search/")
    Observable<Response<List<EcgWorkOrderModel>>> getEcgWorkOrders(@Query("order_huid") String orderHuid);

    // 商城
    @POST("shops/deals/")
    Observable<Response<OrderRespModel>> payProduct(@Body RequestBody payBody);

    /**
     * Same request as getShopDeal.
     */
    @GET("shops/deals/{huid}/")
    Observable<Response<ShopOrderBean>> getShopOrder(@Path("huid") String huid);

    /**
     * Same request as closeShopDeal.
     */
    @POST("shops/deals/{huid}/close/")
    Observable<Response<PostOkModel>> closeProductOrder(@Path("huid") String huid);

    // 设备与租赁
    @FormUrlEncoded
    @POST("profile/hardwares/")
    Observable<Response<Object>> bindEquipment(@Field("hwcode") String hwCode);

    /**
     * Same form as bindHardware.
     */
    @FormUrlEncoded
    @POST("profile/hardwares/")
    Observable<Response<Object>> bindDevice(@Field("hwcode") String hwCode);

    /**
     * Same request as unbindHardware.
     */
    @POST("profile/hardwares/unbind/")
    Observable<Response<PostOkModel>> unbindEquipment();

    /**
     * Same request as unbindHardware.
     */
    @POST("profile/hardwares/unbind/")
    Observable<Response<PostOkModel>> unbindDevice();

    /**
     * Same request as getCurrentHardware.
     */
    @GET("profile/hardwares/current/")
    Observable<Response<EquipmentModle>> getEquipment();

    /**
     * Same request as createHwLease.
     */
    @POST("hwleases/")
    Observable<Response<OrderRespModel>> payHardwareLease(@Body RequestBody payBody);

    /**
     * Same request as postHwLeaseAction.
     */
    @POST("hwleases/{lease_huid}/{action}/")
    Observable<Response<PostOkModel>> updateHardwareLeaseStatus(@Path("lease_huid") String leaseHuid,
                                                                @Path("action") String action);

    /**
     * Same request as resaleHwLease.
     */
    @POST("hwleases/resale/")
    Observable<Response<PostOkModel>> upgradeLease();

    // 成员
    @GET("profile/members/")
    Observable<Response<List<UserMemberModel>>> getUserMembers();

    /**
     * Same form as createMember.
     */
    @FormUrlEncoded
    @POST("profile/members/")
    Observable<Response<UserMemberModel>> createMemberProfile(@Field("name") String name,
                                                              @Field("sex") String sex,
                                                              @Field("birthday") String birthday,
                                                              @Field("image") int image);

    /**
     * Same request as updateMember.
     */
    @FormUrlEncoded
    @PATCH("profile/members/{huid}/")
    Observable<Response<UserMemberModel>> updateMemberProfile(@Path("huid") String huid,
                                                              @Field("name") String name,
                                                              @Field("sex") String sex,
                                                              @Field("birthday") String birthday,
                                                              @Field("image") int image);

    // 病历
    @GET("profile/records/")
    Observable<Response<List<PatientCaseBean>>> getCaseList(@Query("patient_huid") String patientHuid);

    /**
     * Same request as createPatientRecord.
     */
    @Multipart
    @POST("profile/records/")
    Observable<Response<PatientCaseBean>> addPatientCase(@PartMap Map<String, RequestBody> options);

    /**
     * Same request as uploadPatientRecord.
     */
    @Multipart
    @POST("profile/records/{huid}/")
    Observable<Response<PatientCaseBean>> updateCase(@Path("huid") String huid,
                                                     @PartMap Map<String, RequestBody> options);

    /**
     * Same request as deletePatientRecord.
     */
    @DELETE("profile/records/{huid}/")
    Observable<Response<PostOkModel>> deleteCase(@Path("huid") String huid);

    /**
     * Same request as getMedRecordTypes.
     */
    @GET("assets/medrecordtypes/")
    Observable<Response<List<Map<String, String>>>> getRecordTypes();

    // 地址与紧急联系人
    @GET("profile/addresses/")
    Observable<Response<List<AdressBean>>> getAddressList();

    /**
     * Same form as createAddress, with the type sent as addr_type.
     */
    @FormUrlEncoded
    @POST("profile/addresses/")
    Observable<Response<AdressBean>> addAddress(@Field("name") String name,
                                                @Field("location") String location,
                                                @Field("detail") String detail,
                                                @Field("default") String isDefault,
                                                @Field("lat") String lat,
                                                @Field("lon") String lon,
                                                @Field("zip") String zip,
                                                @Field("addr_type") String addressType);

    /**
     * Same form as createIceContract.
     */
    @FormUrlEncoded
    @POST("profile/ices/")
    Observable<Response<InsertContractModle>> addContact(@Field("sex") String sex,
                                                         @Field("name") String name,
                                                         @Field("phone") String phone,
                                                         @Field("relation") String relation);

    /**
     * Same form as createIceContract.
     */
    @FormUrlEncoded
    @POST("profile/ices/")
    Observable<Response<InsertContractModle>> addDangerContract(@Field("sex") String sex,
                                                                @Field("name") String name,
                                                                @Field("phone") String phone,
                                                                @Field("relation") String relation);

    /**
     * Same request as getDangerContracts.
     */
    @GET("profile/ices/")
    Observable<Response<List<DangerContractBean>>> getIceContacts();

    /**
     * Same request as updateIceInfo.
     */
    @PATCH("profile/ices/iceinfo/")
    Observable<Response<SimpleModel>> postIceInfo(@Body IceInfoModel iceInfoModel);

    // 120 急救
    @GET("ices/")
    Observable<Response<List<IceDetailModel>>> getIceDetails();

    /**
     * Same request as createConsultOrder.
     */
    @POST("ices/")
    Observable<Response<OrderRespModel>> payIce(@Body RequestBody payBody);

    /**
     * Posts to the stop action, the same request as stopIce.
     */
    @POST("ices/{reg_huid}/stop/")
    Observable<Response<CloseIceRespModel>> cancelIce(@Path("reg_huid") String regHuid);

    /**
     * Same request as getIceCallStatus.
     */
    @GET("ices/calls/{huid}/")
    Observable<Response<IceSrvStatusModel>> getIceServiceStatus(@Path("huid") String huid);

    // 心电
    @GET("ecgs/")
    Observable<Response<PageBean<RealmPatientEcgObject>>> getEcgRecords(@Query("user_huid") String userHuid,
                                                                        @Query("member_huid") String memberHuid,
                                                                        @Query("result_type") String resultType,
                                                                        @Query("read_type") String readType,
                                                                        @Query("limit") int limit,
                                                                        @Query("offset") int offset,
                                                                        @Query("ordering") String ordering);

    /**
     * Same request as getEcgsBetween.
     */
    @GET("ecgs/")
    Observable<Response<List<RealmPatientEcgObject>>> getEcgList(@Query("user_huid") String userHuid,
                                                                 @Query("start") String start,
                                                                 @Query("end") String end);

    /**
     * Issues a DELETE with force always sent, the same request as deleteEcg.
     */
    @DELETE("ecgs/{huid}/")
    Observable<Response<SimpleResponseMessageModel>> updateEcg(@Path("huid") String huid,
                                                               @Query("force") boolean force);

    /**
     * Same form as postEcgNote.
     */
    @FormUrlEncoded
    @POST("ecgs/{huid}/note/")
    Observable<Response<AskReadResp>> askRead(@Path("huid") String huid, @Field("note") String note);

    /**
     * Same streaming download as downloadEcg. The ResponseBody must be consumed and closed.
     */
    @GET("ecg/{user_huid}/{ecg_name}")
    @Streaming
    Observable<ResponseBody> downloadEcgFile(@Path("user_huid") String userHuid,
                                             @Path("ecg_name") String ecgName);

    /**
     * Same multipart form as the avatar upload: one part named "filename".
     */
    @POST("account/image/")
    Observable<Response<PostOkModel>> uploadImage(@Body MultipartBody imageBody);

    // 亲情号
    @GET("cares/")
    Observable<Response<List<FamilyItemBean>>> getFamilyList(@QueryMap Map<String, String> options);

    /**
     * Same request as getCare.
     */
    @GET("cares/{care_id}/")
    Observable<Response<FamilyItemBean>> getFamilyDetail(@Path("care_id") String careId);

    /**
     * Same request as deleteCare.
     */
    @DELETE("cares/{care_id}/")
    Observable<Response<PostOkModel>> deleteFamily(@Path("care_id") String careId);

    /**
     * Same request as postCareAction.
     */
    @POST("cares/{care_id}/{action}/")
    Observable<Response<PostOkModel>> updateFamilyStatus(@Path("care_id") String careId,
                                                         @Path("action") String action);

    /**
     * Same request as getCareLike.
     */
    @GET("cares/likes/{like_id}/")
    Observable<Response<CareItemBean>> getCareItem(@Path("like_id") String likeId);

    /**
     * Same request as getCareReminder.
     */
    @GET("cares/reminders/{reminder_id}/")
    Observable<Response<CareItemBean>> getCareItemByCode(@Path("reminder_id") String reminderId);

    /**
     * Same request as getWechatQrcode.
     */
    @POST("social/wechat/qrcode/{app}/{fun}/")
    Observable<Response<CareQrcodeBean>> createQrcode(@Path("app") String app, @Path("fun") String fun);

    /**
     * Map overload of getPushMessages that reads a bare list. The three-argument overload reads a
     * PushMessageParentModel. Null map entries make Retrofit throw.
     */
    @GET("/pushs/")
    Observable<Response<List<PushMessageModel>>> getPushMessages(@QueryMap Map<String, String> options);

    // ChatMessageSender 的发送端点：会话类型 1 chats、2 tchats、4 vchats、5 echats、6 gchats、7 rchats

    @POST("chats/{chat_huid}/messages/")
    Observable<Response<ChatItemModel>> sendTextForType1(@Path("chat_huid") String chatHuid,
                                                           @Body PostTxtMsgBean txtMsgBean);

    /**
     * Same request as postChatMessage.
     */
    @POST("chats/{chat_huid}/messages/")
    Observable<Response<ChatItemModel>> sendFileForType1(@Path("chat_huid") String chatHuid,
                                                           @Query("to") String to,
                                                           @Query("target_type") String targetType,
                                                           @Query("ext") String ext,
                                                           @Body MultipartBody fileBody);

    /**
     * Same request as postChatAction.
     */
    @POST("chats/{chat_huid}/{action}/")
    Observable<Response<ChatItemModel>> sendActionForType1(@Path("chat_huid") String chatHuid,
                                                             @Path("action") String action,
                                                             @Body PostActionBean actionBean);

    @POST("tchats/{chat_huid}/messages/")
    Observable<Response<ChatItemModel>> sendTextForType2(@Path("chat_huid") String chatHuid,
                                                           @Body PostTxtMsgBean txtMsgBean);

    /**
     * Same request as postTeamChatMessageExt.
     */
    @POST("tchats/{chat_huid}/messages/")
    Observable<Response<ChatItemModel>> sendFileForType2(@Path("chat_huid") String chatHuid,
                                                           @Query("to") String to,
                                                           @Query("target_type") String targetType,
                                                           @Query("ext") String ext,
                                                           @Body MultipartBody fileBody);

    /**
     * Same request as postTeamChatActionWithBody.
     */
    @POST("tchats/{chat_huid}/{action}/")
    Observable<Response<ChatItemModel>> sendActionForType2(@Path("chat_huid") String chatHuid,
                                                             @Path("action") String action,
                                                             @Body PostActionBean actionBean);

    @POST("vchats/{chat_huid}/messages/")
    Observable<Response<ChatItemModel>> sendTextForType4(@Path("chat_huid") String chatHuid,
                                                           @Body PostTxtMsgBean txtMsgBean);

    /**
     * Same request as postVChatMessage.
     */
    @POST("vchats/{chat_huid}/messages/")
    Observable<Response<ChatItemModel>> sendFileForType4(@Path("chat_huid") String chatHuid,
                                                           @Query("to") String to,
                                                           @Query("target_type") String targetType,
                                                           @Query("ext") String ext,
                                                           @Body MultipartBody fileBody);

    /**
     * Same request as postVChatAction.
     */
    @POST("vchats/{chat_huid}/{action}/")
    Observable<Response<ChatItemModel>> sendActionForType4(@Path("chat_huid") String chatHuid,
                                                             @Path("action") String action,
                                                             @Body PostActionBean actionBean);

    @POST("echats/{chat_huid}/messages/")
    Observable<Response<ChatItemModel>> sendTextForType5(@Path("chat_huid") String chatHuid,
                                                           @Body PostTxtMsgBean txtMsgBean);

    /**
     * Same request as postEcgChatMessageExt.
     */
    @POST("echats/{chat_huid}/messages/")
    Observable<Response<ChatItemModel>> sendFileForType5(@Path("chat_huid") String chatHuid,
                                                           @Query("to") String to,
                                                           @Query("target_type") String targetType,
                                                           @Query("ext") String ext,
                                                           @Body MultipartBody fileBody);

    /**
     * Same request as postEcgChatAction.
     */
    @POST("echats/{chat_huid}/{action}/")
    Observable<Response<ChatItemModel>> sendActionForType5(@Path("chat_huid") String chatHuid,
                                                             @Path("action") String action,
                                                             @Body PostActionBean actionBean);

    @POST("gchats/{chat_huid}/messages/")
    Observable<Response<ChatItemModel>> sendTextForType6(@Path("chat_huid") String chatHuid,
                                                           @Body PostTxtMsgBean txtMsgBean);

    /**
     * Same request as postGChatMessageExt.
     */
    @POST("gchats/{chat_huid}/messages/")
    Observable<Response<ChatItemModel>> sendFileForType6(@Path("chat_huid") String chatHuid,
                                                           @Query("to") String to,
                                                           @Query("target_type") String targetType,
                                                           @Query("ext") String ext,
                                                           @Body MultipartBody fileBody);

    /**
     * Same request as postGChatAction.
     */
    @POST("gchats/{chat_huid}/{action}/")
    Observable<Response<ChatItemModel>> sendActionForType6(@Path("chat_huid") String chatHuid,
                                                             @Path("action") String action,
                                                             @Body PostActionBean actionBean);

    @POST("rchats/{chat_huid}/messages/")
    Observable<Response<ChatItemModel>> sendTextForType7(@Path("chat_huid") String chatHuid,
                                                           @Body PostTxtMsgBean txtMsgBean);

    /**
     * Same request as postRChatMessageExt.
     */
    @POST("rchats/{chat_huid}/messages/")
    Observable<Response<ChatItemModel>> sendFileForType7(@Path("chat_huid") String chatHuid,
                                                           @Query("to") String to,
                                                           @Query("target_type") String targetType,
                                                           @Query("ext") String ext,
                                                           @Body MultipartBody fileBody);

    /**
     * Same request as postRChatAction.
     */
    @POST("rchats/{chat_huid}/{action}/")
    Observable<Response<ChatItemModel>> sendActionForType7(@Path("chat_huid") String chatHuid,
                                                             @Path("action") String action,
                                                             @Body PostActionBean actionBean);
}
