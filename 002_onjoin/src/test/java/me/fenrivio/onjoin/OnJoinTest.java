/*
 * Checks the OnJoin plugin running inside an in-process Server through the lines it prints: the
 * join greeting, the join effects, the puff on each move, and the replies to its /oj and /onjoin
 * switches. start writes config.yml into the plugin's data folder unless given null, boots a new
 * Server on a temporary folder, and returns the enable log. run feeds console lines and returns,
 * then clears, only what they printed. Several tests read config.yml back with SnakeYAML to see
 * what commands saved, or stop and start again to see settings read back from disk.
 */
package me.fenrivio.onjoin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

/** OnJoin as the stand-in server loads it from target/classes, driven by console lines. */
class OnJoinTest {
    /**
     * The greeting under the default config for a player named Steve; its text and spacing are
     * compared exactly.
     */
    private static final String WELCOME = "[to Steve] §aHello Steve , Welcome to the server.";

    @TempDir
    Path folder;
    /**
     * Captures all server output until run reads and resets it.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    /**
     * A new Server on each start, so stopping and starting within one test drops the old players.
     */
    private Server server;

    /** Starts the server, with this config.yml in the data folder unless it is null; gives the log of the start. */
    private List<String> start(String config) throws IOException {
        if (config != null) {
            Files.createDirectories(configFile().getParent());
            Files.writeString(configFile(), config);
        }
        server = new Server(folder.toFile(), new PrintStream(output, true, StandardCharsets.UTF_8));
        server.start(new File("target/classes"));
        // Only what loading and enabling printed; tests join Steve themselves.
        return run();
    }

    /** What the server printed since the last call, with these console lines. */
    private List<String> run(String... lines) {
        for (String line : lines) {
            server.console(line);
        }
        List<String> printed = output.toString(StandardCharsets.UTF_8).lines().toList();
        output.reset();
        return printed;
    }

    private static long count(List<String> lines, String part) {
        // Counts lines that contain the text anywhere, so one line can be counted under two
        // different parts, as the height checks below do.
        return lines.stream().filter(line -> line.contains(part)).count();
    }

    private Path configFile() {
        return folder.resolve("plugins/OnJoin/config.yml");
    }

    /**
     * SnakeYAML builds insertion-ordered maps, which the key order check relies on; nested values
     * come back as maps.
     */
    private Map<String, Object> config() throws IOException {
        return new Yaml().load(Files.readString(configFile()));
    }

    @Test
    void enableWritesTheDefaultConfig() throws IOException {
        // Enabling logs one line under the logger name Minecraft and writes the default config
        // when none exists.
        assertEquals(List.of("[INFO] [Minecraft] OnJoin Version 1.0 enabled!"), start(null));
        assertTrue(Files.readString(configFile()).startsWith("# OnJoin settings\n"));
        Map<String, Object> config = config();
        // Pins the full key list and its order, so an added, renamed or moved setting in the
        // default file fails here.
        assertEquals(List.of("Message", "Put Message2 + PlayerName before welcome message", "Message2", "Lightning",
                "Super lightning", "Smoke", "Super smoke", "Ender", "Super ender", "Firewall", "EpicAll",
                "Epic lightning", "EpicLightningpos1", "EpicLightningpos2", "EpicLightningpos3", "EpicLightningpos4",
                "Spawn at set point", "Spawnpoint", "Use commands"), List.copyOf(config.keySet()));
        assertEquals(true, config.get("Use commands"));
        // Stopping logs only the disable line.
        assertEquals(List.of("[INFO] [Minecraft] OnJoin disabled."), run("stop"));
    }

    @Test
    void movingPuffsWhereThePlayerCameFrom() throws IOException {
        start(null);
        run("join Steve");
        // The server fires the move event before updating the position, so each puff appears where
        // Steve stood before: first at the join point 0, 64, 0, then at 5, 64, 5.
        assertEquals(List.of("[world] effect GHAST_SHOOT 1 at 0.0, 64.0, 0.0",
                "[world] effect GHAST_SHOOT 1 at 5.0, 64.0, 5.0"), run("move Steve 5 64 5", "move Steve 6 64 5"));
    }

    @Test
    void joinGreetsWithMessage2AndTheNameOrTheMessageAlone() throws IOException {
        start(null);
        // By default the greeting is Message2 followed by the player's name.
        assertEquals(List.of(WELCOME), run("join Steve"));
        run("stop");
        // With the name prefix turned off, the greeting is Message alone, in green.
        start("Message: Hi there\nPut Message2 + PlayerName before welcome message: false\n");
        assertEquals(List.of("[to Steve] §aHi there"), run("join Steve"));
    }

