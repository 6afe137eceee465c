/*
 * Mutable holder for one selected flag, which callers read and write directly.
 */
package com.prilerix.edtpatient;

public class SelectionHolder {
    public boolean selected;
}
