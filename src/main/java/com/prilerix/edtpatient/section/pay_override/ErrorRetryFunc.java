package com.prilerix.edtpatient.section.pay_override;

import m.m.p;

public final class ErrorRetryFunc implements p {

    public static final ErrorRetryFunc INSTANCE = new ErrorRetryFunc();

    private ErrorRetryFunc(){

    }

    // Hands the error and attempt number to the activity's handler and passes the attempt on.
    @Override
    public final Object a(Object errorArg, Object attemptArg) {
        Throwable error = (Throwable) errorArg;
        Integer attempt = (Integer) attemptArg;
        AbsPayActivity.access$2300(error, attempt);
        return attempt;
    }

}
