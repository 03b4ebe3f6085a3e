/*
 * Describes one page: its name, id, thumbnail, index and url, with position and size kept as
 * strings, plus lists of annotations, appendices and operations.
 */
package com.bellalia.androideda.entity;

import java.util.List;

public class PageBean {
	public String name;
	public String id;
	public String thumbnail;
	public String index;
	public String x;// 页面坐标，0.61
	public String y;// 页面坐标，0.55
	public String width;// 页面位置和大小，0.28
	public String height;// 页面位置和大小，0.52
	public String disable_history;// 1/0，非0则启用
	public String url;// 页面地址，相对于zip包
	public List<AnnotationBean> mAnnotations;
	public List<Appendix> mAppendices;
	public List<Operation> mOperations;

	@Override
	public String toString() {
		// This output leaves out x, y, width, height, disable_history and mAnnotations, so a
		// page's placement is not visible in it.
		return "PageBean{" + "name='" + name + "\'" + ", id='" + id + "\'" + ", thumbnail='" + thumbnail + "\'" + ", index='" + index + "\'" + ", url='" + url + "\'" + ", mAppendices=" + mAppendices + ", mOperations=" + mOperations + '}';
	}
}
