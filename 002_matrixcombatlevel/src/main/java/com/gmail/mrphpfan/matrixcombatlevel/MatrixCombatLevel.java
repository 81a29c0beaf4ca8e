/*
 * Sets up the main scoreboard's "combatlevel" objective under player names and registers
 * /npclevel, whose executor and tasks read this objective and the calculator through the getters.
 * onEnable must run first, because getObjective returns null until it does.
 */
package com.gmail.mrphpfan.matrixcombatlevel;

import com.gmail.mrphpfan.matrixcombatlevel.calculator.LevelCalculator;
import com.gmail.mrphpfan.matrixcombatlevel.npc.NpcLevelCommandExecutor;
import com.gmail.nossr50.datatypes.skills.SkillType;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

/**
 * Shows combat levels below names on the main scoreboard. The level is the average of the five
 * combat skills, rounded down.
 */
public class MatrixCombatLevel extends JavaPlugin {
    /**
     * Integer division: skills 40, 30, 22, 10 and 0 sum to 102, and 102 / 5 gives 20.
     */
    private final LevelCalculator levelCalculator = profile -> (profile.getSkillLevel(SkillType.SWORDS)
            + profile.getSkillLevel(SkillType.AXES) + profile.getSkillLevel(SkillType.ARCHERY)
            + profile.getSkillLevel(SkillType.UNARMED) + profile.getSkillLevel(SkillType.TAMING)) / 5;
    private Objective objective;

    @Override
    public void onEnable() {
        Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
        // Reuses an objective already on the main scoreboard, because registering the same name
        // twice is refused by Bukkit.
        this.objective = scoreboard.getObjective("combatlevel");
        if (this.objective == null) {
            this.objective = scoreboard.registerNewObjective("combatlevel", "dummy");
        }
        this.objective.setDisplaySlot(DisplaySlot.BELOW_NAME);
        this.objective.setDisplayName("Combat");
        this.getCommand("npclevel").setExecutor(new NpcLevelCommandExecutor(this));
    }

    public LevelCalculator getLevelCalculator() {
        return this.levelCalculator;
    }

    public Objective getObjective() {
        return this.objective;
    }
}
