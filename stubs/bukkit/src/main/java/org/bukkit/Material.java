// Stand-in for Bukkit's Material: the numeric-id materials that the parts, their configs and a few tries use.
package org.bukkit;

/**
 * Only a handful of Bukkit's constants exist here, so getMaterial gives null for any other id or
 * name that Bukkit would resolve.
 */
public enum Material {
	AIR(0), STONE(1), GRASS(2), DIAMOND_ORE(56), WOODEN_DOOR(64),
	TRAP_DOOR(96), FENCE_GATE(107), COAL(263), DIAMOND(264), IRON_INGOT(265), GOLD_INGOT(266),
	IRON_HELMET(306), IRON_CHESTPLATE(307), IRON_LEGGINGS(308), IRON_BOOTS(309),
	DIAMOND_HELMET(310), DIAMOND_CHESTPLATE(311), DIAMOND_LEGGINGS(312), DIAMOND_BOOTS(313),
	ENDER_PEARL(368), GOLD_NUGGET(371), EMERALD(388), FIREWORK(401);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public boolean isBlock() {
		return id < 256;
	}

	public static Material getMaterial(int id) {
		for (Material m : values())
			if (m.id == id)
				return m;
		return null;
	}

	public static Material getMaterial(String name) {
		for (Material m : values())
			if (m.name().equals(name))
				return m;
		return null;
	}
}
