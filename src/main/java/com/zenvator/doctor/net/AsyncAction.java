package com.zenvator.doctor.net;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 异步请求
 */
public abstract class AsyncAction {
    /**
     * Synchronised list. runPending holds its lock while starting and clearing, so tasks added
     * meanwhile wait and are kept for the next run.
     */
    public static List pendingTasks = Collections.synchronizedList(new ArrayList());

    public AsyncAction(Handler handler) {
    }

    public static void runPending() {
        synchronized (pendingTasks) {
            for (int i = 0; i < pendingTasks.size(); i++) {
                AsyncAction task = (AsyncAction) pendingTasks.get(i);
                task.startAsync();
            }
            pendingTasks.clear();
        }
    }

    protected abstract void performRequest();

    /**
     * Each call starts a new thread. runSync runs on the caller's thread instead.
     */
    public void startAsync() {
        new Thread(new AsyncRunnable(this)).start();
    }

    /** Call sites name the same start as execute(), send() or sendRequest(). */
    public void execute() {
        startAsync();
    }

    public void send() {
        startAsync();
    }

    public void sendRequest() {
        startAsync();
    }

    public void runSync() {
        performRequest();
    }

}
