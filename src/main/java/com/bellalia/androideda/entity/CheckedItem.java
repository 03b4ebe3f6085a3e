/*
 * Pairs a list position with a checked flag, 0 and false by default.
 */
package com.bellalia.androideda.entity;

public class CheckedItem {
    public int position;
    public boolean isChecked;
}
