/*
 * Holds a title and subtitle pair with plain getters and setters; nothing is checked when a value
 * is set.
 */
package com.prilerix.edtpatient.ui.contract.menu;

public class MenuText {
    private String title;
    private String subtitle;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
