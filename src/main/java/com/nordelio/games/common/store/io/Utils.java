package com.nordelio.games.common.store.io;

import com.nordelio.games.common.store.data.TablePath;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

/**
 * Reads and writes the saved data files, one record a line.
 */
public class Utils {
	/**
	 * The lines of the file, or null when it does not exist yet.
	 */
	public static String[] readFile(String pPath) throws Exception {
		File file = new File(pPath);
		if (!file.exists())
			return null;
		ArrayList<String> lines = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null)
				lines.add(line);
		} finally {
			reader.close();
		}
		return lines.toArray(new String[lines.size()]);
	}

	/**
	 * Replaces the file with the lines, making its folder when needed.
	 */
	public static void writeFile(String pPath, String[] pLines) throws Exception {
		File file = new File(pPath);
		file.getParentFile().mkdirs();
		Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		try {
			for (int i = 0; i < pLines.length; i++)
				writer.write(pLines[i] + "\n");
		} finally {
			writer.close();
		}
	}

	/**
	 * Splits a stored line into at most pCount fields.
	 */
	public static String[] getSplitData(String pLine, int pCount) {
		return pLine.split(TablePath.SEPARATOR_ITEM, pCount);
	}
}
