package com.prilerix.framework_common.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * The text of the QR codes the app shows (a user's card, a rented device's order) and the QR
 * bitmap itself.
 */
public class ChatLinkBuilder {

    /**
     * The non-empty parts joined with "-", e.g. ("HL", "U1", "O1") gives "HL-U1-O1" and
     * ("", "U1", "O1") gives "U1-O1".
     */
    public static String build(String prefix, String userHuid, String orderHuid) {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{prefix, userHuid, orderHuid}) {
            if (!TextUtils.isEmpty(part)) {
                if (sb.length() > 0) {
                    sb.append('-');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /**
     * A black-on-white QR code of the content at the given size, or null for empty content or a
     * content that cannot be encoded.
     */
    public static Bitmap createQrCode(String content, int width, int height) {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
