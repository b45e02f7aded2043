// Stand-in for the Bukkit server API.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;

public class Bukkit {

  private static final Server server = new Server();
  private static final List<BossBar> bossBars = new ArrayList<>();

  public static Server getServer() {
    return server;
  }

  public static World getWorld(String name) {
    return server.worlds.get(name);
  }

  public static void broadcastMessage(String message) {
    System.out.println(message.replaceAll("\u00a7.", ""));
  }

  /**
   * Title, color and style are ignored here, while Bukkit's bar uses them.
   */
  public static BossBar createBossBar(String title, BarColor color, BarStyle style) {
    BossBar bossBar = new BossBar();
    bossBars.add(bossBar);
    return bossBar;
  }

  public static List<BossBar> getBossBars() {
    return bossBars;
  }
}
