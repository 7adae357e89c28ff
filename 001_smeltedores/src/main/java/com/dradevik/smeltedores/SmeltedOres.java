/*
 * Replaces the normal drops of configured blocks with a smelted item, per player, when that player
 * turns the feature on by command. onEnable reads the config into the fields through
 * loadConfiguration and registers the break listener. onCommand changes each player's choice in
 * enabledPlayers, and a reload runs the same loaders again. On each break, onBlockBreak checks
 * permission, the player's choice and oreToSmelted, then drops the smelted item in the amount from
 * calculateDropAmount and sets the experience. All this state is held only in this object's
 * fields, so a player's choice lasts only until the plugin is disabled.
 */
package com.dradevik.smeltedores;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class SmeltedOres extends JavaPlugin implements Listener {
    
    private FileConfiguration config;
    /**
     * Maps a broken block type to the item dropped in its place; membership here decides whether a
     * break is handled at all.
     */
    private Map<Material, Material> oreToSmelted;
    /**
     * Base drop count for each block type, before the multiplier and Fortune; absent types count
     * as 1.
     */
    private Map<Material, Integer> dropQuantities;
    /**
     * Holds players whose choice differs from defaultEnabled, not simply players who are on; see
     * isPlayerEnabled for how the two combine.
     */
    private Set<UUID> enabledPlayers;
    private boolean defaultEnabled;
    private boolean requirePermission;
    private String permission;
    private boolean fortuneEnabled;
    /**
     * Scales the per-level Fortune chance of 0.33, so 2.0 gives 0.66 per level.
     */
    private double fortuneMultiplier;
    private double dropMultiplier;
    private boolean giveExperience;
    private double experienceMultiplier;
    private Random random;
    /**
     * One global flag shared by all players, changed by the debug subcommand and reset from config
     * on reload.
     */
    private boolean debugMode;
    
    @Override
    public void onEnable() {
        // Save default config if it doesn't exist
        saveDefaultConfig();
        
        // Load config
        config = getConfig();
        
        // Initialize collections
        oreToSmelted = new HashMap<>();
        // The collections are created before loadConfiguration because the loaders clear and fill
        // them, and would fail on null maps.
        dropQuantities = new HashMap<>();
        enabledPlayers = new HashSet<>();
        random = new Random();
        
        // Load configuration settings from config file
        loadConfiguration();
        
        // Register events
        getServer().getPluginManager().registerEvents(this, this);
        
        getLogger().info("SmeltedOres has been enabled!");
        getLogger().info("Loaded " + oreToSmelted.size() + " ore mappings.");
    }
    
    @Override
    public void onDisable() {
        // Clean up
        oreToSmelted.clear();
        dropQuantities.clear();
        enabledPlayers.clear();
        
        getLogger().info("SmeltedOres has been disabled!");
    }
    
    /**
     * Called both at enable and on reload, so every field is read again from the current config
     * each time.
     */
    private void loadConfiguration() {
        // Load basic settings
        defaultEnabled = config.getBoolean("default-enabled", false);
        requirePermission = config.getBoolean("require-permission", true);
        permission = config.getString("permission", "smeltedores.use");
        fortuneEnabled = config.getBoolean("fortune-enabled", true);
        fortuneMultiplier = config.getDouble("fortune-multiplier", 1.0);
        dropMultiplier = config.getDouble("drop-multiplier", 1.0);
        giveExperience = config.getBoolean("give-experience", true);
        experienceMultiplier = config.getDouble("experience-multiplier", 1.0);
        debugMode = config.getBoolean("debug-mode", false);
        
        // Load ore mappings
        loadOreMappings();
        
        // Load drop quantities
        loadDropQuantities();
    }
    
    /**
     * Keys and values are upper-cased before Material.valueOf, so "iron_ore: iron_ingot" is
     * accepted; an unknown name throws IllegalArgumentException and only that entry is skipped
     * with a warning.
     */
    private void loadOreMappings() {
        oreToSmelted.clear();
        
        if (config.isConfigurationSection("ore-mappings")) {
            for (String key : config.getConfigurationSection("ore-mappings").getKeys(false)) {
                try {
                    Material oreMaterial = Material.valueOf(key.toUpperCase());
                    Material smeltedMaterial = Material.valueOf(config.getString("ore-mappings." + key).toUpperCase());
                    oreToSmelted.put(oreMaterial, smeltedMaterial);
                    getLogger().info("Added mapping: " + oreMaterial + " -> " + smeltedMaterial);
                } catch (IllegalArgumentException e) {
                    getLogger().warning("Invalid material in config: " + key + " or " + 
                        config.getString("ore-mappings." + key));
                }
            }
        }
        
        // If no mappings loaded, add defaults
        if (oreToSmelted.isEmpty()) {
            // The built-in set is used only when no entry at all was valid, never merged with a
            // partly valid section.
            getLogger().warning("No valid ore mappings found in config. Adding defaults.");
            oreToSmelted.put(Material.IRON_ORE, Material.IRON_INGOT);
            oreToSmelted.put(Material.DEEPSLATE_IRON_ORE, Material.IRON_INGOT);
            oreToSmelted.put(Material.GOLD_ORE, Material.GOLD_INGOT);
            oreToSmelted.put(Material.DEEPSLATE_GOLD_ORE, Material.GOLD_INGOT);
            oreToSmelted.put(Material.COPPER_ORE, Material.COPPER_INGOT);
            oreToSmelted.put(Material.DEEPSLATE_COPPER_ORE, Material.COPPER_INGOT);
            oreToSmelted.put(Material.ANCIENT_DEBRIS, Material.NETHERITE_SCRAP);
            oreToSmelted.put(Material.SAND, Material.GLASS);
        }
    }
    
    /**
     * Unlike the ore mappings there is no fallback set here, so an empty or missing section leaves
     * every block at the default quantity of 1.
     */
    private void loadDropQuantities() {
        dropQuantities.clear();
        
        if (config.isConfigurationSection("drop-quantities")) {
            for (String key : config.getConfigurationSection("drop-quantities").getKeys(false)) {
                try {
                    Material material = Material.valueOf(key.toUpperCase());
                    // A key present without an integer-like value falls back to 1 rather than
                    // failing.
                    int quantity = config.getInt("drop-quantities." + key, 1);
                    dropQuantities.put(material, quantity);
                    getLogger().info("Added quantity: " + material + " -> " + quantity);
                } catch (IllegalArgumentException e) {
                    getLogger().warning("Invalid material in drop quantities: " + key);
                }
            }
        }
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("§cThis command can only be executed by a player!");
            return true;
        }
        
        Player player = (Player) sender;
        
        // The requirePermission check covers every subcommand, so an admin without the use
        // permission is also refused.
        if (command.getName().equalsIgnoreCase("smeltedores")) {
            // Check for permission if required
            if (requirePermission && !player.hasPermission(permission)) {
                player.sendMessage("§cYou don't have permission to use this command!");
                return true;
            }
            
            if (args.length == 0) {
                toggleSmeltedOres(player);
                return true;
            } else if (args.length == 1) {
                if (args[0].equalsIgnoreCase("on")) {
                    enableSmeltedOres(player);
                    return true;
                } else if (args[0].equalsIgnoreCase("off")) {
                    disableSmeltedOres(player);
                    return true;
                } else if (args[0].equalsIgnoreCase("status")) {
                    sendStatus(player);
                    return true;
                } else if (args[0].equalsIgnoreCase("list") && player.hasPermission("smeltedores.admin")) {
                    sendMappingsList(player);
                    return true;
                } else if (args[0].equalsIgnoreCase("debug") && player.hasPermission("smeltedores.admin")) {
                    debugMode = !debugMode;
                    player.sendMessage("§6Debug mode is now " + (debugMode ? "§aenabled" : "§cdisabled"));
                    return true;
                } else if (args[0].equalsIgnoreCase("reload") && player.hasPermission("smeltedores.admin")) {
                    // reloadConfig replaces the cached configuration, so getConfig must be fetched
                    // again before the loaders read it; enabledPlayers is kept, and each stored
                    // entry now counts relative to the reloaded defaultEnabled.
                    reloadConfig();
                    config = getConfig();
                    loadConfiguration();
                    player.sendMessage("§aSmeltedOres configuration reloaded!");
                    return true;
                }
            }
            
            // If we get here, print usage
            player.sendMessage("§6--- SmeltedOres Commands ---");
            player.sendMessage("§e/smeltedores - Toggle auto-smelting");
            player.sendMessage("§e/smeltedores on - Enable auto-smelting");
            player.sendMessage("§e/smeltedores off - Disable auto-smelting");
            player.sendMessage("§e/smeltedores status - Show current status");
            
            if (player.hasPermission("smeltedores.admin")) {
                player.sendMessage("§e/smeltedores list - List all configured ore mappings");
                player.sendMessage("§e/smeltedores debug - Toggle debug mode");
                player.sendMessage("§e/smeltedores reload - Reload config");
            }
            
            return true;
        }
        
        return false;
    }
    
    /**
     * Toggling always flips membership in enabledPlayers; only the message differs by default, so
     * a player in the set is at the non-default state and leaving it returns them to the default.
     */
    private void toggleSmeltedOres(Player player) {
        UUID playerId = player.getUniqueId();
        
        if (defaultEnabled) {
            // When default is ON, toggle adds to the enabledPlayers set to turn OFF
            if (enabledPlayers.contains(playerId)) {
                enabledPlayers.remove(playerId);
                player.sendMessage("§aAuto-smelting has been turned on! (Back to default)");
            } else {
                enabledPlayers.add(playerId);
                player.sendMessage("§cAuto-smelting has been turned off!");
            }
        } else {
            // When default is OFF, toggle adds to the enabledPlayers set to turn ON
            if (enabledPlayers.contains(playerId)) {
                enabledPlayers.remove(playerId);
                player.sendMessage("§cAuto-smelting has been turned off! (Back to default)");
            } else {
                enabledPlayers.add(playerId);
                player.sendMessage("§aAuto-smelting has been turned on!");
            }
        }
    }
    
    /**
     * With defaultEnabled on, a player turns on by leaving the set; with it off, by joining it;
     * both set operations do nothing when already in that state.
     */
    private void enableSmeltedOres(Player player) {
        UUID playerId = player.getUniqueId();
        
        if (defaultEnabled) {
            // When default is ON, enabling means REMOVE from enabledPlayers
            enabledPlayers.remove(playerId);
        } else {
            // When default is OFF, enabling means ADD to enabledPlayers
            enabledPlayers.add(playerId);
        }
        
        player.sendMessage("§aAuto-smelting has been turned on!");
    }
    
    /**
     * Mirror of enableSmeltedOres: with defaultEnabled on, a player turns off by joining the set;
     * with it off, by leaving it.
     */
    private void disableSmeltedOres(Player player) {
        UUID playerId = player.getUniqueId();
        
        if (defaultEnabled) {
            // When default is ON, disabling means ADD to enabledPlayers
            enabledPlayers.add(playerId);
        } else {
            // When default is OFF, disabling means REMOVE from enabledPlayers
            enabledPlayers.remove(playerId);
        }
        
        player.sendMessage("§cAuto-smelting has been turned off!");
    }
    
    private void sendStatus(Player player) {
        UUID playerId = player.getUniqueId();
        boolean enabled = isPlayerEnabled(player);
        
        player.sendMessage("§6Auto-smelting is currently " + 
                (enabled ? "§aenabled" : "§cdisabled") + "§6 for you.");
        
        if (debugMode) {
            player.sendMessage("§7DEBUG: defaultEnabled=" + defaultEnabled);
            player.sendMessage("§7DEBUG: In enabledPlayers set: " + enabledPlayers.contains(playerId));
        }
    }
    
    /**
     * Exclusive-or of the default and membership: default off and in the set gives on, default on
     * and in the set gives off, and a player not in the set always follows the default.
     */
    private boolean isPlayerEnabled(Player player) {
        UUID playerId = player.getUniqueId();
        return defaultEnabled != enabledPlayers.contains(playerId);
    }
    
    private void sendMappingsList(Player player) {
        player.sendMessage("§6--- SmeltedOres Mappings ---");
        
        for (Map.Entry<Material, Material> entry : oreToSmelted.entrySet()) {
            // Shows the configured base count only, before dropMultiplier and Fortune are applied.
            int quantity = dropQuantities.getOrDefault(entry.getKey(), 1);
            player.sendMessage("§e" + entry.getKey() + " §7→ §6" + quantity + "x " + entry.getValue());
        }
    }
    
    /**
     * HIGHEST runs this after most other listeners, and ignoreCancelled skips breaks another
     * plugin already cancelled, so blocked breaks drop nothing extra.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        Block block = event.getBlock();
        Material blockType = block.getType();
        
        // Check for permission if required
        if (requirePermission && !player.hasPermission(permission)) {
            if (debugMode) player.sendMessage("§7DEBUG: No permission.");
            return;
        }
        
        // Check if player has auto-smelting enabled
        boolean autoSmeltEnabled = isPlayerEnabled(player);
        
        if (!autoSmeltEnabled) {
            // The message is limited to mapped blocks so that debug output does not appear on
            // every ordinary break.
            if (debugMode && oreToSmelted.containsKey(blockType)) {
                player.sendMessage("§7DEBUG: Auto-smelting disabled for player.");
            }
            return;
        }
        
        // Check if this block should be smelted
        if (oreToSmelted.containsKey(blockType)) {
            // A tool that can't harvest the block gets nothing, and Silk Touch keeps the block itself.
            ItemStack tool = player.getInventory().getItemInMainHand();
            // When the tool yields no drops, or carries Silk Touch, the method returns before
            // setDropItems, so the game's own result, nothing or the block itself, stays in place.
            if (block.getDrops(tool).isEmpty()
                    || tool.hasItemMeta() && tool.getItemMeta().hasEnchant(Enchantment.SILK_TOUCH)) return;
            
            if (debugMode) player.sendMessage("§7DEBUG: Processing " + blockType + " for auto-smelting.");
            
            // Get the smelted version of this block
            Material smeltedMaterial = oreToSmelted.get(blockType);
            
            // Calculate the number of items to drop
            int dropAmount = calculateDropAmount(player, block, blockType);
            
            if (debugMode) player.sendMessage("§7DEBUG: Will drop " + dropAmount + "x " + smeltedMaterial);
            
            // Cancel the normal drops
            event.setDropItems(false);
            
            // Drop the smelted item
            ItemStack smeltedItem = new ItemStack(smeltedMaterial, dropAmount);
            // Drops a single stack at the block position; the stack amount comes straight from
            // calculateDropAmount.
            block.getWorld().dropItemNaturally(block.getLocation(), smeltedItem);
            
            // Give experience points if enabled
            if (giveExperience) {
                // The base is a fixed 1 point for every mapped block, not the game's value for
                // that block type.
                float experience = 1.0f; // Default experience
                
                // Apply experience multiplier
                experience *= experienceMultiplier;
                
                // Drop the experience
                if (experience > 0) {
                    // Replaces the event's experience with the rounded value: a multiplier of 2.5
                    // gives round(2.5f) = 3; a multiplier of 0 fails the check above, so the
                    // event's own experience is left unchanged.
                    event.setExpToDrop(Math.round(experience));
                    if (debugMode) player.sendMessage("§7DEBUG: Set exp to " + Math.round(experience));
                }
            }
        } else if (debugMode && autoSmeltEnabled) {
            player.sendMessage("§7DEBUG: Block " + blockType + " not in mapping list.");
        }
    }
    
    /**
     * Order is base quantity, then dropMultiplier rounded up, then Fortune bonuses, then a floor
     * of 1. Example: base 2 with multiplier 1.5 gives ceil(3.0) = 3, and Fortune III can add up to
     * 3 more for at most 6.
     */
    private int calculateDropAmount(Player player, Block block, Material blockType) {
        // Start with base drop quantity
        int baseAmount = dropQuantities.getOrDefault(blockType, 1);
        
        // Apply drop multiplier
        baseAmount = (int) Math.ceil(baseAmount * dropMultiplier);
        
        // Apply fortune if enabled and player has the enchant
        if (fortuneEnabled && player.getInventory().getItemInMainHand() != null) {
            ItemStack tool = player.getInventory().getItemInMainHand();
            
            if (tool.hasItemMeta()) {
                ItemMeta meta = tool.getItemMeta();
                
                if (meta.hasEnchant(Enchantment.FORTUNE)) {
                    int fortuneLevel = meta.getEnchantLevel(Enchantment.FORTUNE);
                    
                    // Apply fortune formula (simplified)
                    if (fortuneLevel > 0) {
                        // Each Fortune level is an independent roll, each adding at most one item;
                        // at the default multiplier the chance per roll is 0.33.
                        for (int i = 0; i < fortuneLevel; i++) {
                            if (random.nextFloat() <= 0.33 * fortuneMultiplier) {
                                baseAmount++;
                            }
                        }
                        
                        if (debugMode) player.sendMessage("§7DEBUG: Applied Fortune " + fortuneLevel + " to drops.");
                    }
                }
            }
        }
        
        // Guarantees one item even when the multiplier is 0 or a configured quantity is zero or
        // negative, e.g. base 0 gives ceil(0) = 0, raised to 1.
        return Math.max(1, baseAmount); // Ensure at least 1 item is dropped
    }
}
