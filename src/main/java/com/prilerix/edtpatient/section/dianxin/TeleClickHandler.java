/*
 * Click handler whose onViewClick method ignores every view it receives.
 */
package com.prilerix.edtpatient.section.dianxin;

import android.view.View;

public class TeleClickHandler {
    public void onViewClick(View view) {
        // Intentionally does nothing.
    }
}
