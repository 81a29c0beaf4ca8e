/*
 * Starts the plugin on a fresh TestServer with different config.yml contents and checks what
 * happens at enable and after. The cases are the default files being written, enable stopping when
 * a money reward lacks Vault or the reward names an unknown material, and the auto-broadcast
 * timing counted in scheduler ticks.
 */
package com.gmail.mrphpfan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
	@TempDir
	Path folder;

	@Test
	void enablesWithItsDefaultConfigAndDatabaseAndDisablesOnStop() throws Exception {
		TestServer test = new TestServer(this.folder, null, false);
		assertTrue(test.output().contains("[EmailCollector] Enabled EmailCollector v1.0"));
		// The test wrote neither config.yml nor db/emails.script, so both come from the plugin's
		// enable.
		assertTrue(Files.readString(this.folder.resolve("plugins/EmailCollector/config.yml")).contains("reward: DIAMOND"));
		assertTrue(Files.exists(this.folder.resolve("plugins/EmailCollector/db/emails.script")));

		test.server.stop();
		assertTrue(test.output().contains("[EmailCollector] Disabled EmailCollector v1.0"));
	}

	@Test
	void moneyRewardWithoutVaultDisablesThePluginAndTheServerGoesOn() throws Exception {
		TestServer test = new TestServer(this.folder, "reward: \"$\"\nreward_quantity: 100\n", false);
		assertTrue(test.output().contains("[EmailCollector] You specified a monetary reward in the config, but you don't have the Vault dependency."));
		assertFalse(test.output().contains("Enabled EmailCollector"));

		Player alice = test.server.join("Alice");
		test.server.handle("Alice /registeremail alice@example.com");
		// The plugin stayed disabled, so the server answers its command as unknown while players
		// still join.
		assertEquals(List.of("Unknown command. Type \"/help\" for help."), alice.getMessages());
	}

	@Test
	void unknownMaterialStopsTheEnableWithThePluginsMessage() throws Exception {
		// rubyy is not a Material constant, so enable fails and the plugin is disabled again.
		TestServer test = new TestServer(this.folder, "reward: rubyy\n", false);
		assertTrue(test.output().contains("The reward 'rubyy' was an invalid reward."));
		assertTrue(test.output().contains("[EmailCollector] Disabled EmailCollector v1.0"));
		assertFalse(test.server.getPluginManager().getPlugin("EmailCollector").isEnabled());
	}

	@Test
	void autoBroadcastReachesUnregisteredPlayersAfterFiftySecondsThenEveryFrequency() throws Exception {
		TestServer test = new TestServer(this.folder, "auto_broadcast_frequency: 10\n", false);
		Player bob = test.server.join("Bob");
		// 999 ticks pass in silence; the 1000th, fifty seconds at 20 ticks a second, brings the
		// first broadcast.
		test.server.getScheduler().tick(999);
		assertEquals(List.of(), bob.getMessages());
		test.server.getScheduler().tick();
		assertEquals(List.of("Register your email with /registeremail <email> and get a reward!"), bob.getMessages());
		// A frequency of 10 gives 200 ticks between broadcasts: 199 more add nothing, and the
		// 200th adds the second.
		test.server.getScheduler().tick(199);
		assertEquals(1, bob.getMessages().size());
		test.server.getScheduler().tick();
		assertEquals(2, bob.getMessages().size());
	}
}
