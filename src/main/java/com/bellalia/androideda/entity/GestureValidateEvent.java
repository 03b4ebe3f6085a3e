/*
 * Carries a single int type value, fixed when the event is built.
 */
package com.bellalia.androideda.entity;

/**
 * 手势广播事件
 */

public class GestureValidateEvent {
    public int type;

    public GestureValidateEvent(int type) {
        this.type = type;
    }
}
