package CZ.Norlano.SuperSign;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the plug-in from target/classes on the stand-in server, as plugins/ would, and types what
 * a player types.
 */
public class SuperSignTest {
	/**
	 * These are expected output lines. Each one is printed behind the name of whoever got it, and
	 * the section sign plus one character is a colour code.
	 */
	static final String AUTHOR = "[player] \u00A72Author\u00A7f : \u00A72[Norlano]";
	static final String NOPERM = "[player] \u00A7cYou dont have permission for this";
	static final String MISSING = "[player] \u00A7cNothing is kept under that word.";
	static final String RULES = "[player] \u00A721. Be kind to other players.\n[player] \u00A722. Do not grief.\n";
	static final String LIST = "[player] \u00A76Type \u00A7f/instruction <word> \u00A76or right-click a SuperSign sign.\n";
	static final String SIGN = "[show] SIGN_POST [SuperSign]|[Help]|\u00A74rules|\u00A72SuperSign\n";
	/**
	 * JUnit makes a new empty folder for each test, so every enable creates plugins/SuperSign from
	 * nothing.
	 */
	@TempDir
	File dir;
	File data;
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;

	@BeforeEach
	void start() throws Exception {
		// Autoflush and UTF-8 match the toString("UTF-8") reads. The Server constructor also
		// routes log records into out.
		server = new Server(dir, new PrintStream(out, true, "UTF-8"));
		// This needs a prior build, with plugin.yml and the main class in target/classes. onEnable
		// runs here.
		server.load(new File("target/classes"));
		data = new File(dir, "plugins/SuperSign");
	}

	/**
	 * Carries out the lines and returns what they printed.
	 */
	String type(String... lines) throws Exception {
		out.reset();
		for (String line : lines) {
			server.line(line);
		}
		return out.toString("UTF-8");
	}

	/**
	 * Replaces text in a file of the data folder.
	 */
	void edit(String file, String from, String to) throws Exception {
		File path = new File(data, file);
		String text = new String(Files.readAllBytes(path.toPath()), StandardCharsets.UTF_8);
		Files.write(path.toPath(), text.replace(from, to).getBytes(StandardCharsets.UTF_8));
	}

	// Enable

	@Test
	void enablewritesthefilesonceandlogs() throws Exception {
		// No type() call has reset out yet, so it still holds the enable log.
		String log = out.toString("UTF-8");
		assertTrue(log.contains("[log] [SuperSign] Version 1.0\n[log] [SuperSign] Author [Norlano]"), log);
		String[] files = data.list();
		Arrays.sort(files);
		assertArrayEquals(new String[] { "config.yml", "language.yml", "message.yml" }, files);
		edit("message.yml", "rules:", "edited: [yes]\nrules:");
		server.stop();
		out.reset();
		// A second enable on the same folder must keep the edited file and must not log any
		// creation.
		start();
		assertTrue(new String(Files.readAllBytes(new File(data, "message.yml").toPath()), "UTF-8").contains("edited: [yes]\n"));
		assertFalse(out.toString("UTF-8").contains("Creating"));
	}

	// Commands

	@Test
	void instructionwithoutwordgivesthelist() throws Exception {
		assertEquals(NOPERM + "\n", type("/instruction"));
		// The perm line prints nothing, and the node stays for the later lines.
		assertTrue(type("perm supersign.use", "/instruction").startsWith(LIST));
		assertTrue(type("/instruction two words").startsWith(LIST));
	}

	@Test
	void instructionwithwordgivesitslinesormissing() throws Exception {
		assertEquals(RULES + MISSING + "\n", type("perm supersign.*", "/instruction rules", "/instruction nothing"));
	}

	@Test
	void supersigngivesauthorversionandhelp() throws Exception {
		String info = AUTHOR + "\n[player] \u00A72Version\u00A7f : \u00A721.0\n"
				+ "[player] \u00A76/instruction [word] \u00A7f- shows the lines kept under a word\n"
				+ "[player] \u00A76/supersign set <word> \u00A7f- turns the sign you look at into a help sign\n";
		// No permission is given here. No argument, an unknown argument and set without a word all
		// print the same help.
		assertEquals(info + info + info, type("/supersign", "/supersign other", "/supersign set"));
	}

	@Test
	void reloadneedsallandrereadsthefiles() throws Exception {
		String refused = type("perm supersign.use", "perm supersign.create", "/instruction news", "/supersign reload");
		// Without supersign.* the reload is refused and the help follows. The word news is not in
		// message.yml yet.
		assertTrue(refused.startsWith(MISSING + "\n" + NOPERM + "\n" + AUTHOR), refused);
		edit("message.yml", "rules:", "news:\n- '&2Fresh'\nrules:");
		edit("language.yml", "&2Configuration reloaded.", "Done");
		// The confirmation is read before the reload, so the new one comes with the next.
		String reload = type("perm supersign.*", "/supersign reload", "/instruction news", "/supersign reload");
		assertTrue(reload.startsWith("[player] \u00A72Configuration reloaded.\n" + AUTHOR), reload);
		// The word news now resolves, with &2 turned into a colour code, and the second reload
		// prints the edited confirmation.
		assertTrue(reload.contains("[player] \u00A72Fresh\n[player] Done\n"), reload);
	}

