// Stand-in for the Bukkit API: the server console as a command sender.
package org.bukkit.command;

import java.io.PrintStream;

import org.bukkit.ChatColor;

public class ConsoleCommandSender implements CommandSender {
	private final PrintStream out;

	public ConsoleCommandSender(PrintStream out) {
		this.out = out;
	}

	@Override
	public void sendMessage(String message) {
		this.out.println("[console] " + ChatColor.stripColor(message));
	}

	@Override
	public String getName() {
		return "console";
	}
}
