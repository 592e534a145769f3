/*
 * Narrows ObjectEncoder to byte arrays, so an implementer must supply both encodeBytes and the
 * Object-typed encodeObject.
 */
package unnamed;

@Deprecated
public interface ByteEncoder extends ObjectEncoder {
   byte[] encodeBytes(byte[] data);
}
