/*
 * Holds two int constants one apart, 2131034112 and 2131034113.
 */
package unnamed;

public final class AnimIds {
   public static final int emylive_standby = 2131034112;
   public static final int update = 2131034113;
}
