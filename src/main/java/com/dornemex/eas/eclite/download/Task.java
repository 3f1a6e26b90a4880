package com.dornemex.eas.eclite.download;

/**
 * 可暂停的任务: 后台线程在 judgeNeedPause() 处等待, 直到恢复或取消
 */
public abstract class Task extends ITask {

    private final Object pauseLock = new Object();

    public Task(Object params, String taskName) {
        super(params, taskName);
    }

    /**
     * 暂停时阻塞调用它的后台线程
     */
    protected void judgeNeedPause() {
        synchronized (pauseLock) {
            // The loop rechecks both flags after every wake-up. A cancel ends the wait only once
            // something notifies pauseLock.
            while (isPause() && !isCancle()) {
                try {
                    pauseLock.wait();
                } catch (InterruptedException e) {
                    // An interrupt ends the wait and lets the task go on.
                    return;
                }
            }
        }
    }

    @Override
    protected void doPause() {
    }

    @Override
    protected void doResume() {
        // Wakes every thread waiting in judgeNeedPause, so each rechecks the pause and cancel
        // flags.
        synchronized (pauseLock) {
            pauseLock.notifyAll();
        }
    }
}
