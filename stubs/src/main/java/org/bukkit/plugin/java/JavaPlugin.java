package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Stand-in for the Bukkit API: the base of a plug-in's main class. The stand-in server creates it
 * and calls init before onEnable.
 */
public abstract class JavaPlugin {
	private Server server;
	private PluginDescriptionFile description;
	private File datafolder;

	public final void init(Server server, PluginDescriptionFile description, File datafolder) {
		this.server = server;
		this.description = description;
		this.datafolder = datafolder;
	}

	public Server getServer() {
		return server;
	}

	/**
	 * plugins/<name>/ of the server.
	 */
	public File getDataFolder() {
		return datafolder;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Logger getLogger() {
		return Logger.getLogger(description.getName());
	}

	/**
	 * A file from the plug-in's own jar, or null.
	 */
	public InputStream getResource(String filename) {
		return getClass().getClassLoader().getResourceAsStream(filename);
	}

	/**
	 * Copies a file from the plug-in's jar into the data folder, over an existing one only when
	 * replace is true.
	 */
	public void saveResource(String path, boolean replace) {
		InputStream in = getResource(path);
		if (in == null) {
			throw new IllegalArgumentException("The plug-in holds no " + path);
		}
		File file = new File(datafolder, path);
		file.getParentFile().mkdirs();
		try {
			if (replace || !file.exists()) {
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			in.close();
		} catch (IOException e) {
			getLogger().log(Level.SEVERE, "Could not save " + path + " to " + file, e);
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
