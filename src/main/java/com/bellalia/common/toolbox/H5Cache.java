package com.bellalia.common.toolbox;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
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
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.util.EncodingUtils;

public class H5Cache {
    public static final String H5_BASE_URL = "http://www.h5host.example/activity/webapp/";
    public static final String TAG = "H5Cache";
    private String  updateUrl;
    private String cacheJsonName;
    private Context mContext;
    private File baseDir;
    private File extraDir;
    private File zipDir;
    /**
     * Shared by every instance and thread. check sets it under the class lock, and the update path
     * clears it from background or callback code, so it must be cleared on every way an update
     * ends or later checks return early.
     */
    private static volatile boolean loading = false;
    /**
     * Per-instance budget for re-fetching the manifest. onFailure compares before decrementing, so
     * the values 3, 2 and 1 each allow a retry and the fourth failure gives up. That is three
     * retries after the first failure, all sharing this counter because loadH5Cache reuses the
     * instance.
     */
    private  int retryTime = 3;
    private String env ;

    /**
     * Uses the cache directory, which the platform already provides, so only the derived
     * subdirectories may be missing.
     */
    private H5Cache(Context context, String cacheJsonName,String updateUrl,String env) {
        mContext = context;
        this.cacheJsonName = cacheJsonName;
        this.updateUrl = updateUrl;
        this.env = env;
        baseDir = getBaseCacheDir(mContext);
        extraDir = getExtraDir(baseDir, cacheJsonName,env);
        zipDir = getDownloadDir(baseDir,cacheJsonName,env);
        Logger.d(TAG,"解压路径 extraDir = " + extraDir.getAbsolutePath());
    }

    /**
     * isInner selects the files directory nested by package path, which may not exist yet, so it
     * is created here.
     */
    private H5Cache(Context context, String cacheJsonName,String updateUrl,String env,boolean isInner) {
        mContext = context;
        this.cacheJsonName = cacheJsonName;
        this.updateUrl = updateUrl;
        this.env = env;
        if(isInner){
            baseDir =   getBaseFileDir(mContext);
        }else{
            baseDir = getBaseCacheDir(mContext);
        }
        if(!baseDir.exists()){
            baseDir.mkdirs();
        }
        extraDir = getExtraDir(baseDir, cacheJsonName,env);
        zipDir = getDownloadDir(baseDir,cacheJsonName,env);
        Logger.d(TAG,"解压路径 extraDir = " + extraDir.getAbsolutePath());
    }
    @Deprecated
    private H5Cache(Context context, String cacheJsonName,String updateUrl) {
        this(context,cacheJsonName,updateUrl,"www");
    }
    public static File getBaseCacheDir(Context mContext) {
        // The pages are loaded as code, so they stay in app-private storage that other apps cannot
        // write, whether or not external storage is mounted.
        return mContext.getCacheDir();
    }
    public static File getBaseFileDir(Context mContext) {
        File baseDir;
            // Dots in the package name become path separators, so a package a.b.c gives
            // files/a/b/c.
            baseDir = new File(mContext.getFilesDir(), mContext.getPackageName().replace(".", File.separator));
        return baseDir;
    }
    public static File getExtraDir(File baseDir, String cacheJsonName,String env) {
        return new File(baseDir,cacheJsonName + File.separator + "www" + File.separator + env);
    }

    /**
     * Downloaded zips go to the sibling tree base/name/zip/env, which keeps them outside the
     * unpacked pages.
     */
    private static File getDownloadDir(File baseDir, String cacheJsonName,String env) {
        return new File(baseDir,cacheJsonName + File.separator + "zip" + File.separator + env);
    }

    @Deprecated
    public static String getOpenUrl(Context context,String cacheJsonName,String key,String token,String ip){
        return getOpenUrl(context,cacheJsonName,"www",key,token,ip);
    }
    public static String getOpenUrl(Context context, String cacheJsonName, String env,String key, String token, String ip) {
        File etraDirRoot = getExtraDir(getBaseCacheDir(context),cacheJsonName,env);
        String url = "file://"+etraDirRoot.getAbsolutePath()+ File.separator +key+File.separator+"index.html";
        StringBuilder sb = new StringBuilder(url);
        sb.append("#/login/").append(token).append("/").append(Uri.encode(ip));
        return sb.toString();
    }

    @Deprecated
    public static void check(Context context, boolean fromNet,String json_name,String updateUrl){
        check(context,fromNet,json_name,updateUrl,"www");
    }

