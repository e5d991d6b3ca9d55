/*
 * Loads a raw resource or an asset as one string, reading it line by line and appending '\n' after
 * every line. Line endings therefore become '\n', and non-empty text always ends with one.
 */
package psi.gl.lib;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RawResourceReader {
	private static final boolean DEBUG = false;
	
	public static String readTextFileFromRawResource(final Context context, final int resourceId) 
	{
		final InputStream inputStream = context.getResources().openRawResource(resourceId);
		final InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
		final BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
		
		String nextLine;
		final StringBuilder body = new StringBuilder();
		
		// Closes the reader, and with it the resource stream, on every exit; a read error returns
		// null instead of partial text.
		try (bufferedReader)
		{
			while ((nextLine = bufferedReader.readLine()) != null) {
				body.append(nextLine); 
				body.append('\n');
			}
		}
		catch (IOException e)
		{
			return null;
		}
		
		return body.toString();
	}
	
	public static String readTextFileFromAssets(final Context context, String fileName)
	{
		final AssetManager assetManager = context.getAssets();
		final BufferedReader bufferedReader;
		final StringBuilder body;
		
		// A missing or unopenable asset prints its stack trace and returns null; a later read
		// error returns null without printing.
		try {
			InputStream inputStream;
			
			inputStream = assetManager.open(fileName);
			final InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			bufferedReader = new BufferedReader(inputStreamReader);
			body = new StringBuilder();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		String nextLine;
		
		try (bufferedReader) {
			while ((nextLine = bufferedReader.readLine()) != null)
			{
				body.append(nextLine); 
				body.append('\n');
			}
		} catch (IOException e) {
			return null;
		}
		
		return body.toString();
	}
}
