// Stand-in for the Bukkit API: an objective, shown under its display name.
package org.bukkit.scoreboard;

public class Objective {
	private String displayName;
	private DisplaySlot displaySlot;

	Objective(String name) {
		this.displayName = name;
	}

	public String getDisplayName() {
		return this.displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setDisplaySlot(DisplaySlot displaySlot) {
		this.displaySlot = displaySlot;
	}

	public Score getScore(String entry) {
		return new Score(this, entry);
	}
}
