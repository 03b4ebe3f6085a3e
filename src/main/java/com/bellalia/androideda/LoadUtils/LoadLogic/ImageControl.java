/*
 * Derives the blurred-image path for a downloaded entity from its unzip folder and hands the
 * updated entity to FileEntiytDao.addCompanyContact. One overload only records the paths; the
 * other first writes a bitmap as the folder's thumbnail. Both build the same fixed thumbnail name,
 * so they agree on where the thumbnail and its blurred copy live.
 */
package com.bellalia.androideda.LoadUtils.LoadLogic;

import android.graphics.Bitmap;

import com.bellalia.androideda.LoadUtils.BitMapUtils;
import com.bellalia.androideda.app.EdaApplication;
import com.bellalia.androideda.db.dbdao.FileEntiytDao;
import com.bellalia.androideda.entity.FileEntity;

import java.io.File;

/**
 * 浏览图片的控制类
 */
public class ImageControl {
    public static void saveImage(FileEntity entity, long sizeofunzip) {
        FileEntiytDao fileEntiytDao = new FileEntiytDao(EdaApplication.getContext());
        String filethumbnails = entity.unzipnamePath + "/thumbnails/da.jpg";
        String mohupath = "";
        if (filethumbnails.contains("/")) {
            // Inserts "mohu" before the extension: with unzipnamePath "/sd/da1" the thumbnail is
            // "/sd/da1/thumbnails/da.jpg" and the blurred path becomes
            // "/sd/da1/thumbnails/damohu.jpg".
            mohupath = filethumbnails.substring(0, filethumbnails.lastIndexOf("."));
            String type = filethumbnails.substring(filethumbnails.lastIndexOf("."));
            mohupath = mohupath + "mohu" + type;
        }
        // A size of 0 keeps whatever unzipsize the entity already holds.
        if (sizeofunzip != 0) {
            entity.unzipsize = sizeofunzip;
        }
        entity.imageMohuPath = mohupath;
        fileEntiytDao.addCompanyContact(entity);
    }

    public static void saveImage(Bitmap bitmap, FileEntity entity, long sizeofunzip) {
        FileEntiytDao fileEntiytDao = new FileEntiytDao(EdaApplication.getContext());
        String filethumbnails = entity.unzipnamePath + "/thumbnails/da.jpg";
        String mohupath = "";
        if (filethumbnails.contains("/")) {
            mohupath = filethumbnails.substring(0, filethumbnails.lastIndexOf("."));
            String type = filethumbnails.substring(filethumbnails.lastIndexOf("."));
            mohupath = mohupath + "mohu" + type;
        }
        if (sizeofunzip != 0) {
            entity.unzipsize = sizeofunzip;
        }
        File file = new File(entity.unzipnamePath + "/thumbnails");
        // The thumbnails folder must exist before saveBitmap writes da.jpg into it, so it is
        // created on demand.
        if (!file.exists()) {
            file.mkdirs();
        }
        entity.imageMohuPath = mohupath;
        BitMapUtils.saveBitmap(bitmap, entity.unzipnamePath + "/thumbnails/da.jpg");
        BitMapUtils.getimage(filethumbnails, entity);
        fileEntiytDao.addCompanyContact(entity);
    }
}
