/*
 * Answers bridge calls from a light-app page by reading or changing the presentation held by the
 * request's context, and fills the response for the page. Getters read one value from the context,
 * put it under a single JSON key and report success straight away on the calling thread. Set and
 * open calls hand their context action to postAndWait, which runs it on the main looper and blocks
 * until it is done, then turn the shared result field into a success reply or a failure reply with
 * code 1 and a message. Gesture calls post their action and return at once, without waiting.
 * setResponse is the one place where a response is filled and logged.
 */
package com.bellalia.androideda.jsBridge.provider;

import android.os.Handler;

import com.bellalia.androideda.jsBridge.EdaJSBridge;
import com.bellalia.androideda.jsBridge.LightAppNativeRequest;
import com.bellalia.androideda.jsBridge.LightAppNativeResponse;
import com.bellalia.androideda.utils.LogEda;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * JSBridge实现类
 *
 * 设置类操作在主线程中执行，等它执行完再返回它的结果
 */

public class EdaJSBridgeProvider implements EdaJSBridge {
    /**
     * Shared by every bridge call. The posted runnables write it on the main thread, and a set/open
     * call reads it once postAndWait has seen its own action run.
     */
    boolean result =false;
    /**
     * Last brush colour taken by openBrush, shared across calls; a call whose params lack a usable
     * int colour goes on with the value left by the previous call, or 0 if none has succeeded yet.
     */
    int color=0;

    @Override
    public void getMode(final LightAppNativeRequest request, LightAppNativeResponse response) throws JSONException {
        JSONObject data = new JSONObject();
        // Appending "" sends the mode as a JSON string, whatever type the context returns.
        data.put("mode", request.getContext().getMode()+"");
        // A success reply has flag 1, result code 0 and an empty message; the set and open calls
        // use flag 0 with code 1 and a message for failure.
        setResponse(1, 0, "", response, data);
    }
    @Override
    public void getName(final LightAppNativeRequest request, LightAppNativeResponse response) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("name", request.getContext().getName());
        setResponse(1, 0, "", response, data);
    }
    @Override
    public void getType(final LightAppNativeRequest request, LightAppNativeResponse response) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("type", request.getContext().getType());
        setResponse(1, 0, "", response, data);
    }
    @Override
    public void getAspectratio(final LightAppNativeRequest request, LightAppNativeResponse response) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("aspectratio", request.getContext().getAspectratio());
        setResponse(1, 0, "", response, data);
    }
    @Override
    public void getVersion(final LightAppNativeRequest request, LightAppNativeResponse response) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("version", request.getContext().getVersion());
        setResponse(1, 0, "", response, data);
    }

    @Override
    public void getPageName(final LightAppNativeRequest request, LightAppNativeResponse response) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("pageName", request.getContext().getPageName());
        setResponse(1, 0, "", response, data);
    }
    @Override
    public void getPageIndex(final LightAppNativeRequest request, LightAppNativeResponse response) throws JSONException {
        JSONObject data = new JSONObject();
        // The page index goes out under the key "index", not "pageIndex", so the page must read
        // that key.
        data.put("index", request.getContext().getPageIndex());
        setResponse(1, 0, "", response, data);
    }
    // 设置附录打开或关闭
    @Override
    public void setAppendixPanel(final LightAppNativeRequest request, LightAppNativeResponse response) throws JSONException {
        // status must be present as an Integer; opt gives null for a missing key, which fails the
        // unboxing cast, and a value of another type fails the cast, so the call throws before
        // anything is posted.
        final int status = (int)request.getParams().opt("status");
        // A new Handler is built on each call, bound to the context's main looper so the posted
        // work runs on that thread.
        Handler handler = new Handler(request.getContext().getMainLooper());
        // The panel change runs on the main looper; this pool thread waits for it.
        postAndWait(handler, new Runnable() {
            @Override
            public void run() {
                result = request.getContext().setAppendixPanel(status);
            }
        });
        JSONObject data = new JSONObject();
        // result is the value the main-thread action just stored, or false if postAndWait caught
        // an exception.
        if(result)
        {
            setResponse(1, 0, "", response, data);
        }
        else
        {
            setResponse(0, 1, "打开附录失败", response, data);
        }
    }
    @Override
    public void setToolsPanel(final LightAppNativeRequest request, LightAppNativeResponse response) throws JSONException {
        // Same precondition on status as setAppendixPanel.
        final int status = (int)request.getParams().opt("status");
        Handler handler = new Handler(request.getContext().getMainLooper());
        postAndWait(handler, new Runnable() {
            @Override
            public void run() {
                result = request.getContext().setToolsPanel(status);
            }
        });
        JSONObject data = new JSONObject();
        if(result)
        {
            setResponse(1, 0, "", response, data);
        }
        else
        {
            setResponse(0, 1, "打开工具失败", response, data);
        }
    }
    @Override
    public void setEvaluate(final LightAppNativeRequest request, LightAppNativeResponse response) throws JSONException {
        // content is cast just like status: it must be an Integer in the params.
        final int content = (int)request.getParams().opt("content");
        Handler handler = new Handler(request.getContext().getMainLooper());
        postAndWait(handler, new Runnable() {
            @Override
            public void run() {
                result = request.getContext().setEvaluate(content);
            }
        });
        JSONObject data = new JSONObject();
        if(result)
        {
            setResponse(1, 0, "", response, data);
        }
        else
        {
            setResponse(0, 1, "设置评价失败", response, data);
        }
    }

    @Override
    public void exit(final LightAppNativeRequest request, LightAppNativeResponse response) throws JSONException {
        // exit reads no params; only the context's own exit outcome decides the reply.
        Handler handler = new Handler(request.getContext().getMainLooper());
        postAndWait(handler, new Runnable() {
            @Override
            public void run() {
                result = request.getContext().exit();
            }
        });
        JSONObject data = new JSONObject();
        if(result)
        {
            setResponse(1, 0, "", response, data);
        }
        else
        {
            setResponse(0, 1, "关闭演示失败", response, data);
        }
    }

   //画笔 参数：color
    @Override
    public void openBrush(final LightAppNativeRequest request, LightAppNativeResponse response) throws JSONException {
        // getInt throws JSONException when "color" is missing or can't be read as an int; it is
        // caught here, so the call still goes on with the old colour.
        try {
             color = request.getParams().getInt("color");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final int brushColor = color;
        Handler handler = new Handler(request.getContext().getMainLooper());
        postAndWait(handler, new Runnable() {
            @Override
            public void run() {
                // Uses the colour taken by this call, not the shared field at run time.
                result = request.getContext().openBrush(brushColor);
            }
        });
        JSONObject data = new JSONObject();
        if(result)
        {
            setResponse(1, 0, "", response, data);
        }
        else
        {
            setResponse(0, 1, "打开画笔失败", response, data);
        }
    }
    @Override
    public void openRemark(final LightAppNativeRequest request, LightAppNativeResponse response) throws JSONException {
        // openRemark, openInfo and openFeedback take no params and differ only in the context
        // method they call and the failure message.
        Handler handler = new Handler(request.getContext().getMainLooper());
        postAndWait(handler, new Runnable() {
            @Override
            public void run() {
                result = request.getContext().openRemark();
            }
        });
        JSONObject data = new JSONObject();
       if(result)
       {
           setResponse(1, 0, "", response, data);
       }
       else
       {
           setResponse(0, 1, "打开注释失败", response, data);
       }
    }
    @Override
    public void openInfo(final LightAppNativeRequest request, LightAppNativeResponse response) throws JSONException {
        Handler handler = new Handler(request.getContext().getMainLooper());
        postAndWait(handler, new Runnable() {
            @Override
            public void run() {
                result = request.getContext().openInfo();
            }
        });
        JSONObject data = new JSONObject();
        if(result)
        {
            setResponse(1, 0, "", response, data);
        }
        else
        {
            setResponse(0, 1, "打开信息失败", response, data);
        }
    }
    @Override
    public void openFeedback(final LightAppNativeRequest request, LightAppNativeResponse response) throws JSONException {
        Handler handler = new Handler(request.getContext().getMainLooper());
        postAndWait(handler, new Runnable() {
            @Override
            public void run() {
                result = request.getContext().openFeedback();
            }
        });
        JSONObject data = new JSONObject();
        if(result)
        {
            setResponse(1, 0, "", response, data);
        }
        else
        {
            setResponse(0, 1, "打开反馈失败", response, data);
        }
    }
        //      docClick : 点击屏幕
    @Override
    public void docClick(final LightAppNativeRequest request, LightAppNativeResponse response) throws JSONException {
        // Gesture calls fill in no response, and their outcome is not reported.
        Handler handler = new Handler(request.getContext().getMainLooper());
        // The post is not awaited, so this method returns before the gesture has run on the main
        // thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                result = request.getContext().docClick();
            }
        });
    }
