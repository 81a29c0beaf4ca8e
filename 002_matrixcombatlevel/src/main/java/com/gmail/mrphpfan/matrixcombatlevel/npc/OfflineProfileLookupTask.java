/*
 * When run, loads a named player's stored mcMMO profile and schedules an NpcCalculatorTask with
 * it, the plugin and the default level.
 */
package com.gmail.mrphpfan.matrixcombatlevel.npc;

import com.gmail.mrphpfan.matrixcombatlevel.MatrixCombatLevel;
import com.gmail.nossr50.datatypes.player.PlayerProfile;
import com.gmail.nossr50.mcMMO;

import org.bukkit.Bukkit;

public class OfflineProfileLookupTask implements Runnable {
    private final MatrixCombatLevel plugin;
    private final String playerName;
    /**
     * Passed through unchanged to NpcCalculatorTask.
     */
    private final int defaultLevel;

    public OfflineProfileLookupTask(String playerName, MatrixCombatLevel plugin, int defaultLevel) {
        this.plugin = plugin;
        this.playerName = playerName;
        this.defaultLevel = defaultLevel;
    }

    @Override
    public void run() {
        // Load the stored profile, then hand it to a task on the main server thread
        PlayerProfile offlineProfile = mcMMO.getDatabaseManager().loadPlayerProfile(playerName);
        // runTask only queues the follow-up for a later main-thread tick, so run returns without
        // waiting for it.
        Bukkit.getScheduler().runTask(plugin, new NpcCalculatorTask(plugin, offlineProfile, defaultLevel));
    }
}
