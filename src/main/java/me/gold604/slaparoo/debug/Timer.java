/*
 * Measures wall-clock time from construction until end and logs it with the timer's id.
 */
package me.gold604.slaparoo.debug;

import me.gold604.slaparoo.Main;

public class Timer {
  private long timestampStart;
  /**
   * Shared by all timers; each constructor increments it, so ids start at 1.
   */
  private static int instances = 0;
  private int id;
  
  public Timer() {
    instances += 1;
    id = instances;
    timestampStart = System.currentTimeMillis();
  }
  
  public void end() {
    Main.logger.info("Timer number " + id + " took " + (System.currentTimeMillis() - timestampStart) + " miliseconds to end.");
  }
}
