/*
 * A Bukkit plugin that greets each joining player and can run a set of visual effects around them:
 * lightning, smoke, ender signals and spawner flames. It can also teleport the player to a stored
 * point, and every option lives as a boolean or vector key in config.yml. onEnable writes a
 * default config when none exists. It then registers a join listener, which rereads every key on
 * each join, and a move listener, which plays an effect at the start of every move. onCommand maps
 * /onjoin and /oj subcommands onto toggle and position methods that change the same keys, so a
 * change applies from the next join. The enable methods also keep each plain/super pair of effects
 * from being on together.
 */
package me.fenrivio.onjoin;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

/**
 * Main plugin class. It handles enabling and disabling, registers both listeners, dispatches
 * commands and owns the per-player maps below.
 */
public class OnJoin extends JavaPlugin {
	
   public static OnJoin plugin;
   /**
    * Shared server logger, used only for the enable and disable notices.
    */
   public final Logger logger = Logger.getLogger("Minecraft");
   /**
    * Keyed by player, each with a list of blocks. enabled() looks only at whether a player is a
    * key and ignores the list.
    */
   public final HashMap<Player, ArrayList<Block>>  basicUsers = new HashMap<Player, ArrayList<Block>>();
   /**
    * Per-player debug flag, written only by setDebugging and read by isDebugging. A player missing
    * from the map counts as not debugging.
    */
   private final HashMap<Player, Boolean> debugees = new HashMap<Player, Boolean>();
   
   // Waiting function
   public static void waiting (int n){
	    // Busy-waits by polling the clock rather than sleeping, so the calling thread stays
	    // occupied for the whole delay. For n = 1000 it loops until the difference reaches 1000
	    // ms. For n of zero or less it returns after one clock read, because 0 < n is already
	    // false.
	    long t0, t1;
	    t0 =  System.currentTimeMillis();
	    do{
	        t1 = System.currentTimeMillis();
	    }
	    while (t1 - t0 < n);
	}



