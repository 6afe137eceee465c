/*
 * RxJava subscriber base that, on error, hides the attached view's loading state and toasts the
 * message HandleException derives. Subclasses supply onNext and onCompleted.
 */
package com.hyphenate.easeui.net;

import android.text.TextUtils;
import rx.Subscriber;


public abstract class BaseSubscriber<T> extends Subscriber<T> {

	private ILoadDataView mLoadDataView;

	/**
	 * Optional; with no view attached, errors are only printed.
	 */
	public void attachView(ILoadDataView loadDataView) {
		mLoadDataView = loadDataView;
	}

	@Override
	public void onError(Throwable e) {
		e.printStackTrace();
		// Exceptions from the view callbacks are caught so onError does not throw.
		try {
			//隐藏进度框
			if (null != mLoadDataView) {
				mLoadDataView.hideLoading();
				String message = HandleException.handleException(e);
				if (!TextUtils.isEmpty(message) && mLoadDataView != null) {
					mLoadDataView.showToastMessage(message);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public abstract void onCompleted();

	@Override
	public abstract void onNext(T t);
}
