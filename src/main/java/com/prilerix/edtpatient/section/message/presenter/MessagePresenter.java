/*
 * Loads pages of push messages of a given type from PatientApi, reports each page to an attached
 * MessageView, then stores every message locally. The constructor supplies the activity, which is
 * used only for the failure string, and the API. attachView must run before any load, since both
 * flows call the view from inside the stream; detachView clears it. refresh and loadMore share one
 * pipeline: the request runs on the io scheduler, the response is checked on the main thread, the
 * view gets one callback, and the results are re-emitted one by one for the subscriber to save.
 */
package com.prilerix.edtpatient.section.message.presenter;

import android.text.TextUtils;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.bean.common.PushMessageModel;
import com.prilerix.framework_common.exception.ApiException;
import com.prilerix.framework_common.mvp.base.Presenter;
import com.prilerix.framework_common.mvp.base.BaseView;
import com.prilerix.framework_model.patient.api.PatientApi;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessagePresenter implements Presenter {

    /**
     * Set by the cast in attachView and null after detachView.
     */
    private MessageView messageView;
    private EhcapBaseActivity activity;
    private PatientApi apiService;

    public MessagePresenter(EhcapBaseActivity activity, PatientApi apiService) {
        this.activity = activity;
        this.apiService = apiService;
    }

    @Override
    public void attachView(BaseView view) {
        // Throws ClassCastException for any BaseView that is not a MessageView.
        messageView = (MessageView) view;
    }

    /**
     * Sends the same request as refresh but reports through the load-more callbacks; a page with
     * no results counts as a failure here, not as empty.
     */
    public void loadMore(String type, int limit, int offset) {
        Observable<PushMessageModel> listApiCall = apiService.getPushMessages(type, limit, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(response -> {
                    // Because observeOn comes before flatMap, this check and every view callback
                    // below run on the main thread.
                    if (response.body() != null && response.body().getResults() != null && !response.body().getResults().isEmpty()) {
                        List<PushMessageModel> messages = response.body().getResults();

                        // Past the outer check the list is known to be non-null and non-empty, so
                        // the outcome rests on isSuccessful: true gives onLoadMoreSuccess, false
                        // gives onLoadMoreFailed with the request_fail string.
                        if (response.isSuccessful() && messages != null) {
                            if (!messages.isEmpty()) {
                                messageView.onLoadMoreSuccess(messages);
                            } else {
                                messageView.onLoadMoreEmpty();
                            }
                        } else {
                            messageView.onLoadMoreFailed(activity.getResources().getString(R.string.request_fail));
                        }
                        // The view is told first; the subscriber then receives each message in
                        // list order.
                        return Observable.from(response.body().getResults());
                    }
                    messageView.onLoadMoreFailed("没有更多数据");
                    // Ending in an error means the subscriber's onNext never runs, so nothing is
                    // saved for an empty page.
                    return Observable.error(new ApiException("error"));
                });

        listApiCall.subscribe(new ApiSubscriber<PushMessageModel>() {
            @Override
            public void onNext(PushMessageModel pushMessageModel) {
                pushMessageModel.displayUnReadIcon = false;
                // CARE messages are saved keyed on their create time under PushMessageModel's time
                // key; every other type, including a null or empty type, is keyed on huid.
                if (!TextUtils.isEmpty(pushMessageModel.getType()) && TextUtils.equals(pushMessageModel.getType(), "CARE"))
                    pushMessageModel.saveOrUpdate(PushMessageModel.getTimeKey(), pushMessageModel.getCreate_time());
                else pushMessageModel.saveOrUpdate("huid", pushMessageModel.getHuid());
            }
        });
    }

    public void refresh(String type, int limit, int offset) {
        fetchMessages(type, limit, offset);
    }

    public void detachView() {
        messageView = null;
    }

    private void fetchMessages(String type, int limit, int offset) {
        Observable<PushMessageModel> listApiCall = apiService.getPushMessages(type, limit, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(response -> {
                    // A missing body, a null result list or an empty result list ends the stream
                    // with an ApiException after the view gets an empty or failed refresh callback.
                    if (response.body() != null && response.body().getResults() != null && !response.body().getResults().isEmpty()) {
                        List<PushMessageModel> messages = response.body().getResults();

                        if (response.isSuccessful() && messages != null) {
                            if (!messages.isEmpty()) {
                                messageView.onRefreshSuccess(messages);
                            } else {
                                messageView.onRefreshEmpty();
                            }
                        } else {
                            messageView.onRefreshFailed(activity.getResources().getString(R.string.request_fail));
                        }
                        return Observable.from(response.body().getResults());
                    }
                    // A successful response with a non-null but empty list counts as empty, while
                    // an unsuccessful response or a null body or list counts as a failure.
                    // Example: HTTP 200 with results [] calls onRefreshEmpty, and then the
                    // ApiException ends the stream.
                    if (response.isSuccessful() && response.body() != null && response.body().getResults() != null) {
                        messageView.onRefreshEmpty();
                    } else {
                        messageView.onRefreshFailed(activity.getResources().getString(R.string.request_fail));
                    }
                    return Observable.error(new ApiException("error"));
                });

        listApiCall.subscribe(new ApiSubscriber<PushMessageModel>() {
            @Override
            public void onNext(PushMessageModel pushMessageModel) {
                pushMessageModel.displayUnReadIcon = false;

                if (!TextUtils.isEmpty(pushMessageModel.getType()) && TextUtils.equals(pushMessageModel.getType(), "CARE"))
                    pushMessageModel.saveOrUpdate(PushMessageModel.getTimeKey(), pushMessageModel.getCreate_time());
                else pushMessageModel.saveOrUpdate("huid", pushMessageModel.getHuid());
            }
        });
    }
}
