/*
 * Wraps one YAML file in the plugin's data folder and keeps its parsed contents in memory. The
 * file is named from the given name in lower case plus .yml. The constructor loads the file and
 * creates it when absent. setValue changes the in-memory config and writes it straight back, while
 * setValueNoSave leaves the write to a later saveConfig. reloadConfig drops unsaved changes by
 * reading the file again.
 */
package com.sollevik.gopaintman;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class AuxFileUtil
{
	private JavaPlugin plugin;
	private FileConfiguration fileConfig;
	private File file;
	private String fileName;
	
	public AuxFileUtil(JavaPlugin instance, String fileName)
	{
		this.plugin = instance;
		this.fileName = fileName;
		// For example, "favoriteBlocks" maps to favoriteblocks.yml.
		file = new File(plugin.getDataFolder(), fileName.toLowerCase() + ".yml");
		// Loaded before the file is created, so a first run starts from an empty config.
		fileConfig = YamlConfiguration.loadConfiguration(file);
		if (!file.exists())
		{
			try
			{
				file.createNewFile();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
	public void setValue(String path, Object value)
	{
		fileConfig.set(path, value);
		saveConfig();
	}
	public void setValueNoSave(String path, Object value)
	{
		fileConfig.set(path, value);
	}
	public void createFile()
	{
		if (file.exists())
			return;
		try
		{
			file.createNewFile();
			fileConfig.addDefaults(fileConfig);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public void reloadConfig()
	{
		if (file == null)
		{
			file = new File(plugin.getDataFolder(), fileName.toLowerCase() + ".yml");
			createFile();
		}

		// Replaces the in-memory config, so changes made with setValueNoSave and not yet saved are
		// lost.
		fileConfig = YamlConfiguration.loadConfiguration(file);
		InputStream defConfigStream;
		try
		{
			// The stream only confirms the file can be opened; the defaults below are parsed from
			// the file path itself.
			defConfigStream = new FileInputStream(file);
			if (defConfigStream != null)
			{
				YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(file);
				fileConfig.setDefaults(defConfig);
				defConfigStream.close();
			}
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}

	}

	public void saveConfig()
	{
		if (fileConfig == null || file == null)
		{
			return;
		}
		else
		{
			try
			{
				// Writes the entire in-memory config over the file; failures are logged rather
				// than thrown.
				fileConfig.save(file);
			} catch (IOException ex)
			{
				plugin.getLogger().severe("Could not save file: " + this.fileName + ".yml");
				ex.printStackTrace();
			}
		}
	}

	// Returns the loaded YML configuration.
	public FileConfiguration getConfig()
	{
		return fileConfig;
	}

	public File getFile()
	{
		// Recreates the file if it has been deleted before returning it; the in-memory config is
		// left unchanged.
		if (file.exists())
			return file;
		else
			this.createFile();
		return file;
	}
	public String getFileName()
	{
		return fileName;
	}
}
