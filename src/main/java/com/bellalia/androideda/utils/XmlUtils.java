/*
 * Reads XML from an input stream with Android's pull parser, in two ways. parse2 follows a fixed
 * schema: a da root whose attributes fill a DirectoryXmlBean, page elements that become PageBean
 * objects, and appendix, operation and annotation elements that are attached to the current page
 * or, for appendices after the last counted page, to the directory itself. parse is generic: each
 * item element creates a new instance of a given class, and the listed child elements are copied
 * as text into fields through setFieldValue. parse2 logs errors and returns what it has filled so
 * far, while parse rethrows them as RuntimeException.
 */
package com.bellalia.androideda.utils;

import android.util.Log;
import android.util.Xml;

import com.bellalia.androideda.entity.AnnotationBean;
import com.bellalia.androideda.entity.Appendix;
import com.bellalia.androideda.entity.DirectoryXmlBean;
import com.bellalia.androideda.entity.Operation;
import com.bellalia.androideda.entity.PageBean;
import com.bellalia.androideda.entity.TestBean;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 解析XML配置文件的工具，使用pull方式
 */
public class XmlUtils {

    /**
     * Builds the directory tree in one pass. The object being filled and the lists it belongs to
     * are held in local variables. Start tags create objects and read their attributes, and end
     * tags attach them. Unknown attribute names and unknown elements are ignored. Child lists are
     * attached to the page at </page>, so a page's children must come between its start and end
     * tags to land there.
     */
    public static DirectoryXmlBean parse2(InputStream is) {
        Log.v("rss", "开始解析XML.");

        DirectoryXmlBean directoryXmlBean = new DirectoryXmlBean();
        List<PageBean> pageBeenList = new ArrayList<PageBean>();
        // Null until the first page starts; the end-tag handlers check these and drop operations,
        // appendices and annotations that appear before any page.
        List<Appendix> appendixList = null;
        List<Operation> operationList = null;
        ArrayList<AnnotationBean> annotationList = null;
        // Keeps the current page's own annotation list, so annotationList can be pointed back to
        // it after an appendix closes.
        ArrayList<AnnotationBean> pageAnnotationList = null;

        PageBean pageBean = null;
        Appendix appendix = null;
        Operation operation = null;
        AnnotationBean annotation = null;

        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "UTF-8");
            int eventType = parser.getEventType();// 先获得事件类型

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // 开始解析的时候触发
                        break;
                    case XmlPullParser.START_TAG: {
                        // Root attributes are stored as raw strings; size is later parsed as an
                        // int at every </page>, so it must be numeric.
                        if ("da".equals(parser.getName())) {
                            int count = parser.getAttributeCount();
                            for (int i = 0; i < count; i++) {
                                String attriName = parser.getAttributeName(i);
                                String attriValue = parser.getAttributeValue(i);
                                switch (attriName) {
                                    case "id":
                                        directoryXmlBean.id = attriValue;
                                        break;
                                    case "name":
                                        directoryXmlBean.name = attriValue;
                                        break;
                                    case "type":
                                        directoryXmlBean.type = attriValue;
                                        break;
                                    case "size":
                                        directoryXmlBean.size = attriValue;
                                        break;
                                    case "thumbnail":
                                        directoryXmlBean.thumbnail = attriValue;
                                        break;
                                    case "hide_close":
                                        directoryXmlBean.hide_close = attriValue;
                                        break;
                                    case "hide_tools":
                                        directoryXmlBean.hide_tools = attriValue;
                                        break;
                                    case "hide_evaluate":
                                        directoryXmlBean.hide_evaluate = attriValue;
                                        break;
                                    case "hide_brush":
                                        directoryXmlBean.hide_brush = attriValue;
                                        break;
                                    case "hide_appendix":
                                        directoryXmlBean.hide_appendix = attriValue;
                                        break;
                                    case "version":
                                        directoryXmlBean.version = attriValue;
                                        break;
                                    case "aspectratio":
                                        directoryXmlBean.default_aspectratio = attriValue;
                                        break;
                                }
                            }
                        } else if ("page".equals(parser.getName())) {

                            // Each page gets fresh lists, so the children of one page are not
                            // added to the next; annotationList and pageAnnotationList start as
                            // the same list.
                            appendixList = new ArrayList<Appendix>();
                            operationList = new ArrayList<Operation>();
                            annotationList = new ArrayList<AnnotationBean>();
                            pageAnnotationList = annotationList;

                            int count = parser.getAttributeCount();
                            pageBean = new PageBean();
                            for (int i = 0; i < count; i++) {
                                String attriName = parser.getAttributeName(i);
                                String attriValue = parser.getAttributeValue(i);
                                switch (attriName) {
                                    case "id":
                                        pageBean.id = attriValue;
                                        break;
                                    case "name":
                                        pageBean.name = attriValue;
                                        break;
                                    case "index":
                                        pageBean.index = attriValue;
                                        break;
                                    case "thumbnail":
                                        pageBean.thumbnail = attriValue;
                                        break;
                                    case "url":
                                        pageBean.url = attriValue;
                                        break;
                                    case "disable_history":
                                        pageBean.disable_history = attriValue;
                                        break;
                                }
                            }
                        } else if ("appendix".equals(parser.getName())) {
                            appendix = new Appendix();
                            // An appendix collects its own annotations. This replaces the current
                            // annotation list, so page annotations read before the appendix stay
                            // in the page's list, while those inside the appendix go to the
                            // appendix.
                            annotationList = new ArrayList<AnnotationBean>();

                            int count = parser.getAttributeCount();
                            for (int i = 0; i < count; i++) {
                                String attriName = parser.getAttributeName(i);
                                String attriValue = parser.getAttributeValue(i);
                                switch (attriName) {
                                    case "id":
                                        appendix.id = attriValue;
                                        break;
                                    case "index":
                                        appendix.index = attriValue;
                                        break;
                                    case "name":
                                        appendix.name = attriValue;
                                        break;
                                    case "thumbnail":
                                        appendix.thumbnail = attriValue;
                                        break;
                                    case "url":
                                        appendix.url = attriValue;
                                        break;
                                    case "type":
                                        appendix.type = attriValue;
                                        break;
                                }
                            }
                        } else if ("operation".equals(parser.getName())) {
                            // The operation is added to the page's list only at its end tag;
                            // hyphenated XML names map to underscore fields, for example
                            // multi-touch to multi_touch and timer-interval to timer_interval.
                            operation = new Operation();

                            int count = parser.getAttributeCount();
                            for (int i = 0; i < count; i++) {
                                String attriName = parser.getAttributeName(i);
                                String attriValue = parser.getAttributeValue(i);
                                switch (attriName) {
                                    case "id":
                                        operation.id = attriValue;
                                        break;
                                    case "type":
                                        operation.type = attriValue;
                                        break;
                                    case "linktype":
                                        operation.linktype = attriValue;
                                        break;
                                    case "linkid":
                                        operation.linkid = attriValue;
                                        break;
                                    case "actionid":
                                        operation.actionid = attriValue;
                                        break;
                                    case "gesture":
                                        operation.gesture = attriValue;
                                        break;
                                    case "transition":
                                        operation.transition = attriValue;
                                        break;
                                    case "multi-touch":
                                        operation.multi_touch = attriValue;
                                        break;
                                    case "timer-interval":
                                        operation.timer_interval = attriValue;
                                        break;
                                    case "x":
                                        operation.x = attriValue;
                                        break;
                                    case "y":
                                        operation.y = attriValue;
                                        break;
                                    case "width":
                                        operation.width = attriValue;
                                        break;
                                    case "height":
                                        operation.height = attriValue;
                                        break;
                                    case "index":
                                        operation.index = attriValue;
                                        break;
                                }
                            }
                        } else if ("annotation".equals(parser.getName())) {
                            int count = parser.getAttributeCount();
                            // An annotation is added at its end tag to whichever list
                            // annotationList points to then: the page's list, or the enclosing
                            // appendix's list. The attribute is matched case-sensitively as
                            // ofPage.
                            annotation = new AnnotationBean();

                            for (int i = 0; i < count; i++) {
                                String attriName = parser.getAttributeName(i);
                                String attriValue = parser.getAttributeValue(i);
                                switch (attriName) {
                                    case "id":
                                        annotation.id = attriValue;
                                        break;
                                    case "ofPage":
                                        annotation.ofpage = attriValue;
                                        break;
                                    case "icon":
                                        annotation.icon = attriValue;
                                        break;
                                    case "desc":
                                        annotation.desc = attriValue;
                                        break;
                                    case "x":
                                        annotation.x = attriValue;
                                        break;
                                    case "y":
                                        annotation.y = attriValue;
                                        break;
                                }
                            }
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        if ("page".equals(parser.getName())) {
                            // pageBean is null only if a </page> comes before any <page> start
                            // tag; in that case the null is appended as is.
                            if (pageBean != null) {
                                pageBean.mAppendices = appendixList;
                                pageBean.mOperations = operationList;
                                pageBean.mAnnotations = pageAnnotationList;
                            }
                            pageBeenList.add(pageBean);
                            // When the number of closed pages equals the root size attribute, a
                            // new appendix list is started; appendices after the last page go into
                            // it and become the directory's appendices at </da>. Example: with
                            // size="2", the list is replaced after the second </page>, so a later
                            // appendix is attached to neither page. If size is missing or not a
                            // number, parseInt throws, the catch logs it, and the partly filled
                            // result is returned.
                            if (pageBeenList.size() == Integer.parseInt(directoryXmlBean.size)) {
                                appendixList = new ArrayList<Appendix>();
                            }
                        } else if ("appendix".equals(parser.getName())) {
                            if (appendixList != null) {
                                // Ties the appendix to the annotations collected since its start
                                // tag.
                                appendix.mAnnotations = annotationList;
                                appendixList.add(appendix);
                                // Annotations that follow this appendix go back to the page's
                                // list.
                                annotationList = pageAnnotationList;
                            }
                        } else if ("operation".equals(parser.getName())) {
                            if (operationList != null) {
                                operationList.add(operation);
                            }
                        } else if (("da").equals(parser.getName())) {
                            // Sets the directory's appendices to whichever list is current at
                            // </da>: the post-page list if the page count reached size, otherwise
                            // the last page's own list, which both then share.
                            directoryXmlBean.mAppendices = appendixList;
                            directoryXmlBean.pageBean = pageBeenList;
                        } else if (("annotation").equals(parser.getName())) {
                            // Guarded by appendixList rather than annotationList; both are first
                            // set at the first <page>, so annotations before that are dropped.
                            if (appendixList != null) {
                                annotationList.add(annotation);
                            }
                        }
                        break;
                    }
                }
                eventType = parser.next();// 获得下一个事件类型
            }
        } catch (Exception e) {
            // Parsing stops at the first error; the caller gets the bean with only the values read
            // before the failure, and the directory lists stay unset if </da> was never reached.
            Log.e("rss", "解析XML异常：" + e.getMessage());
        }
        return directoryXmlBean;
    }

    /**
     * 解析制定的XML输入流。
     *
     * @param is          XML输入流
     * @param clazz       对应的类
     * @param fields      字段集合
     * @param elements    XML元素
     * @param itemElement 每个条目对应的XML元素名
     * @return bean实例集合
     */
    public static List<Object> parse(InputStream is, Class<?> clazz, List<String> fields, List<String> elements,
                                     String itemElement) {
        Log.v("rss", "开始解析XML.");

        List<Object> objs = new ArrayList<Object>();

        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "UTF-8");
            int eventType = parser.getEventType();// 先获得事件类型

            // Null outside an item; listed child elements are read only while an item instance
            // exists.
            Object obj = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // 开始解析的时候触发
                        break;
                    case XmlPullParser.START_TAG:
                        if (itemElement.equals(parser.getName())) {
                            // Needs an accessible no-argument constructor; a new start of
                            // itemElement replaces any unfinished instance.
                            obj = clazz.newInstance();
                        }

                        if (obj != null && elements.contains(parser.getName())) {
                            // Finds the field by the element's position in elements. For example,
                            // elements ["name","url"] and fields ["title","link"] map <url>x</url>
                            // to link = "x". nextText reads the text and leaves the parser on that
                            // element's end tag, so the following next() moves past it and the
                            // switch never sees it.
                            setFieldValue(obj, fields.get(elements.indexOf(parser.getName())), parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (itemElement.equals(parser.getName())) {
                            // Adds the finished instance; clearing obj means elements between
                            // items are ignored.
                            objs.add(obj);
                            TestBean bean = obj instanceof TestBean ? (TestBean) obj : null;
                            obj = null;
                        }
                        break;
                }
                eventType = parser.next();// 获得下一个事件类型
            }
        } catch (Exception e) {
            Log.e("rss", "解析XML异常：" + e.getMessage());
            // Unlike parse2, failures reach the caller, carrying the original exception's message.
            throw new RuntimeException("解析XML异常：" + e.getMessage());
        }
        return objs;
    }

    /**
     * 通过反射为实例的属性赋值。
     */
    public static void setFieldValue(Object obj, String propertyName, Object value) {
        try {
            // getDeclaredField finds only fields declared on the object's own class, not inherited
            // ones; setAccessible allows private fields to be written. When called from parse the
            // value is a String, so the field must accept a String, otherwise set throws and the
            // error is wrapped.
            Field f = obj.getClass().getDeclaredField(propertyName);
            f.setAccessible(true);
            f.set(obj, value);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