	@Test
	void setturnsthetargetsignintoahelpsign() throws Exception {
		type("place 0 64 0 SIGN_POST", "place 1 64 0 STONE", "look 0 64 0");
		assertEquals(NOPERM + "\n[show] SIGN_POST |||\n", type("/supersign set rules", "show 0 64 0"));
		// Only the first word after set is used, so "rules and more" gives the same sign as rules.
		assertEquals("[player] \u00A72Sign was successfully created.\n" + SIGN, type("perm supersign.create", "/supersign set rules and more", "show 0 64 0"));
		assertEquals("[player] \u00A7cSorry, target block must be a sign.\n[show] STONE\n", type("look 1 64 0", "/supersign set rules", "show 1 64 0"));
	}

	@Test
	void consolegetsconsolemessage() throws Exception {
		// The console line passes "instruction rules" to the command, and the console gets only
		// its own refusal.
		assertEquals("[console] \u00A7cOnly a player can use this command.\n", type("console instruction rules"));
	}

	@Test
	void filecallsloaddefaultssaveandreload() throws Exception {
		Files.write(new File(data, "message.yml").toPath(), "rules: [Edited]\n".getBytes(StandardCharsets.UTF_8));
		SuperSign plugin = SuperSign.getPlugin();
		assertEquals(Arrays.asList("Edited"), plugin.getmessage().getStringList("rules"));
		// The instruction_list key comes from the defaults, which hold two entries, while the file
		// itself does not set it.
		assertEquals(2, plugin.getmessage().getStringList("instruction_list").size());
		assertFalse(plugin.getmessage().isSet("instruction_list"));
		new File(data, "message.yml").delete();
		// The file is gone, so savemessage writes the in-memory values. The stub saves no
		// defaults, so instruction_list is still unset after the reload.
		plugin.savemessage();
		plugin.reloadmessage();
		assertEquals(Arrays.asList("Edited"), plugin.getmessage().getStringList("rules"));
		assertFalse(plugin.getmessage().isSet("instruction_list"));
	}

	// Signs

	@Test
	void writingcreatemakesahelpsign() throws Exception {
		// The case of the first two lines and a colour code on the word do not matter, because the
		// sign is rewritten to the standard form.
		assertEquals("[player] \u00A72Sign was successfully created.\n" + SIGN,
				type("perm supersign.create", "place 0 64 0 SIGN_POST", "write 0 64 0 [supersign]|CREATE|\u00A7arules|", "show 0 64 0"));
	}

	@Test
	void writingwithoutpermissionbreaksthesignandothertextstays() throws Exception {
		assertEquals(NOPERM + "\n[show] AIR\n", type("place 0 64 0 SIGN_POST", "write 0 64 0 [SuperSign]|create|rules|", "show 0 64 0"));
		// A second line other than create leaves the text alone and prints nothing, even without
		// permission.
		assertEquals("[show] WALL_SIGN [SuperSign]|make|rules|x\n", type("place 0 64 0 WALL_SIGN", "write 0 64 0 [SuperSign]|make|rules|x", "show 0 64 0"));
	}

	@Test
	void clickingahelpsigngivesitslines() throws Exception {
		type("perm supersign.*", "place 0 64 0 SIGN_POST", "write 0 64 0 [SuperSign]|create|rules|");
		assertEquals(RULES, type("click 0 64 0"));
	}

	@Test
	void clickingneedsusemissingwordandothersigns() throws Exception {
		type("perm supersign.create", "place 0 64 0 SIGN_POST", "write 0 64 0 [SuperSign]|create|nothing|", "place 1 64 0 WALL_SIGN", "write 1 64 0 [Other]|[Help]|rules|");
		// Only create is held here. The help sign refuses, while the other sign and the
		// never-placed air at 2 64 0 print nothing.
		assertEquals(NOPERM + "\n", type("click 0 64 0", "click 1 64 0", "click 2 64 0"));
		assertEquals(MISSING + "\n", type("perm supersign.use", "click 0 64 0"));
	}

	@Test
	void clickingagainwithinthecooldownisrefused() throws Exception {
		// The cooldown is shortened after enable with no reload, so the wait below stays near one
		// second.
		edit("config.yml", "Cooldown: 3", "Cooldown: 1");
		type("perm supersign.*", "place 0 64 0 SIGN_POST", "write 0 64 0 [SuperSign]|create|rules|");
		assertEquals(RULES + "[player] \u00A74Sign can be used every 3 seconds!\n", type("click 0 64 0", "click 0 64 0"));
		Thread.sleep(1100);
		assertEquals(RULES, type("click 0 64 0"));
	}
}
