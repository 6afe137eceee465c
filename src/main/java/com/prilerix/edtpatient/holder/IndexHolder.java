/*
 * Wraps one mutable int so callers can share and update it.
 */
package com.prilerix.edtpatient.holder;

public class IndexHolder {
    public int value;

    public IndexHolder(int value) {
        this.value = value;
    }
}
