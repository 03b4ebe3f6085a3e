/*
 * Empty marker class with no fields; its type alone is the message.
 */
package com.bellalia.androideda.entity;

public class ReloadDrugVarietyEvent {
    /**
     * 删除数据库或清空数据库,重新加载药品品种列表
     */
}
