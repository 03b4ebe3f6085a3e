package com.bellalia.androideda.view.JC2;

/**
 * Extra action codes for onEvent; 101 and 102 must stay distinct from JCUserAction's codes.
 */
public interface JCUserActionStandard extends JCUserAction {

    /**
     * click the start btn
     */
    public static final int ON_CLICK_START_THUMB = 101;

    /**
     * click the blank area
     */
    public static final int ON_CLICK_BLANK = 102;

}
