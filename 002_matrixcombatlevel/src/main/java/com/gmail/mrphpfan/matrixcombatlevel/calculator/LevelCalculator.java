/*
 * Contract turning an mcMMO player profile into an integer level.
 */
package com.gmail.mrphpfan.matrixcombatlevel.calculator;

import com.gmail.nossr50.datatypes.player.PlayerProfile;

@FunctionalInterface
public interface LevelCalculator {
    public int calculateLevel(PlayerProfile profile);
}
