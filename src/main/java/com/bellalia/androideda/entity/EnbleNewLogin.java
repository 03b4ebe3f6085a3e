package com.bellalia.androideda.entity;

import com.bellalia.common.media.entity.Result;

/**
 * data is a plain string here, unlike the object or list payloads of other responses.
 */
public class EnbleNewLogin extends Result{

    /**
     * code : 1
     * msg :
     * result : true
     * data :
     */


    public String data;


}
