/*
 * Holds two int constants, 2131558400 and the next integer, 2131558401.
 */
package unnamed;

public final class MenuIds {
   public static final int edit_menu = 2131558400;
   public static final int find_menu = 2131558401;
}
