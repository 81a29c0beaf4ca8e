/*
 * Runs MatrixCombatLevel with the mcMMO plugin on a server in a temporary folder and checks the
 * enable order and the usage reply to bad /npclevel arguments. It then ticks the scheduler until
 * the asynchronous lookups have written both scores.
 */
package com.gmail.mrphpfan.matrixcombatlevel;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.gmail.nossr50.mcMMO;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NpcLevelTest {
    @TempDir
    Path folder;

    @Test
    void npcLevelScoresAStoredProfilesAverageElseTheDefaultLevel() throws Exception {
        Path profiles = this.folder.resolve("plugins/mcMMO/profiles.properties");
        Files.createDirectories(profiles.getParent());
        // With no TAMING line, the expected score 20 is (40 + 30 + 22 + 10 + 0) / 5, rounded down.
        Files.writeString(profiles, "Alice.SWORDS=40\nAlice.AXES=30\nAlice.ARCHERY=22\nAlice.UNARMED=10\n");
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        Server server = new Server(this.folder.toFile(), new PrintStream(output, true));
        // mcMMO comes second here, and is enabled first all the same: MatrixCombatLevel depends on it.
        server.loadPlugins(List.of(location(MatrixCombatLevel.class), location(mcMMO.class)));
        assertTrue(output.toString().startsWith("[mcMMO] Enabling mcMMO\n[MatrixCombatLevel] Enabling MatrixCombatLevel\n"));

        // Both commands return false, one for a missing argument and one because x does not parse,
        // so the usage is printed twice.
        server.handle("/npclevel Alice");
        server.handle("/npclevel Alice x");
        assertTrue(output.toString().endsWith("[console] /npclevel <npcName> <defaultLevel>\n".repeat(2)));
        server.handle("/npclevel Alice 3");
        // Bob has no stored profile, so his default of 7 becomes his score.
        server.handle("/npclevel Bob 7");
        // Lookups run off the main thread and set scores on it, so ticks go on, 10 ms apart, until
        // both lines appear or 1000 ticks pass.
        for (int i = 0; i < 1000 && !(output.toString().contains("Alice 20\n") && output.toString().contains("Bob 7\n")); i++) {
            server.getScheduler().tick();
            Thread.sleep(10);
        }
        assertTrue(output.toString().contains("[scoreboard Combat] Alice 20\n"), output.toString());
        assertTrue(output.toString().contains("[scoreboard Combat] Bob 7\n"), output.toString());
    }

    private static File location(Class<?> type) throws Exception {
        return new File(type.getProtectionDomain().getCodeSource().getLocation().toURI());
    }
}
