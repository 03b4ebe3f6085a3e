/*
 * Drives one download through the application's shared DownloadManager. onCreate wires the
 * buttons, takes the manager, and replaces the url field with the address CommonUiTools builds.
 * The load button queues that url and sets a callback that shows a toast on success and logs
 * progress percent. The unzip button alternates between deleting and continuing the same url's
 * handler. The service connection stores the download service when it connects.
 */
package com.bellalia.androideda.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalia.androideda.R;
import com.bellalia.androideda.app.EdaApplication;
import com.bellalia.androideda.db.dbdao.CompanyContactDao;
import com.bellalia.common.toolbox.CommonUiTools;
import com.ta.util.download.DownLoadCallback;
import com.ta.util.download.DownloadManager;
import com.ta.util.download.IDownloadService;

public class DownLoadActivity extends Activity implements View.OnClickListener {
   TextView btn_load;
   TextView tv_stop;
   TextView tv_unzip;
   TextView tv_delete;
   TextView tv_doinbackground;
   TextView tv_beginagin;
   CompanyContactDao dao;
   private IDownloadService downloadService;
   DownloadManager downloadManager = null;
   String url = "http://downloads.example/release/app-release.apk";
   int clickCount = 0;

   ServiceConnection serviceConnection = new ServiceConnection() {
      @Override
      public void onServiceDisconnected(ComponentName name) {
      }

      @Override
      public void onServiceConnected(ComponentName name, IBinder service) {
         // The binder is cast to IDownloadService and only stored in the field.
         downloadService = (IDownloadService) service;
      }
   };

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_download);
      btn_load = (TextView) findViewById(R.id.btn_load);
      btn_load.setOnClickListener(this);
      tv_stop = (TextView) findViewById(R.id.tv_stop);
      tv_stop.setOnClickListener(this);
      tv_beginagin = (TextView) findViewById(R.id.tv_beginagin);
      tv_beginagin.setOnClickListener(this);
      tv_delete = (TextView) findViewById(R.id.tv_delete);
      tv_delete.setOnClickListener(this);
      tv_unzip = (TextView) findViewById(R.id.tv_unzip);
      tv_unzip.setOnClickListener(this);
      tv_doinbackground = (TextView) findViewById(R.id.tv_doinbackground);
      downloadManager = EdaApplication.getDownloadManager();
      // The package comes from the server of the saved environment (envi_ip).
      url = CommonUiTools.getDownLoadUrl(this);
   }


   @Override
   public void onClick(View view) {
      // A new CompanyContactDao is created on every click, before the switch.
      dao = new CompanyContactDao(this);
      switch (view.getId()) {
         case R.id.btn_load:
            // The same url string serves as the key for adding, continuing and deleting the
            // handler.
            downloadManager.addHandler(url);
            downloadManager.setDownLoadCallback(new DownLoadCallback() {

               @Override
               public void onSuccess(String url) {
                  Toast.makeText(DownLoadActivity.this, "下载完成", Toast.LENGTH_LONG).show();
               }

               @Override
               public void onLoading(String url, long totalSize, long currentSize,
                                     long speed) {
                  super.onLoading(url, totalSize, currentSize, speed);
                  // The multiply happens first in long arithmetic, so 512 of 2048 bytes gives
                  // 51200 / 2048 = 25 instead of 0.
                  long downloadPercent = 100L * currentSize / totalSize;
                  Log.d("down", downloadPercent + "---");
               }
            });
            break;
         case R.id.tv_unzip:
            // The first press makes the count 1 (odd) and deletes the handler, the second makes it
            // 2 and continues it, and so on in turn.
            clickCount++;
            if(0 == (clickCount % 2)){
               downloadManager.continueHandler(url);
            }else{
               downloadManager.deleteHandler(url);
            }
            break;
      }
   }

   /**
    * Callback that passes a single boolean telling whether something may be clicked.
    */
   public interface CanClick {
      void canclick(boolean isCliclable);
   }


}
