// Stand-in for the Bukkit API and server, not the real one: written from what MoonCake calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** YAML read and written as UTF-8; a path is split at its dots. */
public class FileConfiguration {

    private final Map<String, Object> data;
    private final FileConfiguration defaults;
    private boolean copyDefaults;

    /** From the stream, or empty where it is null. */
    public FileConfiguration(InputStream in, FileConfiguration defaults) {
        Map<String, Object> read = in == null ? null : new Yaml().<Map<String, Object>>load(new InputStreamReader(in, StandardCharsets.UTF_8));
        this.data = read == null ? new LinkedHashMap<String, Object>() : read;
        this.defaults = defaults;
    }

    /** The options are kept on the configuration itself. */
    public FileConfiguration options() {
        return this;
    }

    /** Whether save writes the default keys that the file lacks. */
    public void copyDefaults(boolean value) {
        copyDefaults = value;
    }

    /** An empty part between two dots stays in the same section. A missing value comes from the defaults. */
    public Object get(String path) {
        Object value = data;
        for (String part : path.split("\\.")) {
            if (!part.isEmpty()) {
                value = value instanceof Map ? ((Map<?, ?>) value).get(part) : null;
            }
        }
        if (value == null && defaults != null) {
            return defaults.get(path);
        }
        return value;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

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

    public void save(File file) throws IOException {
        if (copyDefaults && defaults != null) {
            copy(defaults.data, data);
        }
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(data, writer);
        }
    }

    @SuppressWarnings("unchecked")
    private static void copy(Map<String, Object> from, Map<String, Object> to) {
        for (Map.Entry<String, Object> entry : from.entrySet()) {
            Object there = to.get(entry.getKey());
            if (there == null) {
                to.put(entry.getKey(), entry.getValue());
            } else if (there instanceof Map && entry.getValue() instanceof Map) {
                copy((Map<String, Object>) entry.getValue(), (Map<String, Object>) there);
            }
        }
    }
}
