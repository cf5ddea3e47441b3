// Stand-in for Bukkit's Cancellable: an event whose default outcome can be stopped.
package org.bukkit.event;

public interface Cancellable {
	boolean isCancelled();

	void setCancelled(boolean cancel);
}
