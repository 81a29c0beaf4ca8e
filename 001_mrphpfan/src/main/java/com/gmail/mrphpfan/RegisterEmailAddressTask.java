/*
 * Sends a player's email registration or unsubscribe request to a remote server over a TCP socket,
 * one text line per request. Registration sends name, UUID and email separated by spaces, waits
 * for one reply line and hands it to GrantRewardsTask on the same thread. Unsubscribe sends only
 * the UUID and does not wait for a reply. Failures are told to the player and logged, and the
 * socket is closed whether or not the request succeeded.
 */
package com.gmail.mrphpfan;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RegisterEmailAddressTask implements Runnable {

	private final EmailCollector plugin;
	private final UUID playerUUID;
	private final String playerName;
	private final String email;
	private final String host;
	private final Player player;
	private final int port;
	private final boolean unsubscribe;

	public RegisterEmailAddressTask(EmailCollector plugin, CommandSender sender,
			String email, String host, int port, boolean unsubscribe) {
		this.plugin = plugin;
		// The sender must be a Player, since any other sender makes this cast throw in the
		// constructor.
		this.player = (Player) sender;
		this.playerUUID = player.getUniqueId();
		this.playerName = player.getName();
		this.email = email;
		this.host = host;
		this.port = port;
		this.unsubscribe = unsubscribe;
	}

	@Override
    public void run() {
	    Socket socket = null;
	    try {
	    	if (!unsubscribe) {
	    		player.sendMessage(ChatColor.GOLD + "Verifying email...");
	    	}
	    	socket = new Socket(host, port);
			// A ten-second read timeout makes readLine below fail with an exception instead of
			// blocking forever.
			socket.setSoTimeout(10000);
			// Auto-flush makes println send the line at once; without it the request could stay
			// buffered while readLine waits.
			PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
			BufferedReader in = new BufferedReader(new InputStreamReader(
					socket.getInputStream()));

			if (!unsubscribe) {
				out.println(playerName + " " + playerUUID + " " + email);
				// wait for response from server with verify message
				String message = in.readLine();
				// The message is null if the server closes the connection without replying.
				new GrantRewardsTask(plugin, player, message).run();
			} else {
				out.println("Unsubscribe " + playerUUID);
				player.sendMessage(ChatColor.GOLD + "Unsubscribed your email.");
			}
			

	    } catch (Exception e) {
    		// Timeouts, connection failures and malformed replies are logged and told to the player.
    		plugin.getLogger().info("Failed to establish connection to notify client of email confirmation");
    		player.sendMessage(ChatColor.RED + "Your request to the email registration server failed. Try again later.");
		} finally {
			 try {
				 if (socket != null) {
	                socket.close();
				 }
            } catch (IOException e) {
            	plugin.getLogger().info("Failed to close socket");
            }
	    }
    }

}
