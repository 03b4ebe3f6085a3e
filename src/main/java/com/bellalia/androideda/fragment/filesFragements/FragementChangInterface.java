/*
 * Callbacks a host uses to pass tab switches and bulk actions to pages.
 */
package com.bellalia.androideda.fragment.filesFragements;

public interface FragementChangInterface 
{
	public void selectTab(int tabNum);
	
	public void selectCondition(int condition);
	
	public void showSelect(int condition);
}
