package com.prilerix.ecg.entiy;

/**
 * One choice of the measuring length, in seconds, and whether it is the chosen one.
 */
public class SettingLengthItem {

    private int length;
    private boolean selected;

    public SettingLengthItem(int length, boolean selected) {
        this.length = length;
        this.selected = selected;
    }

    public int getLength() {
        return length;
    }

    public boolean isSelected() {
        return selected;
    }
}
