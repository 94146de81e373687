/*
 * Runs the plugin inside the stub CraftServer and matches what it prints. start writes or deletes
 * config.yml, loads it into main.configYML, zeroes tps.ticks and sends System.out into out. It
 * then builds a server, which enables the plugin. run advances ticks, feeds console lines, and
 * returns and clears the printed text. Every test begins through start, because tps,
 * main.configYML, runTime and the Bukkit server are static and carry over between tests.
 */
package mz.ludgart.MZServerInfo;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.junit.Test;

public class mainTest {
	
	/**
	 * The path is relative to the working directory, and firstEnable reads back the file that
	 * enabling writes here.
	 */
	static final File config = new File("plugins/MZServerInfo/config.yml");
	/**
	 * JUnit builds one instance per test, so each test gets a fresh buffer.
	 */
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	CraftServer server;
	
	// The config.yml given or none, read as main's class reads it
	String start(String yml) throws Exception {
		// Deleting the file first makes start(null) a first run with no config.
		config.delete();
		if (yml != null) {
			config.getParentFile().mkdirs();
			Files.write(config.toPath(), yml.getBytes());
		}
		main.configYML = YamlConfiguration.loadConfiguration(config);
		// Without this, stamps counted in an earlier test would feed the meter.
		tps.ticks = 0;
		System.setOut(new PrintStream(out, true, "UTF-8"));
		// Building the server enables the plugin, so the setup output is captured too.
		server = new CraftServer();
		// In the stub a join prints nothing, so the result is only the enable output.
		return run(0, "join Steve MZServerInfo.command MZServerInfo.command.details MZServerInfo.command.tps MZServerInfo.command.ram");
	}
	
	String run(int ticks, String... lines) throws Exception {
		// Ticks run before the lines, so run(40) with no lines just advances 40 ticks and returns
		// what the tasks printed.
		while (ticks-- > 0) {
			server.tick();
		}
		for (String line : lines) {
			server.line(line);
		}
		String printed = out.toString("UTF-8");
		out.reset();
		return printed;
	}
	
	@Test
	public void firstEnable() throws Exception {
		assertTrue(start(null).matches("(?s).*Starting setup...\n.*Setup done.\n.*WarnSystem enabled.\n"));
		assertEquals("# MZServerInfo (free) created by devname for gameserver.example\nconfig:\n  server:\n    prefix: '&6&l[MZServerInfo]&r '\n"
				+ "    warnSystem: true\n  firstrun: false\n", new String(Files.readAllBytes(config.toPath())));
		assertEquals(3, server.tasks.size());
		assertTrue(run(0, "Steve /mzserverinfo tps").startsWith("Steve: §6§l[MZServerInfo]§r §6Cur"));
	}
	
	@Test
	public void enableWithAnEditedConfig() throws Exception {
		assertEquals("", start("config:\n  server:\n    prefix: '&a[Info] '\n    warnSystem: false\n  firstrun: false\n"));
		assertTrue(run(0, "Steve /mzserverinfo tps").startsWith("Steve: §a[Info] §6Cur"));
	}
	
	@Test
	public void commands() throws Exception {
		start(null);
		// Expects a rule of 24 dashes, four command lines, and then the same rule again through
		// the \1 back-reference.
		assertTrue(run(0, "Steve /mzserverinfo").matches("(Steve: §7§l-{24}\n)(Steve: §6/mzserverinfo §3(details|ram show|ram hide|tps)\n){4}\\1"));
		// The stub world has one chunk and lists its players as entities, so Steve and Alex give 2
		// Entities.
		assertTrue(run(0, "join Alex", "Steve /mzserverinfo details").matches("(?s).*RunTime: §6\\d+§3D.*(: §6\\d+ §3MB.\n.*){3}Ticks: §620.0\n.*§61 Worlds.*§61 Chunks.*§62 Entities.*"));
		assertTrue(run(0, "Steve /mzserverinfo tps").endsWith("]§r §6Currently server ticks: §320.0\n"));
		// Underscores in the text are expected to print as spaces.
		oldVersionSupport.sendAllActionBarText(server.players.get(0), "&6Ram_Status:_&l1");
		assertEquals("Steve action bar: §6Ram Status: §l1\n", run(0));
	}
	
