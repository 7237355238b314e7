/*
 * Reads text from a stream line by line, appending "\n" to each line. "a\r\nb" becomes "a\nb\n":
 * line endings are unified and a final newline is always added. Neither method closes the stream.
 */
package com.cyvotia.app487358.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

public final class StreamUtil {

	public static final String readText(InputStream in, String charsetName) throws IOException {
		if (in != null) {
			StringBuilder buffer = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, charsetName));
			String line;
			while ((line = reader.readLine()) != null) {
				buffer.append(line).append("\n");
			}
			
			return buffer.toString();
		}
		
		// A null stream gives "" here but null from readLines.
		return "";
	}
	
	public final static String[] readLines(InputStream in, String charsetName) throws IOException {
		if (in != null) {
			List lines = new LinkedList();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, charsetName));
			String line;
			while ((line = reader.readLine()) != null) {
				// Each element keeps its trailing "\n".
				lines.add(line + "\n");
			}
			
			String[] array = new String[lines.size()];
			lines.toArray(array);
			return array;
		}
		
		return null;
	}
}
