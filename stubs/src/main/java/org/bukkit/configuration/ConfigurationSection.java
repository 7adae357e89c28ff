// Stand-in for the Bukkit API, which no registry serves: only what the two plugins and the stand-in server call.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.util.Vector;

/** Values by path; a dotted path such as "ore-mappings.IRON_ORE" goes through nested sections. */
public class ConfigurationSection {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            keys.add(entry.getKey());
            if (deep && entry.getValue() instanceof ConfigurationSection section) {
                for (String key : section.getKeys(true)) {
                    keys.add(entry.getKey() + "." + key);
                }
            }
        }
        return keys;
    }

    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            return values.get(path);
        }
        return values.get(path.substring(0, dot)) instanceof ConfigurationSection section
                ? section.get(path.substring(dot + 1)) : null;
    }

    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            // Setting null stores null under the key, so the key still shows in getKeys and get
            // gives null; Bukkit's set with null removes the key instead.
            values.put(path, value);
            return;
        }
        String key = path.substring(0, dot);
        if (!(values.get(key) instanceof ConfigurationSection)) {
            // With a null value, a missing section on the path is still created here; Bukkit
            // returns without creating it.
            values.put(key, new ConfigurationSection());
        }
        ((ConfigurationSection) values.get(key)).set(path.substring(dot + 1), value);
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        // A value that is not a String, such as a number, gives def in this stub; Bukkit's
        // getString gives that value's toString().
        return get(path) instanceof String value ? value : def;
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number value ? value.intValue() : def;
    }

    public double getDouble(String path, double def) {
        return get(path) instanceof Number value ? value.doubleValue() : def;
    }

    public Vector getVector(String path) {
        return get(path) instanceof Vector value ? value : null;
    }

    public boolean isConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    /** This section as plain YAML maps; a Vector becomes a map whose key "==" is "Vector". */
    protected Map<String, Object> toYaml() {
        Map<String, Object> yaml = new LinkedHashMap<>();
        values.forEach((key, value) -> {
            if (value instanceof ConfigurationSection section) {
                value = section.toYaml();
            } else if (value instanceof Vector vector) {
                Map<String, Object> map = new LinkedHashMap<>();
                map.put("==", "Vector");
                map.put("x", vector.getX());
                map.put("y", vector.getY());
                map.put("z", vector.getZ());
                value = map;
            }
            yaml.put(key, value);
        });
        return yaml;
    }

    /** Takes in what {@link #toYaml()} gives, and YAML written by hand. */
    protected void fromYaml(Map<?, ?> yaml) {
        for (Map.Entry<?, ?> entry : yaml.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Map<?, ?> map && "Vector".equals(map.get("=="))) {
                value = new Vector(((Number) map.get("x")).doubleValue(), ((Number) map.get("y")).doubleValue(),
                        ((Number) map.get("z")).doubleValue());
            } else if (value instanceof Map<?, ?> map) {
                ConfigurationSection section = new ConfigurationSection();
                section.fromYaml(map);
                value = section;
            }
            values.put(String.valueOf(entry.getKey()), value);
        }
    }
}
