/*
 * Sends /registeremail as one joined player four times, with no argument, a word that is no
 * address, a 102-character address and a valid one, and checks each reply in order: the first
 * three are refused and the last moves on to the /iagree step.
 */
package com.gmail.mrphpfan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RegisterTest {
	@TempDir
	Path folder;

	@Test
	void registerEmailChecksTheAddressAndAsksForIagree() throws Exception {
		TestServer test = new TestServer(this.folder, null, false);
		Player alice = test.server.join("Alice");
		test.server.handle("Alice /registeremail");
		test.server.handle("Alice /registeremail not-an-address");
		// Ninety letters plus @example.com make 102 characters, and this address is refused like
		// the malformed one.
		test.server.handle("Alice /registeremail " + "a".repeat(90) + "@example.com");
		test.server.handle("Alice /registeremail alice@example.com");

		List<String> messages = alice.getMessages();
		assertEquals("No email specified. Use /registeremail <email-address>", messages.get(0));
		assertEquals("Invalid email provided.", messages.get(1));
		assertEquals("Invalid email provided.", messages.get(2));
		assertTrue(messages.get(3).startsWith("Step 2: Please read and type \"/iagree\""));
	}
}
