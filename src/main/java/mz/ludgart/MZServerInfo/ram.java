/*
 * Shows the heap size against the maximum heap in a player's action bar with a sound every 55
 * ticks, until that player goes offline or the task is cancelled.
 */
package mz.ludgart.MZServerInfo;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class ram {
	
	//Tasks
	
	final static int[] ramStatus = new int[1];
		
	public static void ramStatus(final Player p, main plugin) {
		// There is only one slot, so showing the bar for any player first stops the bar already
		// running.
		Bukkit.getScheduler().cancelTask(ramStatus[0]);
		ramStatus[0] = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
			@Override
			public void run() {
				Runtime runtime = Runtime.getRuntime();
				
				if (p.isOnline() == true) {
					oldVersionSupport.sendAllActionBarText(p, "§6§lRam Status: §3" + runtime.totalMemory()/1048576 + "MB §6§l/§3 " + runtime.maxMemory()/1048576 + "MB.");
					p.playSound(p.getLocation(), Sound.ORB_PICKUP, 0.5F, 0.5F);
				} else {
					Bukkit.getScheduler().cancelTask(ramStatus[0]);
				}
			}
		}, 40, 55);
	}
}
