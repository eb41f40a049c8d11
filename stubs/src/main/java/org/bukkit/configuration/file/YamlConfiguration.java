// Stand-in for the Bukkit API (no registry serves it): only the members that Lobbys and the stand-in server call.
package org.bukkit.configuration.file;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** YAML through SnakeYAML; the comment lines at the top of a file are its header. */
public class YamlConfiguration extends FileConfiguration {

	/** An empty configuration when the file is missing or unreadable. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			if (file.exists())
				config.load(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return config;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void loadFromString(String contents) {
		StringBuilder head = new StringBuilder();
		for (String line : contents.split("\n")) {
			if (!line.trim().startsWith("#"))
				break;
			head.append(line).append('\n');
		}
		header = head.toString();
		Object loaded = new Yaml().load(contents);
		values = loaded instanceof Map ? (Map<String, Object>) loaded : new LinkedHashMap<String, Object>();
	}

	@Override
	public String saveToString() {
		Map<String, Object> out = values;
		if (options.copyDefaults && defaults != null)
			out = merge(defaults.values, values);
		DumperOptions dump = new DumperOptions();
		dump.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		String head = header.isEmpty() && options.copyHeader && defaults != null ? defaults.header : header;
		return head + (out.isEmpty() ? "" : new Yaml(dump).dump(out));
	}

	/** The defaults overlaid with the values, section by section. */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> merge(Map<String, Object> defaults, Map<String, Object> values) {
		Map<String, Object> out = new LinkedHashMap<String, Object>(defaults);
		for (Map.Entry<String, Object> e : values.entrySet()) {
			Object def = out.get(e.getKey());
			out.put(e.getKey(), def instanceof Map && e.getValue() instanceof Map
					? merge((Map<String, Object>) def, (Map<String, Object>) e.getValue()) : e.getValue());
		}
		return out;
	}
}
