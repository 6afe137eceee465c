/*
 * Hands each intent it receives to the app's IWXAPI, which calls onReq or onResp back on this same
 * object. onResp sorts a response into a share result, a mini-program launch or a login result. A
 * share shows a toast picked by error code, and a login posts its code and state on the default
 * EventBus. The activity finishes after every response, so it exists only to receive the callback.
 */
package com.prilerix.edtpatient.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.framework_common.bean.post.OnRefreshWXLogin;
import com.prilerix.framework_common.display.DialogUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = EhcPatientApplication.getInstance().getWxApi();
        // Any exception from handleIntent is caught and printed, including the
        // NullPointerException raised when getWxApi() returned null. In that case onResp never
        // runs and the activity stays open.
        try {
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent rather than the launching
        // one.
        setIntent(intent);
        try {
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // The transaction check comes first, so a response whose transaction contains text, image
        // or share_url is treated as a share even if it is also a login. A null or empty
        // transaction falls through to the type checks.
        if (!TextUtils.isEmpty(resp.transaction) && (resp.transaction.contains("text") || resp.transaction.contains("image") || resp.transaction.contains("share_url"))) {
            String result;
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    result = "\u53d1\u9001\u62d2\u7edd";
                    break;
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                    result = "\u53d1\u9001\u5931\u8d25";
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    result = "\u53d1\u9001\u53d6\u6d88";
                    break;
                default:
                    result = "\u53d1\u9001\u8fd4\u56de";
                    break;
            }
            DialogUtils.showToast(this, result);
        }else if (resp.getType()==ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM){
            // Mini-program launch responses are cast to WXLaunchMiniProgram.Resp.
            WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
            String extraData =launchMiniProgramResp.extMsg;
        } else if (resp instanceof SendAuth.Resp) {
            // A login result is cast to SendAuth.Resp. Its code and state go into an
            // OnRefreshWXLogin event.
            SendAuth.Resp res = (SendAuth.Resp) resp;
            OnRefreshWXLogin event = new OnRefreshWXLogin(res.code, res.state);
            EventBus.getDefault().post(event);
        }
        finish();
    }

}