   /**
    * Startup order: defaults are written first, the version is logged, and then both listeners are
    * registered with the plugin as their owner. Config values are not cached here; the listeners
    * read them later, at event time.
    */
   public void onEnable(){
      // Setup config
	  setupConfig();
	   
	   
      // Read generic info for plugin.
      PluginDescriptionFile pdfFile = this.getDescription();
      // Name and version come from the plugin's description file, so the log line follows whatever
      // that file declares.
      this.logger.info( pdfFile.getName() + " Version " + pdfFile.getVersion() + " enabled!" );
      
      
         // Uses the older registerEvent form, which takes an event type, a listener, a priority
         // and the owning plugin. The anonymous listener overrides only onPlayerJoin, so it must
         // be registered under PLAYER_JOIN to ever be called.
         getServer().getPluginManager().registerEvent(Event.Type.PLAYER_JOIN, new PlayerListener()
        {
            // Every setting is fetched from getConfig() on each join instead of once at startup.
            // Toggles and positions changed by commands therefore apply to the next player who
            // joins, with no reload. The second argument of each getter is the value used when the
            // key is absent.
            public void onPlayerJoin(PlayerJoinEvent event)
            {
               Player player = event.getPlayer();
               // The eye location is captured once, before any teleport, and never refreshed. Head
               // effects therefore stay at the pre-teleport spot, while the player.getLocation()
               // calls below are evaluated anew at each call.
               Location Head = player.getEyeLocation();
               // Message to send
               final String MessageText = getConfig().getString("Message", ", Welcome to the server.");
      
               // Use message 2 (shows Message2 and the player name before the welcome message).
               final Boolean UsePlayerName = getConfig().getBoolean("Put Message2 + PlayerName before welcome message", true);
      
               // Message 2 to send. 
               final String Message2Text = getConfig().getString("Message2", "Hello");
      
               // Lightning strike
               final Boolean Lightning = getConfig().getBoolean("Lightning", false);
      
               // Super Lightning strike.
               final Boolean SuperLightning = getConfig().getBoolean("Super lightning", false);
      
               // Smoke
               final Boolean Smoke = getConfig().getBoolean("Smoke", false);
      
               // Super smoke
               final Boolean SuperSmoke = getConfig().getBoolean("Super smoke", false);
      
               // Ender
               final Boolean Ender = getConfig().getBoolean("Ender", false);
      
               // Super ender
               final Boolean SuperEnder = getConfig().getBoolean("Super ender", false);
      
               // Fire
               final Boolean Fire = getConfig().getBoolean("Firewall", false);
      
               // Spawn at marker.
               final Boolean TeleportToMarker = getConfig().getBoolean("Spawn at set point", false);
               // Where to spawn
               final Vector TeleportMarker = getConfig().getVector("Spawnpoint");
      
               // EpicAll
               final Boolean EpicAll = getConfig().getBoolean("EpicAll", false);
      
               // Epic lightning
               final Boolean Epiclightning = getConfig().getBoolean("Epic lightning", false);
               // Where to strike lightning
               final Vector EpicLightningpos1 = getConfig().getVector("EpicLightningpos1");
               // getVector yields null when the key is missing or holds something other than a
               // vector. setupConfig stores 0 for these keys, so they read as null until a set
               // command stores a real position, which is why each one is null-checked before use.
               final Vector EpicLightningpos2 = getConfig().getVector("EpicLightningpos2");
               final Vector EpicLightningpos3 = getConfig().getVector("EpicLightningpos3");
               final Vector EpicLightningpos4 = getConfig().getVector("EpicLightningpos4");

               // With the defaults, Message2 is "Hello" and Message starts with a comma. A player
               // named Alex therefore sees "Hello Alex , Welcome to the server." in green. When
               // the flag is false, only ", Welcome to the server." is sent.
               if(!UsePlayerName)
                  event.getPlayer().sendMessage(ChatColor.GREEN + MessageText);
               else
                  event.getPlayer().sendMessage(ChatColor.GREEN + Message2Text + " " + player.getName() + " " + MessageText);
               
               // Spawn on join
               if(TeleportToMarker && TeleportMarker != null)
               {
            	   // A stored vector carries only x, y and z. toLocation attaches the player's
            	   // current world, so the same coordinates are reused in whichever world the
            	   // player joins. Yaw and pitch come out as zero.
            	   player.teleport(TeleportMarker.toLocation(player.getWorld()));
            	   // Sent after the greeting and without a colour prefix, unlike the other
            	   // messages.
            	   player.sendMessage("Teleporting to spawn.");
               }
               
               // EpicAll
               if(EpicAll){
            	   // Runs before the other effect blocks. Because of its three one-second waits,
            	   // every later section starts about three seconds after the greeting.
            	   // strikeLightningEffect shows a strike without striking the world.
            	   player.getWorld().strikeLightningEffect(player.getLocation());
            	   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 0);
                   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 1);
                   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 2);
                   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 3);
                   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 4);
                   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 5);
                   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 6);
                   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 7);
            	   // Blocks the thread delivering the join event for a full second between stages.
            	   // If Epic lightning is also on, its own two-second wait follows, so the epic
            	   // strikes land about five seconds after the join.
            	   waiting(1000);
                   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 0);
                   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 1);
                   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 2);
                   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 3);
                   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 4);
                   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 5);
                   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 6);
                   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 7);
                   // Second stage: smoke around the eye position captured at join, playing data
                   // value 4 twice, followed by the second strike.
                   player.getWorld().playEffect(Head, Effect.SMOKE, 1);
                   player.getWorld().playEffect(Head, Effect.SMOKE, 2);
                   player.getWorld().playEffect(Head, Effect.SMOKE, 3);
                   player.getWorld().playEffect(Head, Effect.SMOKE, 4);
                   player.getWorld().playEffect(Head, Effect.SMOKE, 4);
                   player.getWorld().playEffect(Head, Effect.SMOKE, 5);
                   player.getWorld().playEffect(Head, Effect.SMOKE, 6);
                   player.getWorld().playEffect(Head, Effect.SMOKE, 7);
                   player.getWorld().playEffect(Head, Effect.SMOKE, 8);
            	   player.getWorld().strikeLightningEffect(player.getLocation());
            	   waiting(1000);
            	   // Third stage: three flame effects at the feet, then the third strike.
            	   player.getWorld().playEffect(player.getLocation(), Effect.MOBSPAWNER_FLAMES, 4);
            	   player.getWorld().playEffect(player.getLocation(), Effect.MOBSPAWNER_FLAMES, 4);
            	   player.getWorld().playEffect(player.getLocation(), Effect.MOBSPAWNER_FLAMES, 4);
            	   player.getWorld().strikeLightningEffect(player.getLocation());
            	   waiting(1000);
            	   // Last stage: ender signals at the feet and at the head, then the fourth and
            	   // final strike of this sequence.
            	   player.getWorld().playEffect(player.getLocation(), Effect.ENDER_SIGNAL, 4);
            	   player.getWorld().playEffect(player.getLocation(), Effect.ENDER_SIGNAL, 4);
            	   player.getWorld().playEffect(player.getLocation(), Effect.ENDER_SIGNAL, 4);
            	   player.getWorld().playEffect(Head, Effect.ENDER_SIGNAL, 4);
            	   player.getWorld().playEffect(Head, Effect.ENDER_SIGNAL, 4);
            	   player.getWorld().playEffect(Head, Effect.ENDER_SIGNAL, 4);
            	   player.getWorld().strikeLightningEffect(player.getLocation());
            	   
            	   
               }       
               
               // Epic lightning
               if(Epiclightning){
            	   // The two-second wait happens whenever the flag is on, even if none of the four
            	   // positions has been set.
            	   waiting(2000);
            	   // Each stored point is placed in the joining player's world. A point recorded
            	   // in another world strikes the same coordinates here, and an unset point is
            	   // simply skipped.
            	   if(EpicLightningpos1 != null) player.getWorld().strikeLightningEffect(EpicLightningpos1.toLocation(player.getWorld()));
            	   if(EpicLightningpos2 != null) player.getWorld().strikeLightningEffect(EpicLightningpos2.toLocation(player.getWorld()));
                   if(EpicLightningpos3 != null) player.getWorld().strikeLightningEffect(EpicLightningpos3.toLocation(player.getWorld()));
                   if(EpicLightningpos4 != null) player.getWorld().strikeLightningEffect(EpicLightningpos4.toLocation(player.getWorld()));
               }
                
               // Normal Lightning
               if(Lightning){
               // When both Lightning and Super lightning are true, this branch does nothing, so
               // the player gets super lightning's four strikes instead of five. The enable
               // commands normally stop both flags from being true at once.
               if(SuperLightning){
		           // Super lightning but no normal
            	   }
		           else{
		           player.getWorld().strikeLightningEffect(player.getLocation());
		           }
                   }
               
               // Super Lightning
        	   if(SuperLightning){
        		   // Four strikes at the same spot, followed by six identical smoke effects at the
        		   // feet.
        		   player.getWorld().strikeLightningEffect(player.getLocation());
        		   player.getWorld().strikeLightningEffect(player.getLocation());
        		   player.getWorld().strikeLightningEffect(player.getLocation());
        		   player.getWorld().strikeLightningEffect(player.getLocation());
        		   
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 4);
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 4);
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 4);
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 4);
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 4);
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 4);
        	   }
        	   
        	   // Smoke
        	   if(Smoke){
        		   
        		   // Two full passes of smoke with data values 0 through 7 at the feet, ended by
        		   // an extinguish effect.
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 0);
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 1);
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 2);
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 3);
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 4);
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 5);
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 6);
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 7);
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 0);
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 1);
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 2);
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 3);
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 4);
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 5);
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 6);
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 7);  	   
        		   player.getWorld().playEffect(player.getLocation(), Effect.EXTINGUISH, 4);

        	   }
        	   
        	   
        	   // Super Smoke
        	   if(SuperSmoke){
        		   // Three identical passes at the eye position, each playing data values 1
        		   // through 8 with 4 repeated, so 9 calls per pass. Three more passes follow at
        		   // the feet and one ender signal closes the block, 55 effect calls in all.
        		   player.getWorld().playEffect(Head, Effect.SMOKE, 1);
        		   player.getWorld().playEffect(Head, Effect.SMOKE, 2);
        		   player.getWorld().playEffect(Head, Effect.SMOKE, 3);
        		   player.getWorld().playEffect(Head, Effect.SMOKE, 4);
        		   player.getWorld().playEffect(Head, Effect.SMOKE, 4);
        		   player.getWorld().playEffect(Head, Effect.SMOKE, 5);
        		   player.getWorld().playEffect(Head, Effect.SMOKE, 6);
        		   player.getWorld().playEffect(Head, Effect.SMOKE, 7);
        		   player.getWorld().playEffect(Head, Effect.SMOKE, 8);   
        		   
        		   player.getWorld().playEffect(Head, Effect.SMOKE, 1);
        		   player.getWorld().playEffect(Head, Effect.SMOKE, 2);
        		   player.getWorld().playEffect(Head, Effect.SMOKE, 3);
        		   player.getWorld().playEffect(Head, Effect.SMOKE, 4);
        		   player.getWorld().playEffect(Head, Effect.SMOKE, 4);
        		   player.getWorld().playEffect(Head, Effect.SMOKE, 5);
        		   player.getWorld().playEffect(Head, Effect.SMOKE, 6);
        		   player.getWorld().playEffect(Head, Effect.SMOKE, 7);
        		   player.getWorld().playEffect(Head, Effect.SMOKE, 8); 
        		   
        		   player.getWorld().playEffect(Head, Effect.SMOKE, 1);
        		   player.getWorld().playEffect(Head, Effect.SMOKE, 2);
        		   player.getWorld().playEffect(Head, Effect.SMOKE, 3);
        		   player.getWorld().playEffect(Head, Effect.SMOKE, 4);
        		   player.getWorld().playEffect(Head, Effect.SMOKE, 4);
        		   player.getWorld().playEffect(Head, Effect.SMOKE, 5);
        		   player.getWorld().playEffect(Head, Effect.SMOKE, 6);
        		   player.getWorld().playEffect(Head, Effect.SMOKE, 7);
        		   player.getWorld().playEffect(Head, Effect.SMOKE, 8); 
        		   
        		   
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 1);
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 2);
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 3);
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 4);
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 4);
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 5);
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 6);
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 7);
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 8);
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 1);
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 2);
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 3);
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 4);
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 4);
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 5);
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 6);
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 7);
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 8);
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 1);
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 2);
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 3);
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 4);
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 4);
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 5);
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 6);
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 7);
        		   player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 8);
        		   player.getWorld().playEffect(player.getLocation(), Effect.ENDER_SIGNAL, 4); 

        		   
        		   
        	   }
        	   
        	   // Ender
        	   if(Ender){
        		   // Normal Ender
        		   player.getWorld().playEffect(player.getLocation(), Effect.ENDER_SIGNAL, 4);
        		   // Ender and Super ender are checked separately. If a config edited by hand sets
        		   // both, both blocks play.
        		   player.getWorld().playEffect(player.getLocation(), Effect.ENDER_SIGNAL, 4);
        		   player.getWorld().playEffect(player.getLocation(), Effect.ENDER_SIGNAL, 4);
        	   }
        	   
        	   // Super Ender
        	   if(SuperEnder){
        		   // Normal Ender
        		   player.getWorld().playEffect(player.getLocation(), Effect.ENDER_SIGNAL, 4);
        		   // Same three feet effects as plain Ender, plus three more at the eye position
        		   // captured at join.
        		   player.getWorld().playEffect(player.getLocation(), Effect.ENDER_SIGNAL, 4);
        		   player.getWorld().playEffect(player.getLocation(), Effect.ENDER_SIGNAL, 4);
        		   player.getWorld().playEffect(Head, Effect.ENDER_SIGNAL, 4);
        		   player.getWorld().playEffect(Head, Effect.ENDER_SIGNAL, 4);
        		   player.getWorld().playEffect(Head, Effect.ENDER_SIGNAL, 4);
        	   }
        	   
        	   // Firewall
        	   if(Fire){
        		   // Firewall is the last section, so it plays after every wait above has
        		   // finished.
        		   player.getWorld().playEffect(player.getLocation(), Effect.MOBSPAWNER_FLAMES, 4);
        		   player.getWorld().playEffect(player.getLocation(), Effect.MOBSPAWNER_FLAMES, 4);
        		   player.getWorld().playEffect(player.getLocation(), Effect.MOBSPAWNER_FLAMES, 4);
        	   }
        	   
            }
        }, Event.Priority.Normal, this);
         
         // Move listener registered the same way as the join listener. Its handler only forwards
         // to the plugin's own method.
         getServer().getPluginManager().registerEvent(Event.Type.PLAYER_MOVE, new PlayerListener()
        {
            public void onPlayerMove(PlayerMoveEvent event)
            {
               // The OnJoin.this qualifier is required. An unqualified call inside the anonymous
               // class would resolve to the listener's own onPlayerMove and recurse without end.
               OnJoin.this.onPlayerMove(event);
            }
        }, Event.Priority.Normal, this);
      }

    /**
     * Plays a ghast shoot effect at the position the player is moving from, on every move event.
     * No config key gates it, so it runs for every player regardless of the other toggles.
     */
    public void onPlayerMove(PlayerMoveEvent event){
    	Player player = event.getPlayer();
    	Location loc = event.getFrom();
    	World world = player.getWorld();
    	world.playEffect(loc, Effect.GHAST_SHOOT, 1);
    }
    
    /**
     * Every stored value comes through setDebugging's primitive boolean, so the map never holds
     * null. The get call therefore always unboxes to a real flag, and absent players fall back to
     * false.
     */
    public boolean isDebugging(final Player player){
    	if(debugees.containsKey(player))
    		return debugees.get(player);
    	else
    		return false;
    }

    /**
     * A second call for the same player replaces the earlier value rather than adding an entry.
     */
    public void setDebugging(final Player player, final boolean value){
    	debugees.put(player, value);
    }
    /**
     * True only while the player is a key in basicUsers. An empty list still counts as enabled.
     */
    public boolean enabled(final Player player){
        return basicUsers.containsKey(player);
    }
    
    /**
     * Handles every command routed to this plugin. Non-players are turned away before the config
     * is consulted. The method returns true on every path, including errors, so Bukkit never
     * prints the command's usage text.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
    	// Every command acts on the player who types it
    	if(!(sender instanceof Player)){
    		// Every action below casts the sender to Player, so this early return is what keeps
    		// those casts from failing for the console.
    		sender.sendMessage(ChatColor.GREEN + "OnJoin commands can only be used by players");
    		return true;
    	}
    	// Read on every command, so an admin can switch commands off in the config. Each command
    	// then only gets the disabled notice.
    	final Boolean Commands = getConfig().getBoolean("Use commands", true);
    	if(Commands){
    	// Pad missing arguments with empty strings so short commands fall through to "Invalid command"
    	if(args.length < 4){
    		// Example: "/oj set spawn" arrives as ["set", "spawn"] and becomes ["set", "spawn",
    		// "", ""]. Reading args[2] or args[3] then compares against an empty string instead of
    		// throwing an index error. Longer argument lists are kept as they are, and words past
    		// the fourth are ignored.
    		String[] padded = Arrays.copyOf(args, 4);
    		Arrays.fill(padded, args.length, 4, "");
    		args = padded;
    	}
    	// Set on join spawn
    	if(commandLabel.equalsIgnoreCase("onjoin") && args[0].equalsIgnoreCase("set") && args[1].equalsIgnoreCase("spawn") || commandLabel.equalsIgnoreCase("oj") && args[0].equalsIgnoreCase("set") && args[1].equalsIgnoreCase("spawn")){
    		setTeleportMarker((Player) sender);		
    	}
    	// Disable spawn on join
    	else if(commandLabel.equalsIgnoreCase("onjoin") && args[0].equalsIgnoreCase("spawn") && args[1].equalsIgnoreCase("false") || commandLabel.equalsIgnoreCase("oj") && args[0].equalsIgnoreCase("spawn") && args[1].equalsIgnoreCase("false")){
    		Spawnfalse((Player) sender);
    	}
    	// Enable spawn on join
    	else if(commandLabel.equalsIgnoreCase("onjoin") && args[0].equalsIgnoreCase("spawn") && args[1].equalsIgnoreCase("true") || commandLabel.equalsIgnoreCase("oj") && args[0].equalsIgnoreCase("spawn") && args[1].equalsIgnoreCase("true")){
    		Spawntrue((Player) sender);
    	}
    	// Enable lightning on join
    	else if(commandLabel.equalsIgnoreCase("onjoin") && args[0].equalsIgnoreCase("lightning") && args[1].equalsIgnoreCase("true") || commandLabel.equalsIgnoreCase("oj") && args[0].equalsIgnoreCase("lightning") && args[1].equalsIgnoreCase("true")){
    		Lightningtrue((Player) sender);    		
    	}
    	// Disable lightning on join.
		else if(commandLabel.equalsIgnoreCase("onjoin") && args[0].equalsIgnoreCase("lightning") && args[1].equalsIgnoreCase("false") || commandLabel.equalsIgnoreCase("oj") && args[0].equalsIgnoreCase("lightning") && args[1].equalsIgnoreCase("false")){
			Lightningfalse((Player) sender);
		}
		// Enable Super lightning on join.
		else if(commandLabel.equalsIgnoreCase("onjoin") && args[0].equalsIgnoreCase("super") && args[1].equalsIgnoreCase("lightning") && args[2].equalsIgnoreCase("true") || commandLabel.equalsIgnoreCase("oj") && args[0].equalsIgnoreCase("super") && args[1].equalsIgnoreCase("lightning") && args[2].equalsIgnoreCase("true")){
			SuperLightningtrue((Player) sender);
		}
		// Smoke
		else if(commandLabel.equalsIgnoreCase("onjoin") && args[0].equalsIgnoreCase("smoke") && args[1].equalsIgnoreCase("true") || commandLabel.equalsIgnoreCase("oj") && args[0].equalsIgnoreCase("smoke") && args[1].equalsIgnoreCase("true")){
			Smoketrue((Player) sender);
		}
		// Super smoke
		else if(commandLabel.equalsIgnoreCase("onjoin") && args[0].equalsIgnoreCase("super") && args[1].equalsIgnoreCase("smoke") && args[2].equalsIgnoreCase("true") || commandLabel.equalsIgnoreCase("oj") && args[0].equalsIgnoreCase("super") && args[1].equalsIgnoreCase("smoke") && args[2].equalsIgnoreCase("true")){
			SuperSmoketrue((Player) sender);
		}
		// Epic all
		else if(commandLabel.equalsIgnoreCase("onjoin") && args[0].equalsIgnoreCase("epicall") && args[1].equalsIgnoreCase("true") || commandLabel.equalsIgnoreCase("oj") && args[0].equalsIgnoreCase("epicall") && args[1].equalsIgnoreCase("true")){
			EpicAlltrue((Player) sender);
		}
		// disable Epic all
		else if(commandLabel.equalsIgnoreCase("onjoin") && args[0].equalsIgnoreCase("epicall") && args[1].equalsIgnoreCase("false") || commandLabel.equalsIgnoreCase("oj") && args[0].equalsIgnoreCase("epicall") && args[1].equalsIgnoreCase("false")){
			EpicAllfalse((Player) sender);
		}
		// enable epic lightning
		else if(commandLabel.equalsIgnoreCase("onjoin") && args[0].equalsIgnoreCase("epic") && args[1].equalsIgnoreCase("lightning") && args[2].equalsIgnoreCase("true") || commandLabel.equalsIgnoreCase("oj") && args[0].equalsIgnoreCase("epic") && args[1].equalsIgnoreCase("lightning") && args[2].equalsIgnoreCase("true")){
			EpicLightningtrue((Player) sender);
		}
		// disable epic lightning
		else if(commandLabel.equalsIgnoreCase("onjoin") && args[0].equalsIgnoreCase("epic") && args[1].equalsIgnoreCase("lightning") && args[2].equalsIgnoreCase("false") || commandLabel.equalsIgnoreCase("oj") && args[0].equalsIgnoreCase("epic") && args[1].equalsIgnoreCase("lightning") && args[2].equalsIgnoreCase("false")){
			EpicLightningfalse((Player) sender);
		}
		// Set epic lightning position 1
		else if(commandLabel.equalsIgnoreCase("onjoin") && args[0].equalsIgnoreCase("set") && args[1].equalsIgnoreCase("epic") && args[2].equalsIgnoreCase("lightning") && args[3].equalsIgnoreCase("pos1") || commandLabel.equalsIgnoreCase("oj") && args[0].equalsIgnoreCase("set") && args[1].equalsIgnoreCase("epic") && args[2].equalsIgnoreCase("lightning") && args[3].equalsIgnoreCase("pos1")){
			setEpicLightningpos1((Player) sender);
		}
		// Set epic lightning position 2
		else if(commandLabel.equalsIgnoreCase("onjoin") && args[0].equalsIgnoreCase("set") && args[1].equalsIgnoreCase("epic") && args[2].equalsIgnoreCase("lightning") && args[3].equalsIgnoreCase("pos2") || commandLabel.equalsIgnoreCase("oj") && args[0].equalsIgnoreCase("set") && args[1].equalsIgnoreCase("epic") && args[2].equalsIgnoreCase("lightning") && args[3].equalsIgnoreCase("pos2")){
			setEpicLightningpos2((Player) sender);
		}
		// Set epic lightning position 3
		else if(commandLabel.equalsIgnoreCase("onjoin") && args[0].equalsIgnoreCase("set") && args[1].equalsIgnoreCase("epic") && args[2].equalsIgnoreCase("lightning") && args[3].equalsIgnoreCase("pos3") || commandLabel.equalsIgnoreCase("oj") && args[0].equalsIgnoreCase("set") && args[1].equalsIgnoreCase("epic") && args[2].equalsIgnoreCase("lightning") && args[3].equalsIgnoreCase("pos3")){
			setEpicLightningpos3((Player) sender);
		}
		// Set epic lightning position 4
		else if(commandLabel.equalsIgnoreCase("onjoin") && args[0].equalsIgnoreCase("set") && args[1].equalsIgnoreCase("epic") && args[2].equalsIgnoreCase("lightning") && args[3].equalsIgnoreCase("pos4") || commandLabel.equalsIgnoreCase("oj") && args[0].equalsIgnoreCase("set") && args[1].equalsIgnoreCase("epic") && args[2].equalsIgnoreCase("lightning") && args[3].equalsIgnoreCase("pos4")){
			setEpicLightningpos4((Player) sender);
		}
		// Disable smoke
		else if(commandLabel.equalsIgnoreCase("onjoin") && args[0].equalsIgnoreCase("smoke") && args[1].equalsIgnoreCase("false") || commandLabel.equalsIgnoreCase("oj") && args[0].equalsIgnoreCase("smoke") && args[1].equalsIgnoreCase("false")){
			Smokefalse((Player) sender);
		}
		// Enable ender
		else if(commandLabel.equalsIgnoreCase("onjoin") && args[0].equalsIgnoreCase("ender") && args[1].equalsIgnoreCase("true") || commandLabel.equalsIgnoreCase("oj") && args[0].equalsIgnoreCase("ender") && args[1].equalsIgnoreCase("true")){
			Endertrue((Player) sender);
		}
		// Enable super ender
		else if(commandLabel.equalsIgnoreCase("onjoin") && args[0].equalsIgnoreCase("super") && args[1].equalsIgnoreCase("ender") && args[2].equalsIgnoreCase("true") || commandLabel.equalsIgnoreCase("oj") && args[0].equalsIgnoreCase("super") && args[1].equalsIgnoreCase("ender") && args[2].equalsIgnoreCase("true")){
			SuperEndertrue((Player) sender);			
		}
		// Disable ender
		else if(commandLabel.equalsIgnoreCase("onjoin") && args[0].equalsIgnoreCase("ender") && args[1].equalsIgnoreCase("false") || commandLabel.equalsIgnoreCase("oj") && args[0].equalsIgnoreCase("ender") && args[1].equalsIgnoreCase("false")){
			Enderfalse((Player) sender);
		}
		// Enable firewall
		else if(commandLabel.equalsIgnoreCase("onjoin") && args[0].equalsIgnoreCase("firewall") && args[1].equalsIgnoreCase("true") || commandLabel.equalsIgnoreCase("oj") && args[0].equalsIgnoreCase("firewall") && args[1].equalsIgnoreCase("true")){
			Firewalltrue((Player) sender);
		}
		// Disable firewall
		else if(commandLabel.equalsIgnoreCase("onjoin") && args[0].equalsIgnoreCase("firewall") && args[1].equalsIgnoreCase("false") || commandLabel.equalsIgnoreCase("oj") && args[0].equalsIgnoreCase("firewall") && args[1].equalsIgnoreCase("false")){
			Firewallfalse((Player) sender);
		}
		//general help
		else if(commandLabel.equalsIgnoreCase("onjoin") && args[0].equalsIgnoreCase("help") || commandLabel.equalsIgnoreCase("oj") && args[0].equalsIgnoreCase("help")){
			Help((Player) sender);
		}
		//spawn help
		else if(commandLabel.equalsIgnoreCase("onjoin") && args[0].equalsIgnoreCase("spawn") && args[1].equalsIgnoreCase("help") || commandLabel.equalsIgnoreCase("oj") && args[0].equalsIgnoreCase("spawn") && args[1].equalsIgnoreCase("help")){
			HelpSpawn((Player) sender);
		}
		//lightning help
		else if(commandLabel.equalsIgnoreCase("onjoin") && args[0].equalsIgnoreCase("lightning") && args[1].equalsIgnoreCase("help") || commandLabel.equalsIgnoreCase("oj") && args[0].equalsIgnoreCase("lightning") && args[1].equalsIgnoreCase("help")){
			HelpLightning((Player) sender);
		}
		//smoke help
		else if(commandLabel.equalsIgnoreCase("onjoin") && args[0].equalsIgnoreCase("smoke") && args[1].equalsIgnoreCase("help") || commandLabel.equalsIgnoreCase("oj") && args[0].equalsIgnoreCase("smoke") && args[1].equalsIgnoreCase("help")){
			HelpSmoke((Player) sender);
		}
		//ender help
		else if(commandLabel.equalsIgnoreCase("onjoin") && args[0].equalsIgnoreCase("ender") && args[1].equalsIgnoreCase("help") || commandLabel.equalsIgnoreCase("oj") && args[0].equalsIgnoreCase("ender") && args[1].equalsIgnoreCase("help")){
			HelpEnder((Player) sender);
		}
		//fire help
		else if(commandLabel.equalsIgnoreCase("onjoin") && args[0].equalsIgnoreCase("fire") && args[1].equalsIgnoreCase("help") || commandLabel.equalsIgnoreCase("oj") && args[0].equalsIgnoreCase("fire") && args[1].equalsIgnoreCase("help")){
			HelpFire((Player) sender);
		}
		//epic help
		else if(commandLabel.equalsIgnoreCase("onjoin") && args[0].equalsIgnoreCase("epic") && args[1].equalsIgnoreCase("help") || commandLabel.equalsIgnoreCase("oj") && args[0].equalsIgnoreCase("epic") && args[1].equalsIgnoreCase("help")){
			HelpEpic((Player) sender);
		}
		
    	else{
    		// Reached for anything unmatched, including a bare "/oj", whose arguments are all
    		// padded to empty strings.
    		sender.sendMessage(ChatColor.GREEN + "Invalid command");
    	}
    	}
    	else{
    		// Sent instead of dispatching whenever "Use commands" is false.
    		sender.sendMessage(ChatColor.GREEN + "OnJoin commands disabled by admin");
    	}
		// Returning true here as well tells Bukkit the command was handled, even after an error
		// message.
		return true; 
    
    }
    
    /**
     * Index of the topic help pages. Each listed line corresponds to one of the topic help
     * branches in onCommand.
     */
    public void Help(Player player){
		player.sendMessage(ChatColor.GREEN + "...............................................................");
		player.sendMessage(ChatColor.GREEN + "................OnJoin Help..................");
		player.sendMessage(ChatColor.GREEN + "...............................................................");
		player.sendMessage(ChatColor.GREEN + "/oj Spawn Help.");
		player.sendMessage(ChatColor.GREEN + "/oj lightning Help.");
		player.sendMessage(ChatColor.GREEN + "/oj Smoke Help");
		player.sendMessage(ChatColor.GREEN + "/oj Ender Help");
		player.sendMessage(ChatColor.GREEN + "/oj Fire Help");
		player.sendMessage(ChatColor.GREEN + "/oj Epic Help");
		player.sendMessage(ChatColor.GREEN + "...............................................................");
		player.sendMessage(ChatColor.GREEN + "...............................................................");
    }
    /**
     * Fixed help text for the lightning commands. Nothing here reads the config.
     */
    public void HelpLightning(Player player){
		player.sendMessage(ChatColor.GREEN + "...............................................................");
		player.sendMessage(ChatColor.GREEN + "................OnJoin Help..................");
		player.sendMessage(ChatColor.GREEN + "...............................................................");
		player.sendMessage(ChatColor.GREEN + "/oj lightning true -- enable lightning.");
		player.sendMessage(ChatColor.GREEN + "/oj super lightning true -- enable super lightning.");
		player.sendMessage(ChatColor.GREEN + "/oj lightning false -- disable all lightning");
		player.sendMessage(ChatColor.GREEN + "...............................................................");
		player.sendMessage(ChatColor.GREEN + "...............................................................");
    }
    /**
     * Fixed help text for setting and toggling the join spawn.
     */
    public void HelpSpawn(Player player){
		player.sendMessage(ChatColor.GREEN + "...............................................................");
		player.sendMessage(ChatColor.GREEN + "................OnJoin Help..................");
		player.sendMessage(ChatColor.GREEN + "...............................................................");
		player.sendMessage(ChatColor.GREEN + "/oj set spawn -- set on join spawn to you position.");
		player.sendMessage(ChatColor.GREEN + "/oj spawn true/false -- endable/disable spawn on join.");
		player.sendMessage(ChatColor.GREEN + "...............................................................");
		player.sendMessage(ChatColor.GREEN + "...............................................................");
    }
    /**
     * Fixed help text for the smoke commands.
     */
    public void HelpSmoke(Player player){
		player.sendMessage(ChatColor.GREEN + "................................................................");
		player.sendMessage(ChatColor.GREEN + "................OnJoin Help..................");
		player.sendMessage(ChatColor.GREEN + "................................................................");
		player.sendMessage(ChatColor.GREEN + "/oj somke true -- enable smoke.");
		player.sendMessage(ChatColor.GREEN + "/oj super somke true -- enable super smoke.");
		player.sendMessage(ChatColor.GREEN + "/oj somke false -- disable all smoke.");
		player.sendMessage(ChatColor.GREEN + "................................................................");
		player.sendMessage(ChatColor.GREEN + "................................................................");
    }
    /**
     * Fixed help text for the ender commands.
     */
    public void HelpEnder(Player player){
		player.sendMessage(ChatColor.GREEN + "................................................................");
		player.sendMessage(ChatColor.GREEN + "................OnJoin Help..................");
		player.sendMessage(ChatColor.GREEN + "................................................................");
		player.sendMessage(ChatColor.GREEN + "/oj ender true -- enable ender.");
		player.sendMessage(ChatColor.GREEN + "/oj super ender true -- enable super ender.");
		player.sendMessage(ChatColor.GREEN + "/oj ender false -- disable all ender.");
		player.sendMessage(ChatColor.GREEN + "................................................................");
		player.sendMessage(ChatColor.GREEN + "................................................................");
    }
    /**
     * Fixed help text for the firewall commands.
     */
    public void HelpFire(Player player){
		player.sendMessage(ChatColor.GREEN + "................................................................");
		player.sendMessage(ChatColor.GREEN + "................OnJoin Help..................");
		player.sendMessage(ChatColor.GREEN + "................................................................");
		player.sendMessage(ChatColor.GREEN + "/oj firewall true -- enable ender.");
		player.sendMessage(ChatColor.GREEN + "/oj firewall false -- disable all ender.");
		player.sendMessage(ChatColor.GREEN + "................................................................");
		player.sendMessage(ChatColor.GREEN + "................................................................");
    }
    /**
     * Fixed help text for EpicAll, Epic lightning and the four strike positions.
     */
    public void HelpEpic(Player player){
		player.sendMessage(ChatColor.GREEN + "................................................................");
		player.sendMessage(ChatColor.GREEN + "................OnJoin Help..................");
		player.sendMessage(ChatColor.GREEN + "................................................................");
		player.sendMessage(ChatColor.GREEN + "/oj epicall true/false -- enable/disable EpicAll.");
		player.sendMessage(ChatColor.GREEN + "/oj epic lightning true/false -- enable/disable Epic lightning.");
		player.sendMessage(ChatColor.GREEN + "/oj set Epic Lightning pos1-4 -- set 1-4 epic lightning strike points");
		player.sendMessage(ChatColor.GREEN + "................................................................");
		player.sendMessage(ChatColor.GREEN + "................................................................");
    }
    
    /**
     * Like every toggle below, this does nothing at all, not even a reply, when config.yml is
     * missing from the data folder. Otherwise it changes and saves the flag only when the value
     * actually differs, and reports "already" when it does not.
     */
    public void Spawntrue(Player player){
		final File configFile = new File(getDataFolder(), "config.yml");
    	if(configFile.exists()){
	    	final Boolean TeleportToMarker = getConfig().getBoolean("Spawn at set point", false);
	    	if(!TeleportToMarker){
	    		getConfig().set("Spawn at set point", true);
	    		player.sendMessage(ChatColor.GREEN + "Spawn on join enabled.");
	    		saveConfig();
	    	}
	    	else
	    		player.sendMessage(ChatColor.GREEN + "Spawn is already enabled.");
    	}
    }
    
    /**
     * Mirror of Spawntrue. It clears the flag but leaves the stored Spawnpoint in place, so
     * re-enabling reuses the old point.
     */
    public void Spawnfalse(Player player){
		final File configFile = new File(getDataFolder(), "config.yml");
    	if(configFile.exists()){
	    	final Boolean TeleportToMarker = getConfig().getBoolean("Spawn at set point", false);
	    	if(TeleportToMarker){
	    		getConfig().set("Spawn at set point", false);
	    		player.sendMessage(ChatColor.GREEN + "Spawn on join disabled.");
	    		saveConfig();
	    	}
	    	else
	    		player.sendMessage(ChatColor.GREEN + "Spawn is already disabled.");
    	}
    }
    
    /**
     * Turns Lightning on and always clears Super lightning, keeping the pair exclusive. It saves
     * even when nothing changed. Example: with Lightning false and Super lightning true, the
     * player gets two messages and ends with only Lightning set.
     */
    public void Lightningtrue(Player player){
		final File configFile = new File(getDataFolder(), "config.yml");
    	if(configFile.exists()){
	    	final Boolean Lightning = getConfig().getBoolean("Lightning", false);
	      	final Boolean SuperLightning = getConfig().getBoolean("Super lightning", false);
    		if(!Lightning){
	    		player.sendMessage(ChatColor.GREEN + "Lightning enabled.");
	    		getConfig().set("Lightning", true);
	    	}
	    	else
	    		player.sendMessage(ChatColor.GREEN + "Lightning is already enabled");
	       	if(SuperLightning){
	    		player.sendMessage(ChatColor.GREEN + "Super lightning disabled.");
	    		getConfig().set("Super lightning", false);
	    	}
	       	
    		saveConfig();
    	}
    }
    
    /**
     * Acts only while Super lightning is off. It then turns it on, clears plain Lightning if set,
     * and saves. When it is already on, nothing is changed or saved.
     */
    public void SuperLightningtrue(Player player){
		final File configFile = new File(getDataFolder(), "config.yml");
    	if(configFile.exists()){
	    	final Boolean Lightning = getConfig().getBoolean("Lightning", false);
	      	final Boolean SuperLightning = getConfig().getBoolean("Super lightning", false);
    		if(!SuperLightning){
	       		player.sendMessage(ChatColor.GREEN + "Super lightning enabled.");
	       		getConfig().set("Super lightning", true);
	    		if(Lightning){
	        		getConfig().set("Lightning", false);
		       		player.sendMessage(ChatColor.GREEN + "Lightning disabled.");
	    		}
	           	getConfig().set("Super lightning", true);
	           	saveConfig();
	    	}
	    	else
	    		player.sendMessage(ChatColor.GREEN + "Super lightning is already enabled.");

    	}
    }
    
    /**
     * Super smoke is cleared only inside the branch where Smoke was off. Example: with both flags
     * true, this answers "already enabled" and leaves both set, and then the join handler plays
     * both blocks.
     */
    public void Smoketrue(Player player){
		final File configFile = new File(getDataFolder(), "config.yml");
    	if(configFile.exists()){
	    	final Boolean Smoke = getConfig().getBoolean("Smoke", false);
	      	final Boolean Supersmoke= getConfig().getBoolean("Super smoke", false);
    		if(!Smoke){
	    		getConfig().set("Smoke", true);
	    		player.sendMessage(ChatColor.GREEN + "Smoke enabled.");
	    		if(Supersmoke){
		    		player.sendMessage(ChatColor.GREEN + "Super smoke disabled.");
	    			getConfig().set("Super smoke", false);
	    		}
	    		saveConfig();
    		}
	    	else
    			player.sendMessage(ChatColor.GREEN + "Smoke is already enabled.");

    	}
    }
    
    /**
     * Clears whichever of Smoke and Super smoke is set, with one message each and a single save.
     * It reports "already disabled" only when neither was on.
     */
    public void Smokefalse(Player player){
		final File configFile = new File(getDataFolder(), "config.yml");
    	if(configFile.exists()){
	    	final Boolean Smoke = getConfig().getBoolean("Smoke", false);
	      	final Boolean Supersmoke= getConfig().getBoolean("Super smoke", false);
    		if(Supersmoke || Smoke){
	    		if(Supersmoke){
			    	player.sendMessage(ChatColor.GREEN + "Super smoke disabled.");
			    	getConfig().set("Super smoke", false);
    			}
    			if(Smoke){
			    	player.sendMessage(ChatColor.GREEN + "Smoke disabled.");
		    	getConfig().set("Smoke", false);
    			}
		    	saveConfig();
	    		}
	    	else
	    		player.sendMessage(ChatColor.GREEN + "Smoke is already disabled.");

    	}
    }
    
    /**
     * Turning Super smoke on clears plain Smoke first, then sets the super flag and saves. Nothing
     * changes when it is already on.
     */
    public void SuperSmoketrue(Player player){
		final File configFile = new File(getDataFolder(), "config.yml");
    	if(configFile.exists()){
	    	final Boolean Smoke = getConfig().getBoolean("Smoke", false);
	      	final Boolean Supersmoke= getConfig().getBoolean("Super smoke", false);
    		if(!Supersmoke){
	    		if(Smoke){
			    	getConfig().set("Smoke", false);
	    			player.sendMessage(ChatColor.GREEN + "Smoke disabled.");
	    		}
	    		getConfig().set("Super smoke", true);
	    		player.sendMessage(ChatColor.GREEN + "Super smoke enabled.");
	    		saveConfig();
	    	}
	    	else
	    		player.sendMessage(ChatColor.GREEN + "Super smoke is already enabled.");
    	}
    }
    
    
    
    
    /**
     * EpicAll is independent of the other flags. It runs in addition to any plain or super effects
     * that are also on.
     */
    public void EpicAlltrue(Player player){
		final File configFile = new File(getDataFolder(), "config.yml");
    	if(configFile.exists()){
	    	final Boolean EpicAll = getConfig().getBoolean("EpicAll", false);			
    		if(!EpicAll){
	    		getConfig().set("EpicAll", true);
	    		player.sendMessage(ChatColor.GREEN + "EpicAll enabled.");
	    		saveConfig();
    		}
	    	else
    			player.sendMessage(ChatColor.GREEN + "EpicAll is already enabled.");

    	}
    }
    /**
     * Clears EpicAll only. The other effects keep their own settings.
     */
    public void EpicAllfalse(Player player){
		final File configFile = new File(getDataFolder(), "config.yml");
    	if(configFile.exists()){
	    	final Boolean EpicAll = getConfig().getBoolean("EpicAll", false);
    		if(EpicAll){
	    		getConfig().set("EpicAll", false);
		    	player.sendMessage(ChatColor.GREEN + "EpicAll disabled.");
	    		saveConfig();
	    		}
	    	else
	    		player.sendMessage(ChatColor.GREEN + "EpicAll is already disabled.");

    	}
    }
    
    
    /**
     * Clears both Lightning and Super lightning in one step. This is the only command that turns
     * Super lightning off.
     */
    public void Lightningfalse(Player player){
		final File configFile = new File(getDataFolder(), "config.yml");
    	if(configFile.exists()){
	    	final Boolean Lightning = getConfig().getBoolean("Lightning", false);
	      	final Boolean SuperLightning = getConfig().getBoolean("Super lightning", false);
    		if(SuperLightning || Lightning){
	    		if(SuperLightning){
			    	player.sendMessage(ChatColor.GREEN + "Super lightning disabled.");
			    	getConfig().set("Super lightning", false);
    			}
    			if(Lightning){
			    	player.sendMessage(ChatColor.GREEN + "Lightning disabled.");
		    	getConfig().set("Lightning", false);
    			}
		    	saveConfig();
	    		}
	    	else
	    		player.sendMessage(ChatColor.GREEN + "Lightning is already disabled.");

    	}
    }
    
    /**
     * Same shape as Lightningtrue. Super ender is always cleared when set, and the file is saved
     * even if nothing changed.
     */
    public void Endertrue(Player player){
		final File configFile = new File(getDataFolder(), "config.yml");
    	if(configFile.exists()){
	    	final Boolean Ender = getConfig().getBoolean("Ender", false);
	      	final Boolean SuperEnder = getConfig().getBoolean("Super ender", false);
    		if(!Ender){
	    		player.sendMessage(ChatColor.GREEN + "Ender enabled.");
	    		getConfig().set("Ender", true);
	    	}
	    	else
	    		player.sendMessage(ChatColor.GREEN + "Ender is already enabled");
	       	if(SuperEnder){
	    		player.sendMessage(ChatColor.GREEN + "Super ender disabled.");
	    		getConfig().set("Super ender", false);
	    	}
	       	
    		saveConfig();
    	}
    }
    
    /**
     * Unlike the other enable methods, this sends no "already enabled" reply. It always clears
     * plain Ender and saves. Example: with Super ender already true and Ender false, the player
     * gets no message, but the file is still written.
     */
    public void SuperEndertrue(Player player){
		final File configFile = new File(getDataFolder(), "config.yml");
    	if(configFile.exists()){
	    	final Boolean Ender = getConfig().getBoolean("Ender", false);
	      	final Boolean SuperEnder = getConfig().getBoolean("Super ender", false);
    		if(!SuperEnder){
	       		player.sendMessage(ChatColor.GREEN + "Super ender enabled.");
	       		getConfig().set("Super ender", true);
	    	}
	    	if(Ender){
	       		player.sendMessage(ChatColor.GREEN + "Ender disabled");
	    		getConfig().set("Ender", false);
	    	}
    		saveConfig();
    	}
    }
    
    /**
     * Clears both ender flags, with one message per flag that was set and a single save.
     */
    public void Enderfalse(Player player){
		final File configFile = new File(getDataFolder(), "config.yml");
    	if(configFile.exists()){
	    	final Boolean Ender = getConfig().getBoolean("Ender", false);
	      	final Boolean SuperEnder = getConfig().getBoolean("Super ender", false);
    		if(SuperEnder || Ender){
	    		if(SuperEnder){
			    	player.sendMessage(ChatColor.GREEN + "Super ender disabled.");
			    	getConfig().set("Super ender", false);
    			}
    			if(Ender){
			    	player.sendMessage(ChatColor.GREEN + "Ender disabled");
		    	getConfig().set("Ender", false);
    			}
		    	saveConfig();
	    		}
	    	else
	    		player.sendMessage(ChatColor.GREEN + "Ender is already disabled.");

    	}
    }
    
    
    /**
     * Enables only the flag. The strike points must be set separately, and any that stay unset are
     * skipped at join.
     */
    public void EpicLightningtrue(Player player){
		final File configFile = new File(getDataFolder(), "config.yml");
    	if(configFile.exists()){
	    	final Boolean EpicL = getConfig().getBoolean("Epic lightning", false);	      	
    		if(!EpicL){
	    		player.sendMessage(ChatColor.GREEN + "Epic lightning enabled.");
	    		getConfig().set("Epic lightning", true);
	    		saveConfig();
	    	}
	    	else
    			player.sendMessage(ChatColor.GREEN + "Epic lightning is already enabled.");

    	}
    }
    /**
     * Disables the flag. The stored strike points remain in the config.
     */
    public void EpicLightningfalse(Player player){
		final File configFile = new File(getDataFolder(), "config.yml");
    	if(configFile.exists()){
	    	final Boolean EpicL = getConfig().getBoolean("Epic lightning", false);	      	
    		if(EpicL){
	    		player.sendMessage(ChatColor.GREEN + "Epic lightning disabled.");
	    		getConfig().set("Epic lightning", false);
	    		saveConfig();
	    	}
	    	else
    			player.sendMessage(ChatColor.GREEN + "Epic lightning is already disabled.");

    	}
    }
    
    
    /**
     * Stores only the player's coordinates as a vector, without world, yaw or pitch. The value is
     * set in memory even when config.yml does not exist, so the join handler uses it until
     * restart. It is written to disk only when the file exists.
     */
    public void setEpicLightningpos1(Player player){
        final File configFile = new File(getDataFolder(), "config.yml");
        getConfig().set("EpicLightningpos1", player.getLocation().toVector());
        player.sendMessage(ChatColor.GREEN + "Epic lightning pos1 set.");
        if(configFile.exists())
            saveConfig();    	
    }
    
    /**
     * Same as pos1 but for the second strike point.
     */
    public void setEpicLightningpos2(Player player){
        final File configFile = new File(getDataFolder(), "config.yml");
        getConfig().set("EpicLightningpos2", player.getLocation().toVector());
        player.sendMessage(ChatColor.GREEN + "Epic lightning pos2 set.");
        if(configFile.exists())
            saveConfig();    	
    }
    
    /**
     * Same as pos1 but for the third strike point.
     */
    public void setEpicLightningpos3(Player player){
        final File configFile = new File(getDataFolder(), "config.yml");
        getConfig().set("EpicLightningpos3", player.getLocation().toVector());
        player.sendMessage(ChatColor.GREEN + "Epic lightning pos3 set.");
        if(configFile.exists())
            saveConfig();    	
    }
    
    /**
     * Same as pos1 but for the fourth strike point.
     */
    public void setEpicLightningpos4(Player player){
        final File configFile = new File(getDataFolder(), "config.yml");
        getConfig().set("EpicLightningpos4", player.getLocation().toVector());
        player.sendMessage(ChatColor.GREEN + "Epic lightning pos4 set.");
        if(configFile.exists())
            saveConfig();    	
    }
    
    /**
     * Records the join teleport point the same way as the strike positions. The teleport also
     * needs "Spawn at set point" enabled.
     */
    public void setTeleportMarker(Player player){
	    final File configFile = new File(getDataFolder(), "config.yml");
	    getConfig().set("Spawnpoint", player.getLocation().toVector());
	    player.sendMessage(ChatColor.GREEN + "Spawnpoint set.");
	    if(configFile.exists())   		       		
	    saveConfig();	
    }
    
    /**
     * Saves on both paths, including when the flag was already on.
     */
    public void Firewalltrue(Player player){
		final File configFile = new File(getDataFolder(), "config.yml");
    	if(configFile.exists()){
	    	final Boolean Firewall = getConfig().getBoolean("Firewall", false);
    		if(!Firewall){
	    		player.sendMessage(ChatColor.GREEN + "Firewall enabled.");
	    		getConfig().set("Firewall", true);
	    	}
	    	else
	    		player.sendMessage(ChatColor.GREEN + "Firewall is already enabled");       	
    		saveConfig();
    	}
    }
    
    /**
     * Mirror of Firewalltrue. It also saves on both paths.
     */
    public void Firewallfalse(Player player){
		final File configFile = new File(getDataFolder(), "config.yml");
    	if(configFile.exists()){
	    	final Boolean Firewall = getConfig().getBoolean("Firewall", false);
    		if(Firewall){
	    		player.sendMessage(ChatColor.GREEN + "Firewall disabled.");
	    		getConfig().set("Firewall", false);
	    	}
	    	else
	    		player.sendMessage(ChatColor.GREEN + "Firewall is already disabled");       	
    		saveConfig();
    	}
    }
    
    /**
     * Only logs. Runtime changes are already written by the individual commands.
     */
    public void onDisable(){
       this.logger.info("OnJoin disabled.");
    }

    /**
     * Writes the full default key set only when config.yml does not exist, so an existing file is
     * never overwritten. Keys missing from an existing file fall back to the defaults given in
     * each getter call.
     */
    public void setupConfig(){
        final File configFile = new File(getDataFolder(), "config.yml");
	    if(!configFile.exists()){
	    	
		    // The header is written at the top of the saved YAML file.
		    getConfig().options().header("OnJoin settings");
		    	      
		    // Message to send
		    getConfig().set("Message", ", Welcome to the server.");
		      
		    // Use message 2 (shows Message2 and the player name before the welcome message).
		    getConfig().set("Put Message2 + PlayerName before welcome message", true);
		      
		    // Message 2 to send. 
		    getConfig().set("Message2", "Hello");
		
		    // Normal Lightning strike on join
		    getConfig().set("Lightning", false);
		     
		    // Super Lightning strike.
		    getConfig().set("Super lightning", false);
		     
		    // Smoke
		    getConfig().set("Smoke", false);
		      
		    // Super smoke
		    getConfig().set("Super smoke", false);
		      
		    // Ender
		    getConfig().set("Ender", false);
		      
		    // Super ender
		    getConfig().set("Super ender", false);
		      
		    // Fire
		    getConfig().set("Firewall", false);
		      
		    // EpicAll
		    getConfig().set("EpicAll", false);
		      
		    // Epic lightning
		    getConfig().set("Epic lightning", false);
		
		    // Where to strike epic lightning
		    getConfig().set("EpicLightningpos1", 0);
		    // The number 0 is stored where a vector is expected. getVector then returns null for
		    // these keys, and the join handler skips them until a position is set.
		    getConfig().set("EpicLightningpos2", 0);
		    getConfig().set("EpicLightningpos3", 0);
		    getConfig().set("EpicLightningpos4", 0);
		      
		    // Spawn at marker.
		    getConfig().set("Spawn at set point", false);
		      
		    // Where to spawn
		    getConfig().set("Spawnpoint", 0);
		    // Use commands
		    getConfig().set("Use commands", true);
		    
		    // Defaults attached to the configuration are copied into it before saving, so they end
		    // up in the written file as well.
		    getConfig().options().copyDefaults(true);
		    // Creates config.yml on disk. From then on the toggle methods, which require the file,
		    // start working.
		    saveConfig();
		   }
      	}
    
    
}
