/*
 * Serializable bundle of hospital, department, name and phone strings plus an int img; toString
 * prints every field and quotes the strings.
 */
package com.bellalia.androideda.entity;

import java.io.Serializable;

public class RecordConfirmEntity implements Serializable{
    public String hospital;
    public int img;
    public String name;
    public String hospitalDepartment;
    public String phone;

    @Override
    public String toString() {
        return "RecordConfirmEntity{" +
                "hospital='" + hospital + '\'' +
                ", img=" + img +
                ", name='" + name + '\'' +
                ", hospitalDepartment='" + hospitalDepartment + '\'' +
                ", phone='" + phone + '\'' +
                '}';
    }
}
