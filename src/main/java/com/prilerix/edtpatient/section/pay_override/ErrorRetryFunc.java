package com.prilerix.edtpatient.section.pay_override;

import rx.functions.Func2;

public final class ErrorRetryFunc implements Func2 {

    public static final ErrorRetryFunc INSTANCE = new ErrorRetryFunc();

    private ErrorRetryFunc(){

    }

    // Pairs an error with its attempt number, as in AbsPayActivity.retryOrderStatus: logs the
    // attempt and passes it on.
    @Override
    public final Object call(Object errorArg, Object attemptArg) {
        Throwable error = (Throwable) errorArg;
        Integer attempt = (Integer) attemptArg;
        System.out.println("int:" + attempt);
        return attempt;
    }

}
