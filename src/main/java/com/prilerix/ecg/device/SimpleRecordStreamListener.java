package com.prilerix.ecg.device;

/**
 * 一个只需要监听录音流的监听器
 */
public interface SimpleRecordStreamListener extends RecordStreamListener {

}
