/*
 * Declares a deprecated StringDecoder that keeps a protected int index and declares getPosition
 * and setPosition. It adds static and instance token-matching helpers and two normalizeText
 * overloads, one of which takes an extra boolean.
 */
package unnamed;

@Deprecated
public class TextTokenizer implements StringDecoder {
   /**
    * Protected, so the field is visible to subclasses and to every class in package unnamed,
    * including TextBuilder, which holds a TextTokenizer.
    */
   protected int index;

   public TextTokenizer() {
      throw new RuntimeException("Stub!");
   }

   /**
    * Protected and static, so subclasses and classes in this package call it without an instance.
    * It takes a String, a start and a length, and an array of candidate tokens.
    */
   protected static boolean matchesTokens(String text, int start, int length, String[] tokens) {
      throw new RuntimeException("Stub!");
   }

   protected char peekChar(String text, int position) {
      throw new RuntimeException("Stub!");
   }

   public int getPosition() {
      throw new RuntimeException("Stub!");
   }

   public String normalizeText(String text) {
      throw new RuntimeException("Stub!");
   }

   public String normalizeText(String text, boolean flag) {
      throw new RuntimeException("Stub!");
   }

   public void setPosition(int position) {
      throw new RuntimeException("Stub!");
   }

   public boolean startsWithToken(String first, String second) {
      throw new RuntimeException("Stub!");
   }

   /**
    * Takes one more boolean than startsWithToken, so two-String calls bind to that method and
    * never to this one.
    */
   public boolean startsWithTokenIgnoringCase(String first, String second, boolean flag) {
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
