// Spigot stand-in: YAML by SnakeYAML; a dotted path addresses nested sections.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.yaml.snakeyaml.*;

public class YamlConfiguration {
	private final Map<String, Object> root = new LinkedHashMap<>();
	private final YamlConfigurationOptions options = new YamlConfigurationOptions();

	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		// Any failure, including a missing, empty or malformed file, leaves the config empty with
		// nothing logged, where Bukkit logs read and parse errors.
		try {
			config.root.putAll(new Yaml().<Map<String, Object>>load(new String(Files.readAllBytes(file.toPath()), "UTF-8")));
		} catch (Exception e) {
		}
		return config;
	}

	public YamlConfigurationOptions options() { return options; }
	public boolean getBoolean(String path) { return getBoolean(path, false); }

	public boolean getBoolean(String path, boolean def) {
		Object value = get(path);
		return value instanceof Boolean ? (Boolean) value : def;
	}

	public String getString(String path) { return Objects.toString(get(path), null); }

	private Object get(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	public void set(String path, Object value) {
		Map<String, Object> section = root;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
		}
		// A null value is stored here, where Bukkit removes the key.
		section.put(keys[keys.length - 1], value);
	}

	public void save(String file) throws IOException {
		File saved = new File(file).getAbsoluteFile();
		saved.getParentFile().mkdirs();
		DumperOptions dump = new DumperOptions();
		dump.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		// the header as "# " lines on top
		Files.write(saved.toPath(), ("# " + options.header.replace("\n", "\n# ") + "\n" + new Yaml(dump).dump(root)).getBytes("UTF-8"));
	}
}
