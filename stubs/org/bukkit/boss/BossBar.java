// Stand-in for the Bukkit server API.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class BossBar {

  private final List<Player> players = new ArrayList<>();
  private double progress = 1;

  public List<Player> getPlayers() {
    return players;
  }

  public void addPlayer(Player player) {
    if (!players.contains(player)) {
      players.add(player);
    }
  }

  public void removePlayer(Player player) {
    players.remove(player);
  }

  public void removeAll() {
    players.clear();
  }

  public double getProgress() {
    return progress;
  }

  /**
   * No 0 to 1 check here, unlike Bukkit, which throws.
   */
  public void setProgress(double progress) {
    this.progress = progress;
  }
}
