package com.torritix.geteasydrive.models;

/**
 * One entry of the drawer menu.
 */
public class menu_model {
	private String name;

	public menu_model(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
