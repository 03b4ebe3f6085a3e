/*
 * Marker event with no fields; the empty constructor only lets it be created.
 */
package com.bellalia.androideda.entity;

public class UserInfoEvent {
    public UserInfoEvent() {
    }
}
