/*
 * Static bookkeeping for player views: a LinkedList used as a stack with its head as the top, plus
 * one separately remembered view. putListener, getFirst and popListener push, peek and pop,
 * dropping entries whose view has been collected. completeAll drains the stack, resets each view
 * and the remembered one, then tears down the shared player and TextureView.
 */
package com.bellalia.androideda.view.JC2;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 记录哪些播放器在用 JCMediaManager 的共享播放器.
 * 播放器按栈保存: 最后放入的(getFirst)接收播放回调; 全屏播放器放在列表播放器之上, 退出全屏时弹出, 回到下面那个.
 * 另外记下发起播放的列表播放器(putScrollListener), completeAll 时它也被复位.
 * 只用弱引用, 不妨碍已关闭页面的 View 被回收.
 */
public class JCVideoPlayerManager {

    /**
     * The head is the top of the stack. An entry may hold a collected view until a later call
     * purges it.
     */
    private static final LinkedList<WeakReference<JCVideoPlayerStandard>> LISTENERS = new LinkedList<WeakReference<JCVideoPlayerStandard>>();
    private static WeakReference<JCVideoPlayerStandard> sScrollListener;

    /**
     * 放到栈顶; 已在栈中的先移出, 所以每个播放器最多出现一次.
     */
    public static void putListener(JCVideoPlayerStandard player) {
        remove(player);
        LISTENERS.addFirst(new WeakReference<JCVideoPlayerStandard>(player));
    }

    /**
     * 栈顶的播放器, 没有则为 null.
     */
    public static JCVideoPlayerStandard getFirst() {
        // Only cleared references at the head are dropped here, so the loop stops at the first
        // live view.
        while (!LISTENERS.isEmpty()) {
            JCVideoPlayerStandard player = LISTENERS.getFirst().get();
            if (player != null) {
                return player;
            }
            LISTENERS.removeFirst();
        }
        return null;
    }

    /**
     * 移出栈顶的播放器并返回它, 栈空时为 null.
     */
    public static JCVideoPlayerStandard popListener() {
        // getFirst has just purged any cleared heads, so removeFirst drops exactly the view it
        // returned.
        JCVideoPlayerStandard player = getFirst();
        if (player != null) {
            LISTENERS.removeFirst();
        }
        return player;
    }

    /**
     * Counts raw entries, including cleared ones not yet purged.
     */
    public static int getListenerCount() {
        return LISTENERS.size();
    }

    public static void putScrollListener(JCVideoPlayerStandard player) {
        sScrollListener = new WeakReference<JCVideoPlayerStandard>(player);
    }

    /**
     * 复位所有登记的播放器(回到未播放状态)并释放共享的播放器和 TextureView.
     */
    public static void completeAll() {
        JCVideoPlayerStandard scroll = sScrollListener != null ? sScrollListener.get() : null;
        sScrollListener = null;
        JCVideoPlayerStandard player = popListener();
        while (player != null) {
            // If the remembered view is also on the stack, it is reset there and skipped after the
            // loop, so it is reset once.
            if (player == scroll) {
                scroll = null;
            }
            player.onCompletion();
            player = popListener();
        }
        if (scroll != null) {
            scroll.onCompletion();
        }
        // The player and the TextureView are released only after every view has been reset.
        JCMediaManager.instance().releaseMediaPlayer();
        JCMediaManager.instance().releaseTextureView();
    }

    private static void remove(JCVideoPlayerStandard player) {
        Iterator<WeakReference<JCVideoPlayerStandard>> iterator = LISTENERS.iterator();
        while (iterator.hasNext()) {
            JCVideoPlayerStandard p = iterator.next().get();
            if (p == null || p == player) {
                iterator.remove();
            }
        }
    }
}
