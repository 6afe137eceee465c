/*
 * Builds one chat message of a given kind (action, text, ECG, image or audio), posts it to the
 * chat REST API with RxJava and hands the returned ChatItemModel or an error to a ChatCallback. A
 * static factory fills the matching request bean, sets sendType and applies the recipient. The
 * caller then calls setChatTarget, which sets chatType, and then send, which picks an endpoint
 * from both values. buildLocalModel and toEMMessage turn the same sender into a local model or an
 * EMMessage. Static helpers build PostMsgBean payloads and send a consultation's first message as
 * an observable.
 */
package com.prilerix.framework_model.common.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.prilerix.framework_common.bean.chat.ExtBean;
import com.prilerix.framework_common.bean.chat.MessageLocalModel;
import com.prilerix.framework_common.bean.chat.MsgSizeBean;
import com.prilerix.framework_common.bean.chat.PostActionBean;
import com.prilerix.framework_common.bean.chat.PostMsgBean;
import com.prilerix.framework_common.bean.chat.PostTxtMsgBean;
import com.prilerix.framework_common.bean.chat.message.ChatItemModel;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.bean.common.VisitModel;
import com.prilerix.framework_common.bean.patient.chat.FirstAskModel;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.constant.ApiConstants;
import com.prilerix.framework_common.display.BitmapSaver;
import com.prilerix.framework_common.display.FileUtil;
import com.prilerix.framework_common.exception.ApiError;
import com.prilerix.framework_common.exception.ApiException;
import com.prilerix.framework_model.patient.callback.ChatCallback;
import com.prilerix.framework_model.patient.utils.ChatMessageFactory;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.FilePathUtils;

import okhttp3.MultipartBody;

import java.io.File;

import app.network.subscriber.ApiSubscriber;

import retrofit2.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import okhttp3.RequestBody;
import rx.schedulers.Schedulers;

/**
 * Builds one chat message, posts it to the server and reports back through the callback. The
 * message kind is held in each sender's sendType, which the create factories set. send, applyTo,
 * setChatTarget and buildLocalModel all switch on it.
 */
public class ChatMessageSender extends ChatSenderBase {
    /**
     * Each constructor sets just one of actionBean, txtBean and msgBean. The sendType chosen by
     * the factory decides which one the switches read, so the other two stay null.
     */
    private PostActionBean actionBean;
    private PostTxtMsgBean txtBean;
    private PostMsgBean msgBean;
    /**
     * Local path passed to the PostMsgBean constructor; buildLocalModel puts it into image and
     * audio local models. For images it is the smaller of the original file and the re-saved copy.
     */
    private String filePath;
    // 0:未创建 1:操作 2:文本 3:心电图 4:图片 5:语音
    private int sendType = 0;
    /**
     * Set only by the action constructor; sendRequest passes it as the second argument of the
     * action endpoint. createActionMessage fills it from its third argument, and sendFirstAction
     * sets that argument to "first".
     */
    private String toId;
    private ChatCallback callback;
    /**
     * Shared by every sender and set through setCurrentUser. setChatTarget writes them into group
     * messages and buildLocalModel uses the name, so set them first or null is written.
     */
    private static String currentUserId;
    private static String currentUserName;
    /**
     * Set only by setChatTarget and 0 until then. The request builders map 1, 2, 4, 5, 6 and 7 to
     * endpoints. For 0 or any other value they return an error observable instead of a request.
     */
    private int chatType;

    /**
     * Multipart body of this sender's image or file message, set by createImageMessage or
     * createFileMessage and read when send builds the request.
     */
    private MultipartBody requestBody;

    public ChatMessageSender(PostActionBean actionBean, String toId) {
        this.actionBean = actionBean;
        this.toId = toId;
    }

    /**
     * The values are read when setChatTarget and buildLocalModel run, not when a sender is
     * created, so the most recent call applies to every sender.
     */
    public static void setCurrentUser(String userid, String userType, String avatar, String nickName) {
        currentUserId = userid;
        currentUserName = nickName;
    }

