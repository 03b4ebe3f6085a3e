/*
 * Pairs a tag name with its selected state; both are given at construction and can be changed
 * later.
 */
package com.bellalia.androideda.entity;

public class TagBean {
    public String tagName;
    public boolean isSelected;

    public TagBean(String tagName, boolean isSelected) {
        this.tagName = tagName;
        this.isSelected = isSelected;
    }
}
