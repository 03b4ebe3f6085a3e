/*
 * Event identified only by an integer type code that the constructor sets.
 */
package com.bellalia.androideda.entity;

public class CommonEvent {
    public CommonEvent(int type) {
        this.type = type;
    }
    public int type;
}