    /**
     * Picks the multipart file endpoint for the chat type. Chat id, recipient and target type all
     * come from msgBean, so applyTo and setChatTarget must have run first. Type 3 has no endpoint
     * and falls into the error branch along with any other unknown value.
     */
    private Observable<Response<ChatItemModel>> createRequest(int type, String ext) {
        Observable<Response<ChatItemModel>> call = null;
        switch (type) {
            case 1:
                call = chatApi.sendFileForType1(msgBean.getExt().getChat_id(), msgBean.getTo(), msgBean.getTarget_type(), ext, requestBody);
                break;
            case 2:
                call = chatApi.sendFileForType2(msgBean.getExt().getChat_id(), msgBean.getTo(), msgBean.getTarget_type(), ext, requestBody);
                break;
            case 4:
                call = chatApi.sendFileForType4(msgBean.getExt().getChat_id(), msgBean.getTo(), msgBean.getTarget_type(), ext, requestBody);
                break;
            case 5:
                call = chatApi.sendFileForType5(msgBean.getExt().getChat_id(), msgBean.getTo(), msgBean.getTarget_type(), ext, requestBody);
                break;
            case 6:
                call = chatApi.sendFileForType6(msgBean.getExt().getChat_id(), msgBean.getTo(), msgBean.getTarget_type(), ext, requestBody);
                break;
            case 7:
                call = chatApi.sendFileForType7(msgBean.getExt().getChat_id(), msgBean.getTo(), msgBean.getTarget_type(), ext, requestBody);
                break;
            default:
                call = Observable.error(new ApiException("error"));
                break;
        }
        return call;
    }

