// Stand-in for the Bukkit API: services that plugins offer one another, one provider a service.
package org.bukkit.plugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.plugin.java.JavaPlugin;

public class ServicesManager {
	private final Map<Class<?>, RegisteredServiceProvider<?>> providers = new ConcurrentHashMap<>();

	public <T> void register(Class<T> service, T provider, JavaPlugin plugin) {
		this.providers.put(service, new RegisteredServiceProvider<>(provider));
	}

	@SuppressWarnings("unchecked")
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		return (RegisteredServiceProvider<T>) this.providers.get(service);
	}
}
