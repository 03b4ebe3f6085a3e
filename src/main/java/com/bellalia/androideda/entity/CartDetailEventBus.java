/*
 * Event object carrying one list position, 0 unless set.
 */
package com.bellalia.androideda.entity;

/**
 * 隐藏返回，图层按钮
 */

public class CartDetailEventBus {

    public int position;//index
}
