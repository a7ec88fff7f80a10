/*
 * Maps the string codes for application status and approval operation to Chinese display labels.
 * Any code not listed gets an empty string.
 */
package com.lanmevan.businessutil;

/**
 * 数据字典
 */
public class DictUtil {

	/**
	 * 申请状态
	 */
	public static String getShztText(String shzt) {
		// equals is called on the literal, so a null code is accepted and falls through to the
		// empty result.
		if ("1".equals(shzt)) {
			return "草稿";
		} else if ("2".equals(shzt)) {
			return "待审批";
		} else if ("3".equals(shzt)) {
			return "已转交";
		} else if ("4".equals(shzt)) {
			return "已退回";
		} else if ("5".equals(shzt)) {
			return "已归档";
		}
		return "";
	}

	/**
	 * 审批操作
	 */
	public static String getCzlxText(String czlx) {
		if ("1".equals(czlx)) {
			return "通过";
		} else if ("2".equals(czlx)) {
			return "退回";
		} else if ("3".equals(czlx)) {
			return "提交";
		}
		return "";
	}
}
