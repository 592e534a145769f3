/*
 * Declares a deprecated codec that implements both ByteEncoder and ByteDecoder, so one instance
 * can fill either role. Its static methods take and return byte arrays without an instance, while
 * the four overrides meet the interface contracts.
 */
package unnamed;

@Deprecated
public class BinaryCodec implements ByteEncoder, ByteDecoder {
   public BinaryCodec() {
      throw new RuntimeException("Stub!");
   }

   public static byte[] encodeWithFlag(byte[] data, boolean flag) {
      throw new RuntimeException("Stub!");
   }

   public static boolean isValidEncoding(byte[] data) {
      throw new RuntimeException("Stub!");
   }

   public static byte[] encodeUrlSafe(byte[] data) {
      throw new RuntimeException("Stub!");
   }

   public static byte[] decodeUrlSafe(byte[] data) {
      throw new RuntimeException("Stub!");
   }

   public static byte[] encodeMime(byte[] data) {
      throw new RuntimeException("Stub!");
   }

   /**
    * encodeObject and decodeObject reach this class from ObjectEncoder and ObjectDecoder through
    * ByteEncoder and ByteDecoder, so they take and return Object, not byte[].
    */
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
