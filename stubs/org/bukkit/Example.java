// Stand-in for the Bukkit server API: the server's part in one example game.
package org.bukkit;

import static org.bukkit.inventory.EquipmentSlot.HAND;

import java.io.File;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.block.data.Bisected.Half;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.type.Door;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.EnderSignal;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.ItemStack;

public class Example {

  public static final int X = 40;
  public static final int Y = 20;
  public static final int Z = 30;

  public static void layWorlds() {
    World world = Bukkit.getWorld("world");
    for (int x = 0; x <= 24; x++) {
      for (int y = 0; y <= 6; y++) {
        for (int z = 0; z <= 24; z++) {
          set(world, x, y, z, x % 24 == 0 || y % 6 == 0 || z % 24 == 0 ? Material.STONE_BRICKS : Material.AIR, null);
        }
      }
    }
    for (int i = -1; i <= 1; i++) {
      set(world, 12 + i, 1, 10, Material.END_PORTAL_FRAME, BlockFace.SOUTH);
      set(world, 12 + i, 1, 14, Material.END_PORTAL_FRAME, BlockFace.NORTH);
      set(world, 10, 1, 12 + i, Material.END_PORTAL_FRAME, BlockFace.EAST);
      set(world, 14, 1, 12 + i, Material.END_PORTAL_FRAME, BlockFace.WEST);
    }
    set(world, 1, 0, 1, Material.MOSSY_STONE_BRICKS, null);
    set(world, 2, 0, 1, Material.CRACKED_STONE_BRICKS, null);
    set(world, 3, 1, 1, Material.IRON_BARS, null);
    set(world, 4, 1, 1, Material.STONE_BRICK_STAIRS, BlockFace.EAST);
    set(world, 5, 1, 1, Material.WALL_TORCH, BlockFace.SOUTH);
    Chest chest = (Chest) set(world, 6, 1, 1, Material.CHEST, BlockFace.WEST).getState();
    chest.getInventory().addItem(new ItemStack(Material.ENDER_EYE, 3), new ItemStack(Material.OBSIDIAN, 5));
    CreatureSpawner spawner = (CreatureSpawner) set(world, 12, 1, 6, Material.SPAWNER, null).getState();
    spawner.setSpawnedType(EntityType.SILVERFISH);
    spawner.update(true);
    set(world, 12, 1, 0, Material.OAK_DOOR, BlockFace.SOUTH);
    Block doorTop = set(world, 12, 2, 0, Material.OAK_DOOR, BlockFace.SOUTH);
    Door top = (Door) doorTop.getBlockData();
    top.setHalf(Half.TOP);
    doorTop.setBlockData(top);

    World end = Bukkit.getWorld("world_the_end");
    for (int y = 63; y <= 76; y++) {
      end.getBlockAt(30, y, 0).setType(y < 76 ? Material.OBSIDIAN : Material.BEDROCK);
    }
  }

  public static Block set(World world, int x, int y, int z, Material type, BlockFace facing) {
    Block block = world.getBlockAt(X + x, Y + y, Z + z);
    block.setType(type);
    if (facing != null) {
      Directional data = (Directional) block.getBlockData();
      data.setFacing(facing);
      block.setBlockData(data);
    }
    return block;
  }

  public static void main(String[] args) throws Exception {
    new File("world_nether_the_end").delete();
    layWorlds();
    Bukkit.getServer().loadPlugin();
    Bukkit.getServer().tick(200);
    World world = Bukkit.getWorld("world");
    World nether = Bukkit.getWorld("world_nether");
    World netherEnd = Bukkit.getWorld("world_nether_the_end");
    for (int[] at : new int[][] {{0, 0, 0}, {1, 0, 1}, {4, 1, 1}, {12, 1, 0}, {12, 1, 6}}) {
      Block to = nether.getBlockAt(X + at[0], 5 + at[1], Z + at[2]);
      System.out.println(world.getBlockAt(X + at[0], Y + at[1], Z + at[2]).getType() + " copied as " + to.getType() + " at " + to.getLocation());
    }
    System.out.println("Nether-End: " + netherEnd.getBlockAt(0, 61, 0).getType() + " exit portal, " + netherEnd.getBlockAt(100, 48, 0).getType()
        + " platform, " + netherEnd.getEntities().stream().map(Entity::getType).toList());

    Player player = new Player("Steve", world.getSpawnLocation());
    player.getInventory().setItem(HAND, new ItemStack(Material.ENDER_EYE, 12));
    call(new PlayerJoinEvent(player));
    System.out.println("Steve joined at " + player.getLocation());
    call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, player.getInventory().getItem(HAND), null, HAND));
    EnderSignal signal = (EnderSignal) nether.getEntitiesByClasses(EnderSignal.class).iterator().next();
    System.out.println("The eye flies to " + signal.getTargetLocation() + ", eyes left: " + player.getInventory().getItem(HAND).getAmount());
    call(new PlayerPortalEvent(player, player.getLocation(), TeleportCause.END_PORTAL));
    System.out.println("The end portal took Steve to " + player.getLocation() + "; " + bar());
    EnderDragon dragon = (EnderDragon) netherEnd.getEntitiesByClasses(EnderDragon.class).iterator().next();
    dragon.damage(50);
    dragon.damage(150);
    System.out.println("Steve hits and kills the dragon; " + bar());
    Bukkit.getServer().tick(200);
    System.out.println("200 ticks later: " + netherEnd.getBlockAt(0, 66, 0).getType() + " on the pillar, " + netherEnd.getBlockAt(1, 62, 1).getType() + " in the ring");
    call(new PlayerPortalEvent(player, player.getLocation(), TeleportCause.END_PORTAL));
    System.out.println("The exit portal took Steve to " + player.getLocation());
    PlayerRespawnEvent respawn = new PlayerRespawnEvent(player, world.getSpawnLocation());
    call(respawn);
    System.out.println("Steve respawns at " + respawn.getRespawnLocation());
  }

  public static void call(Event event) {
    Bukkit.getServer().getPluginManager().callEvent(event);
  }

  private static String bar() {
    BossBar bar = Bukkit.getBossBars().get(0);
    return "boss bar players " + bar.getPlayers().stream().map(Player::getName).toList() + ", progress " + bar.getProgress();
  }
}
