package com.bellalia.androideda.entity;

// 一个页面 包含有一个mOperation集合 
public class Operation {
	public String id ;
	public String type;// <int>, ( type ),
	/**  type==1 代表跳转 的时候    linktype==0 代表本地跳转 ; linktype==1 代表网络跳转**/
	public String linktype;// <int>, linktype ),
	public String gesture;// 1.手势类型
	public String transition;// 3.切换效果
	public String linkid;// <string>,  linkid ), 
	/**
	 * x, y, width and height are kept as strings, so they must be parsed before any arithmetic.
	 */
	public String x;// ("0.58"); 在有效的页面
	public String y;// ("0.05"); 在有效的页面
	public String width;//("width"); 相对坐标

	public String height;// ("height"); 相对坐标
	public Block mBlock;//

	public String multi_touch;
	public String timer_interval;
	public String index;// ( 页面的index,在pageBean 跳转的时候，需要使用的 id)

	/**
	 * Stays false unless set after construction.
	 */
	public boolean isAutoPlay = false;
	public String actionid ;

	public static class Block { // 当x y w h 写成标签的方式的时候

		public int x;
		public int y;
		public int w;
		public int h;

		@Override
		public String toString() {
			return "Block{" + "x=" + x + ", y=" + y + ", w=" + w + ", h=" + h + '}';
		}
	}

	@Override
	public String toString() {
		// toString leaves out mBlock, index, multi_touch, timer_interval, isAutoPlay and actionid.
		return "Operation{" + "id='" + id + "\'" + ", type='" + type + "\'" + ", linktype='" + linktype + "\'" + ", linkid='" + linkid + "\'" + ", gesture='" + gesture + "\'" + ", transition='" + transition + "\'" + ", x='" + x + "\'" + ", y='" + y + "\'" + ", width='" + width + "\'" + ", height='" + height + "\'" + '}';
	}
}
