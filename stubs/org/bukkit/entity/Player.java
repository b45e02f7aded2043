// Stand-in for the Bukkit server API.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity {

  private final String name;
  private final PlayerInventory inventory = new PlayerInventory();
  private GameMode gameMode = GameMode.SURVIVAL;

  public Player(String name, Location location) {
    super(EntityType.PLAYER, location, 20);
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public GameMode getGameMode() {
    return gameMode;
  }

  public void setGameMode(GameMode gameMode) {
    this.gameMode = gameMode;
  }

  public PlayerInventory getInventory() {
    return inventory;
  }

  /**
   * Eye height is fixed at 1.62 here; Bukkit lowers it while sneaking.
   */
  public Location getEyeLocation() {
    return getLocation().add(0, 1.62, 0);
  }

  @Override
  public boolean teleport(Location location) {
    World from = getWorld();
    super.teleport(location);
    if (location.getWorld() != from) {
      Bukkit.getServer().getPluginManager().callEvent(new PlayerChangedWorldEvent(this));
    }
    return true;
  }

  /**
   * Only prints; location, volume and pitch are ignored.
   */
  public void playSound(Location location, Sound sound, float volume, float pitch) {
    System.out.println(name + " hears " + sound);
  }
}
