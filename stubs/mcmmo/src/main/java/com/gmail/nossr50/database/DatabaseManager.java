// Stand-in for mcMMO's profile store: a file of lines such as "Alice.SWORDS=40", one a skill level,
// read at each load so that a line added while the server runs counts.
package com.gmail.nossr50.database;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.EnumMap;
import java.util.Map;
import java.util.Properties;

import com.gmail.nossr50.datatypes.player.PlayerProfile;
import com.gmail.nossr50.datatypes.skills.SkillType;

public class DatabaseManager {
	private final File file;

	public DatabaseManager(File file) {
		this.file = file;
	}

	public PlayerProfile loadPlayerProfile(String playerName) {
		Properties stored = new Properties();
		if (this.file.exists()) {
			try (Reader in = new FileReader(this.file)) {
				stored.load(in);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		Map<SkillType, Integer> levels = new EnumMap<>(SkillType.class);
		for (SkillType skill : SkillType.values()) {
			String level = stored.getProperty(playerName + "." + skill);
			if (level != null) {
				levels.put(skill, Integer.parseInt(level.trim()));
			}
		}
		return new PlayerProfile(playerName, levels);
	}
}
