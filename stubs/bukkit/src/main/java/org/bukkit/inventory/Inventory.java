// Stand-in for Bukkit's Inventory: titled slots of item stacks with a holder.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.Iterator;

import org.bukkit.Material;

/**
 * Bukkit's Inventory is an interface; this stub is a class, so code can build inventories directly
 * with new.
 */
public class Inventory implements Iterable<ItemStack> {
	private final InventoryHolder holder;
	private final String title;
	protected ItemStack[] contents;
	private int maxStackSize = 64;

	public Inventory(InventoryHolder holder, int size, String title) {
		this.holder = holder;
		this.contents = new ItemStack[size];
		this.title = title;
	}

	public InventoryHolder getHolder() {
		return holder;
	}

	public String getName() {
		return title;
	}

	public String getTitle() {
		return title;
	}

	public int getSize() {
		return contents.length;
	}

	public int getMaxStackSize() {
		return maxStackSize;
	}

	public void setMaxStackSize(int size) {
		maxStackSize = size;
	}

	public ItemStack getItem(int slot) {
		return contents[slot];
	}

	public void setItem(int slot, ItemStack item) {
		contents[slot] = item;
	}

	public ItemStack[] getContents() {
		return contents.clone();
	}

	/**
	 * Bukkit throws on an array longer than the inventory; this stub silently truncates it, or
	 * pads a shorter one with nulls.
	 */
	public void setContents(ItemStack[] items) {
		contents = Arrays.copyOf(items, contents.length);
	}

	public void clear() {
		Arrays.fill(contents, null);
	}

	@Override
	public Iterator<ItemStack> iterator() {
		return Arrays.asList(contents).iterator();
	}

	public boolean containsAtLeast(ItemStack item, int amount) {
		int found = 0;
		for (ItemStack i : contents)
			if (i != null && i.getType() == item.getType())
				found += i.getAmount();
		return found >= amount;
	}

	public void removeItem(ItemStack... items) {
		for (ItemStack item : items) {
			int left = item.getAmount();
			for (int s = 0; s < contents.length && left > 0; s++)
				if (contents[s] != null && contents[s].getType() == item.getType()) {
					int taken = Math.min(left, contents[s].getAmount());
					left -= taken;
					contents[s].setAmount(contents[s].getAmount() - taken);
					if (contents[s].getAmount() == 0)
						contents[s] = null;
				}
		}
	}

	/**
	 * Bukkit merges into matching stacks and returns leftovers; this stub puts each stack whole
	 * into the first empty or air slot, or drops it.
	 */
	public void addItem(ItemStack... items) {
		for (ItemStack item : items)
			for (int s = 0; s < contents.length; s++)
				if (contents[s] == null || contents[s].getType() == Material.AIR) {
					contents[s] = item;
					break;
				}
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(title + ":");
		for (int s = 0; s < contents.length; s++)
			if (contents[s] != null && contents[s].getType() != Material.AIR)
				text.append(" ").append(s).append("=").append(contents[s]);
		return text.toString();
	}
}
