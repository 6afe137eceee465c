// Stand-in for LitePal 3.x (not served): runs a save on a background thread and reports the
// outcome to the listener on the main thread, also when the listener comes after the save ended.
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

import org.litepal.crud.callback.SaveCallback;

import java.util.concurrent.Callable;

public class SaveExecutor {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SaveCallback callback;
    private Boolean result;

    public SaveExecutor(final Callable<Boolean> task) {
        new Thread(() -> {
            boolean success;
            try {
                success = task.call();
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            }
            finish(success);
        }, "litepal-save").start();
    }

    public synchronized void listen(SaveCallback callback) {
        this.callback = callback;
        if (result != null) {
            report();
        }
    }

    private synchronized void finish(boolean success) {
        result = success;
        if (callback != null) {
            report();
        }
    }

    private void report() {
        final SaveCallback target = callback;
        final boolean success = result;
        handler.post(() -> target.onFinish(success));
    }
}
