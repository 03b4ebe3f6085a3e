/*
 * Carries a list of FolderTree records on top of Result; toString prints only that list, not
 * anything inherited from Result.
 */
package com.bellalia.androideda.entity;

import com.bellalia.androideda.db.dbentity.FolderTree;
import com.bellalia.common.media.entity.Result;

import java.util.List;

public class FolderTreeBean extends Result {
    public List<FolderTree> data;

    @Override
    public String toString() {
        return "FolderTreeBean{" +
                "data=" + data +
                '}';
    }
}
