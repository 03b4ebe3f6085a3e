/*
 * Carries a list of SceneTag records on top of Result; toString prints only that list, not
 * inherited fields.
 */
package com.bellalia.androideda.entity;

import com.bellalia.androideda.db.dbentity.SceneTag;
import com.bellalia.common.media.entity.Result;

import java.util.List;

public class SceneTagBean extends Result {
    public List<SceneTag> data;

    @Override
    public String toString() {
        return "SceneTagBean{" +
                "data=" + data +
                '}';
    }
}
