package com.bellalia.common.toolbox;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.AppConfig;
import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.async.OnDataListener;
import com.bellalia.common.bean.H5CacheBean;
import com.bellalia.common.http.CommonAction;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.downloader.DownloadListener;
import com.bellalia.common.utils.downloader.Downloader;
import com.bellalia.common.utils.downloader.FailReason;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class H5CacheYQQ {
    public static final String TAG = "H5Cache";
    private static final String spName = "h5cache";
    private Context mContext;
    /**
     * Names both the asset file holding the package list and the prefix of each package zip in
     * assets.
     */
    private String cacheJsonName;

    /**
     * Root of the unpacked packages; each package goes in a subdirectory named by its key.
     */
    private File baseFile;

    private SharedPreferences sp;

    private String updateUrl;
    private String env;

    /**
     * Static, so the guard spans all instances; each branch of loadH5Cache clears it when its run
     * ends.
     */
    private static volatile boolean loading = false;

    private H5CacheYQQ(Context context, String json_name, String upUrl, String env) {
        this.mContext = context;
        this.cacheJsonName = json_name;
        this.updateUrl = upUrl;
        this.env = env;
        // Example: package "com.x.app", env "www", json_name "pkg" gives <external
        // storage>/com/x/app/www/pkg; without mounted storage it is <cache dir>/www/pkg.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            baseFile = new File(Environment.getExternalStorageDirectory(), mContext.getPackageName().replace(".", File.separator)
                    + File.separator + env + File.separator + json_name);
        } else {
            baseFile = new File(context.getCacheDir(), env + File.separator + json_name);
        }
        Logger.d(TAG, "baseFile = " + baseFile.getAbsolutePath());
        sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    @Deprecated
    private H5CacheYQQ(Context context, String json_name, String upUrl) {
        this(context, json_name, upUrl, "www");
    }

    @Deprecated
    public static String getOpenUrl(Context context, String json_name, String upUrl, String token, String in) {
        return getOpenUrl(context, json_name, "www", upUrl, token, in);
    }

    /**
     * @param json_name json js 文件名
     * @param env       当前使用的环境
     * @param upUrl     更新的url
     */
    public static String getOpenUrl(Context context, String json_name, String env, String upUrl, String token, String in) {
        String url = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
                .getString(env + json_name + upUrl, "");
        if (TextUtils.isEmpty(url)) {
            // An instance is created only to compute baseFile; the URL is committed so later calls
            // with the same env, json_name and upUrl reuse it.
            url = "file://" + new H5CacheYQQ(context, json_name, upUrl, env).baseFile.getAbsolutePath()
                    + File.separator + "index.html";
            context.getSharedPreferences(spName, Context.MODE_PRIVATE)
                    .edit().putString(env + json_name + upUrl, url).commit();
        }
        // The fragment is added on every call and never stored, so the saved URL stays without it.
        url += "#/login/" + Uri.encode(in);
        return url;
    }

    @Deprecated
    public static void check(Context context, boolean needUp, String json_name, String upUrl) {
        check(context, needUp, json_name, upUrl, "www");
    }

    public static void check(Context context, boolean needUp, String json_name, String upUrl, String env) {
        Logger.d(TAG, "check json_name = " + json_name + " fromNet = " + needUp + " updateUrl = " + upUrl);
        // Test and set happen under one class lock, so of two concurrent calls only the first
        // proceeds and the second returns at once.
        synchronized (H5CacheYQQ.class) {
            if (loading) {
                Logger.d(TAG, "check loading = " + loading);
                return;
            }
            loading = true;
        }
        new H5CacheYQQ(context, json_name, upUrl, env).loadH5Cache(needUp);
    }

    /**
     * The list last saved as installed, or the asset list when extraData has just run.
     */
    private List<H5CacheBean.H5Data> oldCache;
    private List<H5CacheBean.H5Data> newCache;
    /**
     * Asset list, loaded once by loadAssetJson and reused.
     */
    private List<H5CacheBean.H5Data> assetCache;
    /**
     * Post-decremented in onFailure: 3 allows three reruns, so four attempts in all.
     */
    private int retryTime = 3;

    public void loadH5Cache(boolean needUp) {
        if (needUp) {
            AsyncTaskManager.getInstance(mContext).request(0, false, new OnDataListener() {
                @Override
                public Object doInBackground(int requsetCode) throws HttpException {
                    // Runs first so an empty baseFile is seeded from assets; when that runs on
                    // this thread, extraData has set oldCache from assets and the saved list is
                    // not read.
                    checkEtra(mContext);
                    if (oldCache == null) {
                        oldCache = JSON.parseArray(sp.getString(getSaveName(), ""), H5CacheBean.H5Data.class);
                        // With nothing saved there is no list, and an empty one makes every
                        // fetched entry count as changed.
                        if (oldCache == null)
                            oldCache = new ArrayList<>();
                    }
                    H5CacheBean result = new CommonAction(mContext).getH5Cache(updateUrl);
                    // Returning null routes through onSuccess to onFailure and its retry.
                    if (result == null || !result.isSuccess() || result.getData() == null)
                        return null;
                    newCache = result.getData().getH5Data();
                    List<H5CacheBean.H5Data> diff = diff();
                    if (diff.isEmpty()) {
                        Logger.d(TAG, "loadH5Cache hasUpdate = false");
                        loading = false;
                    } else {
                        Logger.d(TAG, "loadH5Cache hasUpdate = " + diff);
                        File downPath = new File(baseFile, "download");
                        if (!downPath.exists()) {
                            downPath.mkdirs();
                        }
                        InnerDownListener innerDownListener = new InnerDownListener(downPath);
                        // Tasks are registered before any download is queued, so a quick
                        // onComplete finds its entry in taskList.
                        innerDownListener.addTask(diff);
                        Downloader.getInstance().init(downPath.getAbsolutePath());
                        for (H5CacheBean.H5Data h5 : diff) {
                            Downloader.getInstance().addDownload(h5.getUrl(), innerDownListener);
                        }
                        // Blocks this background thread until every changed package is unpacked or
                        // given up, so the result is returned only after that.
                        innerDownListener.startExtra();
                    }
                    return result;
                }

                @Override
                public void onSuccess(int requestCode, Object result) {
                    Logger.d(TAG, "update onSuccess ---");
                    // A null result means the fetch failed, so it takes the failure path and its
                    // retries.
                    if (result == null) {
                        onFailure(requestCode, 0, result);
                        return;
                    }
                    loading = false;
                }

                @Override
                public boolean onIntercept(int requestCode, Object result) {
                    return false;
                }

                @Override
                public void onFailure(int requestCode, int state, Object result) {
                    Logger.d(TAG, "update onFailure ---");
                    // Each rerun reuses this instance, so oldCache and retryTime carry over.
                    if (retryTime-- > 0)
                        loadH5Cache(true);
                    else {
                        loading = false;
                    }
                }

            });
        } else {
            // Without an update request the only work is seeding from assets when nothing is
            // unpacked.
            loading = false;
            if (checkEtra(mContext)) {

            }
        }
    }

    /**
     * Compares by position, not by key. Example: new list of 3, old of 2 with both matching, gives
     * just new[2]; an old list longer than the new one adds nothing.
     */
    public List<H5CacheBean.H5Data> diff() {
        List<H5CacheBean.H5Data> diff = new ArrayList<>();
        int newSize = newCache.size();
        int oldSize = oldCache.size();
        H5CacheBean.H5Data newH5, oldH5;
        for (int i = 0; i < newSize; i++) {
            newH5 = newCache.get(i);
            boolean same;
            if (oldSize <= i) {
                same = false;
            } else {
                oldH5 = oldCache.get(i);
                // When AppConfig.isProEnv is true the M_v values are not compared.
                same = newH5.getHash().equals(oldH5.getHash())
                        && newH5.getB_v().equals(oldH5.getB_v())
                        && (AppConfig.isProEnv(mContext) || newH5.getM_v().equals(oldH5.getM_v()));
            }
            if (!same) {
                diff.add(newH5);
            }
        }
        return diff;
    }

    /**
     * True if a regular file exists anywhere below path, searching subdirectories recursively; an
     * empty or missing directory is false.
     */
    private boolean hasFile(File path) {
        if (!path.exists())
            return false;
        File[] files = path.listFiles();
        if (files == null || files.length == 0) {
            return false;
        }
        boolean foldHasFile = false;
        for (File f : files) {
            if (f.isFile())
                return true;
            if (f.isDirectory())
                foldHasFile |= hasFile(f);
        }
        return foldHasFile;
    }

    /**
     * Returns true when baseFile held no file and extraction was started, whether on a new thread
     * or on this one.
     */
    public boolean checkEtra(Context context) {
        if (!hasFile(baseFile)) {
            // "main" is the Android UI thread's name; extraction does file I/O, so there it moves
            // to a new thread.
            if (Thread.currentThread().getName().equals("main")) {
                new Thread() {
                    @Override
                    public void run() {
                        extraData(mContext);
                    }
                }.start();
            } else {
                extraData(context);
            }
            return true;
        }
        return false;
    }

    /**
     * Saves the asset list as the installed list, then unzips each package's zip from assets into
     * baseFile/<key>.
     */
    private void extraData(Context context) {
        oldCache = loadAssetJson();
        if (oldCache == null) {
            return;
        }
        // Saving the asset list makes a later diff compare the server list against the packaged
        // versions.
        sp.edit().putString(getSaveName(), JSON.toJSONString(oldCache)).commit();
        AssetManager assets = mContext.getAssets();
        InputStream input = null;
        for (H5CacheBean.H5Data h5 : assetCache) {
            try {
                String h5Name = cacheJsonName + h5.getKey();
                // Example: cacheJsonName "pkg" and key "home" open asset "pkghome.zip" and unzip
                // into baseFile/home; a missing asset is skipped and the loop goes on.
                input = assets.open(h5Name + ".zip");
                extraFile(getSaveName() + h5.getKey(), input, baseFile.getAbsolutePath() + File.separator + h5.getKey());
            } catch (IOException ignored) {
            }
        }
    }

    private boolean extraFile(String key, InputStream inputStream, String extraPath) {
        //清空目标目录后解压zip
        File path = new File(extraPath);
        clearDir(path);
        if (!path.exists()) {
            path.mkdirs();
        }
        ZipInputStream input = new ZipInputStream(inputStream);
        Logger.d(TAG, "extraFile name = " + key + " extraPath = " + extraPath);
        boolean ok = true;
        try {
            ZipEntry entry = null;
            while ((entry = input.getNextEntry()) != null) {
                String name = entry.getName();
                Logger.d(TAG, "unzip entry = " + entry);
                // Entries whose canonical path would leave the target directory are skipped rather
                // than written.
                if (!isInside(path, new File(extraPath + File.separator + name))) {
                    continue;
                }
                if (entry.isDirectory()) {
                    File fi = new File(extraPath + File.separator + name);
                    fi.mkdirs();
                } else {
                    File fi = new File(extraPath + File.separator + name);
                    if (!fi.getParentFile().exists()) {
                        fi.getParentFile().mkdirs();
                    }
                    fi.createNewFile();
                    FileOutputStream fos = new FileOutputStream(fi);
                    try {
                        int bufLen;
                        byte[] buf = new byte[1024];
                        // ZipInputStream.read returns -1 at the end of the current entry, so this
                        // loop copies one entry only.
                        while ((bufLen = input.read(buf)) != -1) {
                            fos.write(buf, 0, bufLen);
                            fos.flush();
                        }
                    } finally {
                        if (fos != null) {
                            fos.close();
                        }
                    }
                }
            }
        } catch (IOException e) {
            ok = false;
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            String index = "file://" + extraPath + File.separator + "index.html";
            Logger.d(TAG, "open url = " + index);
            if (ok) {
                sp.edit().putString(key, index).commit();
            }
        }
        return ok;
    }

    /**
     * Compares canonical paths, so "..", "." and symlinks are resolved first. The separator check
     * stops "/a/bc" counting as inside "/a/b".
     */
    private static boolean isInside(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
    }

    /**
     * Deletes files and subdirectories depth first, then the directory itself, which must be empty
     * for its delete to succeed.
     */
    private void clearDir(File dir) {
        if (dir.exists()) {
            for (File f : dir.listFiles()) {
                if (f.isFile()) {
                    f.delete();
                } else if (f.isDirectory()) {
                    clearDir(f);
                }
            }
            dir.delete();
        }
    }

    /**
     * Reads the whole asset file as text and parses it as an H5CacheBean; on an IOException
     * assetCache stays null and extraData does nothing.
     */
    private List<H5CacheBean.H5Data> loadAssetJson() {
        if (assetCache != null) {
            return assetCache;
        }
        try {
            StringBuilder jsonStr = new StringBuilder();
            InputStream input;
            input = mContext.getAssets().open(cacheJsonName);
            BufferedReader bf = new BufferedReader(new InputStreamReader(input));
            char[] buf = new char[1024];
            int pos;
            while ((pos = bf.read(buf)) != -1) {
                jsonStr.append(buf, 0, pos);
            }
            bf.close();

            H5CacheBean cacheBean = JSON.parseObject(jsonStr.toString(), H5CacheBean.class);
            assetCache = cacheBean.getData().getH5Data();
        } catch (IOException e) {
        }
        return assetCache;
    }

    /**
     * Key of the saved package list, and prefix of each package's index URL key.
     */
    private String getSaveName() {
        return env + cacheJsonName;
    }

    /**
     * Collects download results from the Downloader's thread and hands them to startExtra, which
     * unzips them on the thread that called it.
     */
    public class InnerDownListener implements DownloadListener {

        private Map<String, Integer> retryTimes = new HashMap<>();
        private File downPath;
        /**
         * Downloads still pending, keyed by URL; an entry leaves on completion or after its last
         * failed retry.
         */
        private HashMap<String, H5CacheBean.H5Data> taskList;

        /**
         * Finished downloads waiting to be unzipped, taken in order by startExtra.
         */
        private LinkedList<H5CacheBean.H5Data> success;
        /**
         * Set by a download that ran out of retries or a failed unzip; it blocks saving the new
         * list.
         */
        private boolean hasFail = false;

        public InnerDownListener(File path) {
            this.downPath = path;
            taskList = new HashMap<String, H5CacheBean.H5Data>();
            success = new LinkedList<>();
        }

        public void addTask(List<H5CacheBean.H5Data> task) {
            if (task != null)
                for (H5CacheBean.H5Data t : task) {
                    taskList.put(t.getUrl(), t);
                }
        }

        private synchronized boolean isDone() {
            return taskList.isEmpty() && success.isEmpty();
        }

        /**
         * Polls until nothing is pending or queued, unzipping each finished package into
         * baseFile/<key> under the same index URL key extraData uses.
         */
        public void startExtra() {
            H5CacheBean.H5Data h5Data;
            while (!isDone()) {
                if (success.isEmpty()) {
                    // Nothing ready yet but downloads pending: wait 200 ms rather than spin.
                    SystemClock.sleep(200);
                    continue;
                }
                synchronized (this) {
                    h5Data = success.remove(0);
                }
                try {
                    if (!extraFile(getSaveName() + h5Data.getKey(), new FileInputStream(new File(h5Data.getFilePath()))
                            , baseFile.getAbsolutePath() + File.separator + h5Data.getKey())) {
                        hasFail = true;
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            Logger.d(TAG, "startExtra hasFail =" + hasFail + "---" + newCache);
            // The new list is saved only if all changed packages arrived and unzipped, so any
            // failure makes the next check retry them.
            if (!hasFail)
                sp.edit().putString(getSaveName(), JSON.toJSONString(newCache)).commit();
        }

        @Override
        public void onStarted(String url, View view) {

        }

        @Override
        public synchronized void onFailed(String url, FailReason reason, View view) {


            // Example for one URL: first failure stores 1 and retries, second stores 0 and
            // retries, third gives up, so three attempts in all.
            Integer times = retryTimes.get(url);
            if (times == null) {
                times = 2;
                retryTimes.put(url, times);
            }
            Integer remTime = times--;
            retryTimes.put(url, times);
            if (remTime > 0) {
                Downloader.getInstance().addDownload(url, this);
            } else {
                hasFail = true;
                taskList.remove(url);
            }
        }

        @Override
        public synchronized void onComplete(String url, String path, View view) {
            // Called on the download thread: queue the file before it leaves taskList, so startExtra
            // never sees both empty while a package is still to unpack.
            H5CacheBean.H5Data data = taskList.get(url);
            data.setFilePath(path);
            success.add(data);
            taskList.remove(url);
        }

        /**
         * A cancelled download counts as a failed attempt, with the same retries.
         */
        @Override
        public void onCancelled(String url, View view) {
            onFailed(url, null, view);
        }
    }
}
