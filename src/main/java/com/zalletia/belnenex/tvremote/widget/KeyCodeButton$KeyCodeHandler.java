package com.zalletia.belnenex.tvremote.widget;

/**
 * Told by a {@link KeyCodeButton} when its key is pressed, held, released and clicked. Each screen
 * overrides the names it uses; the press, hold and release names of one group all come together.
 */
public interface KeyCodeButton$KeyCodeHandler {
    default void onKeyPressed(Key$Code code) {
    }

    default void onCodePressed(Key$Code code) {
    }

    default void onKeyDown(Key$Code code) {
    }

    default void onKeyHeld(Key$Code code) {
    }

    default void onKeyHold(Key$Code code) {
    }

    default void onKeyReleased(Key$Code code) {
    }

    default void onCodeReleased(Key$Code code) {
    }

    default void onKeyUp(Key$Code code) {
    }

    default void onCodeClicked(Key$Code code) {
    }
}
