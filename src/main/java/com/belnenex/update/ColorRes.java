/*
 * Groups fixed integer constants under color names in a final class with no other members, so
 * callers refer to each value by its name.
 */
package com.belnenex.update;

/**
 * 颜色资源引用类
 * 
 */
public final class ColorRes {
	public static final int black = 0x7f060002;
	public static final int blue = 0x7f060005;
	public static final int cyan = 0x7f060007;
	public static final int dark_gray = 0x7f06000a;
	public static final int gray = 0x7f060009;
	public static final int green = 0x7f060004;
	public static final int light_gray = 0x7f06000b;
	public static final int magenta = 0x7f060006;
	public static final int red = 0x7f060003;
	public static final int transparent = 0x7f060000;
	public static final int white = 0x7f060001;
	public static final int yellow = 0x7f060008;
}
