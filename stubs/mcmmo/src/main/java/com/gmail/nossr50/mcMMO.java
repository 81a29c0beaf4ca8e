// Stand-in for the mcMMO plugin: player profiles stored in plugins/mcMMO/profiles.properties.
package com.gmail.nossr50;

import java.io.File;

import com.gmail.nossr50.database.DatabaseManager;

import org.bukkit.plugin.java.JavaPlugin;

public class mcMMO extends JavaPlugin {
	private static DatabaseManager databaseManager;

	@Override
	public void onEnable() {
		getDataFolder().mkdirs();
		mcMMO.databaseManager = new DatabaseManager(new File(getDataFolder(), "profiles.properties"));
	}

	public static DatabaseManager getDatabaseManager() {
		return databaseManager;
	}
}
