// Stand-in for Bukkit's file configuration: a configuration read from and written to YAML through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public class FileConfiguration extends ConfigurationSection {
	private boolean copyDefaults;

	public FileConfiguration() {
		super(new LinkedHashMap<>());
	}

	public FileConfiguration options() {
		return this;
	}

	public FileConfiguration copyDefaults(boolean value) {
		copyDefaults = value;
		return this;
	}

	public void setDefaults(ConfigurationSection defaults) {
		this.defaults = defaults;
	}

	public void addDefaults(ConfigurationSection values) {
		if (defaults == null)
			defaults = new FileConfiguration();
		// merge only fills absent keys, so a default already present wins over the new value,
		// where Bukkit's addDefault overwrites it.
		merge(defaults.getValues(false), (Map<String, Object>) yaml().load(yaml().dump(plain(values.getValues(false)))));
	}

	public void load(InputStream in) {
		Object loaded = yaml().load(in);
		// A top level that is not a map gives an empty config here, where Bukkit throws
		// InvalidConfigurationException.
		map = loaded instanceof Map ? (Map<String, Object>) loaded : new LinkedHashMap<>();
	}

	public void save(File file) throws IOException {
		if (copyDefaults && defaults != null)
			merge(map, defaults.getValues(false));
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		Files.write(file.toPath(), yaml().dump(plain(map)).getBytes(StandardCharsets.UTF_8));
	}

	private static void merge(Map<String, Object> into, Map<String, Object> from) {
		for (Map.Entry<String, Object> e : from.entrySet()) {
			Object have = into.get(e.getKey());
			if (have == null)
				into.put(e.getKey(), e.getValue());
			else if (have instanceof Map && e.getValue() instanceof Map)
				merge((Map<String, Object>) have, (Map<String, Object>) e.getValue());
		}
	}

	private static Object plain(Object value) {
		if (value instanceof Map) {
			Map<String, Object> copy = new LinkedHashMap<>();
			for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet())
				copy.put(e.getKey(), plain(e.getValue()));
			return copy;
		}
		if (value instanceof List) {
			List<Object> copy = new ArrayList<>();
			for (Object o : (List<Object>) value)
				copy.add(plain(o));
			return copy;
		}
		// Item stacks are saved as a map of type, amount and name only, not in Bukkit's serialised
		// form with its == class key.
		if (value instanceof ItemStack) {
			ItemStack item = (ItemStack) value;
			Map<String, Object> saved = new LinkedHashMap<>();
			saved.put("type", item.getType().name());
			saved.put("amount", item.getAmount());
			if (item.getItemMeta().getDisplayName() != null)
				saved.put("name", item.getItemMeta().getDisplayName());
			return saved;
		}
		return value;
	}

	private static Yaml yaml() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(options);
	}
}
