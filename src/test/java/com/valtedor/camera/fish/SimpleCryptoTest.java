/*
 * Checks that SimpleCrypto.encrypt gives uppercase hex, gives the same hex again for the same seed
 * and text, and gives different hex for another seed.
 */
package com.valtedor.camera.fish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import mb.encryption.SimpleCrypto;

import org.junit.Test;

public class SimpleCryptoTest {
	@Test
	public void sameSeedAndTextGiveTheSameHexAnotherSeedAnother() throws Exception {
		String id = "00000000-1111-2222-3333-444444444444";
		String hex = SimpleCrypto.encrypt("seed", id);
		assertTrue(hex.matches("[0-9A-F]+"));
		assertEquals(hex, SimpleCrypto.encrypt("seed", id));
		assertNotEquals(hex, SimpleCrypto.encrypt("other", id));
	}
}
