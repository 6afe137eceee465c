/*
 * Wraps each outgoing request in an encrypted envelope and decrypts the matching response. encode
 * packs the original URL, its query parameters and its body into one string through a new
 * RequestEncrypt, posts that string to the server's entry address, and stores the RequestEncrypt
 * in a shared pool keyed by the string's prefix before the first '&'. decode takes that prefix
 * from the body that was sent, removes the stored RequestEncrypt and uses it to decrypt the
 * response body.
 */
package calvenor.com.sdk.api;

import com.alibaba.fastjson.JSONObject;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import calvenor.com.sdk.util.Logger;
import calvenor.com.sdk.util.RequestEncrypt;

/**
 * 对请求和返回的内容进行加解密
 */
public class EncryptInterceptor implements Interceptor {

    private static final String TAG = EncryptInterceptor.class.getSimpleName();

    /**
     * 将请求的文本内容放在json中通过此字段传输
     */
    public static final String CONTENT = "content";

    /**
     * 请求文本内容的类型
     */
    public static final String CONTENT_TYPE = "contentType";

    private static final MediaType BODY_TYPE_TEXT = MediaType.parse("text/plain; charset=utf-8");
    private static final MediaType BODY_TYPE_URLENCODED = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    /**
     * Shared between concurrent calls through one client, hence a concurrent map; encode adds an
     * entry per request and decode removes it.
     */
    private Map<String, RequestEncrypt> mEncryptPool = new ConcurrentHashMap<>();
    private boolean mUseEncrypt = true;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Logger.d(TAG, "intercept: encrypt");
        Request request = encode(chain.request());
        Logger.d(TAG, request.toString());
        Response response = decode(chain.proceed(request));
        Logger.d(TAG, response.toString());
        return response;
    }

    public void setEncryptEnabled(boolean enabled) {
        mUseEncrypt = enabled;
    }

    /**
     * 将原始url、url中的查询参数和请求内容加密后，以表单内容post到入口地址，
     * 并按加密串前缀记录本次使用的加密对象，用于解密返回内容
     */
    private Request encode(Request original) throws IOException {
        if (original == null || !mUseEncrypt) {
            return original;
        }

        String url = null;
        String queryParams = null; // url中的查询参数
        String content = null; // 请求文本类型+内容

        HttpUrl originalUrl = original.url();
        url = originalUrl.url().toString(); // 原始url

        JSONObject queryExtra = new JSONObject();
        // Only the first value of each name is kept: a query of a=1&a=2&b=3 becomes
        // {"a":"1","b":"3"}.
        for (String key:
                originalUrl.queryParameterNames()) {
            queryExtra.put(key, originalUrl.queryParameter(key));
        }

        queryParams = queryExtra.toJSONString(); // 原始查询参数


        RequestBody originalBody = original.body();
        JSONObject contentExtra = new JSONObject();
        if (originalBody != null) {
            Buffer buffer = new Buffer();
            originalBody.writeTo(buffer);

            // The body is stored as {contentType, content}; a body without a media type records
            // null as its type.
            contentExtra.put(CONTENT_TYPE, originalBody.contentType() == null ? null : originalBody.contentType().toString());
            contentExtra.put(CONTENT, buffer.clone().readUtf8());
        }

        content = contentExtra.toJSONString(); // 原始请求内容

        RequestEncrypt encrypt = new RequestEncrypt().rsaMode(1);
        String encryptedStr = encrypt.encode(url, queryParams, content.getBytes());

        // For an encrypted string "k1&rest" the key is "k1"; decode extracts the same prefix from
        // the sent body to find this entry.
        mEncryptPool.put(extractClientIdentFromCryptoStr(encryptedStr), encrypt); // 将请求文本的随机密钥进行匹配

        RequestBody newBody = RequestBody.create(BODY_TYPE_URLENCODED, encryptedStr);

        // A fresh builder is used, so the original method, URL and headers are not carried over;
        // each encrypted request is a POST to the configured entry address, which needs
        // LoginManager to have been initialized.
        Request.Builder builder = new Request.Builder();
        builder.url(LoginManager.getInstance().getServerConfig().URL_ENTRY);
        builder.post(newBody);

        builder.header("x-url", "");

        return builder.build();
    }

    private Response decode(Response response) throws IOException {
        String errMsg;

        if (response == null || !response.isSuccessful()) {
            if (response == null) {
                errMsg = "[null]";
            } else {
                errMsg = response.message();
            }

            Logger.e(TAG, errMsg);

            return response;
        }

        Request request = response.request();

        ResponseBody responseBody = response.body();
        RequestBody requestBody = request.body();

        // Responses to requests without a body, and bodies whose prefix has no pool entry, are
        // passed on unchanged.
        if (responseBody == null || requestBody == null) {
            return response;
        }

        Buffer buffer = new Buffer();
        requestBody.writeTo(buffer);

        String encryptedStr = buffer.clone().readUtf8();

        String clientIdent = extractClientIdentFromCryptoStr(encryptedStr);

        if (!mEncryptPool.containsKey(clientIdent)) {
            return response;
        }

        RequestEncrypt encrypt = mEncryptPool.remove(clientIdent);


        // bytes() consumes the response body, so each path below has to attach a new body.
        byte[] raw = responseBody.bytes();
        byte[] rst = encrypt.decode(raw);

        // A null or empty result keeps the original content.
        if (rst == null || rst.length == 0) {
            Logger.e(TAG, "decode response failed: data is null");

            return response.newBuilder().body(ResponseBody.create(responseBody.contentType(), raw)).build();
        }

        // A decrypted body is labelled as form-urlencoded text, whatever type the server sent.
        ResponseBody newBody = ResponseBody.create(BODY_TYPE_URLENCODED, rst);

        Response.Builder responseBuilder = response.newBuilder();
        responseBuilder.body(newBody);

        return responseBuilder.build();
    }

    private String extractClientIdentFromCryptoStr(String encryptedStr) {
        return encryptedStr.substring(0, encryptedStr.indexOf("&"));
    }
}
