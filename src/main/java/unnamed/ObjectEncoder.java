/*
 * Root encoding interface with one Object-to-Object method; ByteEncoder and StringEncoder extend
 * it.
 */
package unnamed;

@Deprecated
public interface ObjectEncoder {
   Object encodeObject(Object value);
}
