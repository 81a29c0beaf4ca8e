/*
 * Handles /saveemails <output_file> [emails-only] by checking its arguments and running
 * CreateEmailFilesTask directly on the calling thread.
 */
package com.gmail.mrphpfan;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class SaveEmailsCommandExecutor implements CommandExecutor {

	private final EmailCollector plugin;

	public SaveEmailsCommandExecutor(EmailCollector plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		if (args.length == 0) {
			sender.sendMessage(ChatColor.RED
					+ "No output file was specified. Use /saveemails <output_file>");
			// Returning true here stops Bukkit from also printing the command's usage text.
			return true;
		}
		String outputFileName = args[0];
		boolean emailsOnly = false;
		// "/saveemails out.txt emails-only" sets true, while a third argument or other spelling
		// leaves it false.
		if (args.length == 2 && args[1].equals("emails-only")) {
			emailsOnly = true;
		}
		new CreateEmailFilesTask(plugin, sender, outputFileName, emailsOnly).run();
		return true;
	}

}
