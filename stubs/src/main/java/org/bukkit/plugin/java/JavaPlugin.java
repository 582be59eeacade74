// Stand-in for the Bukkit API: the base of a plug-in.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
	private PluginDescriptionFile description;
	private Server server;
	private Logger logger;
	private File dataFolder;
	private FileConfiguration config;

	public final void init(PluginDescriptionFile description, Server server, Logger logger, File dataFolder) {
		this.description = description;
		this.server = server;
		this.logger = logger;
		this.dataFolder = dataFolder;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Logger getLogger() {
		return logger;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Server getServer() {
		return server;
	}

	// Loaded once, from config.yml in the data folder if it is there.
	public FileConfiguration getConfig() throws IOException {
		// Unlike Bukkit, this ignores any config.yml packed in the plug-in jar as defaults, and it
		// can throw IOException.
		if (config == null)
			config = new FileConfiguration(new File(dataFolder, "config.yml"));
		return config;
	}

	public void saveConfig() throws IOException {
		getConfig().save(new File(dataFolder, "config.yml"));
	}
}
