package com.lanmevan.activity.student.exam;

/**
 * 答题设置
 */
public class AppSetting {
	// 选择选项时的振动：停 0ms，振 50ms
	public static final long[] VIRATOR_PARAMS = { 0, 50 };
}
