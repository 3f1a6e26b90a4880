package com.dornemex.eas.eclite.download;

import android.os.AsyncTask;

/**
 * 在后台执行单个任务, 进度、出错和完成在UI线程回调
 */
public class SingleTaskExecutor {

    private final ITask task;

    public SingleTaskExecutor(ITask task) {
        this.task = task;
    }

    public void execute() {
        new AsyncTask<Void, ProgressData, Object>() {
            // Written on the background thread by onError and read on the UI thread in
            // onPostExecute; volatile makes the write visible there.
            private volatile String error;

            @Override
            protected Object doInBackground(Void... params) {
                // The listener is set before the state and the work, so progress and errors from
                // the first step are caught.
                task.setListenner(new ITask.TaskCallback() {
                    @Override
                    public void onUpdateProgress(ITask t, ProgressData values) {
                        publishProgress(values);
                    }

                    @Override
                    public void onError(ITask t, String e) {
                        error = e;
                    }
                });
                task.setState(ITask.STATE_RUUNING);
                Object result = task.doInBackground(task.getParams());
                task.setResult(result);
                return result;
            }

            @Override
            protected void onProgressUpdate(ProgressData... values) {
                // Only the first value of each publish is passed on; publishProgress above always
                // sends one.
                onProgressUpdated(values[0]);
            }

            @Override
            protected void onPostExecute(Object result) {
                // An error wins even when a result came back. The state then stays running, and
                // setResult has already stored the result.
                if (error != null) {
                    onPostExecuteError(error);
                } else {
                    task.setState(ITask.STATE_FINISHED);
                    onPostExecuteSuccess(result);
                }
            }
        }.execute();
    }

    /**
     * Hooks for subclasses, all called on the UI thread; they do nothing by default.
     */
    protected void onProgressUpdated(ProgressData data) {
    }

    protected void onPostExecuteError(String errorMsg) {
    }

    protected void onPostExecuteSuccess(Object result) {
    }
}
