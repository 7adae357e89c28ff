// Stand-in for the Bukkit API, which no registry serves: only what the two plugins and the stand-in server call.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A configuration kept in a YAML file, with its header as "# " lines on top. */
public class FileConfiguration extends ConfigurationSection {
    private final Options options = new Options();
    private String header;

    public class Options {
        public Options header(String value) {
            header = value;
            return this;
        }

        /** This stand-in keeps no default values, so there are none to copy. */
        public Options copyDefaults(boolean value) {
            return this;
        }
    }

    public Options options() {
        return options;
    }

    /** The file's configuration; an empty one when there is no file. */
    public static FileConfiguration load(File file) throws IOException {
        FileConfiguration config = new FileConfiguration();
        if (!file.exists()) {
            return config;
        }
        String text = Files.readString(file.toPath(), StandardCharsets.UTF_8);
        StringBuilder header = new StringBuilder();
        for (String line : text.split("\n")) {
            if (!line.startsWith("# ")) {
                break;
            }
            header.append(header.length() > 0 ? "\n" : "").append(line.substring(2));
        }
        config.header = header.length() > 0 ? header.toString() : null;
        if (new Yaml().load(text) instanceof Map<?, ?> yaml) {
            config.fromYaml(yaml);
        }
        return config;
    }

    public void save(File file) throws IOException {
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String text = new Yaml(dumperOptions).dump(toYaml());
        if (header != null) {
            text = "# " + header.replace("\n", "\n# ") + "\n" + text;
        }
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text, StandardCharsets.UTF_8);
    }
}
