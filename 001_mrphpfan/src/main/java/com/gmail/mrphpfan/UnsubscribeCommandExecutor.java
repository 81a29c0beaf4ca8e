package com.gmail.mrphpfan;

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
			// entry is removed even if the server was unreachable, because the task only logs
			// failures.
			if (sender instanceof Player) {
				player = (Player) sender;
			} else {
				return false;
			}
	    	
	    	// unsubscribe from main server
			new RegisterEmailAddressTask(plugin, sender, null, host, port, true).run();
	    	
	    	// remove from plugin's registered emails
	    	plugin.unregisterEmail(player.getUniqueId().toString());
	    	
	    	return true;
		} else {
			return false;
		}
	}

}
