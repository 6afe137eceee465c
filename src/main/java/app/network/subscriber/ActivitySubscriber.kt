/*
 * Adapts ApiSubscriber to lambdas: completion and errors run the base handling first and then the
 * optional callbacks, which are skipped when null.
 */
package app.network.subscriber

import com.prilerix.framework_common.base.BaseActivity
import com.prilerix.framework_common.bean.common.PostOkModel

/**
 *  describe：　带有activity回调的订阅类　通用订阅类
 */
class ActivitySubscriber<T>(
    activity: BaseActivity<*>? = null,
    isShowDialog: Boolean = false,
    isShowToast: Boolean = true,
    private val onNextF: (T) -> Unit,
    private val onErrorAction: ((PostOkModel) -> Unit)? = null,
    private val onCompletedAction: (() -> Unit)? = null
) : ApiSubscriber<T>(activity,isShowDialog ,isShowToast) {

    override fun onCompleted() {
        super.onCompleted()
        onCompletedAction?.invoke()
    }

    override fun onError(postOkModel: PostOkModel) {
        super.onError(postOkModel)
        onErrorAction?.invoke(postOkModel)

    }

    override fun onNext(o: T) {
        // Values skip the base onNext entirely, so only onNextF receives them.
        onNextF.invoke(o)
    }
}
