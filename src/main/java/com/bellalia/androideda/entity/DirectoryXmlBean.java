package com.bellalia.androideda.entity;

import java.util.List;

public class DirectoryXmlBean {
    /**
     * size : 6
     * name : children.xml
     * hide_evaluate : 1
     * hide_close : 0
     * hide_tools : 0
     * fileStatus : 02
     * id : 2967baa47db446eeb7229a8c79d62a9t
     * version : 1.0
     * hide_appendix : 0
     * thumbnail : thumbnail.png
     * hide_brush : 0
     * type : children
     * default_aspectratio : 1:1
     */

   public String size;
   /**
    * Every setting, including the hide flags and size, is kept as a string and needs parsing
    * before any numeric check.
    */
   public String name;
   public String hide_evaluate;
   public String hide_close;
   public String hide_tools;
   public String id;
   public String version;
   public String hide_appendix;
   public String thumbnail;
   public String hide_brush;
   public String type;
   public String default_aspectratio;
   /**
    * The three lists have no initializer and stay null until they are assigned.
    */
   public List<Appendix> mAppendices;
   public List<PageBean> pageBean;
   public List<Operation> mOperations;
}
