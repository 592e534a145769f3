/*
 * Named int constants, thirteen of them, each with a distinct value. They fall into two groups,
 * one for the general update prompt and one for download status, so other code can use them by
 * name instead of by raw number.
 */
package com.belnenex.update;

public final class UpdateStringIds {

	public static final int belnenex_update_cancel = 0x7f080004;
	public static final int belnenex_update_ignore = 0x7f080003;
	public static final int belnenex_update_info = 0x7f080002;
	public static final int belnenex_update_install = 0x7f080006;
	public static final int belnenex_update_ok = 0x7f080005;
	public static final int belnenex_update_show_dialog = 0x7f08000c;
	public static final int belnenex_update_title = 0x7f080000;
	public static final int belnenex_update_version_info = 0x7f080001;

	/**
	 * Download status group, kept apart from the prompt constants above.
	 */
	public static final int belnenex_update_download_failed = 0x7f080007;
	public static final int belnenex_update_download_success = 0x7f080008;
	public static final int belnenex_update_download_title = 0x7f080009;
	public static final int belnenex_update_download_prepare = 0x7f08000a;
	public static final int belnenex_update_download_progress = 0x7f08000b;
}
