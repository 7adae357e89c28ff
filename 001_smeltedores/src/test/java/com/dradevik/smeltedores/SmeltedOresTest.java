/*
 * Checks the SmeltedOres plugin running inside an in-process Server by comparing everything the
 * server prints, one line per message. Each test calls start with a config text or null. start
 * writes config.yml where the plugin's data folder will be, boots a new Server on a temporary
 * folder, and joins Steve and the operator Alex, both holding pickaxes. Console lines then act for
 * the players, typing commands and breaking blocks. run returns and clears the captured output, so
 * each call sees only what its own lines printed.
 */
package com.dradevik.smeltedores;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** SmeltedOres as the stand-in server loads it from target/classes, driven by console lines. */
class SmeltedOresTest {
    /**
     * The first line of the usage text that Steve, who is not an operator, gets in place of an
     * operator-only answer.
     */
    private static final String USAGE = "[to Steve] §6--- SmeltedOres Commands ---";
    /**
     * The reload line, which appears only in an operator's usage text, as the last of its eight
     * lines.
     */
    private static final String ADMIN_USAGE = "[to Alex] §e/smeltedores reload - Reload config";

    @TempDir
    Path folder;
    /**
     * Collects everything the server prints through an autoflushing UTF-8 PrintStream, until run
     * reads and resets it.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    /**
     * Replaced on each start, so a test that stops and starts again talks to a new Server, whose
     * players and operators begin empty.
     */
    private Server server;

    /**
     * Starts the server, with this config.yml in the data folder unless it is null; gives the log of the start,
     * then Steve and the operator Alex join, each with a pickaxe in hand.
     */
    private List<String> start(String config) throws IOException {
        // The file has to exist before the server starts, because the plugin reads its config
        // while it is enabled; with null, the plugin saves its own default instead.
        if (config != null) {
            Files.createDirectories(configFile().getParent());
            Files.writeString(configFile(), config);
        }
        // The temporary folder becomes the server folder, so the plugin's data folder is
        // plugins/SmeltedOres under it, which is where configFile points.
        server = new Server(folder.toFile(), new PrintStream(output, true, StandardCharsets.UTF_8));
        server.start(new File("target/classes"));
        // The log is taken before anyone joins, so it holds only what loading and enabling
        // printed; the output of the join lines is read and thrown away below.
        List<String> log = run();
        // A pickaxe is held because a break is judged by the tool in hand; with stone in hand,
        // breaking iron ore prints nothing at all, as a later test shows.
        run("join Steve", "join Alex", "op Alex", "hold Steve DIAMOND_PICKAXE", "hold Alex DIAMOND_PICKAXE");
        return log;
    }

    /** What the server printed since the last call, with these console lines. */
    private List<String> run(String... lines) {
        for (String line : lines) {
            server.console(line);
        }
        // Decoded as UTF-8 to match the stream, so the section signs in colour codes compare equal
        // to the expected strings.
        List<String> printed = output.toString(StandardCharsets.UTF_8).lines().toList();
        output.reset();
        return printed;
    }

    private Path configFile() {
        return folder.resolve("plugins/SmeltedOres/config.yml");
    }

    @Test
    void enableSavesTheDefaultConfigAndLoadsItsMappings() throws IOException {
        List<String> log = start(null);
        // The saved default config must match the packaged resource text for text.
        assertEquals(Files.readString(Path.of("target/classes/config.yml")), Files.readString(configFile()));
        assertTrue(log.contains("[INFO] [SmeltedOres] Added mapping: IRON_ORE -> IRON_INGOT"), log::toString);
        // The mapping count comes last in the enable log, after every Added mapping line.
        assertEquals("[INFO] [SmeltedOres] Loaded 8 ore mappings.", log.get(log.size() - 1));
        assertEquals(List.of("[INFO] [SmeltedOres] SmeltedOres has been disabled!"), run("stop"));
    }

