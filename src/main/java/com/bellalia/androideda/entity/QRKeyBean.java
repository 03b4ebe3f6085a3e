/*
 * Result with two plain strings, data and key, and no nested object.
 */
package com.bellalia.androideda.entity;

import com.bellalia.common.media.entity.Result;

public class QRKeyBean extends Result {

   public String data;
   public String key;



}
