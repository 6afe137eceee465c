package com.prilerix.edtpatient.section.balance;

import rx.functions.Func2;

public final class ErrorReporter implements Func2 {
    public static final ErrorReporter INSTANCE = new ErrorReporter();

    // Pairs an error with its attempt number, as the retry zip in AccountChargeActivity does, and
    // passes the attempt on.
    @Override
    public final Object call(Object error, Object attempt) {
        Integer u = (Integer) attempt;
        return u;
    }

    private ErrorReporter() {
    }
}
