/*
 * A checked exception built only from a message; because it extends Exception, any method that
 * throws it must declare it in its signature.
 */
package unnamed;

@Deprecated
public class EncoderException extends Exception {
   public EncoderException(String message) {
      throw new RuntimeException("Stub!");
   }
}
