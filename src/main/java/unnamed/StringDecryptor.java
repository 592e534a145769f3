package unnamed;

/**
 * Stands where the browser's hidden script would be decoded. It decodes nothing: every call
 * throws, and the browser then runs without that script.
 */
public class StringDecryptor {
	public String decrypt(String hex) throws Exception {
		throw new UnsupportedOperationException("the hidden script is not decoded");
	}
}
