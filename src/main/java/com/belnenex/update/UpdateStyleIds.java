/*
 * Holds one named int constant for the update dialog style.
 */
package com.belnenex.update;

public final class UpdateStyleIds {

	public static final int BelneNexUpdate_CustomDialog = 0x7f090000;

}
