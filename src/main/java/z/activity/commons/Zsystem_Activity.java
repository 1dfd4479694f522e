package z.activity.commons;

import com.dravevel.android.qionghailushan.Settingsystem_Activity;

/**
 * 框架名下的系统设置页。
 */
public class Zsystem_Activity extends Settingsystem_Activity {
}
