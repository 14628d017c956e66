// Stands in for the SCS SDK's task base: running it executes the task, which completes its source with a result
// or an exception.
package com.samsung.android.sdk.scs.base.tasks;

public abstract class TaskRunnable<T> implements Runnable {
    public static class Source<T> {
        private T mResult;
        private Exception mException;

        public void setResult(T result) {
            mResult = result;
        }

        public void setException(Exception exception) {
            mException = exception;
        }
    }

    protected final Source<T> mSource = new Source<>();

    public abstract String getFeatureName();

    public abstract void execute();

    @Override
    public void run() {
        execute();
    }
}
