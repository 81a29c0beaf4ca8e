package com.gmail.mrphpfan.matrixcombatlevel.npc;

import com.gmail.mrphpfan.matrixcombatlevel.MatrixCombatLevel;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Handles /npclevel <npcName> <defaultLevel>: looks up the stored profile of that name off the main
 * thread. Returning false sends the usage.
 */
public class NpcLevelCommandExecutor implements CommandExecutor {
    private final MatrixCombatLevel plugin;

    public NpcLevelCommandExecutor(MatrixCombatLevel plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (args.length != 2) {
            return false;
        }
        int defaultLevel;
        try {
            defaultLevel = Integer.parseInt(args[1]);
        } catch (NumberFormatException e) {
            return false;
        }
        Bukkit.getScheduler().runTaskAsynchronously(this.plugin, new OfflineProfileLookupTask(args[0], this.plugin, defaultLevel));
        return true;
    }
}
