package com.gmail.mrphpfan.matrixcombatlevel.npc;

import com.gmail.mrphpfan.matrixcombatlevel.MatrixCombatLevel;
import com.gmail.nossr50.datatypes.player.PlayerProfile;

/**
 * Runs on the main server thread: the plugin's calculator gives the level of a loaded profile,
 * defaultLevel stands in for one that is not loaded, and the level becomes the score of the
 * profile's player name.
 */
public class NpcCalculatorTask implements Runnable {
    private final MatrixCombatLevel plugin;
    private final PlayerProfile profile;
    private final int defaultLevel;

    public NpcCalculatorTask(MatrixCombatLevel plugin, PlayerProfile profile, int defaultLevel) {
        this.plugin = plugin;
        this.profile = profile;
        this.defaultLevel = defaultLevel;
    }

    @Override
    public void run() {
        int level = this.profile.isLoaded() ? this.plugin.getLevelCalculator().calculateLevel(this.profile) : this.defaultLevel;
        this.plugin.getObjective().getScore(this.profile.getPlayerName()).setScore(level);
    }
}
