/*
 * Holds a status type and a count; the four constants supply type codes 1 to 4, and num has plain
 * get and set methods.
 */
package com.bellalia.androideda.entity;

public class CircleNum {
        public int type;
        public final static int downloadingNum= 1;//在下载中的usb状态
        public final static int downloadOverNum= 2;//下载完成的usb状态
        public final static int updateNUM= 3;//下载完成有更新数据的usb状态
        public final static int updateFile= 4;//下载完成有更新数据的usb状态

        public int num;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

}
