/*
 * Helper actions called from the plugin's command dispatcher, each acting for the calling player
 * and returning true except when timeSet rejects its argument. They move world time within the
 * current day, strike lightning at a looked-at block or at a named player, list online players in
 * size-limited messages, and teleport players to each other or to coordinates.
 */
package net.prisavex.the.venture.acommands;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class CommandBoost {
   public boolean timeSet(Player player, String arg) {
      long curtime = player.getWorld().getTime();
      long newtime = curtime - curtime % 24000L; // Rounding down to a full day
      // An empty arg keeps the rounded value, so time jumps back to the start of the current day.
      // Example: time 50000 rounds to 48000; "midday" gives 54000, "1000" gives 49000.
      if (arg.length() > 0) {
         if (arg.equalsIgnoreCase("day")) {
            newtime += 0L;
         } else if (arg.equalsIgnoreCase("midday")) {
            newtime += 6000L;
         } else if (arg.equalsIgnoreCase("sunset")) {
            newtime += 12000L;
         } else if (arg.equalsIgnoreCase("night")) {
            newtime += 14000L;
         } else if (arg.equalsIgnoreCase("midnight")) {
            newtime += 18000L;
         } else if (arg.equalsIgnoreCase("dawn")) {
            newtime += 23000L;
         } else {
            // Any other text is read as a tick offset from the day start. A non-integer returns
            // false, which onCommand passes back unchanged.
            try {
               newtime += Integer.parseInt(arg);
            } catch (Exception e) {
               return false;
            }
         }
      }
      player.getWorld().setTime(newtime);
      return true;
   }

   public boolean lightningStrike(Player player, String name) {
      Location where;
      if (name == null) {
         // With no name, the strike lands one block above the block the player is looking at,
         // searched up to 256 blocks away.
         Block target = player.getTargetBlock(null, 256);
         if (target == null) {
            player.sendMessage(ChatColor.RED + "You have to look at a block to target");
            return true;
         }
         where = target.getLocation();
         where.setY(where.getY() + 1);
      } else {
         // Otherwise the named online player's own location is the target.
         Player target = player.getServer().getPlayer(name);
         if (target == null) {
            player.sendMessage(ChatColor.RED + "Player " + ChatColor.WHITE + name + ChatColor.RED + " not found!");
            return true;
         }
         where = target.getLocation();
      }
      player.getWorld().strikeLightning(where);

      return true;
   }

   public boolean playerList(Player player) {
      Player[] online = player.getServer().getOnlinePlayers();

      player.sendMessage(ChatColor.RED + "Online players: " + ChatColor.WHITE + online.length);
      String buffer = "";
      for (int i = 0; i < online.length; i++) {
         Player p = online[i];
         String name = p.getDisplayName();
         // Names are packed into comma-separated messages under 256 characters, and the buffer is
         // sent before a name that would reach the limit. Example: a buffer of 250 plus a
         // 5-character name plus 2 for the separator gives 257, so the 250 characters go out
         // first.
         if (buffer.length() + name.length() + 2 >= 256) {
            player.sendMessage(buffer);
            buffer = "";
         }
         buffer += name + ", ";
      }
      // Sends whatever remains; with no players online this is an empty message.
      player.sendMessage(buffer);

      return true;
   }

   /**
    * Moves the target to the caller; a null target comes from a failed lookup in playerFind.
    */
   public boolean playerTpHere(Player player, Player target) {
      if (target != null) {
         target.teleport(player);
      } else {
         player.sendMessage(ChatColor.RED + "Player " + ChatColor.WHITE + target + ChatColor.RED + " not found!");
      }
      return true;
   }
   /**
    * A null player is skipped without any message.
    */
   public boolean playerTpPosition(Player player, Location coords) {
      if (player != null) {
         player.teleport(coords);
      }
      return true;
   }
   /**
    * The reverse of playerTpHere: the caller is moved to the target.
    */
   public boolean playerTpTo(Player player, Player target) {

      if (target != null) {
         player.teleport(target);
      } else {
         player.sendMessage(ChatColor.RED + "Player " + ChatColor.WHITE + target + ChatColor.RED + " not found!");
      }
      return true;
   }
}
