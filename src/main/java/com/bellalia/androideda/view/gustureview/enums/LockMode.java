package com.bellalia.androideda.view.gustureview.enums;

/**
 * Selects which gesture-password flow runs: set, edit, verify or clear.
 */
public enum LockMode {

	SETTING_PASSWORD,

	EDIT_PASSWORD,
	
	VERIFY_PASSWORD,

	CLEAR_PASSWORD

}
