/*
 * Runs the aCommands plug-in from end to end: before each test a fresh Server is built on a
 * temporary folder, the compiled classes are loaded, and an op and a member join. Each test then
 * types command lines through dispatch and checks the messages, positions, world time or lightning
 * that result. The helper told returns a player's newest message. The helper move places a player
 * with yaw 0 and a chosen pitch, which steers the stub's target-block search. Plug-in files stay
 * in the folder, so a test can stop the server and call start again to read them back.
 */
package net.prisavex.the.venture.acommands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Each test runs the plug-in on the stand-in server, loaded from target/classes by its plugin.yml.
public class aCommandsTest {

	/**
	 * JUnit makes a new folder before each test and deletes it afterwards, so no plug-in data
	 * carries over from one test to the next.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Server server;
	private Player alice; // an op
	private Player bob; // a member

	@Before
	public void start() throws Exception {
		// Load puts the plug-in's data folder at plugins/aCommands under this root, named after
		// the name in plugin.yml.
		server = new Server(folder.getRoot());
		server.load(new File("target/classes"));
		// Alice joins first, so she is listed first by /players and is the name config.yml is
		// expected to record.
		alice = server.join("alice");
		alice.setOp(true);
		bob = server.join("bob");
	}

	// The last message that the player got after the line.
	private String told(Player player, String line) {
		server.dispatch(player, line);
		// The player must have had at least one message, or index -1 throws. If a command replies
		// with nothing, this returns an older message.
		return player.messages.get(player.messages.size() - 1);
	}

	private void move(Player player, double x, double y, double z, float pitch) {
		// Yaw stays 0, which looks toward +z in the stub, so only the pitch changes which block
		// getTargetBlock finds.
		player.teleport(new Location(server.world, x, y, z, 0, pitch));
	}

	@Test
	public void enableMakesItsFilesAndANewServerReadsHomesBack() throws Exception {
		File data = new File(folder.getRoot(), "plugins/aCommands");
		assertTrue(new File(data, "aHomes.txt").exists() && new File(data, "config.yml").exists());
		move(alice, 3.5, 70.5, -4.25, 0);
		server.dispatch(alice, "/sethome");
		server.stop();
		// This builds a new server on the same folder, and alice rejoins at the world spawn, so
		// she can reach the saved spot only if it is read back from aHomes.txt.
		start();
		server.dispatch(alice, "/home");
		assertEquals("3.5, 70.5, -4.25", alice.getLocation().toString());
	}

	@Test
	public void spawnTakesAMemberToTheCentreOfTheBlockWhereItWasSet() {
		move(alice, 10.2, 64, -3.7, 0);
		assertEquals(ChatColor.RED + "Spawn set", told(alice, "/setspawn"));
		server.dispatch(bob, "/spawn");
		assertTrue(bob.messages.isEmpty());
		// The expected place is the block's centre: 10.2 floors to 10 and -3.7 floors to -4, and
		// each gets 0.5 added, giving 10.5 and -3.5.
		assertEquals("10.5, 64.0, -3.5", bob.getLocation().toString());
	}

	@Test
	public void helpVersionAuthorAndTheCommandsOfOpsAndMembers() {
		assertEquals("aCommands: 1.0", told(bob, "/acversion"));
		assertEquals("aCommands: ExampleDev", told(bob, "/acauthor"));
		assertEquals("Commands - /accommands", told(bob, "/ac"));
		assertEquals("More commands on wiki.example", told(alice, "/accommands"));
		// The check uses contains because /accommands sends several lines, and told sees only the
		// last one.
		assertTrue(alice.messages.contains("/setspawn - Sets the spawn"));
		server.dispatch(bob, "/accommands");
		assertTrue(bob.messages.contains("aCommands: Commands - Your a member"));
	}

	@Test
	public void homeTakesThePlayerBackOrTellsHowToSetIt() {
		assertEquals(ChatColor.RED + "Home not set, yet. Set it with /sethome, first", told(bob, "/home"));
		move(bob, 7, 64, 8, 0);
		assertEquals(ChatColor.GREEN + "Home set!", told(bob, "/sethome"));
		move(bob, 0, 64, 0, 0);
		server.dispatch(bob, "/home");
		assertEquals("7.0, 64.0, 8.0", bob.getLocation().toString());
	}

	@Test
	public void setTimeTakesAWordOrTicks() {
		server.dispatch(alice, "/settime night");
		assertEquals(14000, server.world.getTime());
		server.dispatch(alice, "/settime 1000");
		assertEquals(1000, server.world.getTime());
		String usage = "/settime <day|midday|sunset|night|midnight|dawn|ticks>";
		// Noon is not an accepted word, so onCommand should return false, and dispatch then
		// answers with the usage line from plugin.yml.
		assertEquals(usage, told(alice, "/settime noon"));
		assertEquals(usage, told(alice, "/settime"));
		// Neither failed call may change the time set before them.
		assertEquals(1000, server.world.getTime());
	}

	@Test
	public void strikeHitsAboveTheBlockLookedAtOrAPlayer() {
		// From eye height 65.62 at pitch 45, the ray moves 0.05 at a time and first drops below y
		// 64 at a distance of 2.3, inside block 0, 63, 1. The expected strike is one block above
		// it, at 0, 64, 1.
		move(alice, 0, 64, 0, 45);
		server.dispatch(alice, "/strike");
		move(bob, 5, 64, 5, 0);
		server.dispatch(alice, "/strike bob");
		assertEquals("[0.0, 64.0, 1.0, 5.0, 64.0, 5.0]", server.world.strikes.toString());
		assertTrue(told(alice, "/strike zed").endsWith(" not found!"));
		// At pitch -90 the player looks straight up, so the ray never drops below 64 and
		// getTargetBlock gives null.
		move(alice, 0, 64, 0, -90);
		assertEquals(ChatColor.RED + "You have to look at a block to target", told(alice, "/strike"));
		assertEquals(2, server.world.strikes.size());
	}

	@Test
	public void playersGivesTheCountAndEveryName() {
		server.dispatch(bob, "/players");
		// The names come in join order, and each one, the last included, is followed by a comma
		// and a space.
		assertEquals(Arrays.asList(ChatColor.RED + "Online players: " + ChatColor.WHITE + 2, "alice, bob, "), bob.messages);
	}

	@Test
	public void opsBringPlayersOverAndGoToThem() {
		move(bob, 5, 64, 5, 0);
		server.dispatch(alice, "/tp bob");
		assertEquals("5.0, 64.0, 5.0", alice.getLocation().toString());
		move(alice, -2, 64, 9, 0);
		server.dispatch(alice, "/s bob");
		assertEquals("-2.0, 64.0, 9.0", bob.getLocation().toString());
		assertTrue(told(alice, "/tp zed").endsWith(" not found!"));
		// With no target name, each command should fail, and dispatch sends back its usage line.
		assertEquals("/s", told(alice, "/s"));
		assertEquals("/tp", told(alice, "/tp"));
	}

	@Test
	public void tpDisableIsInProgress() {
		assertEquals("In Progress", told(bob, "/tpdisable"));
	}

	@Test
	public void joiningRecordsTheFirstPlayersNameOnly() throws Exception {
		server.join("carol");
		// The file is read from disk, so this passes only if the plug-in saved config.yml while
		// handling the join event.
		String config = new String(Files.readAllBytes(new File(folder.getRoot(), "plugins/aCommands/config.yml").toPath()));
		assertTrue(config.contains("name: alice"));
		assertFalse(config.contains("carol"));
	}

	@Test
	public void playerTpPositionMovesThePlayerThere() {
		new CommandBoost().playerTpPosition(bob, new Location(server.world, 1, 65, 2, 0, 0));
		assertEquals("1.0, 65.0, 2.0", bob.getLocation().toString());
	}

	@Test
	public void membersAreRefusedEveryOpCommand() {
		// In the stub, a permission that plugin.yml does not declare is for ops only.
		for (String line : new String[] { "/setspawn", "/settime night", "/strike", "/s alice", "/tp alice" })
			assertEquals(ChatColor.RED + "You don't have permission to do that.", told(bob, line));
	}

	@Test
	public void theConsoleIsToldThatAPlayerHasToCallTheCommand() {
		List<String> console = new ArrayList<>();
		// CommandSender has a single method, so the list's add method serves as a console that
		// records each message.
		server.dispatch(console::add, "/ac");
		assertEquals(Arrays.asList(ChatColor.RED + "This command has to be called by a player!"), console);
	}
}
