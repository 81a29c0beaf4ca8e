// Stand-in for mcMMO's PlayerProfile: a player's stored skill levels; not loaded when none is stored.
package com.gmail.nossr50.datatypes.player;

import java.util.Map;

import com.gmail.nossr50.datatypes.skills.SkillType;

public class PlayerProfile {
	private final String playerName;
	private final Map<SkillType, Integer> levels;

	public PlayerProfile(String playerName, Map<SkillType, Integer> levels) {
		this.playerName = playerName;
		this.levels = levels;
	}

	public boolean isLoaded() {
		return !this.levels.isEmpty();
	}

	public String getPlayerName() {
		return this.playerName;
	}

	public int getSkillLevel(SkillType skill) {
		return this.levels.getOrDefault(skill, 0);
	}
}