    @Test
    void joinPlaysTheEffectsTheConfigEnablesAndSwitchesShowAtOnce() throws IOException {
        // Every join effect switch is on, both the plain and the super variants.
        start("Lightning: true\nSuper lightning: true\nSmoke: true\nSuper smoke: true\nEnder: true\n"
                + "Super ender: true\nFirewall: true\n");
        List<String> join = run("join Steve");
        assertEquals(WELCOME, join.get(0));
        // Only counts are pinned, because the effects arrive as many similar lines.
        assertEquals(4, count(join, "[world] lightning at 0.0, 64.0, 0.0"));
        assertEquals(76, count(join, "[world] effect SMOKE"));
        // Thirty lines, whatever their effect kind, sit at height 65.62 over the join point.
        assertEquals(27 + 3, count(join, "at 0.0, 65.62, 0.0"));
        assertEquals(1, count(join, "[world] effect EXTINGUISH 4"));
        assertEquals(10, count(join, "[world] effect ENDER_SIGNAL 4"));
        assertEquals(3, count(join, "[world] effect MOBSPAWNER_FLAMES 4"));
        // Welcome, lightning, smoke, one extinguish, ender signals and flames add up to 95, so
        // nothing else may be printed.
        assertEquals(1 + 4 + 76 + 1 + 10 + 3, join.size());

        // Turning lightning on while super lightning is on leaves only plain lightning, as the
        // switch table below shows; the other three switches are turned off.
        run("Steve /oj lightning true", "Steve /oj smoke false", "Steve /oj ender false", "Steve /oj firewall false");
        // The switches apply to the very next join without a restart: a single strike.
        assertEquals(List.of(WELCOME, "[world] lightning at 0.0, 64.0, 0.0"), run("join Steve"));
        // reload disables and re-enables the plugin, so the same output afterwards shows that the
        // switches were saved to config.yml and read back.
        run("reload");
        assertEquals(List.of(WELCOME, "[world] lightning at 0.0, 64.0, 0.0"), run("join Steve"));
    }

    @Test
    void epicAllPlaysItsShowOverThreeSeconds() throws IOException {
        // EpicAll alone, with every other switch at its default.
        start("EpicAll: true\n");
        List<String> join = run("join Steve");
        // EpicAll gives other counts than the full set of switches: 25 smoke, 12 lines at height
        // 65.62 and 6 ender signals.
        assertEquals(4, count(join, "[world] lightning at 0.0, 64.0, 0.0"));
        assertEquals(25, count(join, "[world] effect SMOKE"));
        assertEquals(9 + 3, count(join, "at 0.0, 65.62, 0.0"));
        assertEquals(3, count(join, "[world] effect MOBSPAWNER_FLAMES 4"));
        assertEquals(6, count(join, "[world] effect ENDER_SIGNAL 4"));
    }

    @Test
    void switchesAnswerAndSaveTheConfig() throws IOException {
        start(null);
        run("join Steve");
        // Each row holds a command followed by the green messages it must produce, in that order.
        // Rows run in sequence, so each expects the state the rows before it left. A super variant
        // turns off its plain one and the reverse, and a false switch turns off whichever variant
        // is on.
        String[][] switches = {
            {"/oj spawn true", "Spawn on join enabled."}, {"/oj spawn true", "Spawn is already enabled."},
            {"/onjoin spawn false", "Spawn on join disabled."}, {"/oj spawn false", "Spawn is already disabled."},
            {"/oj lightning true", "Lightning enabled."}, {"/oj lightning true", "Lightning is already enabled"},
            {"/oj super lightning true", "Super lightning enabled.", "Lightning disabled."},
            {"/oj super lightning true", "Super lightning is already enabled."},
            {"/oj lightning true", "Lightning enabled.", "Super lightning disabled."},
            {"/oj super lightning true", "Super lightning enabled.", "Lightning disabled."},
            {"/oj lightning false", "Super lightning disabled."}, {"/oj lightning false", "Lightning is already disabled."},
            {"/oj smoke true", "Smoke enabled."}, {"/oj smoke true", "Smoke is already enabled."},
            {"/oj super smoke true", "Smoke disabled.", "Super smoke enabled."},
            {"/oj super smoke true", "Super smoke is already enabled."},
            {"/oj smoke true", "Smoke enabled.", "Super smoke disabled."},
            {"/oj smoke false", "Smoke disabled."}, {"/oj smoke false", "Smoke is already disabled."},
            {"/oj ender true", "Ender enabled."}, {"/oj ender true", "Ender is already enabled"},
            {"/oj super ender true", "Super ender enabled.", "Ender disabled"},
            {"/oj ender true", "Ender enabled.", "Super ender disabled."},
            {"/oj ender false", "Ender disabled"}, {"/oj ender false", "Ender is already disabled."},
            {"/oj firewall true", "Firewall enabled."}, {"/oj firewall true", "Firewall is already enabled"},
            {"/oj firewall false", "Firewall disabled."}, {"/oj firewall false", "Firewall is already disabled"},
            {"/oj epicall true", "EpicAll enabled."}, {"/oj epicall true", "EpicAll is already enabled."},
            {"/oj epicall false", "EpicAll disabled."}, {"/oj epicall false", "EpicAll is already disabled."},
            {"/oj epic lightning true", "Epic lightning enabled."},
            {"/oj epic lightning true", "Epic lightning is already enabled."},
            {"/oj epic lightning false", "Epic lightning disabled."},
            {"/oj epic lightning false", "Epic lightning is already disabled."},
            {"/oj spawn true", "Spawn on join enabled."}, {"/oj super lightning true", "Super lightning enabled."},
            {"/oj super smoke true", "Super smoke enabled."}, {"/oj super ender true", "Super ender enabled."},
            {"/oj epicall true", "EpicAll enabled."}, {"/onjoin firewall true", "Firewall enabled."},
        };
        for (String[] line : switches) {
            // The command doubles as the assertion message so a failing row names itself; the
            // /onjoin rows show that the alias acts like /oj.
            assertEquals(Arrays.stream(line).skip(1).map(message -> "[to Steve] §a" + message).toList(),
                    run("Steve " + line[0]), line[0]);
        }
        // The last rows leave spawn, the three super variants, EpicAll and Firewall on, and the
        // plain variants and epic lightning off, which config.yml must now record.
        Map<String, Object> config = config();
        for (String key : List.of("Spawn at set point", "Super lightning", "Super smoke", "Super ender", "EpicAll",
                "Firewall")) {
            assertEquals(true, config.get(key), key);
        }
        for (String key : List.of("Lightning", "Smoke", "Ender", "Epic lightning")) {
            assertEquals(false, config.get(key), key);
        }
    }

