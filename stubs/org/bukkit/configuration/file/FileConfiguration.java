// Stand-in for the Bukkit API's org.bukkit.configuration.file.FileConfiguration (no registry here serves the Bukkit API).
package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class FileConfiguration {
    protected Map<?, ?> root = new LinkedHashMap<>();

    // A dotted path ("Messages.Give.Invalid-target") walks the nested maps; null when missing.
    public Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            Object next = null;
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (String.valueOf(entry.getKey()).equals(key)) {
                    next = entry.getValue();
                }
            }
            value = next;
        }
        return value;
    }

    public String getString(String path) {
        // Null when missing; Bukkit's falls back to the configuration's defaults.
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null || value instanceof Map ? def : value.toString();
    }

    public int getInt(String path, int def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    public boolean getBoolean(String path, boolean def) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    // Empty when missing or not a list.
    public List<String> getStringList(String path) {
        Object value = get(path);
        List<String> list = new ArrayList<>();
        if (value instanceof List) {
            for (Object line : (List<?>) value) {
                if (line != null && !(line instanceof Map) && !(line instanceof List)) {
                    list.add(line.toString());
                }
            }
        }
        return list;
    }
}
