/*
 * Narrows ObjectDecoder to Strings. AlphabetDecoder, SimpleStringDecoder and TextTokenizer
 * implement it, and one DecoderComparator constructor takes it.
 */
package unnamed;

@Deprecated
public interface StringDecoder extends ObjectDecoder {
   String decodeString(String text);
}
