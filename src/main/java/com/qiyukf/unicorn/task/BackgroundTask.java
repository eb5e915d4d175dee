package com.qiyukf.unicorn.task;

/**
 * Runs doInBackground once on a new thread with the given name.
 */
public abstract class BackgroundTask<P, R> {

    private final String threadName;

    public BackgroundTask(String threadName) {
        this.threadName = threadName;
    }

    protected abstract R doInBackground(P... params);

    @SafeVarargs
    public final void execute(final P... params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                doInBackground(params);
            }
        }, threadName).start();
    }
}