    /**
     * 检查更新
     * @param context
     * @param fromNet true 检查更新
     *                false 直接解压assets目录下的文件
     */
    public static void check(Context context, boolean fromNet,String json_name,String updateUrl,String env){
        Logger.d(TAG,"check json_name = " + json_name + " fromNet = " + fromNet + " updateUrl = " + updateUrl);
        // The test and the set happen under one lock, so two concurrent calls cannot both start an
        // update. The loser returns at once and is not queued.
        synchronized (H5Cache.class) {
            if(loading){
                Logger.d(TAG,"check loading = " + loading);
                return;
            }
            loading = true;
        }
        new H5Cache(context,json_name,updateUrl,env).loadH5Cache(fromNet);
    }
    public static void check(Context context, boolean fromNet,String json_name,String updateUrl,String env,boolean isInner){
        Logger.d(TAG,"check json_name = " + json_name + " fromNet = " + fromNet + " updateUrl = " + updateUrl);
        synchronized (H5Cache.class) {
            if(loading){
                Logger.d(TAG,"check loading = " + loading);
                return;
            }
            loading = true;
        }
        new H5Cache(context,json_name,updateUrl,env,isInner).loadH5Cache(fromNet);
    }
    /**
     * With fromNet the work runs through AsyncTaskManager with request code 0. Otherwise only the
     * asset unpack runs.
     */
    public void loadH5Cache(boolean fromNet){
        if(fromNet){
            AsyncTaskManager.getInstance(mContext).request(0,false,new OnDataListener() {
                @Override
                public Object doInBackground(int requsetCode) throws HttpException {
                    // Makes sure a baseline from assets exists before the comparison. When this is
                    // not the main thread the unpack runs inline.
                    checkEtraFromAssets();
                    H5CacheBean result = new CommonAction(mContext).getH5Cache(updateUrl);
                    // A missing, unsuccessful or data-less response becomes null, which onSuccess
                    // routes to onFailure and so to a retry.
                    if(result == null || !result.isSuccess()||result.getData()==null){
                        result = null;
                    }else{//判断hash值是否发生了变化
                        H5CacheBean oldH5 = null;
                        try {
                            // Without bundle.json oldH5 stays null, and diff then returns every
                            // manifest entry.
                            oldH5 = loadH5CacheJson(new FileInputStream(getLocalH5File()));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        List<H5CacheBean.H5Data> diff =  diff(result,oldH5);
                        // Nothing changed, so the flag is cleared here. The non-null result also
                        // lets onSuccess clear it.
                        if (diff.isEmpty()){
                            Logger.d(TAG,"loadH5Cache hasUpdate = false");
                            loading = false;
                        }else{
                            Logger.d(TAG,"loadH5Cache hasUpdate = " + diff);
                            if(!zipDir.exists()){
                                zipDir.mkdirs();
                            }
                            InnerDownListener innerDownListener = new InnerDownListener(result);
                            innerDownListener.addTask(diff);
                            // The download directory is set before any URL is queued, so every zip
                            // lands in zipDir.
                            Downloader.getInstance().init(zipDir.getAbsolutePath());
                            for (H5CacheBean.H5Data h5 : diff) {
                                Downloader.getInstance().addDownload(h5.getUrl(),innerDownListener);
                            }
                            // Blocks this background call, polling until every queued download has
                            // been unpacked or abandoned.
                            innerDownListener.startExtra();
                        }
                    }
                    return  result;
                }
                @Override
                public void onSuccess(int requestCode, Object result) {
                    Logger.d(TAG,"update onSuccess ---");
                    // A null result counts as a failure, so a bad manifest response uses the same
                    // retry budget as a request error.
                    if(result == null){
                        this.onFailure(requestCode,0,result);
                    }else{
                        loading = false;
                    }
                }

                @Override
                public boolean onIntercept(int requestCode, Object obj) {
                    return false;
                }

                @Override
                public void onFailure(int requestCode, int state, Object result) {
                    Logger.d(TAG,"update onFailure ---");
                    // Re-runs the whole fetch on the same instance, and loading stays true during
                    // the retry.
                    if(retryTime--> 0 ){
                        loadH5Cache(true);
                    }else{
                        loading = false;
                    }
                }
            });
        }else{
            // The flag is cleared before the unpack. As a result, a fresh unpack from assets goes
            // on to start a network check through extraFromAssets.
            loading = false;
            checkEtraFromAssets();
        }
    }
    /**
     * Compares the two lists by position only. For each index i present in both, the entry goes
     * into the result when it differs. New entries beyond the old list's length are always
     * included; for example, 3 new against 2 old adds index 2. Old entries missing from the new
     * list produce nothing.
     */
    public List<H5CacheBean.H5Data> diff(H5CacheBean newH5Bean, H5CacheBean oldH5Bean){
        List<H5CacheBean.H5Data> diff;
        if (oldH5Bean ==null){
            diff = newH5Bean.getData().getH5Data();
        }else{
            diff =  new ArrayList<>();
            List<H5CacheBean.H5Data> newCache = newH5Bean.getData().getH5Data();
            List<H5CacheBean.H5Data> oldCache = oldH5Bean.getData().getH5Data();
            int newSize = newCache.size();
            int oldSize = oldCache.size();
            for (int i = 0; i <newSize ; i++)
            {
                if(oldSize > i){
                    H5CacheBean.H5Data  h5 = newCache.get(i);
                    H5CacheBean.H5Data  old = oldCache.get(i);
                    // updateJs ends true when the entries match, so only false adds the entry.
                    // Outside production the m_v field is compared too.
                    boolean updateJs = true;
                    if(!AppConfig.isProEnv(mContext))
                        updateJs = h5.getHash().equals(old.getHash())&&h5.getB_v().equals(old.getB_v())
                                &&h5.getM_v().equals(old.getM_v());
                    else
                        updateJs = h5.getHash().equals(old.getHash())&&h5.getB_v().equals(old.getB_v());
                    if((!updateJs)){
                        diff.add(h5);
                    }
                }else{
                    diff.add(newCache.get(i));
                }
            }
        }
        return diff;
    }
    /**
     * 检查是否已经解压过了，否则从assets目录里面读取
     * @return true 不存在，从assets解压
     *         false 已存在
     */
    public boolean checkEtraFromAssets() {
        // The bridge scripts sit in a js folder beside the env folders under www, and they are
        // copied only when that folder holds no file.
        File extral_js = new File(baseDir,cacheJsonName+File.separator+"www"+File.separator+"js");
        if(!hasFile(extral_js)){
            copyJs(extral_js);
        }
        // hasFile ignores bundle.json, so a tree holding only the manifest counts as empty and is
        // unpacked again.
        boolean hasFile = hasFile(extraDir);
        if(!hasFile){
            Log.d(TAG, "checkEtraFromAssets: hasFile = false");
            // On the main thread the unpack moves to a new thread and true is returned before it
            // finishes.
            if("main".equals(Thread.currentThread().getName())){
                new Thread(){
                    @Override
                    public void run() {
                        extraFromAssets();
                    }
                }.start();
            }else{
                extraFromAssets();
            }
            return true;
        }
        Log.d(TAG, "checkEtraFromAssets: hasFile = true");

        return false;
    }

    private void copyJs(File extral_js)  {
        if(!extral_js.exists()){
            extral_js.mkdirs();
        }
        AssetManager assetManager = mContext.getAssets();
        copyAsset(assetManager, "BellaliaJSBridge.js", extral_js);
        copyAsset(assetManager, "BridgeInit.js", extral_js);
    }

    /**
     * Reads the whole asset into one buffer sized by available(), decodes it as UTF-8 and writes
     * it out through a PrintWriter. A failure is only printed.
     */
    private void copyAsset(AssetManager assetManager, String name, File extral_js) {
        try {
            InputStream input = assetManager.open(name);
            if (input != null){
                try {
                    PrintWriter writer = new PrintWriter(new File(extral_js.getAbsolutePath(), name));
                    try {
                        int length;
                        length = input.available();
                        byte [] buffer = new byte[length];
                        input.read(buffer);
                        String  content =  EncodingUtils.getString(buffer, "UTF-8");
                        writer.write(content);
                        writer.flush();
                    } finally {
                        writer.close();
                    }
                } finally {
                    input.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the tree recursively and returns true as soon as any regular file not named
     * bundle.json turns up at any depth. For example, a folder holding only bundle.json and an
     * empty subfolder gives false.
     */
    private boolean hasFile(File file) {
        boolean hasFile = false;

        if(!file.exists()){
            return false;
        }
        File[] files = file.listFiles();
        if(files == null||files.length == 0){
            return false;
        }
        for (File f : files)
        {
            if(f.isFile()){
                if(f.getName().equals(getLocalH5File().getName()))
                    continue;
                else
                    return true;
            }
            if(f.isDirectory()){
                hasFile |= hasFile(f);

            }
        }
     return hasFile;
    }

    /**
     * Reads the asset manifest name.json, then for each entry unpacks the asset name_key.zip into
     * extraDir/key; for example, act_home.zip goes into extraDir/home. An IOException while
     * opening the manifest ends the method silently.
     */
    private void extraFromAssets() {
        if(!extraDir.exists()){
            extraDir.mkdirs();
        }
        Logger.d(TAG, "extraFromAssets extraDir = " + extraDir);
        AssetManager assetManager = mContext.getAssets();
        H5CacheBean h5Bean;
        try {
            //读取json文件
            InputStream json = assetManager.open(cacheJsonName + ".json");
            h5Bean = loadH5CacheJson(json);
            if(h5Bean == null||h5Bean.getData() == null){
                return;
            }
            List<H5CacheBean.H5Data> h5List = h5Bean.getData().getH5Data();
            boolean allExtracted = true;
            for (H5CacheBean.H5Data h5 : h5List)
            {
                try{
                    String h5Name = cacheJsonName + "_" + h5.getKey() + ".zip";
                    InputStream zip = assetManager.open(h5Name);
                    String extraPath = extraDir.getAbsolutePath() + File.separator + h5.getKey();
                    if(!extraFile(zip,extraPath))
                        allExtracted = false;
                }catch (IOException ex ){
                    allExtracted = false;
                }
            }
            //缓存到本地
            if(allExtracted)
                saveH5CacheJson(h5Bean);
            // Chains into a network update unless one is already running. The isInner choice is
            // recovered by comparing baseDir with the files directory.
            if(!loading)
                check(mContext,true,cacheJsonName,updateUrl,env,baseDir.equals(getBaseFileDir(mContext)));
        } catch (IOException e) {
        }
    }

    //获取本地h5版本标识文件
    private File getLocalH5File() {
        // The version manifest sits inside extraDir next to the key folders, which is why hasFile
        // skips that name.
        File file = new File(extraDir, "bundle.json");
        return file;
    }

    /**
     *
     * 保存
     */
    private boolean saveH5CacheJson(H5CacheBean h5Json){
            // Serialises the bean with fastjson and replaces any existing file. It returns true
            // only when the write completes.
            String json = JSON.toJSONString(h5Json);
            if(!TextUtils.isEmpty(json)){
                if(!zipDir.exists()){
                    zipDir.mkdirs();
                }
                File save = getLocalH5File();
                if(save.exists()){
                    save.delete();
                }
                try {
                    save.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    PrintWriter pw = new PrintWriter(save);
                    pw.write(json);
                    pw.flush();
                    pw.close();
                    return true;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }else{
                return false;
            }
        return false;
    }


    /**
     *
     * @param input
     * @param extraPath
     *            输入参数为一个zip文件的inputstream，输出到指定的目录extraPath下
     * @return true 成功, false 解压出错
     */
    private boolean extraFile(InputStream input,String extraPath) {
        //判断文件目录是否存在
        File etraDir = new File(extraPath);
        if(!etraDir.exists()){
            etraDir.mkdirs();
        }
        // The zip stream wraps the caller's stream, and both are closed in finally, so the caller
        // must not reuse the input.
        ZipInputStream zipIn = new ZipInputStream(input);
        ZipEntry zipEntry = null;
        Logger.d(TAG,"extraFile extraPath = " + extraPath);
        try {
            while ((zipEntry = zipIn.getNextEntry()) != null)
            {
                // Each entry name is resolved under extraPath, and isInsideDir skips names such as
                // ../x that would land outside it.
                String enName = zipEntry.getName();
                Logger.d(TAG,"unzip entry = " + zipEntry);
                if (zipEntry.isDirectory()){
                    File folder = new File( extraPath + File.separator + enName);
                    if(!isInsideDir(etraDir, folder)){
                        Logger.d(TAG,"skip entry = " + enName);
                        continue;
                    }
                    folder.mkdirs();
                }
                else{
                    File file = new File(extraPath + File.separator + enName);
                    if(!isInsideDir(etraDir, file)){
                        Logger.d(TAG,"skip entry = " + enName);
                        continue;
                    }
                    if(!file.getParentFile().exists()){
                        file.getParentFile().mkdirs();
                    }
                    // Existing files are replaced. The folder is not cleared first, so files
                    // missing from a newer zip stay on disk.
                    if(file.exists()){
                        file.delete();
                    }
                    file.createNewFile();
                    FileOutputStream fout = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[1024];
                        int temp = 0;
                        while ((temp = zipIn.read(buffer)) != -1)
                        {
                            fout.write(buffer, 0, temp);
                            fout.flush();
                        }
                    } finally {
                        if (fout != null)
                        {
                            fout.close();
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }finally{
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                zipIn.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The URL is only logged.
            String url = "file://" + extraPath + File.separator +"index.html";
            Logger.d(TAG,"open url = " + url);
        }
        return true;
    }
    /**
     * Compares canonical paths, and the trailing separator stops a sibling from matching. With
     * base /a/b, /a/b/c passes but /a/bc does not.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }
    /**
     * Deletes children depth-first before the directory, because File.delete removes only empty
     * directories.
     */
    private  void clearDir(File dir) {
        if(dir.exists()){
            File[] files = dir.listFiles();
            for (File f : files)
            {
                if(f.isFile()){
                    f.delete();
                }else if(f.isDirectory())
                    clearDir(f);
            }
            dir.delete();
        }
    }
    /**
     * Reads the whole stream as text with the default charset and parses it into H5CacheBean. Only
     * an IOException is caught, giving null, and the caller's stream is always closed.
     */
    private H5CacheBean loadH5CacheJson(InputStream in){
        BufferedReader br = null;
        try
        {
            StringBuilder result = new StringBuilder();
            int len;char[] cb_raw = new char[1024];
            br = new BufferedReader(new InputStreamReader(in));
            while ( (len = br.read(cb_raw)) != -1)
                result.append(cb_raw,0,len);
            br.close();
            String data = result.toString();
            return JSON.parseObject(data, H5CacheBean.class);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Links Downloader callbacks to the thread running startExtra. taskList holds queued URLs not
     * yet finished, and success holds downloaded packages waiting to be unpacked. hasFail blocks
     * the final bundle.json save, so the next check sees the same diff and tries again.
     */
    public class InnerDownListener implements DownloadListener {
        private Map<String,Integer> retryTimes = new HashMap<String, Integer>();
        private boolean hasFail = false;
        private HashMap<String, H5CacheBean.H5Data> taskList = new HashMap<String, H5CacheBean.H5Data>();
        private LinkedList<H5CacheBean.H5Data> success = new LinkedList<H5CacheBean.H5Data>();
        private H5CacheBean result;
        public InnerDownListener(H5CacheBean result) {
            this.result = result;
        }
        public void addTask(List<H5CacheBean.H5Data> task){
            if(task != null){
                for (H5CacheBean.H5Data t : task)
                {
                    // Keyed by URL, so duplicate URLs collapse into one task and the last entry
                    // wins.
                    taskList.put(t.getUrl(),t);
                }
            }
        }

        /**
         * Synchronized with the callbacks so both collections are read in one consistent state.
         */
        private synchronized boolean isDone() {
            return taskList.isEmpty() && success.isEmpty();
        }

        public void startExtra(){
                // Polls every 200 ms. Unpacking happens on this thread, not on the download
                // thread.
                while(!isDone()){
                    if(success.isEmpty()){
                        SystemClock.sleep(200);
                    }else{
                        H5CacheBean.H5Data h5Data;
                        synchronized (this) {
                            // Removed under the same lock that onComplete uses to add.
                            h5Data = success.remove(0);
                        }
                        try {
                            if(!extraFile(new FileInputStream(new File(h5Data.getFilePath())),extraDir.getAbsolutePath()+File.separator+h5Data.getKey()))
                                hasFail = true;
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            Logger.d(TAG, "startExtra hasFail =" +hasFail+"---" + result);
            // One failed unpack or abandoned download keeps the old bundle.json in place.
            if(!hasFail){
                    saveH5CacheJson(result);
                }
        }
        @Override
        public void onStarted(String s, View view) {
        }
        @Override
        public synchronized void onFailed(String url, FailReason failReason, View view) {
            Integer retryTime = retryTimes.get(url);
            if(retryTime==null)
                retryTime = 2;
            retryTimes.put(url,--retryTime);
            if(retryTime > 0){
                Downloader.getInstance().addDownload(url,this);
            }else{
                hasFail = true;
                taskList.remove(url);
            }
        }

        @Override
        public synchronized void onComplete(String url, String filePath, View view) {
            // Called on the download thread: queue the file before it leaves taskList, so startExtra
            // never sees both empty while a package is still to unpack.
            H5CacheBean.H5Data data = taskList.get(url);
            data.setFilePath(filePath);
            success.add(data);
            taskList.remove(url);
        }

        @Override
        public void onCancelled(String url, View view) {
            onFailed(url,null,view);
        }
    }
}
