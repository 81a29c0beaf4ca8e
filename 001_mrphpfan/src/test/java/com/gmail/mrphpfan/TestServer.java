package com.gmail.mrphpfan;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Server;

/**
 * The stand-in server in a test's folder, with this module's plugin (its real plugin.yml and
 * config.yml) and, when asked for, the Vault stand-in; it keeps all that the server prints.
 */
final class TestServer {
	final Server server;
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();

	/** config, when not null, is written to plugins/EmailCollector/config.yml first. */
	TestServer(Path folder, String config, boolean vault) throws Exception {
		if (config != null) {
			Path file = folder.resolve("plugins/EmailCollector/config.yml");
			Files.createDirectories(file.getParent());
			Files.writeString(file, config);
		}
		this.server = new Server(folder.toFile(), new PrintStream(this.output, true, StandardCharsets.UTF_8));
		List<File> plugins = new ArrayList<>();
		if (vault)
			plugins.add(location(Economy.class));
		plugins.add(location(EmailCollector.class));
		this.server.loadPlugins(plugins);
	}

	private static File location(Class<?> type) throws Exception {
		return new File(type.getProtectionDomain().getCodeSource().getLocation().toURI());
	}

	String output() {
		return this.output.toString(StandardCharsets.UTF_8);
	}

	/** Runs server ticks until the condition holds; fails after ten seconds. */
	void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			this.server.getScheduler().tick();
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean(), "timed out; the server printed:\n" + this.output());
	}
}
