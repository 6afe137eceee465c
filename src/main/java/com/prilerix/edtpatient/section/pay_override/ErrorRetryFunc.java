package com.prilerix.edtpatient.section.pay_override;

import rx.functions.Func2;

public final class ErrorRetryFunc implements Func2 {

    public static final ErrorRetryFunc INSTANCE = new ErrorRetryFunc();

    private ErrorRetryFunc(){

    }

    // Hands the error and attempt number to the activity's handler and passes the attempt on.
    @Override
    public final Object call(Object errorArg, Object attemptArg) {
        Throwable error = (Throwable) errorArg;
        Integer attempt = (Integer) attemptArg;
        AbsPayActivity.logRetry(error, attempt);
        return attempt;
    }

}
