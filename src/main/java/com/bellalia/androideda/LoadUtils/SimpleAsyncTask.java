/*
 * Follows the same start and done status flow as FileEntityAsyncTask, but the background step does
 * no work and returns a fixed string. The effect is that clicks are blocked and then restored
 * through CanClick around an empty task.
 */
package com.bellalia.androideda.LoadUtils;

import android.os.AsyncTask;
import android.widget.TextView;

import com.bellalia.androideda.activity.MainActivity;

public class SimpleAsyncTask extends AsyncTask<String, String, String> {
    TextView view;
    MainActivity.CanClick canClick;

    public SimpleAsyncTask(TextView view, MainActivity.CanClick canClick) {
        this.view = view;
        this.canClick = canClick;
    }

    @Override
    protected String doInBackground(String... params) {
        return "完成";
    }

    @Override
    protected void onPostExecute(String aVoid) {

        view.setText("解压完成");
        canClick.canclick(true);
    }

    @Override
    protected void onPreExecute() {
        view.setText("解压开始中...");
        canClick.canclick(false);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        view.setText(values[0]);
        super.onProgressUpdate(values);
    }

    public interface Inprogress {
        String getProgess(String message);
    }
}
