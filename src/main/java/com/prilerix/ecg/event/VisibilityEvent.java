/*
 * Event payload: when visible is true, RecordActivity shows its title view, and when false it
 * hides it with GONE.
 */
package com.prilerix.ecg.event;

public class VisibilityEvent {
    public boolean visible;
}
