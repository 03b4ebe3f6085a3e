/*
 * Carries one download-all flag, false unless set.
 */
package com.bellalia.androideda.entity;

public class DownLoadAll {

    public boolean downloadall;
}
