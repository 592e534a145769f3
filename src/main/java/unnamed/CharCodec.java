/*
 * Declares a deprecated two-way byte codec that implements ByteEncoder and ByteDecoder. A
 * protected static helper maps a char and an index to an int.
 */
package unnamed;

@Deprecated
public class CharCodec implements ByteEncoder, ByteDecoder {
   public CharCodec() {
      throw new RuntimeException("Stub!");
   }

   protected static int digitValueOf(char ch, int index) {
      throw new RuntimeException("Stub!");
   }

   public static byte[] decodeChars(char[] chars) {
      throw new RuntimeException("Stub!");
   }

   /**
    * encodeChars and decodeChars form the static byte[] and char[] pair and need no instance,
    * unlike the byte[] overrides below.
    */
   public static char[] encodeChars(byte[] data) {
      throw new RuntimeException("Stub!");
   }

   @Override
   public Object encodeObject(Object value) {
      throw new RuntimeException("Stub!");
   }

   @Override
   public byte[] encodeBytes(byte[] data) {
      throw new RuntimeException("Stub!");
   }

   @Override
   public Object decodeObject(Object value) {
      throw new RuntimeException("Stub!");
   }

   @Override
   public byte[] decodeBytes(byte[] data) {
      throw new RuntimeException("Stub!");
   }
}
