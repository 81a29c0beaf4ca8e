package com.gmail.mrphpfan;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class UnsubscribeCommandExecutor implements CommandExecutor{

	private final EmailCollector plugin;
	private final String host;
	private final int port;

	public UnsubscribeCommandExecutor(EmailCollector plugin,
			String host, int port) {
		this.plugin = plugin;
		this.host = host;
		this.port = port;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		// Any argument is rejected; returning false makes Bukkit show the command's usage.
		if (args.length == 0) {
			Player player = null;
			// Only players can unsubscribe, since the task casts the sender to Player. The local
			// entry is removed at once, even if the server turns out to be unreachable.
			if (sender instanceof Player) {
				player = (Player) sender;
			} else {
				return false;
			}
	    	
	    	// unsubscribe from main server
			Bukkit.getScheduler().runTaskAsynchronously(plugin, new RegisterEmailAddressTask(plugin, sender, null, host, port, true));
	    	
	    	// remove from plugin's registered emails
	    	plugin.unregisterEmail(player.getUniqueId().toString());
	    	
	    	return true;
		} else {
			return false;
		}
	}

}
