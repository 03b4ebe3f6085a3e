/*
 * Persists one drawn point per row of table_HotPoint, tagged with userId, edaname, edaid, page,
 * colour and the screen size it was drawn on. Equality and hashing look only at the coordinates.
 * Hash-based collections therefore treat points from different pages or users at the same x and y
 * as one entry.
 */
package com.bellalia.androideda.db.dbentity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 划线存储类
 */
@DatabaseTable(tableName = "table_HotPoint")
public class HotPoint implements Serializable {

    public HotPoint(float x, float y) {
        super();
        this.x = x;
        this.y = y;
    }

    /**
     * Kept empty because ORMLite builds objects from rows through a no-argument constructor before
     * filling the fields.
     */
    public HotPoint() {

    }

    //自增的id,数据库的主键
    @DatabaseField(generatedId = true)
    public int _id;
    @DatabaseField(columnName = "userId")
    public String userId;
    @DatabaseField(columnName = "edaname")
    public String edaname;
    @DatabaseField(columnName = "edaid")
    public String edaid;
    @DatabaseField(columnName = "page")
    public String page;
    @DatabaseField(columnName = "x")
    public float x;
    @DatabaseField(columnName = "y")
    public float y;
    @DatabaseField(columnName = "lineColor")
    public float lineColor;
    @DatabaseField(columnName = "screenhigh")
    public float screenhigh;
    @DatabaseField(columnName = "screenwidth")
    public float screenwidth;

    // 重写equals()方法
    @Override
    public boolean equals(Object obj) {
        // For example, (1.5, 2.0) equals another (1.5, 2.0) whatever its colour, page or _id.
        if (obj instanceof HotPoint) {
            HotPoint h = (HotPoint) obj;
            if (x == h.x && y == h.y) {
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses only x and y, as equals does; 0.0 and -0.0 share a hash since equals treats them as equal.
        int result = x == 0.0f ? 0 : Float.floatToIntBits(x);
        result = 31 * result + (y == 0.0f ? 0 : Float.floatToIntBits(y));
        return result;
    }
}
