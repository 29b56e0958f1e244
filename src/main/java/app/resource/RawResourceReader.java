/*
 * Reads an Android raw resource line by line into one string, ending every line, the last
 * included, with '\n'. An IOException is printed and the text read so far is returned, and an
 * empty resource gives an empty string.
 */
package app.resource;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class RawResourceReader {
	public static final String readRawResource(Context context, int resId) {
		InputStream inputStream = context.getResources().openRawResource(resId);

		StringBuilder body = new StringBuilder();

		try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
			String nextLine = bufferedReader.readLine();

			while (nextLine != null) {
				body.append(nextLine);
				body.append('\n');

				nextLine = bufferedReader.readLine();
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		return body.toString();
	}
}
