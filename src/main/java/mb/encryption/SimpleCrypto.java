package mb.encryption;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES under a 128-bit key taken from the SHA-256 of the seed. ECB keeps it deterministic, so the
 * same seed and text always give the same hex text.
 */
public class SimpleCrypto {
	public static String encrypt(String seed, String cleartext) throws Exception {
		byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8")), 16);
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
		StringBuilder hex = new StringBuilder();
		for (byte b : cipher.doFinal(cleartext.getBytes("UTF-8"))) {
			hex.append(String.format("%02X", b & 0xFF));
		}
		return hex.toString();
	}
}
