package calvenor.com.sdk.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 账号请求的加解密。每个对象生成一个随机的 AES-128 密钥，请求与它的应答都用它：
 * <pre>
 * 请求体（表单）：key=&lt;密钥&gt;&amp;iv=&lt;iv&gt;&amp;url=&lt;密文&gt;&amp;query=&lt;密文&gt;&amp;content=&lt;密文&gt;
 *   密钥在 rsaMode 1 时用网关的 RSA 公钥（PKCS#1 v1.5）加密，0 时不加密；
 *   密文为 AES/CBC/PKCS5Padding；各值为 Base64 后再做 URL 编码。
 * 应答体：Base64(16 字节 iv + AES/CBC/PKCS5Padding 密文)。
 * </pre>
 * 请求体 "&amp;" 之前的一段（key=...）每次都不同，EncryptInterceptor 用它找回解密应答的对象。
 */
public class RequestEncrypt {

    /**
     * 网关的 RSA 公钥（X.509，Base64）。
     */
    private static final String GATEWAY_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC3Gu99+eT0Mtyk6YhihFkKxdrLdcCJ+YhFdmsb3n+TpdXNUOG4K67vsc4OI3EKUI6mMlJqDEpSMUt1BjfQL2UDS7bsPa9+vQDAjSgMVs5Phqn3KUTXHmwiT8TIljj4qs1ZQUM0nJyDLpYXYQrugzO0OykoKMdJX77tVoCJBMZSpQIDAQAB";

    private final byte[] key = new byte[16];
    private int rsaMode = 1;

    public RequestEncrypt() {
        new SecureRandom().nextBytes(key);
    }

    public RequestEncrypt rsaMode(int mode) {
        this.rsaMode = mode;
        return this;
    }

    public String encode(String url, String queryParams, byte[] content) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            return "key=" + field(rsaMode == 1 ? wrapKey() : key)
                    + "&iv=" + field(iv)
                    + "&url=" + field(aes(Cipher.ENCRYPT_MODE, iv, url.getBytes("UTF-8")))
                    + "&query=" + field(aes(Cipher.ENCRYPT_MODE, iv, queryParams.getBytes("UTF-8")))
                    + "&content=" + field(aes(Cipher.ENCRYPT_MODE, iv, content));
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 解不开时返回 null。
     */
    public byte[] decode(byte[] data) {
        try {
            byte[] raw = Base64.decode(new String(data, "UTF-8").trim(), Base64.DEFAULT);
            if (raw.length <= 16) {
                return null;
            }
            return aes(Cipher.DECRYPT_MODE, Arrays.copyOf(raw, 16), Arrays.copyOfRange(raw, 16, raw.length));
        } catch (GeneralSecurityException | IllegalArgumentException | UnsupportedEncodingException e) {
            return null;
        }
    }

    private byte[] aes(int mode, byte[] iv, byte[] input) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(input);
    }

    private byte[] wrapKey() throws GeneralSecurityException {
        PublicKey publicKey = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(GATEWAY_PUBLIC_KEY, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(key);
    }

    private static String field(byte[] value) throws UnsupportedEncodingException {
        return URLEncoder.encode(Base64.encodeToString(value, Base64.NO_WRAP), "UTF-8");
    }
}
