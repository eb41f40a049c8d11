/*
 * Picks a random nickname from the nickname file, creating an empty file when it is missing.
 */
package net.talvitor.lobbys.utilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Random;

import net.talvitor.lobbys.Main;

public class NickNames {

	public static File file = Main.nicknames;
	public static FileReader reader;

	public static void checkFile() {
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (Exception e) {}
	}

	public static String getRandomNick() {
		checkFile();
		try {
			reader = new FileReader(file);
			BufferedReader br = new BufferedReader(reader);

			String lines = "";
			String read;
			while ((read = br.readLine()) != null) {
				// Lines are joined with commas and then split, so a line "Bo,Cy" yields two names;
				// split drops trailing blank lines.
				lines += read + ",";
			}
			br.close();
			reader.close();
			// An empty file gives null.
			if (lines == null || lines.equals("")) {
				return null;
			}

			String[] names = lines.split(",");
			if (names.length < 1) {
				return null;
			}

			Random rand = new Random();
			int random = rand.nextInt(names.length);

			return names[random];
		}catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
