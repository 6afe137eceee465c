/*
 * Passes intents to the app's IWXAPI. For every response it posts a SelectionHolder on the default
 * EventBus and finishes.
 */
package com.prilerix.edtpatient.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.SelectionHolder;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The empty layout leaves nothing on screen while the SDK callback runs.
        setContentView(R.layout.activity_empty);
        api = EhcPatientApplication.getInstance().getWxApi();
        try {
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// Exceptions from handleIntent are only printed; then no event is posted and the activity
		// does not finish.
		try {
			api.handleIntent(intent, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		SelectionHolder selectionHolder = new SelectionHolder();
		// Only ERR_OK sets selected. Cancel and every error code leave the holder as
		// constructed.
		if (resp.errCode == BaseResp.ErrCode.ERR_OK){
			selectionHolder.selected = true;
		}
		// Posted for success and failure alike, so subscribers must read selected to tell them
		// apart.
		EventBus.getDefault().post(selectionHolder);
		finish();
	}
}
