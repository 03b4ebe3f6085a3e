/*
 * Department entry holding only a name string.
 */
package com.bellalia.androideda.entity;

public class DepartmentBean {

    public String name;

}
