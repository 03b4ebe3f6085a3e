/*
 * Stand-in for the ThinkAndroid library (com.ta.util.download), which no registry serves: a small working
 * download manager with the members the app calls.
 *
 * - Each URL (the "handler" key the app uses) is fetched with an HTTP GET into the folder set by
 *   setDownLoadPath (or getDownloadManager). The file name is TAStringUtils.getFileNameFromUrl(url), the
 *   same name the app stores as savename/savepath. While it loads, the data sits in "<name>.down" (the
 *   partial name FileLoadUtils.deleteLoading expects) and is renamed to "<name>" on success.
 * - One download runs at a time; the others wait in the order they were added.
 * - pauseHandler keeps the partial file; continueHandler (or a later addHandler of the same URL) resumes
 *   from its length with an HTTP Range header. deleteHandler drops the URL and removes its partial file.
 * - setDownLoadCallback binds the callback to the URLs added since the previous call (the app adds a URL
 *   and then sets its callback), so each download reports to its own callback; other URLs report to the
 *   latest callback. Callbacks run on the main thread.
 */
package com.ta.util.download;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ta.common.TAStringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class DownloadManager {

    private static final String TAG = "DownloadManager";
    /** Suffix of the file a download writes to until it is complete. */
    public static final String PARTIAL_SUFFIX = ".down";
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;
    private static final long PROGRESS_INTERVAL_MS = 300;

    private static DownloadManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** One thread: transfers, and the partial-file removals queued behind them, run in order. */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, TAG);
            t.setDaemon(true);
            return t;
        }
    });

    private String downLoadPath;
    private DownLoadCallback downLoadCallback;
    private Task running;
    private final LinkedList<Task> waiting = new LinkedList<Task>();
    private final LinkedHashMap<String, Task> paused = new LinkedHashMap<String, Task>();
    /** URLs added since the last setDownLoadCallback: that call becomes their callback. */
    private final List<Task> unbound = new ArrayList<Task>();
    private Task lastAdded;

    private DownloadManager() {
    }

    /**
     * The one manager of the app. rootPath (the current user's folder) becomes the download folder for
     * URLs added from now on.
     */
    public static synchronized DownloadManager getDownloadManager(String rootPath) {
        if (instance == null) {
            instance = new DownloadManager();
        }
        if (rootPath != null) {
            instance.setDownLoadPath(rootPath);
        }
        return instance;
    }

    public synchronized void setDownLoadPath(String path) {
        downLoadPath = path;
    }

    public synchronized void setDownLoadCallback(DownLoadCallback callback) {
        downLoadCallback = callback;
        for (Task task : unbound) {
            task.callback = callback;
        }
        unbound.clear();
    }

    /** Names the URL added last (shown in the log). */
    public synchronized void setName(String name) {
        if (lastAdded != null) {
            lastAdded.name = name;
        }
    }

    /**
     * Queues a URL. A URL that is already running or waiting stays as it is; a paused one is resumed.
     */
    public synchronized void addHandler(String url) {
        if (url == null) {
            return;
        }
        Task task = findActive(url);
        if (task == null) {
            task = paused.remove(url);
            if (task == null) {
                if (downLoadPath == null) {
                    Log.w(TAG, "addHandler without a download path: " + url);
                }
                task = new Task(url, downLoadPath);
            }
            waiting.addLast(task);
            postAdd(task);
            startNext();
        }
        lastAdded = task;
        unbound.add(task);
    }

    /** Resumes a paused URL from its partial file; an unknown URL is added. */
    public synchronized void continueHandler(String url) {
        if (url == null) {
            return;
        }
        Task task = paused.remove(url);
        if (task != null) {
            waiting.addLast(task);
            postAdd(task);
            startNext();
        } else if (findActive(url) == null) {
            addHandler(url);
        }
    }

    /** Stops a running or waiting URL and keeps its partial file for continueHandler. */
    public synchronized void pauseHandler(String url) {
        Task task = findActive(url);
        if (task != null) {
            pause(task);
            startNext();
        }
    }

    public synchronized void pauseAllHandler() {
        if (running != null) {
            pause(running);
        }
        while (!waiting.isEmpty()) {
            pause(waiting.getFirst());
        }
    }

    /**
     * Forgets the URL and removes its partial file. For a key the manager does not know (a URL from
     * before a restart, or a saved file path) "<download folder>/<file name>.down" is removed.
     */
    public synchronized void deleteHandler(String url) {
        if (url == null) {
            return;
        }
        Task task = findActive(url);
        if (task != null) {
            pause(task);
        }
        task = paused.remove(url);
        unbound.remove(task);
        final File partial = (task != null ? task : new Task(url, downLoadPath)).partialFile();
        if (partial != null) {
            partial.delete();
            // A transfer that is still stopping may write once more: remove the file again after it.
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    partial.delete();
                }
            });
        }
        startNext();
    }

    /** Running plus waiting URLs. */
    public synchronized int getDownloadinghandlerCount() {
        return (running != null ? 1 : 0) + waiting.size();
    }

    public synchronized int getPausinghandlerCount() {
        return paused.size();
    }

    private Task findActive(String url) {
        if (running != null && running.url.equals(url)) {
            return running;
        }
        for (Task task : waiting) {
            if (task.url.equals(url)) {
                return task;
            }
        }
        return null;
    }

    /** Moves a running or waiting task to the paused ones (caller holds the lock). */
    private void pause(Task task) {
        if (task == running) {
            if (task.transfer != null) {
                task.transfer.cancelled = true;
            }
            running = null;
        } else {
            waiting.remove(task);
        }
        paused.put(task.url, task);
        final Task t = task;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownLoadCallback cb = callbackOf(t);
                if (cb != null) {
                    cb.onStop();
                }
            }
        });
    }

    /** Starts the first waiting task when none runs (caller holds the lock). */
    private void startNext() {
        if (running != null || waiting.isEmpty()) {
            return;
        }
        Task task = waiting.removeFirst();
        running = task;
        Transfer transfer = new Transfer(task);
        task.transfer = transfer;
        worker.execute(transfer);
    }

    private synchronized DownLoadCallback callbackOf(Task task) {
        return task.callback != null ? task.callback : downLoadCallback;
    }

    private void postAdd(final Task task) {
        File partial = task.partialFile();
        final boolean resumes = partial != null && partial.exists() && partial.length() > 0;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownLoadCallback cb = callbackOf(task);
                if (cb != null) {
                    cb.onAdd(task.url, resumes);
                }
            }
        });
    }

    /** One URL with the folder it was added for. */
    private static final class Task {
        final String url;
        final String dir;
        final String fileName;
        String name;
        DownLoadCallback callback;
        Transfer transfer;

        Task(String url, String dir) {
            this.url = url;
            this.dir = dir;
            this.fileName = TAStringUtils.getFileNameFromUrl(url);
            this.name = fileName;
        }

        File targetFile() {
            return dir == null ? null : new File(dir, fileName);
        }

        File partialFile() {
            return dir == null ? null : new File(dir, fileName + PARTIAL_SUFFIX);
        }
    }

    /** One run of a task on the worker thread; a pause cancels it and a resume makes a new one. */
    private final class Transfer implements Runnable {
        final Task task;
        volatile boolean cancelled;
        private long lastReport;

        Transfer(Task task) {
            this.task = task;
        }

        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    DownLoadCallback cb = callbackOf(task);
                    if (cb != null) {
                        cb.onStart();
                    }
                }
            });
            String error = null;
            boolean done = false;
            try {
                done = download();
            } catch (IOException e) {
                error = e.getClass().getSimpleName() + ": " + e.getMessage();
                Log.w(TAG, "download failed: " + task.name + " " + task.url + " " + error);
            } catch (RuntimeException e) {
                error = e.toString();
                Log.w(TAG, "download failed: " + task.name + " " + task.url, e);
            }
            synchronized (DownloadManager.this) {
                if (cancelled || running != task) {
                    // Paused or deleted meanwhile: onStop was already posted.
                    startNext();
                    return;
                }
                running = null;
                final String failure = done ? null : (error != null ? error : "download stopped");
                post(new Runnable() {
                    @Override
                    public void run() {
                        DownLoadCallback cb = callbackOf(task);
                        if (cb == null) {
                            return;
                        }
                        if (failure == null) {
                            cb.onSuccess(task.url);
                        } else {
                            cb.onFailure(task.url, failure);
                        }
                        cb.onFinish(task.url);
                    }
                });
                startNext();
            }
        }

        /** True when the file is complete under its final name; false when cancelled. */
        private boolean download() throws IOException {
            File target = task.targetFile();
            File partial = task.partialFile();
            if (target == null) {
                throw new IOException("no download path set");
            }
            File folder = target.getParentFile();
            if (folder != null && !folder.exists() && !folder.mkdirs()) {
                throw new IOException("cannot create " + folder);
            }
            for (int attempt = 0; attempt < 2; attempt++) {
                long have = partial.exists() ? partial.length() : 0;
                HttpURLConnection conn = open(have);
                try {
                    int code = conn.getResponseCode();
                    if (code == 416 && have > 0) {
                        // The server cannot serve the rest of the partial file: start it again.
                        partial.delete();
                        continue;
                    }
                    boolean append;
                    if (code == HttpURLConnection.HTTP_PARTIAL && have > 0) {
                        append = true;
                    } else if (code == HttpURLConnection.HTTP_OK) {
                        append = false;
                        have = 0;
                    } else {
                        throw new IOException("HTTP " + code + " for " + task.url);
                    }
                    long length = conn.getContentLength();
                    long total = length >= 0 ? have + length : rangeTotal(conn.getHeaderField("Content-Range"));
                    if (!copy(conn.getInputStream(), partial, append, have, total)) {
                        return false;
                    }
                } finally {
                    conn.disconnect();
                }
                if (target.exists() && !target.delete()) {
                    throw new IOException("cannot replace " + target);
                }
                if (!partial.renameTo(target)) {
                    throw new IOException("cannot rename " + partial + " to " + target);
                }
                return true;
            }
            throw new IOException("range not satisfiable for " + task.url);
        }

        private HttpURLConnection open(long from) throws IOException {
            URLConnection c = new URL(task.url).openConnection();
            if (!(c instanceof HttpURLConnection)) {
                throw new IOException("not an http URL: " + task.url);
            }
            HttpURLConnection conn = (HttpURLConnection) c;
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestMethod("GET");
            conn.setInstanceFollowRedirects(true);
            if (from > 0) {
                conn.setRequestProperty("Range", "bytes=" + from + "-");
            }
            return conn;
        }

        /** Writes the body to the partial file; false when cancelled before the end. */
        private boolean copy(InputStream in, File partial, boolean append, long have, long total)
                throws IOException {
            long current = have;
            long started = System.currentTimeMillis();
            OutputStream out = new FileOutputStream(partial, append);
            try {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (cancelled) {
                        return false;
                    }
                    out.write(buffer, 0, n);
                    current += n;
                    long now = System.currentTimeMillis();
                    if (total > 0 && now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        reportLoading(total, current, speed(current - have, now - started));
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (cancelled) {
                return false;
            }
            if (total > 0 && current < total) {
                throw new IOException("connection closed at " + current + " of " + total + " bytes");
            }
            long size = total > 0 ? total : current;
            if (size > 0) {
                reportLoading(size, current, speed(current - have, System.currentTimeMillis() - started));
            }
            return true;
        }

        private long speed(long bytes, long millis) {
            return millis > 0 ? bytes * 1000 / millis : bytes;
        }

        private void reportLoading(final long total, final long current, final long speed) {
            post(new Runnable() {
                @Override
                public void run() {
                    DownLoadCallback cb = callbackOf(task);
                    if (cb != null) {
                        cb.onLoading(task.url, total, current, speed);
                    }
                }
            });
        }

        /** Only delivers while this run is still the task's current, unpaused one. */
        private void post(final Runnable r) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled) {
                        r.run();
                    }
                }
            });
        }
    }

    /** Total size from "bytes 100-999/1000"; -1 when absent or "*". */
    private static long rangeTotal(String contentRange) {
        if (contentRange == null) {
            return -1;
        }
        int slash = contentRange.lastIndexOf('/');
        if (slash < 0) {
            return -1;
        }
        try {
            return Long.parseLong(contentRange.substring(slash + 1).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
