package net.talvitor.lobbys.utilities;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import net.talvitor.lobbys.Main;

import org.bukkit.plugin.java.JavaPlugin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Checks the update API for a newer Version of the Plugin when it is created. The API's address is
 * the "update-api" setting with the project id appended; it answers with the project's files as a
 * JSON list, newest last, each with a name such as "Lobbys v1.2.0", a releaseType and a
 * downloadUrl (which may be relative to the list's address).
 */
public class Updater {

	public enum UpdateType {
		/**
		 * Downloads a newer Version into the server's update folder.
		 */
		DEFAULT,
		/**
		 * Only tells about a newer Version.
		 */
		NO_DOWNLOAD;
	}

	public enum UpdateResult {
		SUCCESS,
		NO_UPDATE,
		DISABLED,
		UPDATE_AVAILABLE,
		/**
		 * The API could not be reached or read, or the download failed.
		 */
		FAIL;
	}

	private UpdateResult result;
	private String latestName;
	private String latestType;

	/**
	 * @param plugin The Plugin that is checked
	 * @param id The project id at the update API
	 * @param file The jar-File of the Plugin; a download gets its name
	 * @param type Whether a newer Version is downloaded
	 * @param announce Whether the download is logged
	 */
	public Updater(JavaPlugin plugin, int id, File file, UpdateType type, boolean announce){
		String api = Main.cfg.getString("update-api");
		if(api == null || api.equals("")){
			result = UpdateResult.DISABLED;
			return;
		}
		try{
			URL url = new URL(api + id);
			JsonArray files;
			try(InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)){
				files = new JsonParser().parse(reader).getAsJsonArray();
			}
			if(files.size() == 0){
				result = UpdateResult.NO_UPDATE;
				return;
			}
			JsonObject latest = files.get(files.size() - 1).getAsJsonObject();
			latestName = latest.get("name").getAsString();
			latestType = latest.get("releaseType").getAsString().toUpperCase();
			if(!isNewer(latestName.substring(latestName.lastIndexOf('v') + 1), Main.version)){
				result = UpdateResult.NO_UPDATE;
				return;
			}
			if(type == UpdateType.NO_DOWNLOAD){
				result = UpdateResult.UPDATE_AVAILABLE;
				return;
			}
			File folder = new File(plugin.getDataFolder().getParentFile(), "update");
			folder.mkdirs();
			if(announce){
				plugin.getLogger().info("Downloading " + latestName + " ...");
			}
			try(InputStream in = new URL(url, latest.get("downloadUrl").getAsString()).openStream()){
				Files.copy(in, new File(folder, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			result = UpdateResult.SUCCESS;
		}catch(Exception e){
			result = UpdateResult.FAIL;
		}
	}

	/**
	 * Compares dotted Versions number by number; "1.2" is newer than "1.1.9".
	 */
	private static boolean isNewer(String latest, String current){
		String[] l = latest.trim().split("\\.");
		String[] c = current.split("\\.");
		for(int i = 0; i < Math.max(l.length, c.length); i++){
			int a = i < l.length ? Integer.parseInt(l[i]) : 0;
			int b = i < c.length ? Integer.parseInt(c[i]) : 0;
			if(a != b){
				return a > b;
			}
		}
		return false;
	}

	public UpdateResult getResult(){
		return result;
	}

	public String getLatestName(){
		return latestName;
	}

	public String getLatestType(){
		return latestType;
	}
}
