/*
 * Declares a deprecated StringDecoder that can be built with no arguments or with a char array. It
 * also has a public static ALPHABET array and a DEFAULT_INSTANCE field of its own type, so one
 * shared instance can be reached without a constructor call.
 */
package unnamed;

@Deprecated
public class AlphabetDecoder implements StringDecoder {
   public static final char[] ALPHABET = null;
   public static final AlphabetDecoder DEFAULT_INSTANCE = null;

   public AlphabetDecoder() {
      throw new RuntimeException("Stub!");
   }

   public AlphabetDecoder(char[] alphabet) {
      throw new RuntimeException("Stub!");
   }

   public int compareStrings(String first, String second) {
      throw new RuntimeException("Stub!");
   }

   /**
    * encodeString has the same signature as StringEncoder's method, but this class implements only
    * StringDecoder, so an instance cannot be passed where a StringEncoder is required.
    */
   public String encodeString(String text) {
      throw new RuntimeException("Stub!");
   }

   @Override
   public Object decodeObject(Object value) {
      throw new RuntimeException("Stub!");
   }

   @Override
   public String decodeString(String text) {
      throw new RuntimeException("Stub!");
   }
}
