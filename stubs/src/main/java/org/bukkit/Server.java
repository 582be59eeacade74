// Stand-in for a Minecraft server and the Bukkit API's Server, loading a plug-in by its plugin.yml;
// its main is a console where a person types commands as players.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	public final World world = new World("world");
	private final File folder;
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private JavaPlugin plugin;
	private Map<String, Object> yml;

	public Server(File folder) {
		this.folder = folder;
	}

	// Loads a plug-in jar or classes folder by its plugin.yml and enables it.
	public void load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
		yml = new Yaml().load(loader.findResource("plugin.yml").openStream());
		plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).newInstance();
		File plugins = new File(folder, "plugins");
		plugins.mkdir();
		plugin.init(new PluginDescriptionFile(yml), this, Logger.getLogger((String) yml.get("name")),
				new File(plugins, (String) yml.get("name")));
		// Bukkit calls onLoad before onEnable; this stub has no onLoad step.
		plugin.onEnable();
	}

	public void stop() {
		plugin.onDisable();
	}

	// The value at these keys in plugin.yml, or null.
	private Object declared(String... keys) {
		Object value = yml;
		for (String key : keys)
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		return value;
	}

	// A permission's default in plugin.yml; one that nothing declares is for ops only.
	public String permissionDefault(String permission) {
		Object value = declared("permissions", permission, "default");
		return value == null ? "op" : value.toString();
	}

	// A typed line "/name args..." goes to the plug-in if it declares the command.
	public void dispatch(CommandSender sender, String line) {
		String[] words = line.substring(1).trim().split(" +");
		String name = words[0].toLowerCase();
		Object usage = declared("commands", name, "usage");
		try {
			if (declared("commands", name) == null)
				sender.sendMessage("Unknown command.");
			else if (!plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length)))
				sender.sendMessage(usage == null ? "/" + name : usage.toString().replace("<command>", words[0]));
		} catch (Exception e) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			plugin.getLogger().log(Level.SEVERE, "Exception executing command '" + line + "'", e);
		}
	}

	public Player join(String name) throws ReflectiveOperationException {
		Player player = new Player(name, this, world.getSpawnLocation());
		players.put(name.toLowerCase(), player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public Player getPlayer(String name) {
		// Only an exact name, in any case, is found here. Bukkit's getPlayer also returns the
		// closest online name that starts with the text given.
		return players.get(name.toLowerCase());
	}

	public Player[] getOnlinePlayers() {
		return players.values().toArray(new Player[0]);
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("").getAbsoluteFile());
		server.load(new File(args[0]));
		CommandSender console = message -> System.out.println("console: " + message);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !(line = line.trim()).equals("stop");) {
			String[] words = line.split(" +");
			try {
				if (line.startsWith("/"))
					server.dispatch(console, line);
				else if (words[0].equals("join"))
					server.join(words[1]);
				else if (words[0].equals("op"))
					server.getPlayer(words[1]).setOp(true);
				else if (words[0].equals("move"))
					server.getPlayer(words[1]).teleport(new Location(server.world, Double.parseDouble(words[2]),
							Double.parseDouble(words[3]), Double.parseDouble(words[4]),
							Float.parseFloat(words.length > 6 ? words[5] : "0"), Float.parseFloat(words.length > 6 ? words[6] : "0")));
				else if (words[1].startsWith("/"))
					server.dispatch(server.getPlayer(words[0]), line.substring(words[0].length()).trim());
				else
					throw new IllegalArgumentException();
			} catch (RuntimeException e) {
				System.out.println("Type: join NAME, op NAME, move NAME X Y Z [YAW PITCH], NAME /command, /command or stop");
			}
		}
		server.stop();
	}
}
