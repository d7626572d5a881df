// Stand-in for NBT-API's de.tr7zw.nbtapi.NBTCompound (no registry here serves NBT-API).
package de.tr7zw.nbtapi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Tags in a map: a compound is a nested map, an int array a list of Integer; writes go through to the map.
public class NBTCompound {
    private final Map<String, Object> tags;

    NBTCompound(Map<String, Object> tags) {
        this.tags = tags;
    }

    Map<String, Object> tags() {
        return tags;
    }

    public boolean hasKey(String key) {
        return tags().containsKey(key);
    }

    public void removeKey(String key) {
        tags().remove(key);
    }

    // 0 when missing
    public Integer getInteger(String key) {
        Object value = tags().get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public void setInteger(String key, Integer value) {
        tags().put(key, value);
    }

    public Long getLong(String key) {
        Object value = tags().get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public void setLong(String key, Long value) {
        tags().put(key, value);
    }

    public Boolean getBoolean(String key) {
        Object value = tags().get(key);
        return value instanceof Number ? ((Number) value).intValue() != 0 : Boolean.TRUE.equals(value);
    }

    public void setBoolean(String key, Boolean value) {
        tags().put(key, value);
    }

    // empty when missing
    public int[] getIntArray(String key) {
        Object value = tags().get(key);
        return value instanceof List ? ((List<?>) value).stream().mapToInt(i -> ((Number) i).intValue()).toArray() : new int[0];
    }

    public void setIntArray(String key, int[] value) {
        List<Integer> list = new ArrayList<>();
        for (int i : value) {
            list.add(i);
        }
        tags().put(key, list);
    }

    // The compound of that name, created when missing.
    @SuppressWarnings("unchecked")
    public NBTCompound addCompound(String name) {
        if (!(tags().get(name) instanceof Map)) {
            tags().put(name, new LinkedHashMap<String, Object>());
        }
        return new NBTCompound((Map<String, Object>) tags().get(name));
    }

    // null when missing
    @SuppressWarnings("unchecked")
    public NBTCompound getCompound(String name) {
        Object value = tags().get(name);
        return value instanceof Map ? new NBTCompound((Map<String, Object>) value) : null;
    }
}
