/*
 * Stateless singleton Func2 that casts its arguments to a Throwable and an Integer, reports them
 * through AccountChargeActivity.handleError and hands the Integer back.
 */
package com.prilerix.edtpatient.section.balance;

import rx.functions.Func2;

public final class ErrorReporter implements Func2 {
    public static final ErrorReporter INSTANCE = new ErrorReporter();

    @Override
    public final Object call(Object error, Object attempt) {
        // Arguments of other types fail here with a ClassCastException before handleError is
        // reached.
        Throwable e = (Throwable) error;
        Integer u = (Integer) attempt;
        AccountChargeActivity.handleError(e, u);
        // The attempt count is returned unchanged, whatever handleError does.
        return u;
    }

    private ErrorReporter() {
    }
}
