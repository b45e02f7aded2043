// Stand-in for the Bukkit server API.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.bukkit.World.Environment;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

  private static final long SEED = 1616;
  final Map<String, World> worlds = new HashMap<>();
  private final PluginManager pluginManager = new PluginManager();
  private final Map<Long, List<Runnable>> tasks = new HashMap<>();
  private long currentTick;

  Server() {
    createWorld(new WorldCreator("world").seed(SEED));
    createWorld(new WorldCreator("world_nether").seed(SEED).environment(Environment.NETHER));
    createWorld(new WorldCreator("world_the_end").seed(SEED).environment(Environment.THE_END));
  }

  public World createWorld(WorldCreator creator) {
    return worlds.computeIfAbsent(creator.name(), name -> {
      new File(name).mkdirs();
      return new World(name, creator.environment(), creator.seed());
    });
  }

  public PluginManager getPluginManager() {
    return pluginManager;
  }

  public JavaPlugin loadPlugin() throws Exception {
    Properties description = new Properties();
    // plugin.yml is read as Java properties, so only flat "key: value" lines parse; Bukkit reads
    // it as YAML.
    description.load(getClass().getResourceAsStream("/plugin.yml"));
    JavaPlugin plugin = (JavaPlugin) Class.forName(description.getProperty("main")).getDeclaredConstructor().newInstance();
    plugin.onEnable();
    return plugin;
  }

  public void runTaskLater(Runnable task, long delay) {
    tasks.computeIfAbsent(currentTick + delay, tick -> new ArrayList<>()).add(task);
  }

  /**
   * Time moves only when this is called; a Bukkit server ticks on its own.
   */
  public void tick(int ticks) {
    for (int i = 0; i < ticks; i++) {
      List<Runnable> due = tasks.remove(++currentTick);
      if (due != null) {
        due.forEach(Runnable::run);
      }
    }
  }
}