	@Test
	public void refusals() throws Exception {
		start(null);
		// A refusal is expected to play the bass drum, say that permission is missing and show the
		// usage.
		String refused = " hears NOTE_BASS_DRUM\n.*You don't have permission.\n.*: /mzserverinfo .*\n";
		assertTrue(run(0, "join Bob", "Bob /mzserverinfo tps").matches("Bob" + refused));
		assertTrue(run(0, "join Alex MZServerInfo.command", "Alex /mzserverinfo details").matches("Alex" + refused));
		// With no player name the line runs as the console, and this usage text from plugin.yml
		// appears when onCommand returns false.
		assertEquals("/mzserverinfo [details|tps|ram show|ram hide]\n", run(0, "mzserverinfo tps"));
	}
	
	@Test
	public void ramShowAndHide() throws Exception {
		start(null);
		// Nothing may print in the 39 ticks after ram show, and the first update is expected on
		// tick 40.
		assertEquals("", run(0, "Steve /mzserverinfo ram show") + run(39));
		assertTrue(run(1).matches("Steve action bar: §6§lRam Status: §3\\d+MB §6§l/§3 \\d+MB.\nSteve hears ORB_PICKUP\n"));
		assertTrue(run(55).startsWith("Steve action bar: "));
		run(0, "quit Steve");
		// Showing twice and then hiding must leave the task count at its enable value and print
		// nothing for 99 ticks.
		run(55, "join Steve MZServerInfo.command MZServerInfo.command.ram", "Steve /mzserverinfo ram show", "Steve /mzserverinfo ram show", "Steve /mzserverinfo ram hide");
		assertEquals(3, server.tasks.size());
		assertEquals("", run(99));
	}
	
	@Test
	public void runTimeRollsOver() throws Exception {
		start(null);
		// start does not reset runTime, so its static counters are zeroed here.
		runTime.sec = runTime.min = runTime.hours = runTime.days = 0;
		// 1200 ticks at 20 per second make 60 s, and adding 70800 gives 72000 ticks, which is 3600
		// s or one hour.
		assertTrue(run(1200, "Steve /mzserverinfo details").contains("§60§3H, §61§3M, §60§3S"));
		assertTrue(run(70800, "Steve /mzserverinfo details").contains("§61§3H, §60§3M, §60§3S"));
	}
	
	/**
	 * Fakes count stamps spaced millis ms apart and leaves tps.ticks at count; with 250 stamps the
	 * ring keeps stamps 150 to 249.
	 */
	static void measured(int count, long millis) {
		for (tps.ticks = 0; tps.ticks < count; tps.ticks++) {
			tps.tickTimes[tps.ticks % 100] = tps.ticks * millis * 1000000;
		}
	}
	
	@Test
	public void tpsMeter() throws Exception {
		start(null);
		run(101);
		// Only two meter runs are expected in the first 101 ticks.
		assertEquals(2, tps.ticks);
		measured(1, 80);
		// A single stamp is fewer than the two needed, so the nominal 20 comes back.
		assertEquals(20, tps.getTPS(), 0);
		measured(250, 80);
		// Stamps 150 to 249 span 99 intervals of 80 ms, and 99e9 / 7.92e9 ns = 12.5.
		assertEquals(12.5, tps.getTPS(), 1e-9);
	}
	
	// at tick 40, before the meter runs
	String warnSystemAt(long millis) throws Exception {
		start(null);
		// 100 stamps millis apart read as 1000/millis ticks per second; for example, 80 gives
		// 12.5.
		measured(100, millis);
		return run(40);
	}
	
	@Test
	public void warnSystemBands() throws Exception {
		// 66 ms reads about 15.15 and is expected to give no warning, while 80, 100 and 200 give
		// 12.5, 10.0 and 5.0.
		assertEquals("", warnSystemAt(66));
		assertTrue(warnSystemAt(80).endsWith("are low (12.5)§3.\n"));
		assertTrue(warnSystemAt(100).endsWith("are very low (10.0)§3.\n"));
		// At 5.0 the plugin is expected to kick Steve, save the players and world, and shut the
		// server down.
		assertTrue(warnSystemAt(200).matches("(?s).*too low \\(5.0\\).*restarting.*\nSteve kicked: .*too low!\nPlayers saved: .*players.*\nWorld saved.\n.*1 Worlds §6saved.\n"));
		assertTrue(server.stopped);
	}
}
