/*
 * Two private strings with no setters or constructor in this class; toString prints both.
 */
package com.bellalia.androideda.entity;

public class TestBean {
	private String name;
	private String age;
	@Override
	public String toString() {
		return "TestBean{" + "name='" + name + "\'" + ", age='" + age + "\'" + '}';
	}
}
