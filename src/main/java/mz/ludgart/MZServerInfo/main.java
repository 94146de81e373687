/*
 * Bukkit plugin entry point that prints server details to players. On enable it writes default
 * settings on the first start, copies the prefix and warn flag into static fields, and starts the
 * uptime counter, a per-tick tps task and, when enabled, the low-tick watchdog. The /mzserverinfo
 * command reports uptime, memory, ticks and world counts, or starts and stops an action-bar memory
 * display.
 */
package mz.ludgart.MZServerInfo;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin {
	
	//DECLARATIONS
	public static YamlConfiguration configYML = YamlConfiguration.loadConfiguration(new File("plugins/MZServerInfo/config.yml"));
	/**
	 * Holds the prefix with & codes already turned into § codes; it is null until loadConfig runs,
	 * or if the key is missing.
	 */
	public static String prefix;
	public static boolean warnSys;
	
	@Override
	public void onEnable() {
		// createConfig must run first, because on a first start it sets the defaults that
		// loadConfig then reads; without it warnSys would read false and prefix null.
		createConfig();
		loadConfig();
		
		//TASKS
		runTime.runTimeTask(this);
		
		Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this, new tps(), 100, 1);
		
		if (warnSys) {
			warnSystem.runWarnSystemTask(this);
			Bukkit.getConsoleSender().sendMessage("§6§l[MZServerInfo]  §3> WarnSystem enabled.");
		}
		
	}
	
	@Override
	public void onDisable() {
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		final Player p;
		
		if (sender instanceof Player) {
			p = ((Player) sender);
		} else {
			p = null;
		}
		
		// Only players can use this command
		if (p == null) {
			// Returning false makes Bukkit show the command's usage text, so console senders get
			// that instead of output.
			return false;
		}
			
		// Both the command name and the base permission must match; failing either leads to the
		// error sound and message in the final else branch.
		if (cmd.getName().equalsIgnoreCase("mzserverinfo") && p.hasPermission("MZServerInfo.command")) {
			if (args.length == 0) {
				p.sendMessage("§7§l------------------------");
				p.sendMessage("§6/mzserverinfo §3details");
				p.sendMessage("§6/mzserverinfo §3ram show");
				p.sendMessage("§6/mzserverinfo §3ram hide");
				p.sendMessage("§6/mzserverinfo §3tps");
				p.sendMessage("§7§l------------------------");
				return true;
			}			
			if (args[0].equalsIgnoreCase("details")) {
				if (p.hasPermission("MZServerInfo.command.details")) {
					Runtime rt = Runtime.getRuntime();
					final World w = p.getWorld();
					
					p.sendMessage("§7§l------------------------");
					p.sendMessage("§6- Time");
					p.sendMessage("    §3RunTime: §6" + runTime.days + "§3D, §6" + runTime.hours + "§3H, §6" +runTime.min+ "§3M, §6"+runTime.sec+"§3S");
					p.sendMessage("§6- Ram");
					// Used memory is the total heap minus the free heap, and dividing by 1048576
					// gives whole megabytes, truncated; for example, 536870912 bytes prints as
					// 512.
					p.sendMessage("    §3Usage: §6" + ((rt.totalMemory() - rt.freeMemory())/1048576) + " §3MB.");
					p.sendMessage("    §3Free: §6" + (rt.freeMemory()/1048576) + " §3MB.");
					p.sendMessage("    §3Max: §6" + (rt.maxMemory()/1048576) + " §3MB.");
					p.sendMessage("§6- Tps");
					p.sendMessage("    §3Ticks: §6" + tps.getTPS());
					p.sendMessage("§6- World");
					p.sendMessage("    §3Worlds: §6" + Bukkit.getWorlds().size() + " Worlds §3loaded.");
					// Chunk and entity counts cover only the sender's current world, while the
					// world count covers the whole server.
					p.sendMessage("    §3Chunks: §6" + w.getLoadedChunks().length + " Chunks §3loaded.");
					p.sendMessage("    §3Entities: §6" + w.getEntities().size() + " Entities §3loaded.");
					p.sendMessage("§7§l------------------------");
						 
					return true;
				} else {
					p.playSound(p.getLocation(), Sound.NOTE_BASS_DRUM, 2F, 2F);
					p.sendMessage(getPrefix() + "§4You don't have permission.");
					return false;
				}
			}			
			if (args[0].equalsIgnoreCase("ram")) {
				if (args.length > 1 && args[1].equals("show")) {
					if (p.hasPermission("MZServerInfo.command.ram")) {
						ram.ramStatus(p, this);
						return true;
					} else {
						p.playSound(p.getLocation(), Sound.NOTE_BASS_DRUM, 2F, 2F);
						p.sendMessage(getPrefix() + "§4You don't have permission.");
						return false;
					}					
				}
				if (args.length > 1 && args[1].equals("hide")) {
					// Cancels whatever id is in the single shared slot, so it stops the bar no
					// matter which player started it.
					Bukkit.getScheduler().cancelTask(ram.ramStatus[0]);
					return true;
				}
			}			
			if (args[0].equalsIgnoreCase("tps")) {
				if (p.hasPermission("MZServerInfo.command.tps")) {
					p.sendMessage(getPrefix() + "§6Currently server ticks: §3" + tps.getTPS());
					return true;
				} else {
					p.playSound(p.getLocation(), Sound.NOTE_BASS_DRUM, 2F, 2F);
					p.sendMessage(getPrefix() + "§4You don't have permission.");
					return false;
				}
			}
			
			// Unknown subcommands still return true, so no usage text is shown for them.
			return true;
		} else {
			p.playSound(p.getLocation(), Sound.NOTE_BASS_DRUM, 2F, 2F);
			p.sendMessage(getPrefix() + "§4You don't have permission.");
			return false;
		}
	}
	
	//CONFIG
	private void createConfig() {
		// A missing key defaults to true, so a new or empty file triggers setup; once this saves
		// firstrun as false, later starts skip it.
		if (configYML.getBoolean("config.firstrun", true) == true) {
			Bukkit.getConsoleSender().sendMessage("§6§l[MZServerInfo] §3Starting setup...");
			
			configYML.options().header("MZServerInfo (free) created by devname for gameserver.example");	
			
    		configYML.set("config.server.prefix", "&6&l[MZServerInfo]&r ");
    		configYML.set("config.server.warnSystem", true);
    		configYML.set("config.firstrun", false);
    		
    		try {
    	         // A failed save is only printed, and loadConfig still reads the values just set
    	         // in memory.
    	         configYML.save("plugins/MZServerInfo/config.yml");
    	         Bukkit.getConsoleSender().sendMessage("§6§l[MZServerInfo] §3Setup done.");
    	    } catch (Exception e) {
    	         e.printStackTrace();
    	    }
		}
	}
	
	private void loadConfig() {
		String rawPrefix = configYML.getString("config.server.prefix");
		// Changes "&6&l[MZServerInfo]&r " into "§6§l[MZServerInfo]§r ".
		prefix = rawPrefix == null ? null : rawPrefix.replace("&", "§");
		warnSys = configYML.getBoolean("config.server.warnSystem");
	}
	
	//GETTERS
	public static YamlConfiguration getConfigYML() {
		return configYML;
	}
	
	public static String getPrefix() {
		return prefix;
	}
	
	public static boolean getWarnSystem() {
		return warnSys;
	}
	
	//SETTERS
	public static void setConfigYML(YamlConfiguration configYML) {
		// Swapping the configuration does not refresh prefix or warnSys.
		main.configYML = configYML;
	}
	
	public static void setPrefix(String prefix) {
		main.prefix = prefix;
	}
	
	public static void setWarnSystem(boolean warnSys) {
		main.warnSys = warnSys;
	}
	
}
