/*
 * Interface with no methods; implementing it adds no obligations.
 */
package com.prilerix.edtpatient.session;

public interface ChatEventListener {
}
