/*
 * Callbacks a screen implements so network subscribers can drive loading, retry and toast
 * feedback.
 */
package com.hyphenate.easeui.net;

import android.content.Context;

public interface ILoadDataView {
	
	void showLoading();
	
	void hideLoading();
	
	void showRetry();
	
	void hideRetry();
	
	void showToastMessage(String error);
	
	Context context();
}
