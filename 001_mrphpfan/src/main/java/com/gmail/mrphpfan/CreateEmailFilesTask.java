/*
 * Writes the plugin's cached UUID-to-email map to a text file in the plugin data folder, one line
 * per entry, then tells the command sender the file path or that it failed. In emails-only mode
 * each line is just the address, and unsubscribed (empty) entries are left out. Otherwise each
 * line is the UUID, " : ", and the address, or --Unsubscribed-- when it is empty.
 */
package com.gmail.mrphpfan;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class CreateEmailFilesTask implements Runnable {
	private final EmailCollector plugin;
	private final CommandSender sender;
	private final String outputFileName;
	private final boolean emailsOnly;
	
	public CreateEmailFilesTask(EmailCollector plugin, CommandSender sender, String outputFileName, boolean emailsOnly) {
		this.plugin = plugin;
		this.sender = sender;
		this.outputFileName = outputFileName;
		this.emailsOnly = emailsOnly;
	}

	@Override
	public void run() {
		File outputFile = new File(this.plugin.getDataFolder(), this.outputFileName);
		BufferedWriter out = null;
		try {
			
			String filePath = outputFile.getPath();
			// FileWriter with one argument truncates an existing file, so each run replaces the
			// previous export of the same name.
			out = new BufferedWriter(new FileWriter(filePath));
			
			// Reads the in-memory map rather than the database, and HashMap iteration means the
			// lines come out in no set order.
			Map<String, String> allEmails = this.plugin.getAllEmails();
			for (Map.Entry<String, String> playerEmail : allEmails.entrySet()) {
				String line = null;
				
				String email = playerEmail.getValue();
				if (this.emailsOnly) {
					line = email;
				} else {
					if (email == null || email.isEmpty()) {
						email = "--Unsubscribed--";
					}
					line = playerEmail.getKey() + " : " + email;
				}
	
				// Example: an entry with an empty address in emails-only mode gives an empty line,
				// which this check skips. The same entry in full mode gives "uuid :
				// --Unsubscribed--".
				if (line != null && !line.isEmpty()) {
					out.write(line);
					out.newLine();
				}
			}
			
			out.close();
			
			this.sender.sendMessage(ChatColor.GOLD + "A file containing all emails has been created at " + filePath);
		} catch (Exception e) {
			this.sender.sendMessage(ChatColor.RED + "There was a problem creating your file. Check the server logs.");
			e.printStackTrace();
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			
		}
		
		
	}

}
