// Stand-in for the Bukkit API: an entry's score on an objective; setting it prints what players see.
package org.bukkit.scoreboard;

import org.bukkit.Bukkit;

public class Score {
	private final Objective objective;
	private final String entry;

	Score(Objective objective, String entry) {
		this.objective = objective;
		this.entry = entry;
	}

	public void setScore(int score) {
		Bukkit.getServer().print("[scoreboard " + this.objective.getDisplayName() + "] " + this.entry + " " + score);
	}
}
