/*
 * Event type whose constructor takes a message string but keeps none, so instances carry no data.
 */
package com.prilerix.ecg.event;

public class MessageEvent {
    public MessageEvent(String message) {
    }
}
