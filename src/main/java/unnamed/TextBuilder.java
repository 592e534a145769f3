/*
 * Pairs a text-editing API with one TextTokenizer that is fixed at construction. Void methods take
 * chars or Strings to add, insert or replace text, while two String getters and a boolean query
 * read state back.
 */
package unnamed;

public class TextBuilder {
   /**
    * Package-private and final: set once by the constructor and never reassigned, so a builder
    * keeps the same tokenizer for its whole life; other classes in package unnamed can read it.
    */
   final TextTokenizer tokenizer;

   public TextBuilder(TextTokenizer tokenizer, int size) {
      this.tokenizer = tokenizer;
      throw new RuntimeException("Stub!");
   }

   public String getText() {
      throw new RuntimeException("Stub!");
   }

   public void appendChar(char ch) {
      throw new RuntimeException("Stub!");
   }

   public void appendRange(char first, char second) {
      throw new RuntimeException("Stub!");
   }

   public void appendText(String text) {
      throw new RuntimeException("Stub!");
   }

   public void replaceText(String first, String second) {
      throw new RuntimeException("Stub!");
   }

   public String getResult() {
      throw new RuntimeException("Stub!");
   }

   public void prependChar(char ch) {
      throw new RuntimeException("Stub!");
   }

   public void prependText(String text) {
      throw new RuntimeException("Stub!");
   }

   /**
    * Overloaded on char and String: a char literal argument picks this form, and a String literal
    * picks the next one.
    */
   public void appendSeparator(char ch) {
      throw new RuntimeException("Stub!");
   }

   public void appendSeparator(String text) {
      throw new RuntimeException("Stub!");
   }

   public boolean hasMoreTokens() {
      throw new RuntimeException("Stub!");
   }
}
