// Stand-in for the Bukkit server API.
package org.bukkit.block.data.type;

import org.bukkit.block.data.Bisected;
import org.bukkit.block.data.Directional;

public interface Door extends Directional, Bisected {
}
