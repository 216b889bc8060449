/*
 * Holds the three Bukkit permission nodes that the command and sign handlers check.
 */
package CZ.Norlano.SuperSign;

import org.bukkit.permissions.Permission;

public class SignPermissions {
	public   Permission signcreate = new Permission("supersign.create");
	public   Permission signuse = new Permission("supersign.use");
	public   Permission sign = new Permission("supersign.*");

}
