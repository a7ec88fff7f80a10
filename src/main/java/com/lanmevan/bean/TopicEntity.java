/*
 * Holds one exam question with its options, its right and student answers, and its type.
 * setAnswerStr builds the student answer for choice and judge questions from the options marked
 * checked.
 */
package com.lanmevan.bean;

import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 试题
 */
public class TopicEntity {

	public enum TopicType {
		/**
		 * Each type carries the short string that getType returns.
		 */
		JUDGE("judge"), SINGLE_CHOICE("single"), MULTIPLE_CHOICE("multi"), COMPUTE("question");

		private final String type;

		TopicType(String type) {
			this.type = type;
		}

		public String getType() {
			return type;
		}
	}

	public String id;
	public int index;
	public String title;
	public String rightanswer;
	public String choiceItem;
	public String stuanswer;
	public TopicType type;
	public List<AnswerEntity> answers = new ArrayList<AnswerEntity>();
	public List<RelativeLayout> layoutList;

	public void addAnswer(String key, String content) {
		answers.add(new AnswerEntity(key, content));
	}

	/**
	 * 选择题、判断题的答案为所选选项的键；问答题的答案由输入框写入
	 */
	public void setAnswerStr() {
		if (type == TopicType.COMPUTE) {
			return;
		}
		// Checked keys are joined in option order with no separator. With options A, B and C and
		// only A and C checked, the answer is AC; with none checked it is an empty string.
		StringBuilder sb = new StringBuilder();
		for (AnswerEntity answer : answers) {
			if (answer.isChecked) {
				sb.append(answer.key);
			}
		}
		stuanswer = sb.toString();
	}
}
