// Stand-in for a Minecraft server that loads Bukkit plugins, which no registry serves: no worlds on disk and no
// game, only plugin jars, their events and commands, driven by console lines (see README.md).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private record RegisteredCommand(JavaPlugin plugin, Command command) {
    }

    private static final Logger LOGGER = Logger.getLogger("Server");

    private final File folder;
    private final PrintStream out;
    private final World world;
    private final List<File> pluginFiles = new ArrayList<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, RegisteredCommand> commands = new HashMap<>();
    private final Map<String, Object> permissionDefaults = new HashMap<>();
    private final Set<String> ops = new HashSet<>();
    private final Map<String, Player> players = new HashMap<>();
    private final CommandSender console;
    private PluginManager pluginManager = new PluginManager();

    /** A server whose plugins keep their data in plugins/ under the folder, and that prints everything to out. */
    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        world = new World(out);
        console = message -> out.println("[to console] " + message);
        Logger root = Logger.getLogger("");
        for (Handler handler : root.getHandlers()) {
            root.removeHandler(handler);
        }
        root.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.println("[" + record.getLevel() + "] [" + record.getLoggerName() + "] " + record.getMessage()
                        + (record.getThrown() == null ? "" : ": " + record.getThrown()));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    public static void main(String[] args) throws IOException {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        Server server = new Server(new File("."), out);
        server.start(Arrays.stream(args).map(File::new).toArray(File[]::new));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!server.console(line)) {
                return;
            }
        }
        server.stop();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /** Loads each plugin jar (or folder of classes), then enables them in that order. */
    public void start(File... files) {
        pluginFiles.addAll(List.of(files));
        enablePlugins();
    }

    public void stop() {
        disablePlugins();
    }

    /** Runs one console line; false once it was "stop". */
    public boolean console(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "" -> {
                }
                case "stop" -> {
                    stop();
                    return false;
                }
                case "reload" -> {
                    disablePlugins();
                    enablePlugins();
                }
                case "join" -> join(words[1]);
                // An operator set here lasts only as long as this Server object, unlike a real
                // server's op command, which writes the list to ops.json and keeps it across
                // restarts.
                case "op" -> ops.add(words[1]);
                case "hold" -> hold(player(words[1]), Material.valueOf(words[2]), words.length > 3 ? words[3] : null);
                case "break" -> breakBlock(player(words[1]), Material.valueOf(words[2]));
                case "move" -> move(player(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]),
                        Double.parseDouble(words[4]));
                default -> {
                    if (words[0].startsWith("/")) {
                        dispatch(console, words);
                    } else if (words.length > 1 && words[1].startsWith("/")) {
                        dispatch(player(words[0]), Arrays.copyOfRange(words, 1, words.length));
                    } else {
                        out.println("Unknown console line: " + line);
                    }
                }
            }
        } catch (RuntimeException e) {
            out.println("Bad console line: " + line + " (" + e + ")");
        }
        return true;
    }

    private void enablePlugins() {
        for (File file : pluginFiles) {
            try {
                load(file);
            } catch (IOException | ReflectiveOperationException | RuntimeException e) {
                LOGGER.log(Level.SEVERE, "Could not load " + file, e);
            }
        }
        for (JavaPlugin plugin : plugins) {
            try {
                plugin.onEnable();
            } catch (RuntimeException e) {
                LOGGER.log(Level.SEVERE, "Error occurred while enabling " + plugin.getDescription().getName(), e);
            }
        }
    }

    private void load(File file) throws IOException, ReflectiveOperationException {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, Server.class.getClassLoader());
        PluginDescriptionFile description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getConstructor().newInstance();
        plugin.init(this, description, new File(new File(folder, "plugins"), description.getName()));
        description.getCommands().forEach((name, settings) -> {
            RegisteredCommand registered = new RegisteredCommand(plugin, new Command(name));
            commands.put(name.toLowerCase(), registered);
            Object aliases = settings == null ? null : settings.get("aliases");
            for (Object alias : aliases instanceof List<?> list ? list : aliases == null ? List.of() : List.of(aliases)) {
                commands.put(alias.toString().toLowerCase(), registered);
            }
        });
        description.getPermissions().forEach((name, settings) ->
                permissionDefaults.put(name, settings == null ? null : settings.get("default")));
        plugins.add(plugin);
    }

    private void disablePlugins() {
        for (JavaPlugin plugin : plugins) {
            try {
                plugin.onDisable();
            } catch (RuntimeException e) {
                LOGGER.log(Level.SEVERE, "Error occurred while disabling " + plugin.getDescription().getName(), e);
            }
        }
        plugins.clear();
        commands.clear();
        permissionDefaults.clear();
        pluginManager = new PluginManager();
    }

    /** A permission that no plugin.yml gives a default is an operator's alone. */
    private boolean hasPermission(String name, String permission) {
        boolean op = ops.contains(name);
        // Only true, false and not op are told apart here, so any other default, notop and !op
        // included, falls to operators alone, whereas Bukkit also reads notop and !op as not-op.
        return switch (String.valueOf(permissionDefaults.getOrDefault(permission, "op")).toLowerCase()) {
            case "true" -> true;
            case "false" -> false;
            case "not op" -> !op;
            default -> op;
        };
    }

    private Player player(String name) {
        Player player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " has not joined");
        }
        return player;
    }

    private void join(String name) {
        Player player = new Player(name, new Location(world, 0, 64, 0), out, permission -> hasPermission(name, permission));
        players.put(name, player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    private void hold(Player player, Material material, String fortune) {
        ItemStack item = new ItemStack(material, 1);
        if (fortune != null) {
            item.addUnsafeEnchantment(Enchantment.FORTUNE, Integer.parseInt(fortune));
        }
        player.getInventory().setItemInMainHand(item);
    }

    /**
     * Breaks a block of that material where the player stands; unless a plugin says otherwise, it drops what the
     * tool in hand harvests.
     */
    private void breakBlock(Player player, Material material) {
        Location at = player.getLocation();
        Block block = new Block(material, new Location(world, Math.floor(at.getX()), Math.floor(at.getY()),
                Math.floor(at.getZ())));
        BlockBreakEvent event = new BlockBreakEvent(block, player);
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            return;
        }
        if (event.isDropItems()) {
            for (ItemStack drop : block.getDrops(player.getInventory().getItemInMainHand())) {
                world.dropItemNaturally(block.getLocation(), drop);
            }
        }
        if (event.getExpToDrop() > 0) {
            out.println("[world] exp " + event.getExpToDrop());
        }
    }

    private void move(Player player, double x, double y, double z) {
        PlayerMoveEvent event = new PlayerMoveEvent(player, player.getLocation());
        pluginManager.callEvent(event);
        player.setLocation(new Location(world, x, y, z));
    }

    private void dispatch(CommandSender sender, String[] words) {
        String label = words[0].substring(1);
        RegisteredCommand registered = commands.get(label.toLowerCase());
        if (registered == null) {
            sender.sendMessage("Unknown command: " + label);
            return;
        }
        try {
            // The boolean that onCommand returns is dropped, so a false result sends nothing,
            // unlike Bukkit, which then sends the command's usage text from plugin.yml.
            registered.plugin().onCommand(sender, registered.command(), label, Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            LOGGER.log(Level.SEVERE, "Unhandled exception executing command '" + label + "' in plugin "
                    + registered.plugin().getDescription().getName(), e);
        }
    }
}
