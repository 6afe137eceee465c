package com.prilerix.ecg.device;

import java.nio.ByteOrder;

public class ByteConverter {
    // 单例实例
    private static ByteConverter instance;

    private ByteConverter() {
    }

    public static ByteConverter getInstance() {
        if (instance == null) {
            instance = new ByteConverter();
        }
        return instance;
    }

    /**
     * Whether the native byte order is big endian
     */
    public boolean isBigEndian() {
        return ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;
    }

    /**
     * <pre>
     * byte[]转short
     * isB为true时高位在前低位在后
     * </pre>
     *
     * @param bs  byte array
     * @param isB big endian ?
     * @return return short
     * @throws IllegalArgumentException if byte array is null or size is larger than 2 <br/>
     */
    public short bytesToShort(byte[] bs, boolean isB) {

        if (bs == null)
            throw new IllegalArgumentException("byte array is null!");
        if (bs.length > 2)
            throw new IllegalArgumentException("byte array size > 2 !");

        short res = 0;

        if (isB) {
            for (int i = 0; i < bs.length; i++) {
                res = (short) (res << 8 | (bs[i] & 0xff));
            }
        } else {
            for (int i = bs.length - 1; i >= 0; i--) {
                res = (short) (res << 8 | (bs[i] & 0xff));
            }
        }
        return res;
    }

    /**
     * <pre>
     * byte[]转short，使用本机字节序
     * </pre>
     */
    public short bytesToShortNative(byte[] bs) {
        return bytesToShort(bs, isBigEndian());
    }

    public short[] bytesToShortArray(byte[] bs) {

        short[] out = new short[bs.length / 2];

        for (int i = 0; i < out.length; i++) {
            byte[] b = new byte[2];
            for (int j = 0; j < 2; j++) {
                b[j] = bs[i * 2 + j];
            }
            out[i] = bytesToShortNative(b);
        }
        return out;
    }
}
