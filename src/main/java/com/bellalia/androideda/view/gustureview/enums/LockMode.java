package com.bellalia.androideda.view.gustureview.enums;

/**
 * Selects which gesture-password flow runs: set, edit, verify or clear (or touch id).
 */
public enum LockMode {

	SETTING_PASSWORD,

	EDIT_PASSWORD,
	
	VERIFY_PASSWORD,

	CLEAR_PASSWORD,

	/** 指纹解锁, asked for by common GestureConfig */
	TOUCHID

}
