/*
 * Event object carrying one UploadBean, which is set through the constructor.
 */
package com.bellalia.androideda.entity;

public class UploadEvent {
    public UploadEvent(UploadBean bean) {
        this.bean = bean;
    }

    public UploadBean bean;
}
