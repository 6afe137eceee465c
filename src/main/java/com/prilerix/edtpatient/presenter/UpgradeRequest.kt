package com.prilerix.edtpatient.presenter

import app.network.subscriber.ActivitySubscriber
import com.prilerix.edtpatient.core.base.EhcapBaseActivity
import com.prilerix.framework_common.bean.common.PostOkModel
import com.prilerix.framework_common.callback.LambdaCallback
import com.prilerix.framework_common.request.base.BaseRequest

class UpgradeRequest(private val activity: EhcapBaseActivity) : BaseRequest<UpgradeRequest>() {
    fun execute(postSuccess: LambdaCallback<PostOkModel>) {
        activity.mApiService.upgradeLease()
                .b(m.r.a.e())
                .a(rx.android.b.a.b())
                .a(ActivitySubscriber(activity, showLoading, showErrorToast, { result ->
                    postSuccess.onSuccess(result.body())
                }))
    }
}
