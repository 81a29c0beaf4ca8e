// Stand-in for the Bukkit API: a player known by name and UUID, online or not.
package org.bukkit;

import java.util.UUID;

public class OfflinePlayer {
	private final String name;
	private final UUID uniqueId;

	public OfflinePlayer(String name, UUID uniqueId) {
		this.name = name;
		this.uniqueId = uniqueId;
	}

	public String getName() {
		return this.name;
	}

	public UUID getUniqueId() {
		return this.uniqueId;
	}
}
