// Stand-in for the Bukkit API: objectives by name.
package org.bukkit.scoreboard;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Scoreboard {
	private final Map<String, Objective> objectives = new ConcurrentHashMap<>();

	public Objective getObjective(String name) {
		return this.objectives.get(name);
	}

	/**
	 * Unlike Bukkit, which refuses a taken name, this replaces it.
	 */
	public Objective registerNewObjective(String name, String criteria) {
		Objective objective = new Objective(name);
		this.objectives.put(name, objective);
		return objective;
	}
}
