/*
 * Callback a view fires when a touch lands on no item.
 */
package com.zalletia.ecloudbrowser;

public interface BlankTouchListener {
	public boolean onBlankTouch();	
}
