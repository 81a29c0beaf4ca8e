/*
 * Plugin entry point that ties the other classes together. On enable it links to Vault's economy
 * if available, reads the config, opens the database, registers five command executors, loads
 * every stored email into memory, and starts a repeating broadcast to players without an email.
 * Two maps carry state between commands: emailTempMap holds addresses typed with /registeremail
 * until /iagree, and registeredEmails mirrors the database. In registeredEmails a missing key
 * means never registered and an empty string means unsubscribed. registerEmail and unregisterEmail
 * write the database and the mirror together. The config chooses between an item reward and a
 * Vault money reward.
 */
package com.gmail.mrphpfan;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class EmailCollector extends JavaPlugin {
	/**
	 * Passed to the /iagree and /unsubscribe executors when commands are registered.
	 */
	private final String emailRegistrationHost = "registration.example";
	private final int emailRegistrationPort = 9238;
	private String autoBroadcastMessage;
	/**
	 * In server ticks at 20 per second, converted from seconds in loadConfiguration.
	 */
	private long autoBroadcastFrequency;
	private boolean autoBroadcastStarted = false;
	private String registrationMessage;
	private int rewardQuantity;
	private boolean monetaryReward = false;
	private Material reward;
	private final String emailDataFile = "emails";
	/**
	 * Static, so a provider found once is kept across enable cycles, and onEnable skips
	 * setupEconomy while it is set.
	 */
	public static Economy econ = null;
	private boolean economyEnabled = false;
	/**
	 * Pending addresses between /registeremail and /iagree, keyed by player UUID and held only in
	 * memory.
	 */
	private final Map<UUID, String> emailTempMap =  new HashMap<UUID, String>();
	/**
	 * Filled from the database by loadEmails in onEnable, which must happen before any lookup
	 * method below is used.
	 */
	private Map<String, String> registeredEmails;
	private DBUtil dbUtil;
	
	@Override
	public void onEnable() {
		
		this.createDataFolder();
		
		if (EmailCollector.econ == null)
			this.economyEnabled = this.setupEconomy();
		
		// A false result means the plugin has just disabled itself for lack of Vault, so setup
		// stops here.
		boolean loadConfSuccess = this.loadConfiguration();
		if (!loadConfSuccess)
			return;
		
		// initialize dbutil if it wasn't initialized already
		if (this.dbUtil == null) {
			this.dbUtil = new DBUtil(this.getDataFolder(), this.emailDataFile);
		}
		
		this.registerCommands();
		// Needs dbUtil from the step above. It reads every row so that later lookups come from
		// memory, not the database.
		this.loadEmails();
		if (!this.autoBroadcastStarted)
			this.startAutoBroadcast();
		
		this.getLogger().info("Enabled EmailCollector v1.0");
	}
	
	@Override
	public void onDisable() {
		if (this.dbUtil != null)
			this.dbUtil.closeConn();
		// A later onEnable opens a new connection and restarts the auto-broadcast, which disabling
		// cancels.
		this.dbUtil = null;
		this.autoBroadcastStarted = false;
		
		this.getLogger().info("Disabled EmailCollector v1.0");
	}
	
	private void registerCommands() {
		this.getCommand("registeremail").setExecutor(new RegisterCommandExecutor(this));
		this.getCommand("iagree").setExecutor(new AgreeToTermsCommandExecutor(this, this.emailRegistrationHost, this.emailRegistrationPort));
		this.getCommand("lookupemail").setExecutor(new LookupEmailCommandExecutor(this));
		this.getCommand("unsubscribe").setExecutor(new UnsubscribeCommandExecutor(this, this.emailRegistrationHost, this.emailRegistrationPort));
		this.getCommand("saveemails").setExecutor(new SaveEmailsCommandExecutor(this));
	}
	
	private void createDataFolder() {
		this.getDataFolder().mkdir();
	}
	
	/**
	 * Sends to each online player who has no key in registeredEmails, and always to the
	 * registerer, registered or not. Unsubscribed players keep their key with an empty value, so
	 * they are skipped as well. The auto-broadcast passes null as registerer, which matches no
	 * player, so only players without a key receive it.
	 */
	public void messageAllNonRegisteredPlayers(Player registerer, String message) {
		if (message == null || message.isEmpty())
			return;
		
		for (Player player : Bukkit.getOnlinePlayers()) {
			if (player != registerer && this.isPlayerEmailRegistered(player.getUniqueId().toString())) {
				continue;
			} else {
				player.sendMessage(message);
			}
		}
	}
	
	public DBUtil getDBUtil() {
		return this.dbUtil;
	}
	
	public String getRegistrationMessage() {
		return this.registrationMessage;
	}
	
	private void loadEmails() {
		this.registeredEmails = this.dbUtil.getAllEmails();
	}
	
	public Map<String, String> getAllEmails() {
		return this.registeredEmails;
	}
	
	public boolean isPlayerEmailRegistered(String playerUUID) {
		return this.registeredEmails.containsKey(playerUUID);
	}
	
	public String getRegisteredEmail(String playerUUID) {
		return this.registeredEmails.get(playerUUID);
	}
	
	/**
	 * Picks update or insert from the cache, because the table's primary key rejects a second
	 * insert for the same UUID. It then updates the cache to match.
	 */
	public void registerEmail(String playerUUID, String playerName, String email) {
		if (this.isPlayerEmailRegistered(playerUUID)) {
			this.dbUtil.updateEmail(playerUUID, email);
		} else {
			this.dbUtil.insertEmail(playerUUID, playerName, email);
		}
		
		this.registeredEmails.put(playerUUID, email);
	}
	
	/**
	 * Blanks the address rather than removing the key, so isPlayerEmailRegistered stays true and
	 * lookups show the player as unsubscribed.
	 */
	public void unregisterEmail(String playerUUID) {
		this.dbUtil.deleteEmail(playerUUID);
		this.registeredEmails.put(playerUUID, "");
	}
	
	public String getEmail(UUID uuid) {
		return this.emailTempMap.get(uuid);
	}
	
	public void putEmail(UUID uuid, String email) {
		this.emailTempMap.put(uuid, email);
	}
	
	public void clearEmail(UUID uuid) {
		this.emailTempMap.remove(uuid);
	}
	
	/**
	 * Returns false with no message to the player if the Vault deposit fails, or if no item reward
	 * is set (quantity zero or reward null). For money, rewardQuantity is the amount deposited.
	 * Example: reward DIAMOND with quantity 5 adds five diamonds and tells the player "5 DIAMOND".
	 */
	public boolean giveReward(Player player) {
		String message = ChatColor.GREEN + "You've been given ";
		
		if (this.monetaryReward) {
			EconomyResponse response = EmailCollector.econ.depositPlayer(player, this.rewardQuantity);
			if (!response.transactionSuccess()) {
				this.getLogger().info("Tried to reward " + player.getName() + " with email registration rewards but failed to deposit money.");
				return false;
			}
			
			message = message + ChatColor.RED + "$" + this.rewardQuantity;
		} else {
			
			if (this.rewardQuantity == 0 || this.reward == null)
				return false;
			
			ItemStack itemStack = new ItemStack(this.reward, this.rewardQuantity);
			player.getInventory().addItem(itemStack);
			
			message = message + ChatColor.RED + Integer.toString(this.rewardQuantity) + " " + this.reward.name();
		}
		
		player.sendMessage(message);
		
		return true;
	}
	
	private boolean loadConfiguration() {
		this.saveDefaultConfig();
		this.autoBroadcastMessage = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("auto_broadcast_message"));
		int autoBroadcastFreqSeconds = this.getConfig().getInt("auto_broadcast_frequency", 120);
		// Converts seconds to ticks: the default of 120 seconds gives 2400 ticks between
		// broadcasts.
		this.autoBroadcastFrequency = autoBroadcastFreqSeconds * 20;
		this.registrationMessage = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("registration_message"));
		this.rewardQuantity = this.getConfig().getInt("reward_quantity", 0);
		String rewardStr = this.getConfig().getString("reward", "");
		
		// A reward starting with "$" switches to money, paid as reward_quantity; the text after
		// "$" is not read.
		if (rewardStr.startsWith("$")) {
			if (!this.economyEnabled) {
				getLogger().severe(String.format("You specified a monetary reward in the config, but you don't have the Vault dependency. Disabled EmailCollector due to no Vault dependency found!"));
				getServer().getPluginManager().disablePlugin(this);
				return false;
			}
			
			this.monetaryReward = true;
		} else if (rewardStr.isEmpty()) {
			// With no reward configured, reward stays null, so an item reward cannot be given and
			// giveReward returns false.
			return true;
		} else {
			try {
				// Matches a Material enum name after toUpperCase, so "diamond" works. An unknown
				// name throws IllegalArgumentException out of onEnable.
				this.reward = Material.valueOf(rewardStr.toUpperCase());
			} catch(Exception e) {
				// likely Item name enum value was not found
				throw new IllegalArgumentException("The reward '" + rewardStr + "' was an invalid reward. Check the url in the config for a list of valid rewards.");
			} 
		}
		
		return true;
	}
	
	/**
	 * Returns true only when the Vault plugin is present and an Economy provider is registered,
	 * storing that provider in the static econ.
	 */
	private boolean setupEconomy() {
		if (getServer().getPluginManager().getPlugin("Vault") == null) {
			return false;
		}

		RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);

		if (rsp == null) {
			return false;
		}

		EmailCollector.econ = rsp.getProvider();
		return EmailCollector.econ != null;
	}
	
	private void startAutoBroadcast() {
		// Scheduled with runTaskTimer, so each broadcast runs on the main server thread.
		BukkitRunnable bukkitRunnable = new BukkitRunnable() {
			
			@Override
			public void run() {

				EmailCollector.this.messageAllNonRegisteredPlayers(null, EmailCollector.this.autoBroadcastMessage);
			}
		};
		
		// The first broadcast comes after 1000 ticks (50 s), then repeats every
		// autoBroadcastFrequency ticks. The flag prevents a second timer until onDisable clears it.
		bukkitRunnable.runTaskTimer(this, 1000, this.autoBroadcastFrequency);
		this.autoBroadcastStarted = true;
	}
}
