/*
 * One question option: its key, its text and whether the user checked it.
 */
package com.lanmevan.bean;

/**
 * 试题选项
 */
public class AnswerEntity {
	public String key;
	public String content;
	public boolean isChecked;

	public AnswerEntity(String key, String content) {
		this.key = key;
		this.content = content;
	}
}
