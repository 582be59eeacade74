/*
 * A Bukkit plugin that adds spawn, home, time, lightning, player-list and teleport commands.
 * onEnable prepares the data folder, the homes file and config.yml, then loads saved homes into
 * m_Homes and registers the join listener. onCommand rejects non-players, then dispatches on the
 * command name, checks permissions and hands most actions to a fresh CommandBoost. Homes live in
 * m_Homes keyed by player name. They are written back to aHomes.txt on every sethome, so m_Folder
 * must be set by onEnable before saveSettings or loadSettings runs.
 */
package net.prisavex.the.venture.acommands;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class aCommands extends JavaPlugin implements Listener {

	/**
	 * Assigned in onEnable, and used again by onDisable.
	 */
	Logger log;

	private final String FILE_HOMES = "aHomes.txt";

	private File m_Folder;
	/**
	 * Player name to home location. Filled from the homes file at enable time and rewritten to it
	 * on each sethome.
	 */
	private HashMap<String, Location> m_Homes = new HashMap<String, Location>();
	
	String author = "ExampleDev";

	@Override
	public void onEnable() {

		PluginDescriptionFile pdfFile = this.getDescription();

		log = this.getLogger();

		log.info("aCommands: Version - " + pdfFile.getVersion());

		log.info("aCommands: Loading Systems");
		// The data folder is created first so the homes file can be created inside it.
		m_Folder = getDataFolder();
		if (!m_Folder.exists()) {
			log.info("aCommands: Config folder missing, creating...");
			m_Folder.mkdir();
			log.info("aCommands: aHomes is created.");
		}
		// Find or create aHomes.txt file
		File homelist = new File(
				m_Folder.getAbsolutePath() + File.separator + FILE_HOMES);
		if (!homelist.exists()) {
			log.info("aCommands: aHomes.txt is missing, creating...");
			try {
				homelist.createNewFile();
				log.info("aCommands: aHomes is created.");
			} catch (IOException ex) {
				log.info("aCommands: aHomes creation failed.");
			}
		}

		// Makes sure config.yml exists before saveConfig writes the current configuration to it.
		// Any failure here is printed and does not stop enabling.
		try {
			File configs = new File(m_Folder.getAbsolutePath() + File.separator
					+ "config.yml");
			File pluginFolder = new File("plugins" + File.separator + "aCommands");
			pluginFolder.mkdir();
			if (!configs.exists()) {
				log.info("aCommands: aHomes.txt is missing, creating...");
				try {
					configs.createNewFile();
					log.info("aCommands: aHomes is created.");
				} catch (IOException ex) {
					log.info("aCommands: aHomes creation failed.");
				}
			}
			this.saveConfig();

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Load Homes
		log.info("aCommands: Loading aHomes...");
		// Runs after the homes file has been created, so a fresh install reads an empty file and
		// reports success.
		if (loadSettings())
			log.info("aCommands: Loading aHomes completed.");
		else
			log.info("aCommands: Loading aHomes failed.");

		// Registering this listener is what makes playerJoinEvent run when a player joins.
		getServer().getPluginManager().registerEvents(this, this);
		log.info("aCommands: Systems Loaded");

	}
	@Override
	public void onDisable() {

		log.info("aCommands: Unloading Systems");

		log.info("aCommands: Systems Unloaded");

	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args) {

		PluginDescriptionFile pdfFile = this.getDescription();

		// Console and other non-player senders are turned away before the cast to Player.
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED + "This command has to be called by a player!");
			return true;
		}

		// CommandBoost has no fields, so a new instance per command carries nothing between calls.
		CommandBoost boost = new CommandBoost();
		Player player = (Player) sender;
		
			//Command: setspawn
		if (command.getName().equalsIgnoreCase("setspawn")) {
			if (!player.hasPermission("command.op")) {
				player.sendMessage(ChatColor.RED + "You don't have permission to do that.");
				return true;
			}

			Location spawn = player.getLocation();
			player.getWorld().setSpawnLocation(spawn.getBlockX(),spawn.getBlockY(),spawn.getBlockZ());
			player.sendMessage(ChatColor.RED + "Spawn set");
			return true;

			//Command: spawn.
		} else if (command.getName().equalsIgnoreCase("spawn")) {
			if (!player.hasPermission("command.default")) {
				player.sendMessage(ChatColor.RED + "You don't have a permission to do that.");
				return true;
			}
			// Spawn is kept as block coordinates. Adding 0.5 to X and Z centres the player on the
			// block, so block 10,64,-3 becomes 10.5,64,-2.5.
			Location spawn = player.getWorld().getSpawnLocation();
			spawn.setX(spawn.getBlockX() + 0.5);
			spawn.setY(spawn.getBlockY());
			spawn.setZ(spawn.getBlockZ() + 0.5);
			player.teleport(spawn);
			return true;


			//Command: acversion
		} else if (command.getName().equalsIgnoreCase("acversion")) {
			player.sendMessage("aCommands: " + pdfFile.getVersion());
			return true;

			//Command: acauthor
		} else if (command.getName().equalsIgnoreCase("acauthor")) {
			player.sendMessage("aCommands: " + author);
			return true;

			//Command: ac
		} else if (command.getName().equalsIgnoreCase("ac")) {
			player.sendMessage("aCommands: Showing Help");
			player.sendMessage("Version - /acversion");
			player.sendMessage("Commands - /accommands");
			return true;

			//Command: accommands
		} else if (command.getName().equalsIgnoreCase("accommands")) {
			// The op list is checked first, so a player with both permissions sees only it. With
			// neither permission the branch falls through to the final return false.
			if (player.hasPermission("command.op")) {
				player.sendMessage("aCommands: Commands - Your an op");
				player.sendMessage("/ac - Shows aCommands help screen");
				player.sendMessage("/setspawn - Sets the spawn");
				player.sendMessage("/spawn - Teleports you to spawn");
				player.sendMessage("/strike - Stikes lightning");
				player.sendMessage("/home - Teleports you home");
				player.sendMessage("/sethome - Sets your home");
				player.sendMessage("/settime - Ticks or a specific time; eg day, night");
				player.sendMessage("More commands on wiki.example");
				return true;

			} else if (player.hasPermission("command.default")) {
				player.sendMessage("aCommands: Commands - Your a member");
				player.sendMessage("/ac - Shows aCommands help screen");
				player.sendMessage("/home - Teleports you home");
				player.sendMessage("/sethome - Sets your home");
				player.sendMessage("/spawn - Teleports you to spawn");
				player.sendMessage("/players - Lists all online players");
				player.sendMessage("More commands on wiki.example");
				return true;
			}

			//Command: home
		} else if (command.getName().equalsIgnoreCase("home")) {
			// Homes are looked up by player name, and the stored location carries its own world.
			Location loc = m_Homes.get(player.getName());
			if (loc != null) {
				player.teleport(loc);
			} else {
				player.sendMessage(ChatColor.RED + "Home not set, yet. Set it with /sethome, first");
			}
			return true;
			
				//Command: sethome
		} else if (command.getName().equalsIgnoreCase("sethome")) {
			// Replaces any earlier home, then rewrites the whole homes file at once.
			m_Homes.put(player.getName(), player.getLocation());
			player.sendMessage(ChatColor.GREEN + "Home set!");
			saveSettings();
			return true;

			//Command: settime
		} else if (command.getName().equalsIgnoreCase("settime")) {
			if (!player.hasPermission("command.op")) {
				player.sendMessage(ChatColor.RED + "You don't have permission to do that.");
				return true;
			}
			// With no argument this returns false without calling timeSet; otherwise it returns
			// timeSet's result.
			return args.length > 0 && boost.timeSet(player, args[0]);

			//Command: strike
		} else if (command.getName().equalsIgnoreCase("strike")) {
			if (!player.hasPermission("command.op")) {
				player.sendMessage(ChatColor.RED + "You don't have permission to do that.");
				return true;
			}
			// More than one argument matches neither branch and falls through to the final return
			// false.
			if (args.length == 0) {
				return boost.lightningStrike(player, null);
			}
			else if (args.length == 1) {
				return boost.lightningStrike(player, args[0]);
			}

			//Command: players
		} else if (command.getName().equalsIgnoreCase("players")) {
			return boost.playerList(player);

			//Command: s
		} else if (command.getName().equalsIgnoreCase("s")) {
			if (!player.hasPermission("command.op")) {
				player.sendMessage(ChatColor.RED + "You don't have permission to do that.");
				return true;
			}
			// playerFind returns null for an unknown name, and playerTpHere then sends the
			// not-found message.
			return args.length > 0 && boost.playerTpHere(player, playerFind(player, args[0]));
		} else if (command.getName().equalsIgnoreCase("tp")) {
			if (!player.hasPermission("command.op")) {
				player.sendMessage(ChatColor.RED + "You don't have permission to do that.");
				return true;
			}
			return args.length > 0 && boost.playerTpTo(player, playerFind(player, args[0]));

		} else if (command.getName().equalsIgnoreCase("tpdisable")) {
			player.sendMessage("In Progress");
			return true;
		}

		// Reached for unmatched command names, for accommands without either permission, and for
		// strike with two or more arguments. Returning false makes Bukkit show the command's usage
		// text.
		return false;
	}

	/**
	 * Rewrites the whole homes file from m_Homes, one line per home, such as
	 * name;10.5;64.0;-3.5;0.0;90.0;world. Entries with a null location are skipped, and any
	 * exception returns false.
	 */
	private boolean saveSettings() {
		try {
			// Open a writer to file
			BufferedWriter writer = new BufferedWriter(new FileWriter(
					m_Folder.getAbsolutePath() + File.separator + FILE_HOMES));

			// Write each home in a single line with semicolons in between
			for (Map.Entry<String, Location> entry : m_Homes.entrySet()) {
				Location loc = entry.getValue();
				if (loc != null) {
					writer.write(entry.getKey() + ";" + loc.getX() + ";"
							+ loc.getY() + ";" + loc.getZ() + ";"
							+ loc.getPitch() + ";" + loc.getYaw() + ";"
							+ loc.getWorld().getName());
					writer.newLine();
				}
			}
			// Close writer
			writer.close();

		} catch (Exception ex) {
			return false;
		}
		return true;
	}

	/**
	 * Reads the format that saveSettings writes. A line that does not split into exactly seven
	 * fields is skipped, and so is a home whose world is not loaded. A number parse error ends
	 * loading with false, but homes read before it stay in m_Homes.
	 */
	public boolean loadSettings() {
		try {
			// Open a reader from the file
			BufferedReader reader = new BufferedReader(new FileReader(
					m_Folder.getAbsolutePath() + File.separator + FILE_HOMES));

			String line = reader.readLine();
			// While there are lines left
			while (line != null) {
				// Find home name and coordinates
				String[] values = line.split(";");
				// Coordinates found?
				if (values.length == 7) {
					double X = Double.parseDouble(values[1]);
					double Y = Double.parseDouble(values[2]);
					double Z = Double.parseDouble(values[3]);
					// Pitch comes before yaw in the file, while the Location constructor takes yaw
					// before pitch, so the fields are passed in swapped order.
					float pitch = Float.parseFloat(values[4]);
					float yaw = Float.parseFloat(values[5]);

					World world = getServer().getWorld(values[6]);
					// Add it
					if (world != null)
						m_Homes.put(values[0],
								new Location(world, X, Y, Z, yaw, pitch));
				}

				// Get next line
				line = reader.readLine();
			}

		} catch (Exception ex) {
			return false;
		}
		return true;
	}
	
	@EventHandler
	public boolean playerJoinEvent(PlayerJoinEvent event){
		
		Player player = event.getPlayer();
		
		try {

			FileConfiguration config = this.getConfig();
			// mkdir is called on the full path, which creates a directory of that name only if its
			// parent folders already exist.
			File playerConfig = new File("plugins" + File.separator + "aCommands" + File.separator + "Players" + File.separator + player.getName()  + File.separator + "config.yml");
			playerConfig.mkdir();
			// The key is set only when it is absent, so the shared plugin config keeps the name of
			// the first player who joined.
			if (!config.contains("general.name"))
			config.set("general.name", player.getName());
			this.saveConfig();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns the server's match for arg, or null when there is none. On a match the lookup is
	 * done twice.
	 */
	public Player playerFind(Player player, String arg) {
		Player targetplayer = null;
		if (player.getServer().getPlayer(arg) != null) {
			targetplayer = player.getServer().getPlayer(arg);
		}
		return targetplayer;
	}

}
