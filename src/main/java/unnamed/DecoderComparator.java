/*
 * Declares a raw Comparator, so compare takes two Objects with no compile-time element type. One
 * constructor takes a StringDecoder and the other takes no arguments.
 */
package unnamed;

import java.util.Comparator;

@Deprecated
public class DecoderComparator implements Comparator {
   public DecoderComparator() {
      throw new RuntimeException("Stub!");
   }

   public DecoderComparator(StringDecoder decoder) {
      throw new RuntimeException("Stub!");
   }

   @Override
   public int compare(Object first, Object second) {
      throw new RuntimeException("Stub!");
   }
}
