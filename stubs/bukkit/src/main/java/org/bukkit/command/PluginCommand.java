// Stand-in for the Bukkit API: a command that a plugin declares in its plugin.yml.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginCommand extends Command {
	private final JavaPlugin plugin;
	private CommandExecutor executor;

	public PluginCommand(String name, String usage, JavaPlugin plugin) {
		super(name, usage);
		this.plugin = plugin;
	}

	public JavaPlugin getPlugin() {
		return this.plugin;
	}

	public CommandExecutor getExecutor() {
		return this.executor;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}
}
