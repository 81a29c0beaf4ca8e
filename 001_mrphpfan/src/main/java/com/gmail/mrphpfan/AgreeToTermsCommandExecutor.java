/*
 * Handles the second step of email registration, for player senders only. It takes the address
 * stored by the earlier /registeremail step and removes it from the pending map. It then hands the
 * address to a RegisterEmailAddressTask, which runs off the main thread with the configured host
 * and port. Console and other non-player senders get no reply.
 */
package com.gmail.mrphpfan;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AgreeToTermsCommandExecutor implements CommandExecutor {
	
	private final EmailCollector plugin;
	private final String host;
	private final int port;
	
	public AgreeToTermsCommandExecutor(EmailCollector plugin, String host, int port) {
		this.plugin = plugin;
		this.host = host;
		this.port = port;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		Player player = null;
		if (sender instanceof Player) {
			player = (Player)sender;
		} else {
			return true;
		}

		// Null or empty means this UUID has no pending address. The pending map is kept only in
		// memory.
		String email = this.plugin.getEmail(player.getUniqueId());
		if (email == null || email.isEmpty()) {
			sender.sendMessage(ChatColor.RED + "You need to use /registeremail <email> first!");
			return true;
		} else {
			// The entry is cleared before queueing, so a repeated /iagree finds nothing and asks
			// for /registeremail again.
			this.plugin.clearEmail(player.getUniqueId());
			this.queueRegisterEmailAddress(sender, email);
			return true;
		}
	}
	
	private void queueRegisterEmailAddress(CommandSender sender, String email) {
		RegisterEmailAddressTask registerEmailTask = new RegisterEmailAddressTask(this.plugin, sender, email, host, port, false);
		Bukkit.getScheduler().runTaskAsynchronously(plugin, registerEmailTask);
	}
}
