// Stand-in for Bukkit's Event; it keeps the cancelled state that Bukkit's cancellable events keep each on their own.
package org.bukkit.event;

public abstract class Event {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
