package app.network.subscriber;

import android.content.Context;
import android.text.TextUtils;

import com.prilerix.framework_common.base.BaseActivity;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.mvp.base.BaseView;
import com.hyphenate.easeui.net.HandleException;

import rx.Subscriber;

/**
 * 通用订阅类：可选地在请求开始时显示 loading、结束或出错时隐藏，出错时把说明交给
 * onError(PostOkModel)，并按需 toast 出来。界面可在构造时给出，也可之后用 attachView 给出。
 * 子类（多为界面的内部类）里的 showLoading()/finish() 等仍指界面自己的方法。
 */
public abstract class ApiSubscriber<T> extends Subscriber<T> {

    private Context context;
    private boolean showLoading;
    private boolean showToast = true;

    public ApiSubscriber() {
    }

    public ApiSubscriber(Context context) {
        this.context = context;
    }

    public ApiSubscriber(Context context, boolean showLoading, boolean showToast) {
        this.context = context;
        this.showLoading = showLoading;
        this.showToast = showToast;
    }

    /**
     * view 为 Context（界面）或 BaseView（取它的 context()）。
     */
    public void attachView(Object view) {
        if (view instanceof Context) {
            context = (Context) view;
        } else if (view instanceof BaseView) {
            context = ((BaseView) view).context();
        }
    }

    @Override
    public void onStart() {
        loading(true);
    }

    @Override
    public void onCompleted() {
        loading(false);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        loading(false);
        PostOkModel model = new PostOkModel();
        model.setMessage(HandleException.handleException(e));
        onError(model);
    }

    public void onError(PostOkModel model) {
        if (showToast && model != null && !TextUtils.isEmpty(model.getMessage())
                && context instanceof BaseActivity) {
            ((BaseActivity) context).showToastMessage(model.getMessage());
        }
    }

    private void loading(boolean show) {
        if (!showLoading || !(context instanceof BaseActivity)) {
            return;
        }
        if (show) {
            ((BaseActivity) context).showLoading();
        } else {
            ((BaseActivity) context).hideLoading();
        }
    }
}
