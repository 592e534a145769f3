/*
 * Declares a deprecated codec that implements both ByteEncoder and ByteDecoder. Static methods
 * convert between byte arrays, char arrays and Strings without an instance.
 */
package unnamed;

@Deprecated
public class HexCodec implements ByteEncoder, ByteDecoder {
   public HexCodec() {
      throw new RuntimeException("Stub!");
   }

   public static byte[] decodeHex(char[] chars) {
      throw new RuntimeException("Stub!");
   }

   public static byte[] packBytes(byte[] data) {
      throw new RuntimeException("Stub!");
   }

   public static byte[] unpackBytes(byte[] data) {
      throw new RuntimeException("Stub!");
   }

   public static char[] encodeHex(byte[] data) {
      throw new RuntimeException("Stub!");
   }

   public static String encodeHexString(byte[] data) {
      throw new RuntimeException("Stub!");
   }

   @Override
   public Object encodeObject(Object value) {
      throw new RuntimeException("Stub!");
   }

   /**
    * decodeHexString is an instance method, while its counterpart encodeHexString is static, so
    * decoding a String this way needs a HexCodec object.
    */
   public byte[] decodeHexString(String text) {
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