    @Test
    void badConfigEntriesAreWarnedAndSkipped() throws IOException {
        // Both mappings name an unknown material on one side; the quantity for iron_ore is not a
        // number, and nope is no material.
        List<String> log = start("ore-mappings:\n  bogus_ore: iron_ingot\n  sand: nothing\n"
                + "drop-quantities:\n  iron_ore: lots\n  nope: 2\n");
        assertTrue(log.contains("[WARNING] [SmeltedOres] Invalid material in config: bogus_ore or iron_ingot"), log::toString);
        assertTrue(log.contains("[WARNING] [SmeltedOres] Invalid material in config: sand or nothing"));
        assertTrue(log.contains("[WARNING] [SmeltedOres] No valid ore mappings found in config. Adding defaults."));
        // A quantity that does not parse is still added, with the value 1.
        assertTrue(log.contains("[INFO] [SmeltedOres] Added quantity: IRON_ORE -> 1"));
        assertTrue(log.contains("[WARNING] [SmeltedOres] Invalid material in drop quantities: nope"));
        // With no valid mapping left, the defaults fill in and bring the count back to eight.
        assertTrue(log.contains("[INFO] [SmeltedOres] Loaded 8 ore mappings."));
    }

    @Test
    void commandTogglesAndSetsAutoSmelting() throws IOException {
        start(null);
        // The first bare toggle turns smelting on. The second turns it off and notes the return to
        // the default, which is off here. Explicit off and on carry no such note. The closing
        // break proves smelting is on: one ingot and one experience point.
        assertEquals(List.of("[to Steve] §aAuto-smelting has been turned on!",
                "[to Steve] §cAuto-smelting has been turned off! (Back to default)",
                "[to Steve] §cAuto-smelting has been turned off!",
                "[to Steve] §aAuto-smelting has been turned on!",
                "[world] drop 1 IRON_INGOT at 0.0, 64.0, 0.0", "[world] exp 1"),
                run("Steve /smeltedores", "Steve /smeltedores", "Steve /smeltedores off", "Steve /smeltedores on",
                        "break Steve IRON_ORE"));
    }

    @Test
    void withDefaultEnabledTheToggleTurnsItOff() throws IOException {
        // With default-enabled true the toggle works the other way round: the first toggle turns
        // smelting off, so the gold ore drops raw, and the second returns to the default of on,
        // giving an ingot and experience.
        start("default-enabled: true\n");
        assertEquals(List.of("[to Steve] §cAuto-smelting has been turned off!",
                "[world] drop 1 GOLD_ORE at 0.0, 64.0, 0.0",
                "[to Steve] §aAuto-smelting has been turned on! (Back to default)",
                "[world] drop 1 GOLD_INGOT at 0.0, 64.0, 0.0", "[world] exp 1"),
                run("Steve /smeltedores", "break Steve GOLD_ORE", "Steve /smeltedores", "break Steve GOLD_ORE"));
    }

    @Test
    void statusShowsDebugLinesInDebugMode() throws IOException {
        start(null);
        // Alex starts disabled, and without debug mode status prints a single line.
        assertEquals(List.of("[to Alex] §6Auto-smelting is currently §cdisabled§6 for you."),
                run("Alex /smeltedores status"));
        // Once debug is on, status adds two lines: the default flag, and that on has put Alex in
        // the enabled set.
        assertEquals(List.of("[to Alex] §6Debug mode is now §aenabled",
                "[to Alex] §aAuto-smelting has been turned on!",
                "[to Alex] §6Auto-smelting is currently §aenabled§6 for you.",
                "[to Alex] §7DEBUG: defaultEnabled=false", "[to Alex] §7DEBUG: In enabledPlayers set: true"),
                run("Alex /smeltedores debug", "Alex /smeltedores on", "Alex /smeltedores status"));
    }

    @Test
    void operatorsListAndReloadTheConfigFromDisk() throws IOException {
        start("drop-quantities:\n  iron_ore: 2\n");
        // The list has one line more than the eight default mappings, and the iron line shows the
        // configured quantity of 2.
        List<String> list = run("Alex /smeltedores list");
        assertEquals(9, list.size());
        assertTrue(list.contains("[to Alex] §eIRON_ORE §7→ §62x IRON_INGOT"), list::toString);
        assertTrue(list.contains("[to Alex] §eSAND §7→ §61x GLASS"));
        run("Alex /smeltedores on");
        // The file is rewritten while the server runs, but the plugin keeps what it read at start
        // until reload, so the next break still drops 2 ingots and 1 experience.
        Files.writeString(configFile(), "drop-multiplier: 3\ngive-experience: false\n");
        assertEquals(List.of("[world] drop 2 IRON_INGOT at 0.0, 64.0, 0.0", "[world] exp 1"), run("break Alex IRON_ORE"));
        assertTrue(run("Alex /smeltedores reload").contains("[to Alex] §aSmeltedOres configuration reloaded!"));
        // After reload the new file has no quantity for iron ore, a multiplier of 3 and experience
        // off, so 3 ingots drop and no exp line appears.
        assertEquals(List.of("[world] drop 3 IRON_INGOT at 0.0, 64.0, 0.0"), run("break Alex IRON_ORE"));
    }

