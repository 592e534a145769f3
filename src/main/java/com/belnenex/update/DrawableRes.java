package com.belnenex.update;

/**
 * DRAWABLE资源引用类
 * 
 */
public final class DrawableRes {
	/**更新对话框背景*/
	public static final int belnenex_update_bg_content = 0x7f0200bd;
	/**更新对话框背景*/
	public static final int belnenex_update_bg_content_normal = 0x7f0200be;
	/**更新对话框背景*/
	public static final int belnenex_update_bg_content_pressed = 0x7f0200bf;
	/**在线更新图标*/
	public static final int ic_belnenex_update = 0x7f0200f7;
}
