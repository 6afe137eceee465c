/*
 * Loads the push message catalogue from PatientApi and stores each returned message locally.
 * loadMessages delegates to fetchMessages. That method requests on the IO scheduler, sorts newest
 * first when a type is given, and switches to the main thread. It then saves each model by its
 * "huid". apiService and dateFormat are filled through the application's service component in the
 * constructor, so both are set once construction finishes.
 */
package com.prilerix.edtpatient.section.message;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.framework_common.bean.common.PushMessageModel;
import com.prilerix.framework_model.patient.api.PatientApi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;


import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * <pre>
 *     desc  : 管理推送消息,提供获取和存储消息的实现
 * </pre>
 */

public class MessageRepository {

    /**
     * Both fields are package-private so the members injector in this package can assign them
     * directly.
     */
    PatientApi apiService;
    /**
     * Used only by sortByCreateTime, to turn create_time strings into milliseconds.
     */
    SimpleDateFormat dateFormat;

    public MessageRepository() {
        EhcPatientApplication.getInstance()
                .getServiceComponent()
                .inject(this);
    }

    /**
     * 按照创建时间对 List 进行排序
     */
    private void sortByCreateTime(List<PushMessageModel> list) {
        // Newest first, so a later time sorts earlier, and empty times compare equal. A time that
        // fails to parse counts as 0 on its own, so it sorts after the parsed times.
        Collections.sort(list, (o1, o2) -> {
            int result = 0;
            String s1 = o1.getCreate_time();
            String s2 = o2.getCreate_time();
            if (!TextUtils.isEmpty(s1) && !TextUtils.isEmpty(s2)) {
                long t1 = 0, t2 = 0;
                try {
                    t1 = dateFormat.parse(s1).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    t2 = dateFormat.parse(s2).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (t1 != t2) {
                    // Example: t1 = 2000 and t2 = 1000 give a positive difference, so -1 puts the
                    // later o1 first.
                    result = (t1 - t2) > 0 ? -1 : 1;
                }
            }
            return result;
        });
    }

    /**
     * 获取消息, messageType 为消息的类型
     */
    public Observable<List<PushMessageModel>> loadMessages(@Nullable String messageType) {
        // The type is passed through unchanged; null or empty means the list is not sorted.
        return fetchMessages(messageType);
    }

    /**
     * type 不为空时按创建时间对消息进行排序
     */
    @Nullable
    private List<PushMessageModel> processMessages(@Nullable String type, List<PushMessageModel> messages) {
        // Without a type the list keeps the order the server sent.
        if (TextUtils.isEmpty(type)) {
            return messages;
        }

        // Sorted in place, so the returned list is the same object that was passed in.
        if (messages != null && !messages.isEmpty()) {
            sortByCreateTime(messages);
        }
        return messages;
    }

    /**
     * <p>
     * 从网络获取通知数据
     * <p/>
     * <p>1.先调用接口
     * <p>2.处理数据,排序
     * <p>3.再缓存数据
     * <p>
     *
     * @param type
     * @return
     */
    private Observable<List<PushMessageModel>> fetchMessages(@Nullable String type) {
        return apiService.getPushCatalog()
                .subscribeOn(Schedulers.io())
                .map(response -> {
                    // body() may be null; processMessages and the save loop below both skip a null
                    // list.
                    List<PushMessageModel> list = response.body();
                    // The return value is ignored because sorting changes list in place.
                    processMessages(type, list);
                    return list;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(list -> {
                    if (list != null && !list.isEmpty()) {
                        for (PushMessageModel model : list) {
                            // Each model is saved with the "huid" column and its own huid as the
                            // arguments passed to saveOrUpdate.
                            model.saveOrUpdate("huid", model.getHuid());
                        }
                    }
                });
    }
}
