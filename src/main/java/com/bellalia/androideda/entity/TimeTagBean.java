/*
 * Carries a list of TimeTag records on top of Result; toString prints only that list, not
 * inherited fields.
 */
package com.bellalia.androideda.entity;

import com.bellalia.androideda.db.dbentity.TimeTag;
import com.bellalia.common.media.entity.Result;

import java.util.List;

public class TimeTagBean extends Result {
    public List<TimeTag> data;


    @Override
    public String toString() {
        return "TimeTagBean{" +
                "data=" + data +
                '}';
    }
}
