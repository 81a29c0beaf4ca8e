// Stand-in for the Bukkit API: a plugin's config.yml, read with SnakeYAML; a key that the file
// lacks is taken from the defaults, the config.yml inside the plugin's jar.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final Map<String, Object> values;
	private final Map<String, Object> defaults;

	public FileConfiguration(File file, URL defaults) {
		try (InputStream in = file.exists() ? new FileInputStream(file) : null; InputStream def = defaults.openStream()) {
			this.values = in != null ? new Yaml().load(in) : Map.of();
			this.defaults = new Yaml().load(def);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private Object get(String path) {
		return this.values != null && this.values.containsKey(path) ? this.values.get(path) : this.defaults.get(path);
	}

	public String getString(String path) {
		return getString(path, null);
	}

	public String getString(String path, String def) {
		Object value = get(path);
		return value != null ? value.toString() : def;
	}

	public int getInt(String path, int def) {
		return get(path) instanceof Number number ? number.intValue() : def;
	}
}
