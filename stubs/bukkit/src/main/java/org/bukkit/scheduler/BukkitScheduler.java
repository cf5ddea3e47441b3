// Stand-in for Bukkit's scheduler: synchronous tasks counted in ticks, which pass only when the console waits.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final Map<Integer, long[]> times = new LinkedHashMap<>();
	private final Map<Integer, Runnable> tasks = new LinkedHashMap<>();
	private long tick;
	private int lastId;

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.put(++lastId, task);
		times.put(lastId, new long[] {tick + Math.max(1, delay), period});
		return lastId;
	}

	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		return scheduleSyncRepeatingTask(plugin, task, delay, 0);
	}

	/**
	 * Bukkit's runTaskLater returns a BukkitTask; this stub returns the int task id instead.
	 */
	public int runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
		return scheduleSyncDelayedTask(plugin, task, delay);
	}

	public void cancelTask(int id) {
		tasks.remove(id);
		times.remove(id);
	}

	public void pass(long ticks) {
		for (long i = 0; i < ticks; i++) {
			tick++;
			for (Integer id : new ArrayList<>(tasks.keySet())) {
				long[] time = times.get(id);
				if (time == null || time[0] != tick)
					continue;
				Runnable task = tasks.get(id);
				if (time[1] > 0)
					time[0] += time[1];
				else
					cancelTask(id);
				try {
					task.run();
				} catch (RuntimeException e) {
					Bukkit.getServer().getLogger().log(Level.SEVERE, "Task #" + id + " generated an exception", e);
				}
			}
		}
	}
}
