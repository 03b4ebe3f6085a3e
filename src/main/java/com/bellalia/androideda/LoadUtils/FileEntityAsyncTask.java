/*
 * Background task that refreshes the update list from the network while a status TextView shows
 * start and done messages. onPreExecute blocks clicks through the CanClick callback and
 * onPostExecute restores them. The returned list is always empty and only signals completion.
 */
package com.bellalia.androideda.LoadUtils;

import android.os.AsyncTask;
import android.widget.TextView;

import com.bellalia.androideda.activity.MainActivity;
import com.bellalia.androideda.app.EdaApplication;
import com.bellalia.androideda.entity.FileEntity;

import java.util.ArrayList;

public class FileEntityAsyncTask extends AsyncTask<String, String, ArrayList<FileEntity>> {
    TextView view;
    MainActivity.CanClick canClick;

    public FileEntityAsyncTask(TextView view, MainActivity.CanClick canClick) {
        this.view = view;
        this.canClick = canClick;
    }

    @Override
    protected ArrayList<FileEntity> doInBackground(String... params) {
        UpdateNetInfo.getUpdateList(EdaApplication.getContext(), true, true);
        return new ArrayList<FileEntity>();
    }

    @Override
    protected void onPostExecute(ArrayList<FileEntity> aVoid) {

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
        // Expects at least one progress value and shows only the first.
        view.setText(values[0]);
        super.onProgressUpdate(values);
    }

    public interface Inprogress {
        String getProgess(String message);
    }
}
