package com.belnenex.update;

/**
 * 布局资源引用类
 * 
 */

public final class LayoutRes {
	/**test*/
	public static final int activity_belnenex_test = 0x7f030002;
	
	/**在线更新对话框*/
	public static final int activity_belnenex_update = 0x7f030003;
}
