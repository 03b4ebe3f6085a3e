/*
 * Empty class with no fields or methods.
 */
package com.bellalia.androideda.entity;

public class UnZipOvewBean {
}
