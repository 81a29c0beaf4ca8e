// Stand-in for the Bukkit API: an online player, who prints and keeps what it is sent.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends OfflinePlayer implements CommandSender {
	private final PrintStream out;
	private final PlayerInventory inventory;
	private final List<String> messages = new CopyOnWriteArrayList<>();

	public Player(String name, UUID uniqueId, PrintStream out) {
		super(name, uniqueId);
		this.out = out;
		this.inventory = new PlayerInventory(this, out);
	}

	public PlayerInventory getInventory() {
		return this.inventory;
	}

	@Override
	public void sendMessage(String message) {
		String text = ChatColor.stripColor(message);
		this.messages.add(text);
		for (String line : text.split("\n")) {
			this.out.println("[" + getName() + "] " + line);
		}
	}

	/** What this player was sent, colour codes stripped. */
	public List<String> getMessages() {
		return this.messages;
	}
}
