/*
 * Provides the base for a background task: a subclass does the work in doInBackground, while this
 * class keeps the state, cancel, pause and error flags in volatile fields that other threads can
 * read. Progress and errors go to one TaskCallback through publishProgress and publishError, and
 * the last progress sent is kept for getLastUpdateProgressData. The package-private cancle, pause
 * and resume methods set the flags first and then call the subclass hooks doCancleTask, doPause
 * and doResume, so each hook already sees the new flag values.
 */
package com.dornemex.eas.eclite.download;

public abstract class ITask {
    // 任务当前状态，通过通知更新。
    public static final int STATE_READY = 0;
    public static final int STATE_PAUSE = 1;
    public static final int STATE_RESUME_PREPARE = 2;
    public static final int STATE_RUUNING = 3;
    public static final int STATE_STOP = 4;
    public static final int STATE_FINISHED = 5;
    public static final int STATE_ERROR = 6;

    // 任务名称，参数与名称构成任务的唯一标识。
    private String taskKey;
    // 参数。
    private Object params;

    // 完成时结果。
    private volatile Object result;

    // 回调，内部使用。
    private volatile TaskCallback listenner;

    // 任务状态。
    private volatile int state;

    // 是否被取消。
    private volatile boolean isCancle;

    // 是否出错。
    private volatile boolean isError;

    // 是否暂停。
    private volatile boolean isPause = false;

    // 最近一次发布的进度。
    private volatile ProgressData lastUpdateProgressData;

    /**
     * taskName becomes the task key. State starts at STATE_READY with the cancel and error flags
     * cleared, and isPause keeps its field initializer of false.
     */
    public ITask(Object params, String taskName) {
        this.taskKey = taskName;
        this.params = params;

        this.state = STATE_READY;
        isCancle = false;
        isError = false;
    }

    public ProgressData getLastUpdateProgressData() {
        return this.lastUpdateProgressData;
    }

    TaskCallback getListenner() {
        return listenner;
    }

    public void setListenner(TaskCallback listenner) {
        this.listenner = listenner;
    }

    public boolean isCancle() {
        return isCancle;
    }

    public boolean isError() {
        return isError;
    }

    public int getState() {
        return state;
    }

    void setState(int state) {
        this.state = state;
    }

    public String getTaskKey() {
        return taskKey;
    }

    protected void setTaskKey(String taskName) {
        this.taskKey = taskName;
    }

    protected Object getParams() {
        return params;
    }

    public boolean isPause() {
        return isPause;
    }

    public Object getResult() {
        return result;
    }

    void setResult(Object result) {
        this.result = result;
    }

    /**
     * 执行主题任务时调用此方法。
     * 
     * @param params
     */
    protected abstract Object doInBackground(Object params);


    /**
     * 子类实现。当用户取消task时该方法将被调用。 用以中断后台线程
     * 
     */
    public abstract void doCancleTask();

    /**
     * 子类实现。当任务暂停时该方法将被调用。 用以暂停后台线程
     * 
     */
    protected abstract void doPause();

    /**
     * 子类实现。当暂停的任务恢复时，会调用该方法。 用以恢复后台线程
     * 
     */
    protected abstract void doResume();

    /**
     * 在doInBackground中或者其他线程中调用该方法时，会将数据通过回调接口发送至界面。
     * 
     * @param values
     */
    protected final void publishProgress(ProgressData values) {
        // The value is stored before the callback, so getLastUpdateProgressData returns it even
        // when no listener is set.
        lastUpdateProgressData = values;
        if (listenner != null) {
            listenner.onUpdateProgress(this, values);
        }
    }

    /**
     * 在doInBackground中或者其他线程中调用该方法时，会将错误通过通过回调接口发送至界面。
     * 
     * @param error
     */
    protected final void publishError(String error) {
        // The error flag and STATE_ERROR are set only when a listener is present; with no listener
        // this call changes nothing.
        if (listenner != null) {
            isError = true;
            state = STATE_ERROR;
            listenner.onError(this, error);
        }
    }

    /**
     * 取消，内部使用。
     * 
     */
    final void cancle() {
        // The cancel flag is raised before resume, so a paused subclass that doResume releases
        // already sees isCancle as true. resume sets state to STATE_RUUNING, and this method sets
        // no other state itself.
        isCancle = true;
        resume();
        doCancleTask();
    }

    /**
     * The flag and state are set before doPause, so the subclass hook and any thread reading
     * isPause see the task as paused.
     */
    final void pause() {
        isPause = true;
        state = STATE_PAUSE;
        doPause();
    }

    final void resume() {
        state = STATE_RUUNING;
        isPause = false;
        doResume();
    }

    /**
     * Both methods run on whichever thread called publishProgress or publishError.
     */
    public interface TaskCallback {
        void onUpdateProgress(ITask task, ProgressData values);

        // 任务失败时，回调此方法。
        void onError(ITask task, String error);
    }

}
