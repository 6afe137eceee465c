package com.prilerix.edtpatient.section.balance;

import m.m.p;

public final class ErrorReporter implements p {
    public static final ErrorReporter INSTANCE = new ErrorReporter();

    @Override
    public final Object a(Object error, Object attempt) {
        Throwable e = (Throwable) error;
        Integer u = (Integer) attempt;
        AccountChargeActivity.handleError(e, u);
        return u;
    }

    private ErrorReporter() {
    }
}
