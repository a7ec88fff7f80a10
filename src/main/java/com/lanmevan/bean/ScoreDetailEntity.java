/*
 * Carries one question's answer for submission: question id, paper id, answer and type, all public
 * strings set by the constructor.
 */
package com.lanmevan.bean;

/**
 * 提交试卷时单题的答案
 */
public class ScoreDetailEntity {
	public String questionid;
	public String paperid;
	public String answer;
	public String type;

	public ScoreDetailEntity(String questionid, String paperid, String answer, String type) {
		this.questionid = questionid;
		this.paperid = paperid;
		this.answer = answer;
		this.type = type;
	}
}
