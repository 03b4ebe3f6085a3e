/*
 * Annotation marker whose fields are all strings, passed between Android components as a
 * Parcelable. It also extends ArrayList<AnnotationBean>, so each instance is itself a list of
 * annotations. The parcel carries only the six string fields and none of the list elements. equals
 * and hashCode combine the list contents with id.
 */
package com.bellalia.androideda.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AnnotationBean extends ArrayList<AnnotationBean>
                            implements Parcelable {

    /**
     * id : 35a7b439e0c842ce8b44850a573636e8
     * desc : 客服可劳动
     * icon : 1
     * ofpage : 1
     * x : 1821
     * y : 1259
     */

    public String id;
    public String desc;
    public String icon;
    public String ofpage;
    public String x;
    public String y;

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor; swapping two writes
        // would load values into the wrong fields. List elements are not written, so a bean
        // rebuilt from a parcel has an empty list.
        dest.writeString(this.id);
        dest.writeString(this.desc);
        dest.writeString(this.icon);
        dest.writeString(this.ofpage);
        dest.writeString(this.x);
        dest.writeString(this.y);
    }

    public AnnotationBean() {
    }

    protected AnnotationBean(Parcel in) {
        this.id = in.readString();
        this.desc = in.readString();
        this.icon = in.readString();
        this.ofpage = in.readString();
        this.x = in.readString();
        this.y = in.readString();
    }

    /**
     * Android looks up this public static CREATOR by name to rebuild beans; createFromParcel goes
     * through the protected constructor.
     */
    public static final Parcelable.Creator<AnnotationBean> CREATOR = new Parcelable.Creator<AnnotationBean>() {
        @Override
        public AnnotationBean createFromParcel(Parcel source) {
            return new AnnotationBean(source);
        }

        @Override
        public AnnotationBean[] newArray(int size) {
            return new AnnotationBean[size];
        }
    };

    @Override
    public String toString() {
        return "AnnotationBean{" +
                "id='" + id + '\'' +
                ", desc='" + desc + '\'' +
                ", icon='" + icon + '\'' +
                ", ofpage='" + ofpage + '\'' +
                ", x='" + x + '\'' +
                ", y='" + y + '\'' +
                '}';
    }


    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof AnnotationBean))
            return false;
        // Compares the list parts element by element in order, so two beans with the same id but
        // different child elements are unequal. The instanceof check before it keeps other List
        // types from being equal.
        if (!super.equals(o))
            return false;

        AnnotationBean that = (AnnotationBean) o;

        return id != null ? id.equals(that.id) : that.id == null;

    }

    @Override
    public int hashCode() {
        // Starts from the list's hash, which is 1 for an empty list, then adds the id hash: an
        // empty bean with id "a" gives 31*1+97 = 128. Adding elements changes the hash, so a bean
        // stored in a HashSet must not be changed while it is there.
        int result = super.hashCode();
        result = 31 * result + (id != null ? id.hashCode() : 0);
        return result;
    }
}
