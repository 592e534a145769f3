/*
 * A checked exception, since it extends Exception, so any method that throws it must declare it;
 * it is built from a message only.
 */
package unnamed;

@Deprecated
public class DecoderException extends Exception {
   public DecoderException(String message) {
      throw new RuntimeException("Stub!");
   }
}
