/*
 * Counts server uptime in static fields, which the details subcommand reads.
 */
package mz.ludgart.MZServerInfo;

import org.bukkit.Bukkit;

public class runTime {
	
	//Tasks
	
	final static int[] runTimeTaskId = new int[1]; 
	
	static int sec = 0;
	static int min = 0;
	static int hours = 0;
	static int days = 0;
	
	public static void runTimeTask(main plugin) {
		// Runs every 20 ticks; for example, sec 59 becomes 0 with one more minute, and min 60
		// becomes 0 with one more hour.
		runTimeTaskId[0] = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
			@Override
			public void run() {
				if(sec != 59){
					sec++;
				}else{
					min++;
					sec = 0;
							
					if(min == 60){
						hours++;
						min = 0;
					}
					if(hours == 24){
						days++;
						hours = 0;
					}
				}
			}
		}, 20, 20);
	}
}
