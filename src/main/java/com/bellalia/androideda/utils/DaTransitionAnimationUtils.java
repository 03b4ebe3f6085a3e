/*
 * Switches a WebView card to a new URL with one of several transitions, each a static method
 * taking the same arguments. Each animated method first calls setCache to show a snapshot of the
 * current page in an image overlay, then loads the URL, then animates the overlay, the WebView or
 * both. When the animation ends, the overlay is emptied and hidden, the drawing cache is released
 * and callBackUtils.onPageShow is called. noAnimation skips the overlay and fires the callback on
 * a timer instead. The two static timings are shared by every method, so changing them changes all
 * transitions together.
 */
package com.bellalia.androideda.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.bellalia.androideda.view.DrawBitmapImageView;

/**
 * 卡片切换
 */
public class DaTransitionAnimationUtils {
    /**
     * Duration in milliseconds of every animation here; it is also part of the delay in
     * noAnimation.
     */
    private static int animTime = 1000;
    /**
     * Start delay in milliseconds for the slide transitions; noAnimation waits animTime +
     * animOffset = 1500 ms, the same time a slide takes to finish.
     */
    private static int animOffset = 500;

    public static void noAnimation(final WebView showCard, final DrawBitmapImageView showCardCacheUp, final DrawBitmapImageView showCardCacheDown, String url, final ActionCallBackUtils callBackUtils) {// 无动画
        showCard.loadUrl(url);
        // The Handler is built on the main looper so onPageShow runs on the UI thread, as the
        // animation listener callbacks do in the other methods.
        new Handler(showCard.getContext().getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callBackUtils.onPageShow();
            }
        }, animTime + animOffset);

    }

    public static void fadeInAndOut(final WebView showCard, final DrawBitmapImageView showCardCacheUp, final DrawBitmapImageView showCardCacheDown, String url, final ActionCallBackUtils callBackUtils) { // 淡入淡出
        // The snapshot is taken before loadUrl so the overlay still shows the old page while the
        // new one loads underneath.
        setCache(showCard, showCardCacheUp);
        showCard.loadUrl(url);

        // Fades the overlay from fully opaque to transparent over 1000 ms with no start offset,
        // revealing the WebView behind it.
        AlphaAnimation aAnima = new AlphaAnimation(1f, 0.0f);
        aAnima.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Swapping in a 1x1 ALPHA_8 bitmap drops the overlay's reference to the
                // drawing-cache bitmap before destroyDrawingCache releases that cache; every
                // listener below uses the same order.
                showCardCacheUp.setImageBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8));
                showCardCacheUp.setVisibility(View.GONE);
                showCard.destroyDrawingCache();
                callBackUtils.onPageShow();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        aAnima.setDuration(animTime);
        showCardCacheUp.startAnimation(aAnima);
    }

    public static void rightIn(final WebView showCard, final DrawBitmapImageView showCardCacheUp, final DrawBitmapImageView showCardCacheDown, String url, final ActionCallBackUtils callBackUtils) { // 从右向左切换

        setCache(showCard, showCardCacheDown);
        showCard.loadUrl(url);
        // For a width of 1080 the WebView starts 1080 px to the right and slides to 0, while the
        // snapshot moves from 0 to -1080, so both travel left together.
        int width = showCard.getWidth();
        TranslateAnimation tAnim = new TranslateAnimation(width, 0, 0, 0);
        tAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showCardCacheDown.setImageBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8));
                showCardCacheDown.setVisibility(View.GONE);
                showCard.destroyDrawingCache();
                callBackUtils.onPageShow();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        tAnim.setDuration(animTime);
        // Both animations share duration and start offset so they stay aligned: each starts after
        // 500 ms and ends at 1500 ms.
        tAnim.setStartOffset(animOffset);
        TranslateAnimation tAnim2 = new TranslateAnimation(0, -width, 0, 0);
        tAnim2.setDuration(animTime);
        tAnim2.setStartOffset(animOffset);
        showCardCacheDown.startAnimation(tAnim2);
        showCard.startAnimation(tAnim);

    }

    public static void leftIn(final WebView showCard, final DrawBitmapImageView showCardCacheUp, final DrawBitmapImageView showCardCacheDown, String url, final ActionCallBackUtils callBackUtils) { // 从左向右切换

        setCache(showCard, showCardCacheDown);
        showCard.loadUrl(url);
        int width = showCard.getWidth();
        // Mirror of rightIn: the WebView enters from -width and the snapshot leaves towards
        // +width.
        TranslateAnimation tAnim = new TranslateAnimation(-width, 0, 0, 0);
        tAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showCardCacheDown.setImageBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8));
                showCardCacheDown.setVisibility(View.GONE);
                showCard.destroyDrawingCache();
                callBackUtils.onPageShow();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        tAnim.setDuration(animTime);
        tAnim.setStartOffset(animOffset);
        TranslateAnimation tAnim2 = new TranslateAnimation(0, width, 0, 0);
        tAnim2.setDuration(animTime);
        tAnim2.setStartOffset(animOffset);
        showCardCacheDown.startAnimation(tAnim2);
        showCard.startAnimation(tAnim);

    }

    public static void upIn(final WebView showCard, final DrawBitmapImageView showCardCacheUp, final DrawBitmapImageView showCardCacheDown, String url, final ActionCallBackUtils callBackUtils) { // 从上向下切换


        setCache(showCard, showCardCacheDown);
        showCard.loadUrl(url);
        // The cast requires the WebView to sit in a RelativeLayout; any other layout params type
        // throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) showCard.getLayoutParams();// 获取属性参数
        int topMargin = layoutParams.topMargin;
        int height = showCard.getHeight();
        // Starting at -(topMargin + height) puts the card wholly above the parent's top: with
        // topMargin 100 and height 800 it starts 900 px up and slides down to 0.
        TranslateAnimation tAnim = new TranslateAnimation(0, 0, -(topMargin + height), 0);
        tAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showCardCacheDown.setImageBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8));
                showCardCacheDown.setVisibility(View.GONE);
                showCard.destroyDrawingCache();
                callBackUtils.onPageShow();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        tAnim.setDuration(animTime);
        tAnim.setStartOffset(animOffset);
        // The snapshot moves down only by the card height, while the card itself also travels its
        // top margin.
        TranslateAnimation tAnim2 = new TranslateAnimation(0, 0, 0, height);
        tAnim2.setDuration(animTime);
        tAnim2.setStartOffset(animOffset);
        showCardCacheDown.startAnimation(tAnim2);
        showCard.startAnimation(tAnim);

    }

    public static void downIn(final WebView showCard, final DrawBitmapImageView showCardCacheUp, final DrawBitmapImageView showCardCacheDown, String url, final ActionCallBackUtils callBackUtils) { // 从下向上切换


        setCache(showCard, showCardCacheDown);
        showCard.loadUrl(url);
        int height = showCard.getHeight();
        // The card starts one height below its place and rises to 0 while the snapshot rises by
        // the same height; unlike upIn, the top margin plays no part.
        TranslateAnimation tAnim = new TranslateAnimation(0, 0, height, 0);
        tAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showCardCacheDown.setImageBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8));
                showCardCacheDown.setVisibility(View.GONE);
                showCard.destroyDrawingCache();
                callBackUtils.onPageShow();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        tAnim.setDuration(animTime);
        tAnim.setStartOffset(animOffset);
        TranslateAnimation tAnim2 = new TranslateAnimation(0, 0, 0, -height);
        tAnim2.setDuration(animTime);
        tAnim2.setStartOffset(animOffset);
        showCardCacheDown.startAnimation(tAnim2);
        showCard.startAnimation(tAnim);

    }

    /**
     * Shows the WebView's drawing-cache bitmap in the given overlay and makes the overlay visible.
     * If the cached bitmap has been recycled, turning the drawing cache off and on again lets
     * getDrawingCache build a fresh one from the current page.
     */
    private static void setCache(WebView showCard, DrawBitmapImageView showCardCacheDown) {
        Bitmap drawingCache = showCard.getDrawingCache();
        if (!drawingCache.isRecycled()) {
            showCardCacheDown.setImageBitmap(drawingCache);
            showCardCacheDown.setVisibility(View.VISIBLE);
        } else {
            showCard.setDrawingCacheEnabled(false);
            showCard.setDrawingCacheEnabled(true);// 重新容许生成缓存bitmap
            Bitmap bitmap = showCard.getDrawingCache();
            showCardCacheDown.setImageBitmap(bitmap);
            showCardCacheDown.setVisibility(View.VISIBLE);
        }
    }

}
