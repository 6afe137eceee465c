/*
 * Loads a user's push message models, passes the whole list to the view, then sets each model's
 * unread-icon flag from the local database. The view receives the list before any flag is set, and
 * the same objects are changed afterwards. onNext does nothing further.
 */
package com.prilerix.edtpatient.section.chat.history;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.section.message.MessageRepository;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.common.PushMessageModel;
import com.prilerix.framework_common.database.DbUtils;
import com.prilerix.framework_common.mvp.base.BasePresenter;

import java.util.List;
import rx.Observable;


public class PushMessagePresenter extends BasePresenter<PushMessageView> {

    public void loadPushMessages(String userId) {
        // The user id is joined to an empty string, so a null id is sent as the text "null".
        new MessageRepository()
                .loadMessages("" + userId)
                .flatMap(models -> {
                    view.showPushMessages(models);
                    return Observable.from(models);
                })
                .doOnNext(messageModel -> {
                    // The flag is true when any stored message of the same type has
                    // displayUnReadIcon "1". For a type with rows flagged "0" and "1" it becomes
                    // true; with no matching rows it becomes false.
                    List<PushMessageModel> messageModels = DbUtils.findListByTwoFields(PushMessageModel.class, "type", messageModel.getType(), "displayUnReadIcon", "1");
                    if (messageModels != null && !messageModels.isEmpty()) {
                        messageModel.displayUnReadIcon = true;
                    } else {
                        messageModel.displayUnReadIcon = false;
                    }
                })
                .subscribe(new ApiSubscriber<PushMessageModel>() {
                    @Override
                    public void onError(PostOkModel err) {
                        super.onError(err);
                        view.showPushError(err.getMessage());
                    }

                    @Override
                    public void onNext(PushMessageModel model) {

                    }
                });
    }
}
