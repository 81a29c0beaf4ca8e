// Stand-in for the Bukkit API: a few item types, enough for the reward setting.
package org.bukkit;

public enum Material {
	DIAMOND, EMERALD, GOLD_INGOT, IRON_INGOT
}
