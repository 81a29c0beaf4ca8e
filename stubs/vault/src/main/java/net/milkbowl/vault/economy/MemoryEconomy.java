// Stand-in for an economy behind Vault: balances kept in memory by player UUID.
package net.milkbowl.vault.economy;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;

public class MemoryEconomy implements Economy {
	private final Server server;
	private final Map<UUID, Double> balances = new ConcurrentHashMap<>();

	public MemoryEconomy(Server server) {
		this.server = server;
	}

	/** A negative amount is refused. */
	@Override
	public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
		if (amount < 0) {
			return new EconomyResponse(false);
		}
		double balance = this.balances.merge(player.getUniqueId(), amount, Double::sum);
		this.server.print("[" + player.getName() + "] balance " + balance);
		return new EconomyResponse(true);
	}
}
