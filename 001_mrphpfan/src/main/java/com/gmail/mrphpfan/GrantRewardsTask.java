/*
 * Handles a confirmation reply for one player's email registration. It checks the reply's shape,
 * reads the address and UUID from it, and records the address through EmailCollector unless the
 * UUID already has a non-empty one. A first registration earns the configured reward and an
 * announcement to unregistered players. A registration after unsubscribing only updates the
 * address.
 */
package com.gmail.mrphpfan;

import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class GrantRewardsTask extends BukkitRunnable {
	private final EmailCollector plugin;
	private final String message;
	private final Player player;
	
	public GrantRewardsTask(EmailCollector plugin, Player player, String message) {
		this.plugin = plugin;
		this.message = message;
		this.player = player;
	}

	@Override
	public void run() {
		if (message == null || !message.contains("Confirmed") || message.length() < "Confirmed12".length() || message.length() > 200) {
			this.sendInvalidMessage(player);
			return;
		}
		
		String[] tokens = this.message.split(" ");
		if (tokens.length != 3) {
			this.sendInvalidMessage(this.player);
			return;
		}
		
		String email = tokens[1];
		String uuidStr = tokens[2];
		UUID playerUUID = UUID.fromString(uuidStr);
		
		if (this.player != null) {
			// The UUID taken from the reply, not the player object's own, decides both the lookup
			// and the stored key.
			String previouslyRegisteredEmail = this.plugin.getRegisteredEmail(playerUUID.toString());
			if (previouslyRegisteredEmail != null && !previouslyRegisteredEmail.isEmpty()) {
				this.sendAlreadyRegisteredMessage(this.player);
				return;
			}
			
			this.plugin.registerEmail(uuidStr, player.getName(), email);
			
			// only give a reward if the player hasn't registered an email before
			if (previouslyRegisteredEmail == null) {
				boolean gaveReward = this.plugin.giveReward(this.player);
				if (gaveReward) {
					// "[player]" in the configured message is replaced with the player's name
					// before it goes to unregistered players and the registerer.
					String registrationMessage = this.plugin.getRegistrationMessage().replace("[player]", player.getName());
					this.plugin.messageAllNonRegisteredPlayers(this.player, registrationMessage);
				} else {
					this.player.sendMessage(ChatColor.RED + "There was an error when giving you your reward.");
				}
			} else {
				this.player.sendMessage(ChatColor.GOLD + "Updated your email.");
			}
		} else {
			this.plugin.getLogger().info("Received email confirmation for UUID: " + uuidStr + ", but they were offline");
		}
		
		return;
	}
	
	private void sendInvalidMessage(Player player) {
		player.sendMessage(ChatColor.RED + "Invalid email provided.");
	}
	
	private void sendAlreadyRegisteredMessage(Player player) {
		player.sendMessage(ChatColor.RED + "You've already registered an email.");
	}

}
