// Stand-in for a Bukkit 1.12.2 server's scheduler: tasks run on the ticks that the console lines drive.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

class Scheduler implements BukkitScheduler {
	private final StandinServer server;
	private final List<Task> tasks = new ArrayList<>();
	private long currentTick;
	private int nextId = 1;

	Scheduler(StandinServer server) {
		this.server = server;
	}

	private class Task implements BukkitTask {
		final int id = nextId++;
		final Runnable runnable;
		final long period;
		long due;
		boolean cancelled;

		Task(Runnable runnable, long delay, long period) {
			this.runnable = runnable;
			this.due = currentTick + Math.max(1, delay);
			this.period = period;
		}

		@Override
		public int getTaskId() { return id; }

		@Override
		public void cancel() { cancelled = true; }
	}

	@Override
	public BukkitTask runTask(Plugin plugin, Runnable task) {
		return runTaskTimer(plugin, task, 0, -1);
	}

	/** A period below 1 runs the task once. */
	@Override
	public BukkitTask runTaskTimer(Plugin plugin, Runnable runnable, long delay, long period) {
		Task task = new Task(runnable, delay, period);
		tasks.add(task);
		return task;
	}

	@Override
	public void cancelTask(int taskId) {
		tasks.stream().filter(task -> task.id == taskId).forEach(Task::cancel);
	}

	void cancelAll() {
		tasks.forEach(Task::cancel);
		tasks.clear();
	}

	/** Runs n ticks: each runs the tasks that are due, in the order they were scheduled. */
	void tick(int n) {
		for (int i = 0; i < n; i++) {
			currentTick++;
			for (Task task : new ArrayList<>(tasks)) {
				if (!task.cancelled && task.due <= currentTick) {
					try {
						task.runnable.run();
					} catch (RuntimeException e) {
						server.report("in task " + task.id, e);
					}
					if (task.period > 0) task.due = currentTick + task.period;
					else task.cancelled = true;
				}
			}
			tasks.removeIf(task -> task.cancelled);
		}
	}
}
