// Stand-in for the Bukkit server API.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

  public void runTaskLater(JavaPlugin plugin, long delay) {
    Bukkit.getServer().runTaskLater(this, delay);
  }
}
