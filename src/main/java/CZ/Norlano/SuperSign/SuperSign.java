/*
 * Main plugin class: it registers the sign listener, copies the bundled YAML files into the data
 * folder on first start, and serves two commands to players. Three files back everything:
 * config.yml gives the sign lines and cooldown, language.yml gives the chat texts, and message.yml
 * holds the help lists keyed by topic. Each file is loaded lazily through its get method, which
 * calls the matching reload method the first time, and the reload subcommand refreshes all three.
 * The set subcommand writes a topic name into the third line of a sign, and the listener later
 * reads it back to pick the help list.
 */
package CZ.Norlano.SuperSign;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class SuperSign extends JavaPlugin implements Listener {
	
	/**
	 * Set in onEnable so getPlugin can hand the running instance to code that has no reference to
	 * it; it is null before enable.
	 */
	private static SuperSign plugin; // singleton SuperSign
	private Logger log = Logger.getLogger("Minecraft");
	public  File configFile;
	public  FileConfiguration config;
	public  File messageFile;
	public  FileConfiguration message;
	public  File languageFile;
	public  FileConfiguration language;
	/**
	 * Built with this instance during construction, before onEnable runs; the listener uses the
	 * plugin only inside its event handlers, so the lazy get methods cover its file access.
	 */
	public final SuperSignListener sgl = new SuperSignListener(this);
	/**
	 * This is a separate SignPermissions from the listener's, but both create the same node names,
	 * so the checks agree.
	 */
	public  SignPermissions perm = new SignPermissions();

	@Override
	public void onEnable() {
		plugin = this;
		
		getServer().getPluginManager().registerEvents(this, this);
		getServer().getPluginManager().registerEvents(sgl, this);
		
		 // These locals only test whether the files exist on disk; the configFile, messageFile and
		 // languageFile fields stay null until the first get or reload call fills them.
		 // saveResource with true overwrites, but it runs only when the file is missing, so edits
		 // the server owner has made are kept.
		 File config = new File(getDataFolder(), "config.yml");
		 if (!config.exists()) {
		     saveResource("config.yml", true);
		     log.info("[SuperSign] Creating config file.");
		 }

		 File message = new File(getDataFolder(), "message.yml");
		 if (!message.exists()) {
		     saveResource("message.yml", true);
			 log.info("[SuperSign] Creating message file.");
		 }
		 
		 File language = new File(getDataFolder(), "language.yml");
		 if (!language.exists()) {
		     saveResource("language.yml", true);
			 log.info("[SuperSign] Creating language file.");
		 }
		 
		 log.info("[SuperSign] Version " + plugin.getDescription().getVersion());
		 log.info("[SuperSign] Author " + plugin.getDescription().getAuthors());
		 log.info("[SuperSign] Is enabled");

		
	}

	@Override
	public void onDisable() {
		
	}
	
	public static SuperSign getPlugin(){
		return plugin;
	}
	
	@Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        String cmds =  cmd.getName();
        // Color codes written with '&' in the YAML become real chat colors here and before every
        // send below; for example, '&4' becomes the dark red code.
        String permmsg = getlanguage().getString("permission_message", "You dont have permission for this");
        permmsg = ChatColor.translateAlternateColorCodes('&', permmsg);
        // Only players are served; any other sender falls through to the console branch at the
        // end.
        if(sender instanceof Player){
        Player player = (Player)sender;
        if (cmds.equalsIgnoreCase("instruction")){
        	if (!(player.hasPermission(perm.signuse)) && !(player.hasPermission(perm.sign))){

        		player.sendMessage(permmsg);
        	}
        	else  {
        		// With no argument or with more than one, the whole instruction_list is shown.
        		// Exactly one argument is used as a key into message.yml, so '/instruction rules'
        		// prints the list stored under 'rules'.
        		List<String> command_inst = getmessage().getStringList("instruction_list");
        		if (args == null || args.length < 1){
        			for (String inst : command_inst){
        				inst = ChatColor.translateAlternateColorCodes('&', inst);
        				player.sendMessage(inst);
        			}
        		}
        		if (args.length == 1){
        			String missing_message = getlanguage().getString("missing_message");
    				missing_message = ChatColor.translateAlternateColorCodes('&', missing_message);
        			if (getmessage().isSet(args[0])){
        				List<String> list = getmessage().getStringList(args[0]);
        				for (String liststring : list){
        					liststring = ChatColor.translateAlternateColorCodes('&', liststring);
        	    			player.sendMessage(liststring);
        	    		}
        			}
        			else {
        				player.sendMessage(missing_message);
        			}
        		}
        			if (args.length > 1) {
        				for (String inst : command_inst){
        					inst = ChatColor.translateAlternateColorCodes('&', inst);
            				player.sendMessage(inst);
            			}
            		}
        		}

        	}
        	// This is not an else, so the command name is tested again; only one of the two names
        	// can match a given command.
        	if (cmds.equalsIgnoreCase("supersign")){
        		if (args != null && args.length >= 1 ) {
        			// After a reload the code does not return, so the author and version block
        			// below is sent as well.
        			if (args[0].equalsIgnoreCase("reload")){
        				if (player.hasPermission(perm.sign)){
        					String reload_msg = getlanguage().getString("reload_message", "&2Configuration reloaded.");
        					reload_msg = ChatColor.translateAlternateColorCodes('&', reload_msg);
        					// All three files are read again from disk; the reload methods replace
        					// the field objects, so later get calls see the new values.
        					reloadconfig();
        					reloadlanguage();
        					reloadmessage();
        					player.sendMessage(reload_msg);
        				}
        				else{
        					player.sendMessage(permmsg);
        				}
        			}
        			// With 'set' but no second argument, this branch is skipped and the info block
        			// below is shown.
        			if (args[0].equalsIgnoreCase("set") && args.length >= 2){
        				if (!(player.hasPermission(perm.sign)) && !(player.hasPermission(perm.signcreate))){
        					player.sendMessage(permmsg);
        					return true;
        				}
        				else{
        					String target = getlanguage().getString("target_block", "Sorry, target block must be a sign.");
        					target = ChatColor.translateAlternateColorCodes('&', target);
        					// Takes the first non-air block in the player's line of sight, up to
        					// 10 blocks away; with a null set only air is looked through. The type
        					// test below rejects anything that is not a sign before the cast to
        					// Sign.
        					Block blockToChange = player.getTargetBlock(null, 10); 
            			    if(( blockToChange.getType() != Material.WALL_SIGN ) && ( blockToChange.getType() != Material.SIGN ) && ( blockToChange.getType() != Material.SIGN_POST )){
            			    	player.sendMessage(target);
            			    	return true;
            			    }
            			    else {
            			    	Sign s = (Sign) blockToChange.getState();
            			    	String signline = getconfig().getString("sign_line_0", "[SuperSign]");
            			    	String signline1 = getconfig().getString("sign_line_1", "[Help]");
            			    	String signline2 = getconfig().getString("sign_line_2_color", "&4"); // color prefix for the third line
            			    	String signline3 = getconfig().getString("sign_line_3", "&2SuperSign");
            			    	String signcreate = getlanguage().getString("sign_create", "Sign was successfully created.");
            			    	signline = ChatColor.translateAlternateColorCodes('&', signline);
            					signline1 = ChatColor.translateAlternateColorCodes('&', signline1);
            					signline2 = ChatColor.translateAlternateColorCodes('&', signline2);
            					signline3 = ChatColor.translateAlternateColorCodes('&', signline3);
            					signcreate = ChatColor.translateAlternateColorCodes('&', signcreate);
            			    	s.setLine(0, signline);
            			    	s.setLine(1, signline1);
            			    	// The topic follows the color prefix; for example, '&4' and
            			    	// 'rules' give a dark red 'rules', and the listener strips the
            			    	// color to use 'rules' as the message.yml key.
            			    	s.setLine(2, signline2 + args[1]);
            			    	s.setLine(3, signline3); 
            			    	// update(true) forces the block state back into the world; without
            			    	// it the new lines would exist only in this state snapshot.
            			    	s.update(true);
            			    	player.sendMessage(signcreate);
            			    	return true;
            			    }

        				}

        			}
            			// Reached for any first argument that did not end with a return above,
            			// such as an unknown word, 'reload' or 'set' without a topic; it sends the
            			// author, version and two command hints.
            			String Author = 	getlanguage().getString("Author", "Author");
    					String version = 	getlanguage().getString("Version", "Version");
    					String command_one = getlanguage().getString("command_one", "Version");
    					String command_two = getlanguage().getString("command_two", "Version");
    					Author = ChatColor.translateAlternateColorCodes('&', Author);
    					version = ChatColor.translateAlternateColorCodes('&', version);
    					command_one = ChatColor.translateAlternateColorCodes('&', command_one);
    					command_two = ChatColor.translateAlternateColorCodes('&', command_two);
    					player.sendMessage(Author + ChatColor.WHITE +" : " + ChatColor.DARK_GREEN  + getPlugin().getDescription().getAuthors());
    					player.sendMessage(version + ChatColor.WHITE + " : " + ChatColor.DARK_GREEN + getPlugin().getDescription().getVersion());
    					player.sendMessage(command_one);
    					player.sendMessage(command_two);
            			return true;

        		}
        		else {
        					// With no arguments the same info block is shown.
        					String Author = 	getlanguage().getString("Author", "Author");
        					String version = 	getlanguage().getString("Version", "Version");
        					String command_one = getlanguage().getString("command_one", "Version");
        					String command_two = getlanguage().getString("command_two", "Version");
        					Author = ChatColor.translateAlternateColorCodes('&', Author);
        					version = ChatColor.translateAlternateColorCodes('&', version);
        					command_one = ChatColor.translateAlternateColorCodes('&', command_one);
        					command_two = ChatColor.translateAlternateColorCodes('&', command_two);
					    	player.sendMessage(Author + ChatColor.WHITE +" : " + ChatColor.DARK_GREEN  + getPlugin().getDescription().getAuthors());
					    	player.sendMessage(version + ChatColor.WHITE + " : " + ChatColor.DARK_GREEN + getPlugin().getDescription().getVersion());
					    	player.sendMessage(command_one);
					    	player.sendMessage(command_two);
					    	return true;
        					
        		}
        }
        	// Always true for players, so Bukkit never prints the command's usage text.
        	return true;
        }
        else { 
        	// Console and command blocks get only this notice; no command runs for them.
        	String console_message = getlanguage().getString("console_message", "You must be a Player!");
        	sender.sendMessage(ChatColor.RED + console_message);
        	return true;
        }
    }

	/**
	 * Loads message.yml from the data folder and attaches the copy bundled in the jar as defaults,
	 * so a key missing on disk falls back to the jar's value. The file field is created once and
	 * reused by savemessage.
	 */
	public void reloadmessage() {
	    if (this.messageFile == null) {
	    this.messageFile = new File(getDataFolder(), "message.yml");
	    }
	    this.message = YamlConfiguration.loadConfiguration(this.messageFile);
	 
	    // Look for defaults in the jar
	    InputStream defConfigStream = getResource("message.yml");
	    if (defConfigStream != null) {
	        YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
	        this.message.setDefaults(defConfig);
	    }
	}
	/**
	 * Every reader goes through this accessor. The first call loads the file, and later calls
	 * return the same object until a reload replaces it.
	 */
	public FileConfiguration getmessage() {
	    if (this.message == null) {
	        reloadmessage();
	    }
	    return this.message;
	}
	/**
	 * Does nothing if the file was never loaded, and an IOException is logged, not thrown.
	 */
	public void savemessage() {
	    if ((this.message == null) || (this.message == null)) {
	        return;
	    }
	    try {
	        getmessage().save(this.messageFile);
	    } catch (IOException ex) {
	        getLogger().log(Level.SEVERE, "Could not save message to " + this.messageFile, ex);
	    }
	}
	
	/**
	 * Follows the same pattern as reloadmessage, but for language.yml, which holds the chat texts.
	 */
	public void reloadlanguage() {
	    if (this.languageFile == null) {
	    this.languageFile = new File(getDataFolder(), "language.yml");
	    }
	    this.language = YamlConfiguration.loadConfiguration(this.languageFile);
	 
	    // Look for defaults in the jar
	    InputStream defConfigStream = getResource("language.yml");
	    if (defConfigStream != null) {
	        YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
	        this.language.setDefaults(defConfig);
	    }
	}
	/**
	 * The command handler and the listener call this for each text they send.
	 */
	public FileConfiguration getlanguage() {
	    if (this.language == null) {
	        reloadlanguage();
	    }
	    return this.language;
	}
	/**
	 * Writes the in-memory language texts back to disk, logging instead of throwing on an
	 * IOException.
	 */
	public void savelanguage() {
	    if ((this.language == null) || (this.language == null)) {
	        return;
	    }
	    try {
	    getlanguage().save(this.languageFile);
	    } catch (IOException ex) {
	        getLogger().log(Level.SEVERE, "Could not save language to " + this.languageFile, ex);
	    }
	}
	
	/**
	 * Follows the same pattern for config.yml, which supplies the sign lines and the cooldown.
	 */
	public void reloadconfig() {
	    if (this.configFile == null) {
	    this.configFile = new File(getDataFolder(), "config.yml");
	    }
	    this.config = YamlConfiguration.loadConfiguration(this.configFile);
	 
	    // Look for defaults in the jar
	    InputStream defConfigStream = getResource("config.yml");
	    if (defConfigStream != null) {
	        YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
	        this.config.setDefaults(defConfig);
	    }
	}
	/**
	 * Lazy accessor for the sign settings and the cooldown value.
	 */
	public FileConfiguration getconfig() {
	    if (this.config == null) {
	        reloadconfig();
	    }
	    return this.config;
	}
	/**
	 * Saves config.yml only if it was loaded; write failures are logged.
	 */
	public void saveconfig() {
	    if ((this.config == null) || (this.config == null)) {
	        return;
	    }
	    try {
	        getconfig().save(this.configFile);
	    } catch (IOException ex) {
	        getLogger().log(Level.SEVERE, "Could not save config to " + this.configFile, ex);
	    }
	}
}
