/*
 * Every 60 ticks, after a 40-tick delay, reads tps.getTPS() and warns the console in three bands.
 * Values in (10,15] count as low, (6,10] as very low, and 6 or below kicks every online player,
 * saves players and all worlds, then shuts the server down.
 */
package mz.ludgart.MZServerInfo;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class warnSystem {
	
/**
 * Fetched once, when the class is first loaded.
 */
private static ConsoleCommandSender console = Bukkit.getConsoleSender();
	
	//Tasks
	final static int[] warnSystemTaskId = new int[1];
		
	public static void runWarnSystemTask(main plugin) {
		new BukkitRunnable() {
			@Override
			public void run() {
				double ticks = tps.getTPS();
				
				// Values above 15 send nothing; for example, 12.0 gets the first warning and 8.0
				// the second.
				if (ticks <= 15D && ticks > 10D) { 
					console.sendMessage("§6§l[MZServerInfo] §3Warning: §3TPS §6are low ("+ticks+")§3.");
				} else if (ticks <= 10D && ticks > 6D) {
					console.sendMessage("§6§l[MZServerInfo] §4Warning: TPS §6are very low ("+ticks+")§3.");
				} else if (ticks <= 6D) {
					console.sendMessage("§6§l[MZServerInfo] §4Warning: TPS §6are too low ("+ticks+")§3.");
					console.sendMessage("§6§l[MZServerInfo] §4Server is restarting, because the ticks are under 6.");
					
					for(Player all : Bukkit.getOnlinePlayers()) {
						all.kickPlayer("§6§lServer is restarting, because the server ticks are too low!"); 
					}
					
					Bukkit.getServer().savePlayers();
					console.sendMessage("§6§l[MZServerInfo] §3All §6§lplayers §3saved!");
					
					for(World world : Bukkit.getWorlds()){
						world.save();
					}
					
					console.sendMessage("§6§l[MZServerInfo] §3"+Bukkit.getWorlds().size()+" Worlds §6saved.");
					Bukkit.getServer().shutdown();
				}
			}
		}.runTaskTimer(plugin, 40, 60);
	}
}
