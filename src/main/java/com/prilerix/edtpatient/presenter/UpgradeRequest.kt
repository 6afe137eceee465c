/*
 * Calls upgradeLease on the activity's API service on an IO thread and hands the response body to
 * the callback on the main thread. ActivitySubscriber gets the showLoading and showErrorToast
 * values as they stand when execute runs, so they must be set before it.
 */
package com.prilerix.edtpatient.presenter

import app.network.subscriber.ActivitySubscriber
import com.prilerix.edtpatient.core.base.EhcapBaseActivity
import com.prilerix.framework_common.bean.common.PostOkModel
import com.prilerix.framework_common.callback.LambdaCallback
import com.prilerix.framework_common.net.request.BaseRequest
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class UpgradeRequest(private val activity: EhcapBaseActivity) : BaseRequest<UpgradeRequest>() {
    fun execute(postSuccess: LambdaCallback<PostOkModel>) {
        activity.mApiService.upgradeLease()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ActivitySubscriber(activity, showLoading, showErrorToast, { result ->
                    postSuccess.onSuccess(result.body())
                }))
    }
}
