/*
 * Attachment record holding name, url, thumbnail, index, type, size and position as strings, plus
 * the annotations attached to it.
 */
package com.bellalia.androideda.entity;

import java.util.ArrayList;

public  class Appendix {
    /**
     * name : F0120000010000001-01
     * id : 3998d03c7f6b4978a59ed50685eb230c
     * thumbnail : s-F0120000010000001-01.JPG
     * index : 1
     * url : F0120000010000001-01.JPG
     * type : atlas
     */

    public String name;
    public String id;
    public String thumbnail;
    public String index;
    public String url;
    public String type;
    public String width;
    public String height;
    public String x;
    public String y;


    /**
     * Starts as an empty list rather than null, so callers can add to it without a null check;
     * each element is itself an AnnotationBean list.
     */
    public ArrayList<AnnotationBean> mAnnotations = new ArrayList<>();


    /**
     * Leaves width, height, x, y and the annotations out of the printed text.
     */
    @Override
    public String toString() {
        return "Appendix{" +
                "name='" + name + '\'' +
                ", id='" + id + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", index='" + index + '\'' +
                ", url='" + url + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
