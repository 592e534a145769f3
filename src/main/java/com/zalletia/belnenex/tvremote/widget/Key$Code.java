package com.zalletia.belnenex.tvremote.widget;

/**
 * The key a {@link KeyCodeButton} stands for: an Android KeyEvent key code.
 */
public class Key$Code {
    private final int number;

    public Key$Code(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}
