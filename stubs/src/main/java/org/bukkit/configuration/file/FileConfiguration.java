package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit API: the top-level keys of a YAML file, with a second configuration as
 * its defaults. Paths are plain keys.
 */
public class FileConfiguration {
	final Map<String, Object> values = new LinkedHashMap<String, Object>();
	private FileConfiguration defaults;

	/**
	 * The file's value, else def.
	 */
	public String getString(String path, String def) {
		Object value = values.get(path);
		return value != null ? String.valueOf(value) : def;
	}

	/**
	 * The file's value, else the defaults', else null.
	 */
	public String getString(String path) {
		Object value = get(path);
		return value != null ? String.valueOf(value) : null;
	}

	public int getInt(String path, int def) {
		Object value = values.get(path);
		return value instanceof Number ? ((Number) value).intValue() : def;
	}

	/**
	 * The file's list, else the defaults', else an empty list.
	 */
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		Object value = get(path);
		if (value instanceof List) {
			for (Object item : (List<?>) value) {
				list.add(String.valueOf(item));
			}
		}
		return list;
	}

	/**
	 * True when the file itself holds the path.
	 */
	public boolean isSet(String path) {
		return values.containsKey(path);
	}

	public void setDefaults(FileConfiguration defaults) {
		this.defaults = defaults;
	}

	/**
	 * Writes the file's own values, not the defaults, as YAML.
	 */
	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		try {
			new Yaml(options).dump(values, writer);
		} finally {
			writer.close();
		}
	}

	private Object get(String path) {
		if (values.containsKey(path) || defaults == null) {
			return values.get(path);
		}
		return defaults.get(path);
	}
}
