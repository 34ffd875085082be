package com.torritix.geteasydrive.models;

/**
 * One rate card row: a title and its description.
 */
public class Preivous_model2 {
	private String tittle;
	private String desc;

	public Preivous_model2(String tittle, String desc) {
		this.tittle = tittle;
		this.desc = desc;
	}

	public String getTittle() {
		return tittle;
	}

	public String getDesc() {
		return desc;
	}
}
