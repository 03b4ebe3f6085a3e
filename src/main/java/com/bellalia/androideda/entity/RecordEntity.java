/*
 * Serializable record: scene, duration, size, address and subject as strings, a long recordTime,
 * an isVisit flag and latitude/longtitude as doubles.
 */
package com.bellalia.androideda.entity;

import java.io.Serializable;

public class RecordEntity implements Serializable {
    public String recordScene;
    public String recordDuration;
    public String recordSize;
    public String address;
    public String recordSubject;
    public long recordTime;
    public boolean isVisit;
    public double latitude;
    public double longtitude;
}
