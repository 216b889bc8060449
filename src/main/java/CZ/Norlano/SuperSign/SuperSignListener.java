/*
 * Turns signs into clickable help boards. When a player writes '[SuperSign]' and 'create' on a new
 * sign, onSignChange checks the create permission and rewrites the sign with the configured header
 * lines, keeping the topic from the third line. When a player right-clicks a sign whose first two
 * lines match the configured headers, onPlayerInteract checks the use permission and a per-player
 * cooldown. It then sends the message.yml list named by the sign's third line.
 */
package CZ.Norlano.SuperSign;

import java.util.HashMap;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class SuperSignListener implements Listener {
	
	public  SignPermissions perm = new SignPermissions();
	/**
	 * Maps each player name to the time in milliseconds of their last sign read; it lives in
	 * memory only, so a restart clears all cooldowns.
	 */
	private HashMap<String, Long> cooldown = new HashMap<String, Long>();
	private SuperSign plugin;
	
	
	public SuperSignListener(SuperSign instance) {
	        plugin = instance;
	 }
	
	
	/**
	 * LOW priority runs before NORMAL handlers, so those see the rewritten lines.
	 */
	@EventHandler( priority = EventPriority.LOW)
	public void onSignChange(SignChangeEvent sign) {
		String permmsg = plugin.getlanguage().getString("permission_message", "You dont have permission for this");
		String signline = plugin.getconfig().getString("sign_line_0", "[SuperSign]");
		String signline1 = plugin.getconfig().getString("sign_line_1", "[Help]");
		String signline2 = plugin.getconfig().getString("sign_line_2_color", "&4");
		String signline3 = plugin.getconfig().getString("sign_line_3", "&2SuperSign");
		String signcreate = plugin.getlanguage().getString("sign_create", "Sign was successfully created.");
		permmsg = ChatColor.translateAlternateColorCodes('&', permmsg);
		signline = ChatColor.translateAlternateColorCodes('&', signline);
		signline1 = ChatColor.translateAlternateColorCodes('&', signline1);
		signline2 = ChatColor.translateAlternateColorCodes('&', signline2);
		signline3 = ChatColor.translateAlternateColorCodes('&', signline3);
		signcreate = ChatColor.translateAlternateColorCodes('&', signcreate);
		// Color is stripped so the stored topic is plain text before the configured color prefix
		// is added.
		String line3 = ChatColor.stripColor(sign.getLine(2));
		Player player = sign.getPlayer();
		// The trigger is the fixed text '[SuperSign]' and 'create', matched without case, not the
		// configured header, so the written lines can differ from what the player typed.
		if (sign.getLine(0).equalsIgnoreCase("[SuperSign]") && sign.getLine(1).equalsIgnoreCase("create")) {
			if (!(player.hasPermission(perm.signcreate)) && !(player.hasPermission(perm.sign))) {

		         player.sendMessage(permmsg); 
		         // Without permission the sign is broken and dropped as an item, so no half-made
		         // sign remains.
		         sign.getBlock().breakNaturally();
		    }

			else{
					player.sendMessage(signcreate);
					sign.setLine(0, signline);
					sign.setLine(1, signline1);
					// For example, prefix '&4' and typed 'rules' give a dark red 'rules', which
					// onPlayerInteract strips back to the key 'rules'.
					sign.setLine(2, signline2 + line3);
					sign.setLine(3, signline3);
			
		    }
	  }
	}	   
	
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e){
		// Accepts only right-clicks on one of the three sign materials; other actions and blocks
		// are ignored.
		if (((e.getAction() == Action.RIGHT_CLICK_BLOCK) && (e.getClickedBlock().getType() == Material.WALL_SIGN)) || ((e.getAction() == Action.RIGHT_CLICK_BLOCK) && (e.getClickedBlock().getType() == Material.SIGN_POST)) || (((e.getAction() == Action.RIGHT_CLICK_BLOCK) && (e.getClickedBlock().getType() == Material.SIGN)))) {
			Player p = e.getPlayer();
			String permmsg = plugin.getlanguage().getString("permission_message", "You dont have permission for this");
			String signline = plugin.getconfig().getString("sign_line_0", "[SuperSign]");
			String signline1 = plugin.getconfig().getString("sign_line_1", "[Help]");
			String cld = plugin.getconfig().getString("cooldown_message", "&4Sign can be used every 3 seconds!");
			String missing_message = plugin.getlanguage().getString("missing_message");
			permmsg = ChatColor.translateAlternateColorCodes('&', permmsg);
			missing_message = ChatColor.translateAlternateColorCodes('&', missing_message);
			signline = ChatColor.translateAlternateColorCodes('&', signline);
			signline1 = ChatColor.translateAlternateColorCodes('&', signline1);
			cld = ChatColor.translateAlternateColorCodes('&', cld);
			Sign sign = (Sign)e.getClickedBlock().getState();
			// The sign must show the same first two lines the create step wrote, compared after
			// color translation and without regard to case.
			if ((sign.getLine(0).equalsIgnoreCase(signline)) && (sign.getLine(1).equalsIgnoreCase(signline1))) {
				if (!(p.hasPermission(perm.signuse)) && !(p.hasPermission(perm.sign))){
					p.sendMessage(permmsg);
				}
				else {
					
					String line3 = ChatColor.stripColor(sign.getLine(2));
					Long time = System.currentTimeMillis();
		            int cooldownint = plugin.getconfig().getInt("Cooldown", 1);
					if (cooldown.containsKey(p.getName())) {
		                Long lastUsage = cooldown.get(p.getName());
		                // The cooldown is in seconds from config.yml. For example, with 3 and a
		                // last use at 10000 ms, a click at 12500 gives 13000 > 12500, so it is
		                // refused and the stored time stays unchanged.
		                if ((lastUsage + (cooldownint * 1000)) > time){
		                    p.sendMessage(cld);
		                    return;
		                }
					}
	            	  if (plugin.getmessage().isSet(line3)) {
	            		  List<String> list = plugin.getmessage().getStringList(line3);   
	      				  for (String liststring : list){
		      				liststring = ChatColor.translateAlternateColorCodes('&', liststring);
		      				p.sendMessage(liststring);
	      				  }
	            	  }

	            	  else{
	      				p.sendMessage(missing_message);
	        		  }
		          
	                // The time is stored after both a found and a missing topic, so either one
	                // starts the cooldown; refused clicks and permission failures do not.
	                cooldown.put(p.getName(), time);
				}
			}
		}
	}
	
}
