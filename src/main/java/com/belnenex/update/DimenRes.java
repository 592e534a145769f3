package com.belnenex.update;

/**
 * 尺寸资源引用类
 * 
 */
public final class DimenRes {
	/**标题字号*/
	public static final int belnenex_update_title_text_size = 0x7f070001;
	/**内容字号*/
	public static final int belnenex_update_content_text_size = 0x7f070002;
	/**对话框内边距*/
	public static final int belnenex_update_margin = 0x7f070003;
	/**一半的对话框内边距*/
	public static final int belnenex_update_half_margin = 0x7f070004;
	/**选择框边距*/
	public static final int belnenex_update_check_margin = 0x7f070005;
	/**对话框宽*/
	public static final int belnenex_update_width = 0x7f070000;
}
