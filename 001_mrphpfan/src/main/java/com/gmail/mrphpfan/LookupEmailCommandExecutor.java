/*
 * Looks up the stored email for a named player and reports it to any sender, console included. The
 * name is resolved to a UUID through Bukkit's offline-player lookup, and the address is read from
 * the plugin's in-memory map rather than the database.
 */
package com.gmail.mrphpfan;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class LookupEmailCommandExecutor implements CommandExecutor {
	
	private final EmailCollector plugin;
	
	public LookupEmailCommandExecutor(EmailCollector plugin) {
		this.plugin = plugin;
	}
	

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (args.length == 0) {
			sender.sendMessage(ChatColor.RED + "No player name specified. Use /lookupemail <playerName>");
			return true;
		}
		
		String playerName = args[0];
		// Only the first argument is used as the name; anything after it is ignored.
		@SuppressWarnings("deprecation")
		OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(playerName);
		if (offlinePlayer == null) {
			sender.sendMessage(ChatColor.GOLD + "Could not find a player by that name.");
			return true;
		}
		
		UUID playerUUID = offlinePlayer.getUniqueId();
		String email = this.plugin.getRegisteredEmail(playerUUID.toString());
		// Three outcomes: no key means the player never registered, an empty value is shown as
		// --Unsubscribed--, and anything else is shown as stored.
		if (email == null) {
			sender.sendMessage(ChatColor.RED + "This player has not registered an email.");
		} else {
			if (email.isEmpty())
				email = "--Unsubscribed--";
			
			sender.sendMessage(ChatColor.GOLD + offlinePlayer.getName() + ": " + ChatColor.WHITE + email);
		}
		
		
		
		return true;
	}

}
