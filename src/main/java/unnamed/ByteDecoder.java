/*
 * Narrows ObjectDecoder to byte arrays, so an implementer must supply both decodeBytes and the
 * Object-typed decodeObject.
 */
package unnamed;

@Deprecated
public interface ByteDecoder extends ObjectDecoder {
   byte[] decodeBytes(byte[] data);
}
