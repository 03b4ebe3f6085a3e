/*
 * Stand-in for the MuPDF Android viewer (com.artifex.mupdfdemo), which no registry serves (its renderer
 * is native): the viewer's own AsyncTask type, as the app's FitWidthPdfPageAdapter subclasses it. The
 * work is handed on to android.os.AsyncTask: doInBackground on a worker thread, onPostExecute on the
 * main thread.
 */
package com.artifex.mupdfdemo;

public abstract class AsyncTask<Params, Progress, Result> {

    private final android.os.AsyncTask<Params, Progress, Result> mTask =
            new android.os.AsyncTask<Params, Progress, Result>() {
                @Override
                protected Result doInBackground(Params... params) {
                    return AsyncTask.this.doInBackground(params);
                }

                @Override
                protected void onPostExecute(Result result) {
                    AsyncTask.this.onPostExecute(result);
                }
            };

    public AsyncTask() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    public final AsyncTask<Params, Progress, Result> execute(Params... params) {
        mTask.execute(params);
        return this;
    }
}
