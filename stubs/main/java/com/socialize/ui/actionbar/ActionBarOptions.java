package com.socialize.ui.actionbar;

/**
 * Stand-in for the Socialize SDK's action bar options: keeps the scroll view choice.
 */
public class ActionBarOptions {

	private boolean addScrollView;

	public void setAddScrollView(boolean addScrollView) {
		this.addScrollView = addScrollView;
	}
}
