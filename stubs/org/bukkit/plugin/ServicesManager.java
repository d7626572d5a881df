// Stand-in for the Bukkit API's org.bukkit.plugin.ServicesManager (no registry here serves the Bukkit API).
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class ServicesManager {
    private final Map<Class<?>, RegisteredServiceProvider<?>> providers = new HashMap<>();

    public <T> void register(Class<T> service, T provider) {
        // Replaces any earlier provider; Bukkit keeps all, ordered by priority.
        providers.put(service, new RegisteredServiceProvider<>(provider));
    }

    // null when no provider is registered
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) providers.get(service);
    }
}
