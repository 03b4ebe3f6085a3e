/*
 * Drawing-tool contract: touch down, move and up feed stroke input, draw renders onto a canvas,
 * and the tool keeps hot, clear and all point lists that can be read back or replaced.
 */
package com.lee.demo.interfaces;

import android.graphics.Canvas;

import com.bellalia.androideda.db.dbentity.HotPoint;

import java.util.ArrayList;

public interface ISketchPadTool {
	
    void touchDown(float x, float y);

    void touchMove(float x, float y);

    void touchUp(float x, float y);
    
    void cleanAll();
    
    void draw(Canvas canvas);
    
    void setEdaData(String caseHisId, String userId,   String workerid, String caseid);
    
    ArrayList<HotPoint> getHotPoints();
    
    ArrayList<HotPoint> getClearPoints();
    
    ArrayList<HotPoint> getALLPoints();
    
    boolean hasDraw();
    
    void setHotPoints(ArrayList<HotPoint> data);
    void setClearPoints(ArrayList<HotPoint> data);
    void setALLPoints(ArrayList<HotPoint> data);
}
