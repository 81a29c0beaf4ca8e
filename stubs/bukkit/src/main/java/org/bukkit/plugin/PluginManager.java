// Stand-in for the Bukkit API: loads the plugin jars (or class folders) that hold a plugin.yml into
// one class loader and enables them, each after the plugins it names in depend and softdepend.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
	private final Server server;
	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<String, Map<String, Object>> descriptions = new LinkedHashMap<>();
	private final Map<String, ClassLoader> resources = new HashMap<>();
	private ClassLoader loader;

	public PluginManager(Server server) {
		this.server = server;
	}

	public void loadPlugins(List<File> files) throws Exception {
		List<URL> urls = new ArrayList<>();
		for (File file : files) {
			URL url = file.toURI().toURL();
			ClassLoader own = new URLClassLoader(new URL[] { url }, null);
			try (InputStream in = own.getResourceAsStream("plugin.yml")) {
				if (in != null) {
					Map<String, Object> description = new Yaml().load(in);
					this.descriptions.put((String) description.get("name"), description);
					this.resources.put((String) description.get("name"), own);
					urls.add(url);
				}
			}
		}
		// Child first, so that each server has its own copy of a plugin's classes even where the
		// parent holds them too, as in tests.
		this.loader = new URLClassLoader(urls.toArray(new URL[0]), Server.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				synchronized (getClassLoadingLock(name)) {
					Class<?> loaded = findLoadedClass(name);
					try {
						return loaded != null ? loaded : findClass(name);
					} catch (ClassNotFoundException e) {
						return super.loadClass(name, resolve);
					}
				}
			}
		};
		List<String> visited = new ArrayList<>();
		for (String name : this.descriptions.keySet()) {
			load(name, visited);
		}
	}

	@SuppressWarnings("unchecked")
	private void load(String name, List<String> visited) throws Exception {
		if (visited.contains(name)) {
			return;
		}
		visited.add(name);
		Map<String, Object> description = this.descriptions.get(name);
		List<String> depend = (List<String>) description.getOrDefault("depend", List.of());
		List<String> after = new ArrayList<>(depend);
		after.addAll((List<String>) description.getOrDefault("softdepend", List.of()));
		for (String other : after) {
			if (this.descriptions.containsKey(other)) {
				load(other, visited);
			}
		}
		for (String other : depend) {
			if (!this.plugins.containsKey(other)) {
				this.server.print("[server] Could not load " + name + ": unknown dependency " + other);
				return;
			}
		}
		JavaPlugin plugin = (JavaPlugin) this.loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this.server, name, new File(this.server.getPluginsFolder(), name), this.resources.get(name));
		this.plugins.put(name, plugin);
		((Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of())).forEach((command, options) ->
				this.commands.put(command.toLowerCase(), new PluginCommand(command, (String) options.get("usage"), plugin)));
		enablePlugin(plugin);
	}

	/** As a real server does, an exception out of onEnable is logged and the plugin disabled. */
	public void enablePlugin(JavaPlugin plugin) {
		this.server.print("[" + plugin.getName() + "] Enabling " + plugin.getName());
		plugin.setEnabled(true);
		try {
			plugin.onEnable();
		} catch (RuntimeException e) {
			this.server.print("[server] Error occurred while enabling " + plugin.getName() + " (Is it up to date?)");
			this.server.printStackTrace(e);
			disablePlugin(plugin);
		}
	}

	public void disablePlugin(JavaPlugin plugin) {
		if (plugin.isEnabled()) {
			plugin.setEnabled(false);
			plugin.onDisable();
		}
	}

	public void disablePlugins() {
		List<JavaPlugin> enabled = new ArrayList<>(this.plugins.values());
		Collections.reverse(enabled);
		enabled.forEach(this::disablePlugin);
	}

	public JavaPlugin getPlugin(String name) {
		return this.plugins.get(name);
	}

	/** The command of that name, whether or not its plugin is enabled. */
	public PluginCommand getCommand(String name) {
		return this.commands.get(name.toLowerCase());
	}
}
