/*
 * Checks, through the stub server, a plugin that copies the overworld stronghold from
 * Example.layWorlds into world_nether with block swaps and builds world_nether_the_end with an
 * exit basin, a platform, a crystal and a dragon. It also checks that joining and respawning
 * players go to one Nether spot, that thrown eyes of ender point at the copy, and how end portals
 * and the dragon boss bar behave. enable() places every block before the plugin loads, so the copy
 * sees them all. The worlds, the bar and the dragon are static and never reset, so state carries
 * over between tests.
 */
package renrerix.netheronly;

import static org.bukkit.Example.*;
import static org.bukkit.Material.*;
import static org.bukkit.inventory.EquipmentSlot.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.List;

import org.bukkit.*;
import org.bukkit.block.*;
import org.bukkit.block.data.*;
import org.bukkit.block.data.Bisected.Half;
import org.bukkit.block.data.type.Door;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.*;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.player.*;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.*;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NetherOnlyTest {

  static final Server server = Bukkit.getServer();
  static final World world = Bukkit.getWorld("world");
  static final World nether = Bukkit.getWorld("world_nether");
  /**
   * The stub server starts with only world, world_nether and world_the_end, so this is looked up
   * after the plugin loads.
   */
  static World netherEnd;

  @BeforeAll
  static void enable() throws Exception {
    // File.delete removes only a file or an empty directory, and its false result is not checked.
    new File("world_nether_the_end").delete();
    layWorlds();
    // These extra cells at (20,1,20), (9,1,20), (8,1,20), (4,1,20) and (3,1,20) are checked after
    // the copy in strongholdCopyConvertsItsBlocks.
    CreatureSpawner zombies = (CreatureSpawner) set(world, 20, 1, 20, SPAWNER, null).getState();
    zombies.setSpawnedType(EntityType.ZOMBIE);
    zombies.update(true);
    set(world, 9, 1, 20, COBBLESTONE, null);
    set(world, 8, 1, 20, COBBLESTONE, null);
    set(world, 4, 1, 20, WATER, null);
    // Only this water gets level 15; the one at x 4 keeps its default level, and the two are
    // expected to copy differently.
    Block water = set(world, 3, 1, 20, WATER, null);
    Levelled full = (Levelled) water.getBlockData();
    full.setLevel(15);
    water.setBlockData(full);
    // Must follow all block placement, since the copy is checked against these blocks.
    server.loadPlugin();
    // Runs any scheduled task due within 200 ticks before the Nether End is fetched.
    server.tick(200);
    netherEnd = Bukkit.getWorld("world_nether_the_end");
  }

  /**
   * Same X and Z offsets as the overworld, but base height 5 instead of Example.Y (20):
   * copy(1,0,1) is nether block (41,5,31).
   */
  static Block copy(int x, int y, int z) {
    return nether.getBlockAt(X + x, 5 + y, Z + z);
  }

  /**
   * Each call makes a new player at the overworld spawn, and the plugin's join handler moves it.
   */
  static Player join() {
    Player player = new Player("Alex", world.getSpawnLocation());
    call(new PlayerJoinEvent(player));
    return player;
  }

  static BossBar bar() {
    return Bukkit.getBossBars().get(0);
  }

  /**
   * Replaces the slot's stack, then returns how many ender signals were added to the player's
   * world: 1 for a throw, 0 for none.
   */
  static int throwEye(Player player, Action action, Block block, int eyes, EquipmentSlot hand) {
    int signals = player.getWorld().getEntitiesByClasses(EnderSignal.class).size();
    player.getInventory().setItem(hand, new ItemStack(ENDER_EYE, eyes));
    call(new PlayerInteractEvent(player, action, player.getInventory().getItem(hand), block, hand));
    return player.getWorld().getEntitiesByClasses(EnderSignal.class).size() - signals;
  }

  /**
   * The plugin's handler may cancel the event and teleport the player, so callers check both.
   */
  static PlayerPortalEvent portal(Player player, TeleportCause cause) {
    PlayerPortalEvent event = new PlayerPortalEvent(player, player.getLocation(), cause);
    call(event);
    return event;
  }

  static double distance(Location from, Location to) {
    return from.toVector().subtract(to.toVector()).length();
  }

  @Test
  void setupCopiesTheStrongholdAndBuildsTheNetherEnd() {
    // Walks the 25 x 7 x 25 box that layWorlds fills; its STONE_BRICKS cells are the shell.
    for (int x = 0; x <= 24; x++) {
      for (int y = 0; y <= 6; y++) {
        for (int z = 0; z <= 24; z++) {
          if (world.getBlockAt(X + x, Y + y, Z + z).getType() == STONE_BRICKS) {
            assertEquals(NETHER_BRICKS, copy(x, y, z).getType());
          }
        }
      }
    }
    for (int x = -3; x <= 3; x++) {
      for (int z = -3; z <= 3; z++) {
        // Cells with far <= 2 or near <= 1 make up the basin, which is 37 of the 7x7 cells once
        // the corners and cells like (3,2) are dropped. Rim cells (far 3 or near 2, such as (3,0)
        // or (2,2)) are at y 62, and inner ones such as (1,1) are at y 61.
        int far = Math.max(Math.abs(x), Math.abs(z));
        int near = Math.min(Math.abs(x), Math.abs(z));
        if (far <= 2 || near <= 1) {
          assertEquals(BEDROCK, netherEnd.getBlockAt(x, far == 3 || near == 2 ? 62 : 61, z).getType());
        }
      }
    }
    // Each torch faces away from the bedrock pillar checked below.
    for (BlockFace face : List.of(BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST)) {
      Block torch = netherEnd.getBlockAt(0, 64, 0).getRelative(face);
      assertEquals(List.of(WALL_TORCH, face), List.of(torch.getType(), ((Directional) torch.getBlockData()).getFacing()));
    }
    for (int y = 62; y <= 65; y++) {
      assertEquals(BEDROCK, netherEnd.getBlockAt(0, y, 0).getType());
    }
    // The end portal test lands the player in the air cell at y 49.
    assertEquals(List.of(OBSIDIAN, AIR), List.of(netherEnd.getBlockAt(100, 48, 0).getType(), netherEnd.getBlockAt(100, 49, 0).getType()));
    // Sits one above the bedrock cap that layWorlds puts at (30,76,0) in world_the_end.
    assertTrue(netherEnd.getEntities().stream().anyMatch(entity -> entity.getType() == EntityType.ENDER_CRYSTAL
        && entity.getLocation().toString().equals("world_nether_the_end (30.5, 77.0, 0.5)")));
    List<?> dragons = List.copyOf(netherEnd.getEntitiesByClasses(EnderDragon.class));
    assertEquals(1, dragons.size());
    assertEquals(EnderDragon.Phase.CIRCLING, ((EnderDragon) dragons.get(0)).getPhase());
  }

  @Test
  void strongholdCopyConvertsItsBlocks() {
    // Source blocks from layWorlds, in order: mossy stone bricks, cracked stone bricks, iron bars
    // and stone brick stairs.
    assertEquals(List.of(POLISHED_BLACKSTONE_BRICKS, CRACKED_NETHER_BRICKS, NETHER_BRICK_FENCE, POLISHED_BLACKSTONE_BRICK_STAIRS),
        List.of(copy(1, 0, 1).getType(), copy(2, 0, 1).getType(), copy(3, 1, 1).getType(), copy(4, 1, 1).getType()));
    // Both oak door halves become crimson and keep their half and facing.
    Door bottom = (Door) copy(12, 1, 0).getBlockData();
    Door top = (Door) copy(12, 2, 0).getBlockData();
    assertEquals(List.of(CRIMSON_DOOR, Half.BOTTOM, BlockFace.SOUTH, CRIMSON_DOOR, Half.TOP),
        List.of(bottom.getMaterial(), bottom.getHalf(), bottom.getFacing(), top.getMaterial(), top.getHalf()));
    assertEquals(BlockFace.EAST, ((Directional) copy(4, 1, 1).getBlockData()).getFacing());
    assertEquals(BlockFace.WEST, ((Directional) copy(6, 1, 1).getBlockData()).getFacing());
    ItemStack[] items = ((Chest) copy(6, 1, 1).getState()).getInventory().getContents();
    // The third slot is empty and prints as null; the text depends on the stub ItemStack's "amount
    // TYPE" form.
    assertEquals("3 ENDER_EYE, 5 OBSIDIAN, null", items[0] + ", " + items[1] + ", " + items[2]);
    assertEquals(EntityType.SILVERFISH, ((CreatureSpawner) copy(12, 1, 6).getState()).getSpawnedType());
    // The zombie spawner and the cobblestone at x 9 become netherrack, while x 8 stays
    // cobblestone; the level-15 water becomes air and the default-level water becomes netherrack.
    assertEquals(List.of(NETHERRACK, NETHERRACK, COBBLESTONE, AIR, NETHERRACK), List.of(copy(20, 1, 20).getType(),
        copy(9, 1, 20).getType(), copy(8, 1, 20).getType(), copy(3, 1, 20).getType(), copy(4, 1, 20).getType()));
  }

  @Test
  void joinSendsThePlayerToASolidNetherSpotUnderTenAir() {
    Location spot = join().getLocation();
    assertEquals(nether, spot.getWorld());
    // The block at the spot itself must be solid, and the ten cells above it must be air.
    assertTrue(spot.getBlock().getType().isSolid());
    for (int y = 1; y <= 10; y++) {
      assertEquals(AIR, spot.clone().add(0, y, 0).getBlock().getType());
    }
  }

  @Test
  void respawnIsAtTheNetherSpot() {
    PlayerRespawnEvent respawn = new PlayerRespawnEvent(join(), world.getSpawnLocation());
    call(respawn);
    // A second join must land on the same spot; the strings include the world and coordinates.
    assertEquals(join().getLocation().toString(), respawn.getRespawnLocation().toString());
  }

  @Test
  void eyeOfEnderFliesTwentyBlocksTowardTheNetherStronghold() {
    Player player = join();
    assertEquals(1, throwEye(player, Action.RIGHT_CLICK_AIR, null, 2, HAND));
    List<?> signals = List.copyOf(nether.getEntitiesByClasses(EnderSignal.class));
    // Other tests also throw eyes into the shared nether, so the last entry is read.
    Location target = ((EnderSignal) signals.get(signals.size() - 1)).getTargetLocation();
    // the frame nearest the spawn, at the lowest brick's height
    Location stronghold = new Location(nether, X + 10, Y, Z + 11);
    assertEquals(20, distance(player.getLocation(), target), 1e-9);
    // If the player were 100 from the stronghold point, the target would have to be 80 from it,
    // which holds only on the straight line toward it.
    assertEquals(distance(player.getLocation(), stronghold) - 20, distance(target, stronghold), 1e-9);
    assertEquals(1, player.getInventory().getItem(HAND).getAmount());
  }

  @Test
  void eyeOfEnderRulesForWorldClickFrameCreativeTheLastEyeAndTheOffHand() {
    // This player never joined, so it stays in the overworld, where nothing is thrown.
    assertEquals(0, throwEye(new Player("Alex", world.getSpawnLocation()), Action.RIGHT_CLICK_AIR, null, 2, HAND));
    Player player = join();
    assertEquals(0, throwEye(player, Action.LEFT_CLICK_AIR, null, 2, HAND));
    // (11,1,10) is the copied end portal frame; clicking it throws nothing and keeps both eyes.
    assertEquals(0, throwEye(player, Action.RIGHT_CLICK_BLOCK, copy(11, 1, 10), 2, HAND));
    assertEquals(2, player.getInventory().getItem(HAND).getAmount());
    player.setGameMode(GameMode.CREATIVE);
    // In creative the eye is thrown but the count stays the same.
    assertEquals(1, throwEye(player, Action.RIGHT_CLICK_AIR, null, 1, HAND));
    assertEquals(1, player.getInventory().getItem(HAND).getAmount());
    player.setGameMode(GameMode.SURVIVAL);
    assertEquals(1, throwEye(player, Action.RIGHT_CLICK_AIR, null, 2, OFF_HAND));
    assertEquals(1, player.getInventory().getItem(OFF_HAND).getAmount());
    // A non-frame block still counts as a throw, and the last eye leaves the slot null rather than
    // a zero stack.
    assertEquals(1, throwEye(player, Action.RIGHT_CLICK_BLOCK, copy(0, 0, 0), 1, OFF_HAND));
    assertNull(player.getInventory().getItem(OFF_HAND));
  }

  @Test
  void endPortalInTheNetherLeadsToTheNetherEndAndBack() {
    Player player = join();
    String spot = player.getLocation().toString();
    assertTrue(portal(player, TeleportCause.END_PORTAL).isCancelled());
    assertEquals("world_nether_the_end (100.0, 49.0, 0.0)", player.getLocation().toString());
    // Fired again from the Nether End, this returns the player to the join spot.
    portal(player, TeleportCause.END_PORTAL);
    assertEquals(spot, player.getLocation().toString());
  }

  @Test
  void netherPortalInTheNetherIsCancelledAndEndPortalOutsideIsLeftAlone() {
    Player player = join();
    String spot = player.getLocation().toString();
    assertTrue(portal(player, TeleportCause.NETHER_PORTAL).isCancelled());
    assertEquals(spot, player.getLocation().toString());
    Player outside = new Player("Alex", world.getSpawnLocation());
    // The stub event moves no one, so the player stays in world.
    assertFalse(portal(outside, TeleportCause.END_PORTAL).isCancelled());
    assertEquals(world, outside.getWorld());
  }

  @Test
  void bossBarFollowsPlayersAndTheDragonsHealth() {
    Player player = join();
    portal(player, TeleportCause.END_PORTAL);
    assertTrue(bar().getPlayers().contains(player));
    EnderDragon dragon = (EnderDragon) netherEnd.getEntitiesByClasses(EnderDragon.class).iterator().next();
    double health = dragon.getHealth();
    dragon.damage(30);
    // Right after the hit the bar still shows the old health, and only the regain event updates
    // it; for a full dragon that is 200/200 = 1.0, then 170/200 = 0.85.
    assertEquals(health / 200, bar().getProgress());
    call(new EntityRegainHealthEvent(dragon));
    assertEquals((health - 30) / 200, bar().getProgress());
    portal(player, TeleportCause.END_PORTAL);
    assertFalse(bar().getPlayers().contains(player));
  }

  @Test
  void otherEntitiesAndDragonsOutsideTheNetherEndLeaveTheBarAlone() {
    Player player = join();
    portal(player, TeleportCause.END_PORTAL);
    // Set to 0.5 so that any update from the events below would show.
    bar().setProgress(0.5);
    player.damage(20);
    World end = Bukkit.getWorld("world_the_end");
    ((EnderDragon) end.spawnEntity(new Location(end, 0, 120, 0), EntityType.ENDER_DRAGON)).damage(200);
    assertEquals(0.5, bar().getProgress());
    assertTrue(bar().getPlayers().contains(player));
  }

  @Test
  void dragonDeathInTheNetherEndEmptiesTheBarThenPlacesTheEggAndThePortal() {
    portal(join(), TeleportCause.END_PORTAL);
    ((EnderDragon) netherEnd.spawnEntity(new Location(netherEnd, 0, 120, 0), EntityType.ENDER_DRAGON)).damage(200);
    assertTrue(bar().getPlayers().isEmpty());
    // The egg must appear exactly 200 ticks after the death, on top of the pillar at y 66.
    server.tick(199);
    assertEquals(AIR, netherEnd.getBlockAt(0, 66, 0).getType());
    server.tick(1);
    assertEquals(DRAGON_EGG, netherEnd.getBlockAt(0, 66, 0).getType());
    int portalBlocks = 0;
    for (int x = -2; x <= 2; x++) {
      for (int z = -2; z <= 2; z++) {
        portalBlocks += netherEnd.getBlockAt(x, 62, z).getType() == END_PORTAL ? 1 : 0;
      }
    }
    // Of the 25 cells, the 4 corners such as (2,2) are rim bedrock and the centre is the pillar,
    // so 25 - 4 - 1 = 20.
    assertEquals(20, portalBlocks);
  }
}
