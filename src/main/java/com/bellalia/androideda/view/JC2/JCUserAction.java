package com.bellalia.androideda.view.JC2;

/**
 * 播放器上用户操作的代码, 播放器的 onEvent(int) 收到这些值. JCUserActionStandard 在此之上加 101、102.
 */
public interface JCUserAction {

    /** 点击开始按钮开始播放 */
    public static final int ON_CLICK_START_ICON = 0;
    /** 出错后点击开始按钮重新播放 */
    public static final int ON_CLICK_START_ERROR = 1;
    /** 播放完毕后点击开始按钮重新播放 */
    public static final int ON_CLICK_START_AUTO_COMPLETE = 2;
    /** 点击暂停 */
    public static final int ON_CLICK_PAUSE = 3;
    /** 点击继续播放 */
    public static final int ON_CLICK_RESUME = 4;
    /** 拖动进度条跳转 */
    public static final int ON_SEEK_POSITION = 5;
    /** 自动播放完毕 */
    public static final int ON_AUTO_COMPLETE = 6;
    /** 进入全屏 */
    public static final int ON_ENTER_FULLSCREEN = 7;
    /** 退出全屏 */
    public static final int ON_QUIT_FULLSCREEN = 8;
}
