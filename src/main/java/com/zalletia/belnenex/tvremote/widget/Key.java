package com.zalletia.belnenex.tvremote.widget;

/** Keys as the remote's buttons name them. */
public class Key {
    /**
     * The key a {@link KeyCodeButton} stands for: an Android KeyEvent key code.
     */
    public static class Code {
        private final int number;

        public Code(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }
    }
}
