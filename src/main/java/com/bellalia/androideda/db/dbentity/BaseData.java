/*
 * Empty serializable base type with only a no-argument constructor.
 */
package com.bellalia.androideda.db.dbentity;

import java.io.Serializable;

public class BaseData implements Serializable{

	public BaseData() {
	}

}
