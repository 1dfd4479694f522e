/*
 * Holds one main-window instance and one settings-screen instance as package-visible fields,
 * created on construction.
 */
package com.dravevel.android.qionghailushan;

import z.activity.commons.Zsystem_Activity;

/**
 * Activity 装饰器
 */
public class DecorationActivitys {

	MainActivity mainActivity = new MainActivity(); // 主窗口

	Zsystem_Activity system_activity = new Zsystem_Activity(); // 设置界面

}
