/*
 * Root decoding interface with one Object-to-Object method; ByteDecoder and StringDecoder extend
 * it.
 */
package unnamed;

@Deprecated
public interface ObjectDecoder {
   Object decodeObject(Object value);
}
