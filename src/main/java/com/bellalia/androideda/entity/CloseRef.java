/*
 * Event with two flags: the one-argument constructor leaves isVideo false, and the empty
 * constructor leaves both false.
 */
package com.bellalia.androideda.entity;

public class CloseRef {
    public CloseRef(boolean isClose) {
        this.isClose = isClose;
    }

    public CloseRef(boolean isClose, boolean isVideo) {
        this.isClose = isClose;
        this.isVideo = isVideo;
    }

    public CloseRef() {
    }

    public boolean isClose;//关闭右侧实时刷新课件详情

    public boolean isVideo;//关闭右侧实时刷新课件详情

}
