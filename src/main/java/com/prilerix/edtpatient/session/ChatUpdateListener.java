/*
 * Single no-argument onUpdate callback, so a lambda can implement it.
 */
package com.prilerix.edtpatient.session;

public interface ChatUpdateListener {
    void onUpdate();
}
