package com.prilerix.ecg.device;

public interface RecordStreamListener {

    /**
     * 录音机尚未准备完毕
     */
    void onNotReady();

    /**
     * 已经开始录音，不可以重复操作录音
     */
    void onAlreadyStarted();

    /**
     * 录音准备完成，得到录音开始状态
     */
    void onStart();

    /**
     * 获取到录音的流数据
     *
     * @param buffer data
     */
    void onData(byte[] buffer, int offset, int length);

    /**
     * 没办法获取数据啊..
     */
    void onNoData();
}
