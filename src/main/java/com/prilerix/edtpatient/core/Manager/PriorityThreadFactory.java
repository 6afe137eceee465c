/*
 * A thread factory whose threads apply a fixed Android thread priority before they run their task.
 */
package com.prilerix.edtpatient.core.Manager;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

public class PriorityThreadFactory implements ThreadFactory {
    private final int priority;

    public PriorityThreadFactory(int priority) {
        this.priority = priority;
    }

    @Override
    public Thread newThread(final Runnable runnable) {

        // The priority is set inside the new thread, because the one-argument
        // Process.setThreadPriority changes the priority of whichever thread calls it.
        Runnable wrapperRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    Process.setThreadPriority(priority);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                runnable.run();
            }
        };

        return new Thread(wrapperRunnable);
    }

}