    /**
     * Used for sendType 5. Gson turns the ext bean into a JSON string that is sent next to the
     * multipart body, so msgBean needs its ext, to and target type set before send.
     */
    private void sendWithExt() {
        Gson gs = new Gson();
        String ext = gs.toJson(msgBean.getExt());
        // The request runs on an io thread and results are observed on the main thread, so
        // callback methods are invoked there.
        createRequestByType(chatType, ext)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<ChatItemModel>>() {
                    @Override
                    public void onError(PostOkModel webError) {
                        // The base handling runs first, then handleError reports to the callback.
                        super.onError(webError);
                        handleError(webError);
                    }

                    @Override
                    public void onNext(Response<ChatItemModel> chatItemModelResponse) {
                        handleResponse(chatItemModelResponse);
                    }

                    // Nothing to do here: the outcome was already reported in onNext or onError.
                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Used for sendType 4 (images). Same flow as sendWithExt, but the request is built through
     * createRequest.
     */
    private void sendWithExtJson() {
        Gson gs = new Gson();
        String ext = gs.toJson(msgBean.getExt());
        createRequest(chatType, ext)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<ChatItemModel>>() {
                    @Override
                    public void onError(PostOkModel webError) {
                        super.onError(webError);
                        handleError(webError);
                    }

                    @Override
                    public void onNext(Response<ChatItemModel> chatItemModelResponse) {
                        handleResponse(chatItemModelResponse);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Used for text and ECG messages. The whole txtBean is the request body, and its ext chat id
     * selects the conversation.
     */
    private void sendPlain() {
        createTxtRequest(chatType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<ChatItemModel>>() {
                    @Override
                    public void onError(PostOkModel webError) {
                        super.onError(webError);
                        handleError(webError);
                    }

                    @Override
                    public void onNext(Response<ChatItemModel> chatItemModelResponse) {
                        handleResponse(chatItemModelResponse);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Used for action messages; toId comes from the field, not from actionBean's recipient.
     */
    private void sendRequest(String toId) {
        createActionRequest(chatType, toId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<ChatItemModel>>() {
                    @Override
                    public void onError(PostOkModel webError) {
                        super.onError(webError);
                        handleError(webError);
                    }

                    @Override
                    public void onNext(Response<ChatItemModel> chatItemModelResponse) {
                        handleResponse(chatItemModelResponse);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Returns at once; the outcome arrives later through the callback. A sender with sendType 0
     * sends nothing and reports nothing.
     */
    public void send() {
        switch (sendType) {
            case 0:
                break;
            case 1:
                sendRequest(this.toId);
                break;
            case 2:
            case 3:
                sendPlain();
                break;
            case 4:
                sendWithExtJson();
                break;
            case 5:
                sendWithExt();
                break;
        }
    }

    // type 为 2 时是群聊
    public void setChatTarget(int type) {
        if (sendType == 0)
            return;
        chatType = type;
        if (type == 2) {
            switch (sendType) {
                case 1:
                    actionBean.getExt().setUser_id(currentUserId);
                    actionBean.getExt().setName(currentUserName);
                    actionBean.setTarget_type("chatgroups");
                    break;
                case 2:
                case 3:
                    txtBean.getExt().setUser_id(currentUserId);
                    txtBean.getExt().setName(currentUserName);
                    txtBean.setTarget_type("chatgroups");
                    break;
                case 4:
                case 5:
                    msgBean.getExt().setUser_id(currentUserId);
                    msgBean.getExt().setName(currentUserName);
                    msgBean.setTarget_type("chatgroups");
                    break;
            }
        } else {
            switch (sendType) {
                case 1:
                    actionBean.setTarget_type("users");
                    break;
                case 2:
                case 3:
                    txtBean.setTarget_type("users");
                    break;
                case 4:
                case 5:
                    msgBean.setTarget_type("users");
                    break;
            }
        }
    }

    /**
     * Returns null when the action, its ext chat id or the recipient is missing. The chatId
     * argument becomes toId, not the ext chat id, which must already be inside action.
     */
    public static ChatMessageSender createActionMessage(PostActionBean action, String to, String chatId) {
        if (action == null || TextUtils.isEmpty(action.getExt().getChat_id()) || TextUtils.isEmpty(to))
            return null;
        ChatMessageSender sender = new ChatMessageSender(action, chatId);
        sender.sendType = 1;
        sender.applyTo(to);
        return sender;
    }

    /**
     * @param message   消息内容
     * @param to        接收人
     * @param chatId    会话id
     * @param visitHuid visit_huid
     */
    public static ChatMessageSender createTxtMessageWithHuid(String message, String to, String chatId, String visitHuid) {
        // visitHuid is not checked; null or empty is stored as given.
        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(to) || TextUtils.isEmpty(chatId))
            return null;
        ExtBean ext = new ExtBean();
        ext.setType("txt");
        ext.setChat_id(chatId);
        ext.setVisit_huid(visitHuid);
        PostTxtMsgBean txtbean = new PostTxtMsgBean();
        txtbean.setExt(ext);
        txtbean.setMsg(message);
        ChatMessageSender sender = new ChatMessageSender(txtbean);
        sender.sendType = 2;
        sender.applyTo(to);
        return sender;
    }

    /**
     * @param message 消息内容
     * @param to 接收人
     * @param id 会话id
     */
    public static ChatMessageSender createTxtMessage(String message, String to, String id) {
        // Same as createTxtMessageWithHuid, without a visit id.
        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(to) || TextUtils.isEmpty(id))
            return null;
        ExtBean ext = new ExtBean();
        ext.setType("txt");
        ext.setChat_id(id);
        PostTxtMsgBean txtbean = new PostTxtMsgBean();
        txtbean.setExt(ext);
        txtbean.setMsg(message);
        ChatMessageSender sender = new ChatMessageSender(txtbean);
        sender.sendType = 2;
        sender.applyTo(to);
        return sender;
    }

    /**
     * Writes the recipient into the bean that this sendType uses. Factories call it right after
     * setting sendType, because with type 0 it writes nothing.
     */
    private void applyTo(String to) {
        switch (sendType) {
            case 0:
                break;
            case 1:
                actionBean.setTo(to);
                break;
            case 2:
            case 3:
                txtBean.setTo(to);
                break;
            case 4:
            case 5:
                msgBean.setTo(to);
                break;
        }
    }

    public ChatMessageSender(PostTxtMsgBean txtBean) {
        this.txtBean = txtBean;
    }

    /**
     * @param msgBean
     * @param filePath 本地文件地址
     */
    public ChatMessageSender(PostMsgBean msgBean, String filePath) {
        this.msgBean = msgBean;
        this.filePath = filePath;
    }

    /**
     * Differs from createTxtMessage only by ext type "ecg" and sendType 3; it goes through the
     * same text endpoints.
     */
    public static ChatMessageSender createEcgMessage(String message, String to, String id) {
        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(to) || TextUtils.isEmpty(id))
            return null;
        ExtBean ext = new ExtBean();
        ext.setType("ecg");
        ext.setChat_id(id);
        PostTxtMsgBean txtbean = new PostTxtMsgBean();
        txtbean.setExt(ext);
        txtbean.setMsg(message);
        ChatMessageSender sender = new ChatMessageSender(txtbean);
        sender.sendType = 3;
        sender.applyTo(to);
        return sender;
    }

    /**
     * Returns null when an argument is missing, the source file doesn't exist, or the re-saved
     * copy was not written.
     */
    public static ChatMessageSender createImageMessage(PostMsgBean msgBean, String filePath, String to) {
        if (TextUtils.isEmpty(filePath) || msgBean == null || TextUtils.isEmpty(to))
            return null;
        if (!new File(filePath).exists())
            return null;
        // decodeScaled and save write a copy of the image, under the original file name, into
        // FilePathUtils' image data directory.
        Bitmap bitmap = BitmapSaver.decodeScaled(filePath, 480.0F, 800.0F);
        String fname = FilePathUtils.getImageDataDir() + new File(filePath).getName();
        BitmapSaver.save(fname, bitmap);
        if (!new File(fname).exists())
            return null;
        // 本地保存压缩后较小的那个文件
        String path = new File(fname).length() >= new File(filePath).length() ? filePath : fname;
        ChatMessageSender sender = new ChatMessageSender(msgBean, path);
        sender.sendType = 4;
        sender.applyTo(to);
        // The multipart part is named "filename" and carries the file at filePath with the JPEG
        // media type.
        File file = new File(filePath);
        RequestBody fileBody = RequestBody.create(ApiConstants.MEDIA_TYPE_JPG, file);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("filename", file.getName(), fileBody);
        sender.requestBody = builder.build();
        return sender;
    }

    /**
     * Builds an audio sender (sendType 5). No copy is made: filePath serves both the local model
     * and the upload, sent with ApiConstants.MEDIA_TYPE_STREAM.
     */
    public static ChatMessageSender createFileMessage(PostMsgBean msgBean, String filePath, String to) {
        if (msgBean == null || TextUtils.isEmpty(filePath) || TextUtils.isEmpty(to)) return null;
        if (!new File(filePath).exists()) return null;
        ChatMessageSender sender = new ChatMessageSender(msgBean, filePath);
        sender.sendType = 5;
        sender.applyTo(to);
        File file = new File(filePath);
        RequestBody fileBody = RequestBody.create(ApiConstants.MEDIA_TYPE_STREAM, file);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("filename", file.getName(), fileBody);
        sender.requestBody = builder.build();
        return sender;
    }

    /**
     * Uses the same chat-type table as createRequest, routed to the text endpoints with txtBean as
     * the body.
     */
    private Observable<Response<ChatItemModel>> createTxtRequest(int type) {
        Observable<Response<ChatItemModel>> call = null;
        switch (type) {
            case 1:
                call = chatApi.sendTextForType1(txtBean.getExt().getChat_id(), txtBean);
                break;
            case 2:
                call = chatApi.sendTextForType2(txtBean.getExt().getChat_id(), txtBean);
                break;
            case 4:
                call = chatApi.sendTextForType4(txtBean.getExt().getChat_id(), txtBean);
                break;
            case 5:
                call = chatApi.sendTextForType5(txtBean.getExt().getChat_id(), txtBean);
                break;
            case 6:
                call = chatApi.sendTextForType6(txtBean.getExt().getChat_id(), txtBean);
                break;
            case 7:
                call = chatApi.sendTextForType7(txtBean.getExt().getChat_id(), txtBean);
                break;
            default:
                call = Observable.error(new ApiException("error"));
                break;
        }
        return call;
    }

    /**
     * Uses the same table for the action endpoints. The path also carries toId, which is "first"
     * for a consultation's opening message.
     */
    private Observable<Response<ChatItemModel>> createActionRequest(int type, String toId) {
        Observable<Response<ChatItemModel>> call = null;
        switch (type) {
            case 1:
                call = chatApi.sendActionForType1(actionBean.getExt().getChat_id(), toId, actionBean);
                break;
            case 2:
                call = chatApi.sendActionForType2(actionBean.getExt().getChat_id(), toId, actionBean);
                break;
            case 4:
                call = chatApi.sendActionForType4(actionBean.getExt().getChat_id(), toId, actionBean);
                break;
            case 5:
                call = chatApi.sendActionForType5(actionBean.getExt().getChat_id(), toId, actionBean);
                break;
            case 6:
                call = chatApi.sendActionForType6(actionBean.getExt().getChat_id(), toId, actionBean);
                break;
            case 7:
                call = chatApi.sendActionForType7(actionBean.getExt().getChat_id(), toId, actionBean);
                break;
            default:
                call = Observable.error(new ApiException("error"));
                break;
        }
        return call;
    }

    /**
     * Maps chat types to the same file endpoints as createRequest, with the same arguments;
     * sendWithExt uses this builder.
     */
    private Observable<Response<ChatItemModel>> createRequestByType(int type, String ext) {
        Observable<Response<ChatItemModel>> call = null;
        switch (type) {
            case 1:
                call = chatApi.sendFileForType1(msgBean.getExt().getChat_id(), msgBean.getTo(), msgBean.getTarget_type(), ext, requestBody);
                break;
            case 2:
                call = chatApi.sendFileForType2(msgBean.getExt().getChat_id(), msgBean.getTo(), msgBean.getTarget_type(), ext, requestBody);
                break;
            case 4:
                call = chatApi.sendFileForType4(msgBean.getExt().getChat_id(), msgBean.getTo(), msgBean.getTarget_type(), ext, requestBody);
                break;
            case 5:
                call = chatApi.sendFileForType5(msgBean.getExt().getChat_id(), msgBean.getTo(), msgBean.getTarget_type(), ext, requestBody);
                break;
            case 6:
                call = chatApi.sendFileForType6(msgBean.getExt().getChat_id(), msgBean.getTo(), msgBean.getTarget_type(), ext, requestBody);
                break;
            case 7:
                call = chatApi.sendFileForType7(msgBean.getExt().getChat_id(), msgBean.getTo(), msgBean.getTarget_type(), ext, requestBody);
                break;
            default:
                call = Observable.error(new ApiException("error"));
                break;
        }
        return call;
    }

    /**
     * Addresses the message to the local model's recipient, uses chatType from setChatTarget and
     * tags the message with the shared chatSource. Needs a created sender: for sendType 0
     * buildLocalModel returns null and model.getTo() would throw.
     */
    public EMMessage toEMMessage() {
        MessageLocalModel model = buildLocalModel();
        EMMessage message = ChatMessageFactory.createEMMessage(model, model.getTo(), chatType);
        ChatMessageFactory.applyChatSource(message, ChatSenderBase.chatSource);
        return message;
    }

    /**
     * Action messages are labelled "txt" like plain text. Image and audio models also receive
     * filePath.
     */
    public MessageLocalModel buildLocalModel() {
        switch (sendType) {
            case 0:
                return null;
            case 1:
                return ChatMessageFactory.createActionLocalModel(ChatSenderBase.chatSource, currentUserName, "txt", chatType, actionBean);
            case 2:
                return ChatMessageFactory.createTextLocalModel(ChatSenderBase.chatSource, currentUserName, "txt", chatType, txtBean);
            case 3:
                return ChatMessageFactory.createTextLocalModel(ChatSenderBase.chatSource, currentUserName, "ecg", chatType, txtBean);
            case 4:
                return ChatMessageFactory.createFileLocalModel(ChatSenderBase.chatSource, currentUserName, "img", filePath, chatType, msgBean);
            case 5:
                return ChatMessageFactory.createFileLocalModel(ChatSenderBase.chatSource, currentUserName, "audio", filePath, chatType, msgBean);
            default:
                return null;
        }
    }

    /**
     * Every failure uses code 400. The server message is used when present, otherwise the fixed
     * failure text. Nothing happens without a callback.
     */
    private void handleError(PostOkModel webError) {
        if (callback != null) {
            if (TextUtils.isEmpty(webError.getMessage()))
                callback.onError(400, "发送失败！");
            else
                callback.onError(400, webError.getMessage());
        }
    }

    /**
     * Success needs both a 2xx status and a body. A 2xx with an empty body is still reported as
     * error 400.
     */
    private void handleResponse(Response<ChatItemModel> chatItemModelResponse) {
        if (chatItemModelResponse.isSuccessful() && chatItemModelResponse.body() != null) {
            if (callback != null) {
                callback.onChatItem(chatItemModelResponse.body());
            }
        } else {
            if (callback != null)
                callback.onError(400, "发送失败！");
        }
    }

    /**
     * Set before send; with no callback the outcome is dropped.
     */
    public void setCallback(ChatCallback callback) {
        this.callback = callback;
    }

    /**
     * Posts the first question of a consultation as its "first" action (chat type as in
     * setChatTarget) and emits the consultation once the server has it.
     */
    public static Observable<PatientsConsultChatModel> sendFirstAskWithActivity(PatientsConsultChatModel chat, String to,
                                                                               FirstAskModel firstAsk, int chatType,
                                                                               Context context) {
        // Gson serialises firstAsk and only its subject field is sent. Default Gson leaves null
        // fields out, so a missing subject becomes an empty message.
        JsonElement subject = new Gson().toJsonTree(firstAsk).getAsJsonObject().get("subject");
        return sendFirstAction(chat, to, subject == null ? "" : subject.getAsString(), null, chatType);
    }

    public static Observable<PatientsConsultChatModel> sendEcgFirstAsk(PatientsConsultChatModel chat, String to,
                                                                       FirstAskModel firstAsk, int chatType) {
        // Same as sendFirstAskWithActivity without a Context.
        return sendFirstAskWithActivity(chat, to, firstAsk, chatType, null);
    }

    /**
     * Sends the first question in the background.
     */
    public static void sendTextFirstAsk(PatientsConsultChatModel chat, String to, FirstAskModel firstAsk, int chatType) {
        // Runs on an io thread and discards the result. Errors are only printed, so the caller
        // gets no signal.
        sendFirstAskWithActivity(chat, to, firstAsk, chatType, null)
                .subscribeOn(Schedulers.io())
                .subscribe(sent -> {
                }, Throwable::printStackTrace);
    }

    /**
     * The first message of a green-channel chat: the visit's description, with its visit_huid.
     */
    public static Observable<PatientsConsultChatModel> sendVisitInfo(PatientsConsultChatModel chat, String to,
                                                                     int chatType, VisitModel visit) {
        // A null visit content becomes an empty message, and the visit's huid goes into the ext as
        // visit_huid.
        return sendFirstAction(chat, to, visit.getContent() == null ? "" : visit.getContent(), visit.getHuid(), chatType);
    }

    private static Observable<PatientsConsultChatModel> sendFirstAction(PatientsConsultChatModel chat, String to,
                                                                        String message, String visitHuid, int chatType) {
        // The ext marks the action as "first" and uses the consultation's huid as the chat id.
        ExtBean ext = new ExtBean();
        ext.setAct("first");
        ext.setType("txt");
        ext.setChat_id(chat.getHuid());
        ext.setVisit_huid(visitHuid);
        PostActionBean action = new PostActionBean();
        action.setExt(ext);
        action.setMsg(message);
        // createActionMessage returns null when the chat huid or the recipient is empty; that case
        // becomes an ApiError here.
        ChatMessageSender sender = createActionMessage(action, to, "first");
        if (sender == null) {
            return Observable.error(new ApiError("发送失败！", true));
        }
        // Sets both the target type and chatType, which createActionRequest then reads. The
        // request is returned unsubscribed and the callback is not used, so the caller chooses the
        // threads.
        sender.setChatTarget(chatType);
        // A successful status emits the same chat object that was passed in; the response body is
        // not read.
        return sender.createActionRequest(chatType, "first")
                .flatMap(response -> response.isSuccessful()
                        ? Observable.just(chat)
                        : Observable.<PatientsConsultChatModel>error(new ApiError("发送失败！", true)));
    }

    /**
     * Returns null when the file is missing or the chat id or recipient is empty. Width and height
     * come from the first two entries of getImageSize and are stored as strings, as is the byte
     * length: 1080 by 1920 becomes "1080" and "1920".
     */
    public static PostMsgBean createImageMsg(File file, String chatId, String to) {
        if (!file.exists() || TextUtils.isEmpty(chatId) || TextUtils.isEmpty(to)) return null;
        long length = FileUtil.getFileLength(file);
        int[] size = FileUtil.getImageSize(file.getAbsolutePath());
        ExtBean bean = new ExtBean();
        bean.setFile_length(String.valueOf(length));
        bean.setType("img");
        bean.setChat_id(chatId);
        MsgSizeBean sizeBean = new MsgSizeBean();
        sizeBean.setWidth("" + size[0]);
        sizeBean.setHeight("" + size[1]);
        bean.setSize(sizeBean);

        PostMsgBean msgBean = new PostMsgBean();
        msgBean.setExt(bean);
        msgBean.setTo(to);
        return msgBean;
    }

    /**
     * @param file file 图片文件
     * @param chatId 会话id
     * @param to 接收对象
     * @param huid visit_huid
     */
    public static PostMsgBean createImageMsgWithHuid(File file, String chatId, String to, String huid) {
        // Same as createImageMsg, plus visit_huid, which may be null.
        if (!file.exists() || TextUtils.isEmpty(chatId) || TextUtils.isEmpty(to)) return null;
        long length = FileUtil.getFileLength(file);
        int[] size = FileUtil.getImageSize(file.getAbsolutePath());
        ExtBean bean = new ExtBean();
        bean.setFile_length(String.valueOf(length));
        bean.setType("img");
        bean.setChat_id(chatId);
        bean.setVisit_huid(huid);
        MsgSizeBean sizeBean = new MsgSizeBean();
        sizeBean.setWidth("" + size[0]);
        sizeBean.setHeight("" + size[1]);
        bean.setSize(sizeBean);

        PostMsgBean msgBean = new PostMsgBean();
        msgBean.setExt(bean);
        msgBean.setTo(to);
        return msgBean;
    }

    /**
     * @param localPath 本地路径
     * @param duration 语音时长
     * @param chatId 会话id
     * @param to 接收对象
     */
    public static PostMsgBean createAudioMsg(String localPath, int duration, String chatId, String to) {
        // The duration is stored as the string length (12 becomes "12") next to the file's byte
        // length. The file's existence is not checked here.
        if (TextUtils.isEmpty(localPath) || TextUtils.isEmpty(chatId) || TextUtils.isEmpty(to))
            return null;
        long length = FileUtil.getFileLength(new File(localPath));
        ExtBean bean = new ExtBean();
        bean.setLength(duration + "");
        bean.setType("audio");
        bean.setChat_id(chatId);

        bean.setFile_length(String.valueOf(length));
        PostMsgBean msgBean = new PostMsgBean();
        msgBean.setExt(bean);
        msgBean.setTo(to);
        return msgBean;
    }

    /**
     * @param localPath 本地路径
     * @param duration 时长
     * @param chatId 会话id
     * @param to 接收对象
     * @param huid visit_huid
     */
    public static PostMsgBean createAudioMsgWithHuid(String localPath, int duration, String chatId, String to, String huid) {
        // Same as createAudioMsg, with visit_huid added.
        if (TextUtils.isEmpty(localPath) || TextUtils.isEmpty(chatId) || TextUtils.isEmpty(to))
            return null;
        long length = FileUtil.getFileLength(new File(localPath));
        ExtBean bean = new ExtBean();
        bean.setLength(duration + "");
        bean.setType("audio");
        bean.setChat_id(chatId);
        bean.setVisit_huid(huid);
        bean.setFile_length(String.valueOf(length));
        PostMsgBean msgBean = new PostMsgBean();
        msgBean.setExt(bean);
        msgBean.setTo(to);
        return msgBean;
    }
}
