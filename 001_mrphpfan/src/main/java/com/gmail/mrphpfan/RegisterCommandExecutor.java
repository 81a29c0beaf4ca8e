/*
 * First step of email registration, for player senders only. It checks that an address was given,
 * that the player has no active address, and that the address passes a length and pattern check.
 * It then stores the address as pending in EmailCollector and shows the terms that /iagree
 * accepts. Only the first argument is used. A player who unsubscribed (empty stored address) may
 * register again.
 */
package com.gmail.mrphpfan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RegisterCommandExecutor implements CommandExecutor {
	private final EmailCollector plugin;
	
	public static final Pattern VALID_EMAIL_ADDRESS_REGEX 
    	= Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);
	
	public RegisterCommandExecutor(EmailCollector plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		Player player = null;
		if (sender instanceof Player) {
			player = (Player)sender;
		} else {
			return true;
		}
		
		if (args.length == 0) {
			sender.sendMessage(ChatColor.RED + "No email specified. Use /registeremail <email-address>");
			return true;
		} 
		
		String registeredEmail = this.plugin.getRegisteredEmail(player.getUniqueId().toString());
		if (registeredEmail != null && !registeredEmail.isEmpty()) {
			sender.sendMessage(ChatColor.RED + "You've already registered an email. Use /unsubscribe first.");
			return true;
		}
		
		String emailStr = args[0];
		if (!validateEmail(emailStr)) {
			sender.sendMessage(ChatColor.RED + "Invalid email provided.");
			return true;
		}
			
		plugin.putEmail(player.getUniqueId(), emailStr);
		sender.sendMessage(ChatColor.LIGHT_PURPLE + "Step 2: Please read and type \"/iagree\" to complete email registration. \n" + 
							ChatColor.WHITE +
							"You agree to receive all email promotions produced by both those affiliated with this Minecraft server & the EmailCollector plugin. " +
							"You may opt out of our email promotions at any time by doing /unsubscribe or clicking the unsubscribe link located in the emails.\n" + 
							ChatColor.GOLD + ChatColor.BOLD + "To continue, type: /iagree");
		
		return true;
	}
	
	private static boolean validateEmail(String emailStr) {
		// Addresses longer than 100 characters are rejected before the pattern runs.
		if (emailStr.length() > 100)
			return false;
		
        Matcher matcher = VALID_EMAIL_ADDRESS_REGEX .matcher(emailStr);
        return matcher.find();
    }

}
