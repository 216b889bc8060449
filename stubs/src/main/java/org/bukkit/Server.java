package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for a Minecraft server, not a real one. It loads the plug-ins in plugins/, has one
 * player with no permission and a world of blocks by position, and takes that player's actions
 * from standard input, one line at a time (see README.md). Messages and log records are printed
 * one a line, behind who got them.
 */
public class Server {
	private final PluginManager pluginmanager = new PluginManager();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final Map<String, Block> blocks = new HashMap<String, Block>();
	private final File folder;
	private final PrintStream out;
	private final Player player;
	private final CommandSender console;

	/**
	 * A server whose plugins/ folder lies in folder.
	 */
	public Server(File folder, final PrintStream out) {
		this.folder = folder;
		this.out = out;
		this.player = new Player("player", out);
		this.console = new CommandSender() {
			@Override
			public void sendMessage(String message) {
				out.println("[console] " + message);
			}
		};
		Logger root = Logger.getLogger("");
		for (Handler handler : root.getHandlers()) {
			root.removeHandler(handler);
		}
		root.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				out.println("[log] " + record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out);
		File[] jars = new File("plugins").listFiles();
		if (jars != null) {
			Arrays.sort(jars);
			for (File jar : jars) {
				if (jar.getName().endsWith(".jar")) {
					server.load(jar);
				}
			}
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.equals("stop")) {
			server.line(line);
		}
		server.stop();
	}

	public PluginManager getPluginManager() {
		return pluginmanager;
	}

	/**
	 * Loads a plug-in jar or classes folder by its plugin.yml, then enables it.
	 */
	public void load(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		PluginDescriptionFile description = new PluginDescriptionFile(loader.findResource("plugin.yml").openStream());
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).newInstance();
		plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
		plugins.add(plugin);
		plugin.onEnable();
	}

	public void stop() {
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
	}

	/**
	 * Carries out one line of input.
	 */
	public void line(String line) throws Exception {
		String[] words = line.trim().split(" +");
		if (line.startsWith("/")) {
			command(player, line.substring(1));
		} else if (words[0].equals("console")) {
			command(console, line.substring(8));
		} else if (words[0].equals("perm")) {
			player.permissions.add(words[1]);
		} else if (words[0].equals("place")) {
			blocks.put(position(words), new Block(Material.valueOf(words[4])));
		} else if (words[0].equals("write")) {
			// The sign keeps the lines that the handlers leave, unless one broke it.
			Block block = block(words);
			SignChangeEvent event = new SignChangeEvent(player, block, (line.split(" ", 5)[4] + "|||").split("\\|", -1));
			pluginmanager.callEvent(event);
			if (block.getType() != Material.AIR) {
				Sign sign = block.getState();
				for (int i = 0; i < 4; i++) {
					sign.setLine(i, event.getLine(i));
				}
				sign.update(true);
			}
		} else if (words[0].equals("look")) {
			player.target = block(words);
		} else if (words[0].equals("click")) {
			pluginmanager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block(words)));
		} else if (words[0].equals("show")) {
			Block block = block(words);
			Sign sign = block.getState();
			out.println("[show] " + block.getType() + (block.getType().name().contains("SIGN")
					? " " + sign.getLine(0) + "|" + sign.getLine(1) + "|" + sign.getLine(2) + "|" + sign.getLine(3) : ""));
		} else {
			out.println("[server] Unknown line: " + line);
		}
	}

	/**
	 * Hands the command to the plug-in whose plugin.yml declares it.
	 */
	private void command(CommandSender sender, String text) {
		String[] words = text.trim().split(" +");
		for (JavaPlugin plugin : plugins) {
			if (plugin.getDescription().getCommands().containsKey(words[0])) {
				plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
				return;
			}
		}
		sender.sendMessage("Unknown command: " + words[0]);
	}

	/**
	 * The block at words[1..3]; air where nothing was placed.
	 */
	private Block block(String[] words) {
		String position = position(words);
		if (!blocks.containsKey(position)) {
			blocks.put(position, new Block(Material.AIR));
		}
		return blocks.get(position);
	}

	private static String position(String[] words) {
		return words[1] + " " + words[2] + " " + words[3];
	}
}
