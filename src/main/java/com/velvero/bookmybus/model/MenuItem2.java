package com.velvero.bookmybus.model;

/**
 * One row of the navigation drawer: an icon and a title.
 */
public class MenuItem2 {
	private int iconRes;
	private String title;

	/**
	 * Both values are fixed here; the class has no setters.
	 */
	public MenuItem2(int iconRes, String title) {
		this.iconRes = iconRes;
		this.title = title;
	}

	public int getIconRes() {
		return iconRes;
	}

	public String getTitle() {
		return title;
	}
}
