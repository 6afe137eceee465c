/*
 * A process-wide singleton that gives one background thread pool and one handler on the main
 * looper. Callers use execute for background work and postToMain to get back to the UI thread.
 * Both are built in the private constructor, so they exist as soon as getInstance returns.
 */
package com.prilerix.edtpatient.core.Manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadManager {

    private Executor executor;
    private Handler mainHandler;
    /**
     * Declared volatile so that other threads never see a half-built instance through the check in
     * getInstance.
     */
    private static volatile ThreadManager instance;

    private ThreadManager() {
        initialize();
    }

    public static ThreadManager getInstance() {
        if (instance == null) {
            synchronized (ThreadManager.class) {
                if (instance == null) {
                    instance = new ThreadManager();
                }
            }
        }
        return instance;
    }


    private void initialize() {
        int processors = Runtime.getRuntime().availableProcessors();
        // The pool keeps one core thread per processor. The deque has no bound, so when all core
        // threads are busy new tasks wait in it: on 8 processors, at most 8 tasks run at once.
        executor = new ThreadPoolExecutor(processors, processors * 2,
                1, TimeUnit.SECONDS,
                new LinkedBlockingDeque<>
                        (),
                new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND));
        // Bound to the main looper, so tasks given to postToMain run on the UI thread in the order
        // they were posted.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }


    public void postToMain(Runnable task) {
        mainHandler.post(task);
    }


    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }


}
