// Stand-in for the Bukkit API: the base class of a plugin, set up by the stand-in PluginManager.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
	private Server server;
	private String name;
	private File dataFolder;
	private ClassLoader resources;
	private Logger logger;
	private FileConfiguration config;
	private boolean enabled;

	/** resources sees only this plugin's own jar. */
	public final void init(Server server, String name, File dataFolder, ClassLoader resources) {
		this.server = server;
		this.name = name;
		this.dataFolder = dataFolder;
		this.resources = resources;
		// Prints only the raw message after the plugin's name, with no level and no parameters
		// filled in, unlike Bukkit, whose plugin logger goes through the server log.
		this.logger = new Logger(name, null) {
			@Override
			public void log(LogRecord record) {
				server.print("[" + name + "] " + record.getMessage());
			}
		};
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public final Server getServer() {
		return this.server;
	}

	public final String getName() {
		return this.name;
	}

	public final File getDataFolder() {
		return this.dataFolder;
	}

	public final Logger getLogger() {
		return this.logger;
	}

	public final boolean isEnabled() {
		return this.enabled;
	}

	/**
	 * Only sets the flag, unlike Bukkit, where a change also calls onEnable or onDisable.
	 */
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public PluginCommand getCommand(String name) {
		PluginCommand command = this.server.getPluginManager().getCommand(name);
		return command != null && command.getPlugin() == this ? command : null;
	}

	/** Copies the plugin's own config.yml into the data folder when the folder has none. */
	public void saveDefaultConfig() {
		File file = new File(this.dataFolder, "config.yml");
		if (file.exists()) {
			return;
		}
		try (InputStream in = this.resources.getResourceAsStream("config.yml")) {
			this.dataFolder.mkdirs();
			Files.copy(in, file.toPath());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public FileConfiguration getConfig() {
		if (this.config == null) {
			this.config = new FileConfiguration(new File(this.dataFolder, "config.yml"), this.resources.getResource("config.yml"));
		}
		return this.config;
	}
}
