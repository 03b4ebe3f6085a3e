/*
 * Adds nothing to FileEntity; as a subclass it passes FileEntity's instanceof check, so it equals
 * any FileEntity with the same slideId.
 */
package com.bellalia.androideda.entity;

public class EventBusPostLoading extends FileEntity {
}
