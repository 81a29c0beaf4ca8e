// Stand-in for the Bukkit API: a task that schedules itself on the stand-in scheduler.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
	long nextTick;
	long period;

	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		Bukkit.getScheduler().schedule(this, delay, period);
	}
}
