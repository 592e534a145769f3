package com.zalletia.belnenex.tvremote.widget;

/**
 * The on-screen D-pad's listener: told of a centre click, or of a direction key with whether it
 * was a long press.
 */
public final class SoftDpad {
    public interface DpadListener {
        void onCenterClicked();

        void onDpadClicked(int keyCode, boolean longPress);
    }
}