    @Test
    void refusals() throws IOException {
        start(null);
        // A command from the console is refused before its argument is looked at.
        assertEquals(List.of("[to console] §cThis command can only be executed by a player!"), run("/smeltedores on"));
        // Steve gets five lines of usage instead of the list, while Alex's usage for an unknown
        // argument runs to eight lines and ends with ADMIN_USAGE.
        List<String> usage = run("Steve /smeltedores list");
        assertEquals(USAGE, usage.get(0));
        assertEquals(5, usage.size());
        usage = run("Alex /smeltedores bogus");
        assertEquals(8, usage.size());
        assertEquals(ADMIN_USAGE, usage.get(7));

        // The second start requires a permission that Steve lacks, so he is refused, smelting
        // never turns on, and his break drops raw ore.
        run("stop");
        start("permission: smeltedores.vip\n");
        assertEquals(List.of("[to Steve] §cYou don't have permission to use this command!",
                "[world] drop 1 IRON_ORE at 0.0, 64.0, 0.0"), run("Steve /smeltedores on", "break Steve IRON_ORE"));
    }

    @Test
    void breakingSmeltsInQuantityWithFortuneAndExperience() throws IOException {
        // Only iron ore and sand are mapped here, iron ore with a quantity of 2, and all three
        // multipliers are set.
        start("drop-multiplier: 2.5\nexperience-multiplier: 2.5\nfortune-multiplier: 4\n"
                + "ore-mappings:\n  iron_ore: iron_ingot\n  sand: glass\ndrop-quantities:\n  iron_ore: 2\n");
        run("Steve /smeltedores on");
        // Sand has no quantity: with a drop multiplier of 2.5 the test expects 3 glass, and with
        // an experience multiplier of 2.5 an experience of 3.
        assertEquals(List.of("[world] drop 3 GLASS at 0.0, 64.0, 0.0", "[world] exp 3"), run("break Steve SAND"));
        // With stone in hand, breaking iron ore prints neither a smelted drop nor experience.
        assertEquals(List.of(), run("hold Steve STONE", "break Steve IRON_ORE"));
        // A Fortune 3 pickaxe combined with quantity 2, drop multiplier 2.5 and fortune multiplier
        // 4 must give exactly 8 ingots, so any change to how these combine fails here.
        assertEquals(List.of("[world] drop 8 IRON_INGOT at 0.0, 64.0, 0.0", "[world] exp 3"),
                run("hold Steve DIAMOND_PICKAXE 3", "break Steve IRON_ORE"));
        // Stone has no mapping and drops as itself, and Alex never turned smelting on, so his iron
        // ore drops raw.
        assertEquals(List.of("[world] drop 1 STONE at 0.0, 64.0, 0.0", "[world] drop 1 IRON_ORE at 0.0, 64.0, 0.0"),
                run("break Steve STONE", "break Alex IRON_ORE"));
    }

    @Test
    void atLeastOneItemDropsAndCancelledBreaksAreLeftAlone() throws IOException {
        // A drop multiplier of 0 must still yield one ingot, and with experience off no exp line
        // follows.
        start("drop-multiplier: 0\ngive-experience: false\n");
        run("Steve /smeltedores on");
        assertEquals(List.of("[world] drop 1 IRON_INGOT at 0.0, 64.0, 0.0"), run("break Steve IRON_ORE"));
        // This listener cancels every later break at LOW priority. The server then returns before
        // dropping anything, and the empty output shows the plugin printed nothing either.
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler(priority = EventPriority.LOW)
            public void cancel(BlockBreakEvent event) {
                event.setCancelled(true);
            }
        }, null);
        assertEquals(List.of(), run("break Steve IRON_ORE"));
    }
}
