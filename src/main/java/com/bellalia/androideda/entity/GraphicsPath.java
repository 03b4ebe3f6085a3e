/*
 * Serializable record of one drawn path: the color kept as a string, an integer size and type, a
 * version that defaults to "1.0", and all points packed into one string.
 */
package com.bellalia.androideda.entity;

import java.io.Serializable;

/**
 * 图形实体
 * 
 */
public class GraphicsPath implements Serializable {
	private static final long serialVersionUID = 5768180662015956108L;
	public int _id;// <int>, ( 站位字段，本地保存用)
	public int id;// ("36905");
	public String pathColor;// ("16776960");
	public int pathSize;// ("3");
	public int pathType;// ("0");
	public String pathVersion = "1.0";//
	public String mPoints;// ( 0.24|0.34:0.87|0.19:0.47|0.26:0.25|0.60:0.64|0.32:)

	@Override
	public String toString() {
		// The label "id" here prints the _id field, not the id field.
		return "GraphicsPath{" + "id=" + _id + ", pathColor=" + pathColor + ", pathType=" + pathType + ", mPoints=" + mPoints + '}';
	}
}
