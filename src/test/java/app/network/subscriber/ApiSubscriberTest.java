package app.network.subscriber;

import com.prilerix.framework_common.base.BaseActivity;
import com.prilerix.framework_common.bean.common.PostOkModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ApiSubscriberTest {

    public static class Screen extends BaseActivity<Object> {
    }

    private static HttpException httpError(int code, String body) {
        return new HttpException(Response.error(code,
                ResponseBody.create(MediaType.parse("application/json"), body)));
    }

    @Test
    public void serverMessagesReachTheUserAndOtherErrorsFallBack() {
        assertEquals("验证码错误", PostOkModel.parseMessage(httpError(400, "{\"code\":400,\"message\":\"验证码错误\"}")));
        assertEquals("HTTP 502 Response.error()", PostOkModel.parseMessage(httpError(502, "<html>bad gateway</html>")));
        assertEquals("timeout", PostOkModel.parseMessage(new IOException("timeout")));

        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        new ApiSubscriber<Object>(screen) {
            @Override
            public void onNext(Object o) {
            }
        }.onError(httpError(400, "{\"message\":\"手机号已注册\"}"));
        ShadowLooper.idleMainLooper();
        assertEquals("手机号已注册", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        new ApiSubscriber<Object>(screen, false, false) {
            @Override
            public void onNext(Object o) {
            }
        }.onError(httpError(500, "{}"));
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getLatestToast());
    }
}
