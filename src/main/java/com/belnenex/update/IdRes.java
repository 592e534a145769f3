package com.belnenex.update;

/**
 * id资源引用类
 * 
 */

public final class IdRes {
	/**对话框中的CheckBox*/
	public static final int cb_update_ignore = 0x7f0a001e;
	/**对话框中的取消TextView*/
	public static final int tv_update_cancel = 0x7f0a001f;
	/**对话框中的更新信息TextView*/
	public static final int tv_update_info = 0x7f0a001d;
	/**对话框中的确定TextView*/
	public static final int tv_update_ok = 0x7f0a0020;
	/**对话框中的版本信息TextView*/
	public static final int tv_update_version_info = 0x7f0a001c;
}
