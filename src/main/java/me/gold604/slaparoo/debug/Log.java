/*
 * Prints a value to the server console in red, framed by blank lines and dashed separators so it
 * stands out from other output.
 */
package me.gold604.slaparoo.debug;

import me.gold604.slaparoo.Main;

import org.bukkit.ChatColor;

public class Log {
  private Log() {}
  /**
   * The argument must not be null, since its toString is called.
   */
  public static <T> void log(T log) {    
    Main.getPlugin().getServer().getConsoleSender().sendMessage("");
    Main.getPlugin().getServer().getConsoleSender().sendMessage("----------------");
    Main.getPlugin().getServer().getConsoleSender().sendMessage("");
    Main.getPlugin().getServer().getConsoleSender().sendMessage(ChatColor.RED + log.toString());
    Main.getPlugin().getServer().getConsoleSender().sendMessage("");
    Main.getPlugin().getServer().getConsoleSender().sendMessage("----------------");
    Main.getPlugin().getServer().getConsoleSender().sendMessage("");
  }
}
