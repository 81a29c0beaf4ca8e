// Stand-in for the Bukkit API: counts server ticks; tasks and timers run on the main thread at
// their tick, asynchronous tasks on a thread of their own.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final Server server;
	private final List<BukkitRunnable> tasks = new ArrayList<>();
	private long currentTick;

	public BukkitScheduler(Server server) {
		this.server = server;
	}

	public void runTask(JavaPlugin plugin, Runnable task) {
		schedule(new BukkitRunnable() {
			@Override
			public void run() {
				task.run();
			}
		}, 1, 0);
	}

	public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
		Thread thread = new Thread(task);
		thread.setDaemon(true);
		thread.start();
	}

	synchronized void schedule(BukkitRunnable task, long delay, long period) {
		task.nextTick = this.currentTick + Math.max(1, delay);
		task.period = period;
		this.tasks.add(task);
	}

	/** Runs every task that is due, on the calling thread. */
	public void tick() {
		List<BukkitRunnable> due = new ArrayList<>();
		synchronized (this) {
			this.currentTick++;
			for (BukkitRunnable task : new ArrayList<>(this.tasks)) {
				if (task.nextTick <= this.currentTick) {
					due.add(task);
					if (task.period > 0) {
						task.nextTick += task.period;
					} else {
						this.tasks.remove(task);
					}
				}
			}
		}
		for (BukkitRunnable task : due) {
			try {
				task.run();
			} catch (RuntimeException e) {
				this.server.printStackTrace(e);
			}
		}
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			tick();
		}
	}
}