    @Test
    void pointsSetByCommandAreReadBackAfterARestart() throws IOException {
        // Both features are on, but no spawn point or lightning position exists yet, so the first
        // join prints only the greeting.
        start("Spawn at set point: true\nEpic lightning: true\n");
        assertEquals(List.of(WELCOME), run("join Steve"));
        // The spawn point is taken from where Steve stands after the move: 5, 64, 5.
        run("move Steve 5 64 5", "Steve /oj set spawn");
        for (int pos = 1; pos <= 4; pos++) {
            // Each set command follows its move's own puff line, so subList(1, 2) picks the second
            // printed line, which is the confirmation.
            assertEquals(List.of("[to Steve] §aEpic lightning pos" + pos + " set."),
                    run("move Steve " + pos + " 70 -3", "Steve /oj set epic lightning pos" + pos).subList(1, 2));
        }
        // The spawn point is stored in Bukkit's serialized form of a Vector, a map tagged with ==.
        assertEquals(Map.of("==", "Vector", "x", 5.0, "y", 64.0, "z", 5.0), config().get("Spawnpoint"));
        run("stop");
        // Started with null, so the saved config.yml stays and the points come back from disk.
        start(null);
        // After the restart, Steve is teleported to the saved spawn before the notice, then
        // lightning strikes the four positions in the order they were numbered.
        assertEquals(List.of(WELCOME, "[world] Steve teleported to 5.0, 64.0, 5.0", "[to Steve] Teleporting to spawn.",
                "[world] lightning at 1.0, 70.0, -3.0", "[world] lightning at 2.0, 70.0, -3.0",
                "[world] lightning at 3.0, 70.0, -3.0", "[world] lightning at 4.0, 70.0, -3.0"), run("join Steve"));
    }

    @Test
    void helpPagesInvalidCommandsTheConsoleAndCommandsDisabledByAdmin() throws IOException {
        start(null);
        run("join Steve");
        // Each help page is recognised by the start of one line it must contain; its other lines
        // are not checked.
        Map<String, String> pages = Map.of("help", "/oj Epic Help", "spawn help", "/oj set spawn",
                "lightning help", "/oj super lightning true", "smoke help", "/oj super somke true",
                "ender help", "/oj super ender true", "fire help", "/oj firewall false", "epic help", "/oj epicall");
        // Map.of has no fixed order, which does no harm because each page is requested separately.
        pages.forEach((page, line) -> assertTrue(run("Steve /oj " + page).stream().anyMatch(
                printed -> printed.startsWith("[to Steve] §a" + line)), page));
        // A bare /oj, and a spawn value that is neither true nor false, both answer Invalid
        // command.
        assertEquals(List.of("[to Steve] §aInvalid command", "[to Steve] §aInvalid command"),
                run("Steve /oj", "Steve /onjoin spawn maybe"));
        // The console is refused even for a valid subcommand.
        assertEquals(List.of("[to console] §aOnJoin commands can only be used by players"), run("/oj set spawn"));
        run("stop");
        // With Use commands false, even help is refused to a player.
        start("Use commands: false\n");
        run("join Steve");
        assertEquals(List.of("[to Steve] §aOnJoin commands disabled by admin"), run("Steve /oj help"));
    }
}
