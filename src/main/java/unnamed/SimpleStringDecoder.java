/*
 * Declares a deprecated StringDecoder that has an int limit, read and written through getLimit and
 * setLimit. Alongside the decodeString and decodeObject overrides, it adds a one-String formatter
 * and a two-String boolean check.
 */
package unnamed;

@Deprecated
public class SimpleStringDecoder implements StringDecoder {
   public SimpleStringDecoder() {
      throw new RuntimeException("Stub!");
   }

   /**
    * getLimit and setLimit form the only accessor pair in this class.
    */
   public int getLimit() {
      throw new RuntimeException("Stub!");
   }

   public String formatText(String text) {
      throw new RuntimeException("Stub!");
   }

   public void setLimit(int limit) {
      throw new RuntimeException("Stub!");
   }

   public boolean matchesPattern(String first, String second) {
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