//       docSwipeRight : 右滑屏幕
    @Override
    public void docSwipeRight(final LightAppNativeRequest request, LightAppNativeResponse response) throws JSONException {
        Handler handler = new Handler(request.getContext().getMainLooper());
        // Same pattern as docClick: posted, not awaited, with the outcome kept only in the shared
        // field.
        handler.post(new Runnable() {
            @Override
            public void run() {
                result = request.getContext().docSwipeRight();
            }
        });
    }
//       docSwipeLeft : 左滑屏幕
    @Override
    public void docSwipeLeft(final LightAppNativeRequest request, LightAppNativeResponse response) throws JSONException {
        Handler handler = new Handler(request.getContext().getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                result = request.getContext().docSwipeLeft();
            }
        });
    }
//      docSwipeDown : 下滑屏幕
    @Override
    public void docSwipeDown(final LightAppNativeRequest request, LightAppNativeResponse response) throws JSONException {
        Handler handler = new Handler(request.getContext().getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                result = request.getContext().docSwipeDown();
            }
        });
    }
//        docSwipeUp : 上滑屏幕
    @Override
    public void docSwipeUp(final LightAppNativeRequest request, LightAppNativeResponse response) throws JSONException {
        Handler handler = new Handler(request.getContext().getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                result = request.getContext().docSwipeUp();
            }
        });
    }
    /**
     * Posts the action to the main looper and waits until it has run, so the caller, a bridge pool
     * thread, reads the result it set. An action that throws leaves result false.
     */
    private void postAndWait(Handler handler, Runnable action) {
        // Wrapping the runnable in a FutureTask lets get() block until it has run and rethrow
        // anything it threw as ExecutionException.
        FutureTask<Void> task = new FutureTask<>(action, null);
        handler.post(task);
        try {
            // This must be called from a thread other than the main one; on the main thread the
            // posted task could never run while get() waits, so the call would hang.
            task.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            // Both an interrupted wait and a failing action end in a failure reply because result
            // is forced to false.
            result = false;
        }
    }

    private void setResponse(int success, int resultCode, String resultMsg, LightAppNativeResponse response, JSONObject data) throws JSONException {
        // All four fields are set on every call, so a reply never carries a value left over from
        // earlier use of the response.
        response.setSuccess(success);
        response.setResultCode(resultCode);
        response.setResultMsg(resultMsg);
        response.setData(data);
        // Logs the fully encoded response after it has been filled.
        LogEda.d("211: dev EdaJSBridgeProvider: setResponse: "+response.encode());
    }


}
