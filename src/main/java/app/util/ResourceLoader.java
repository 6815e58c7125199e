/*
 * Downloads resources into an app cache file and reads them back as a Bitmap, as text or as a file
 * path. loadResource maps a URL to a cache file and then, by loadMethod, downloads first, reads
 * the cache only, or tries one and falls back to the other. downloadToFile fills the file, and
 * decodeBitmap, readText or getMediaPath turn it into the result. Failures are logged or become
 * null rather than being thrown.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import app.core.AppContext;
import app.core.SecretKeys;
import data.ItemMap;

public class ResourceLoader {

	public static void downloadToFile(String mediaUrl,
		File saveFile, String refererHeaderStr) {
		try {
			URL url = new URL(mediaUrl);
			URLConnection conn = url.openConnection();
			// A non-empty refererHeaderStr is sent under the header name that SecretConfig gives
			// for SecretKeys.quaternary.
			if(!refererHeaderStr.isEmpty()) {
				ItemMap values = SecretConfig.values;
				conn.addRequestProperty(SecretConfig.getValue(SecretKeys.quaternary), refererHeaderStr);
			}
			// Both connecting and reading wait up to 10 seconds.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream initialStream = conn.getInputStream();
			// The file is opened only after the connection yields its stream, so a failure to
			// connect leaves any earlier cached copy untouched. A failure mid-copy can leave a
			// partial file.
			OutputStream targetStream = new FileOutputStream(saveFile);
			byte[] buffer = new byte[1024];
			int bytesRead;
			while(true) {
				bytesRead = initialStream.read(buffer, 0, buffer.length);
				if(bytesRead == -1) {
					break;
				}
				targetStream.write(buffer, 0, bytesRead);
			}
			initialStream.close();
			targetStream.flush();
			targetStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public static Object loadResource(String resourceUrl,
		String loadMethod, String returnType) {
		Object ret = null;
		File directory = new File(AppContext.context.getCacheDir(),
			AppContext.Cache.imageDir + "/downcache");

		if(!directory.exists()) {
			directory.mkdirs();
		}

		String PATH = directory.toString();
		// The file name is resourceUrl.hashCode() as decimal text, so a given URL always maps to
		// the same file.
		File cacheFile = new File(PATH, String.valueOf(
			resourceUrl.hashCode()));

		// net downloads only when a network is up and then reads the file, and without a network
		// ret stays null.
		if(loadMethod.equals("net") && isNetworkAvailable()) {
			downloadToFile(resourceUrl, cacheFile, "");

			if(returnType.equals("bitmap")) {
				ret = decodeBitmap(cacheFile);
			}
			if(returnType.equals("text")) {
				ret = readText(cacheFile);
			}

			if(returnType.equals("media")) {
				ret = getMediaPath(cacheFile);
			}

		}

		// load reads the cache only and returns just below, so it never reaches the network
		// branches.
		if(loadMethod.equals("load")) {
			if(returnType.equals("bitmap")) {
				ret = decodeBitmap(cacheFile);
			}
			if(returnType.equals("text")) {
				ret = readText(cacheFile);
			}

			if(returnType.equals("media")) {
				ret = getMediaPath(cacheFile);
			}

		}

		if(loadMethod.equals("load")) {
			return ret;
		}

		// Only a String result, meaning text or a media path, returns early. A Bitmap or a null
		// result goes on to download when a network is available and reads the file again. For
		// example, text with no cache file gives null from readText, so the resource is
		// downloaded.
		if(loadMethod.equals("load|else|net")) {
			if(returnType.equals("bitmap")) {
				ret = decodeBitmap(cacheFile);
			}
			if(returnType.equals("text")) {
				ret = readText(cacheFile);
			}

			if(returnType.equals("media")) {
				ret = getMediaPath(cacheFile);
			}

			if(ret instanceof String) {
				return ret;
			} else {

				if(isNetworkAvailable()) {
					downloadToFile(resourceUrl, cacheFile, "");

					if(returnType.equals("bitmap")) {
						ret = decodeBitmap(cacheFile);
					}
					if(returnType.equals("text")) {
						ret = readText(cacheFile);
					}

					if(returnType.equals("media")) {
						ret = getMediaPath(cacheFile);
					}
				}

			}

		}

		// net|else|load downloads when a network is available and otherwise reads whatever is
		// cached.
		if(loadMethod.equals("net|else|load")) {

			if(isNetworkAvailable()) {
				downloadToFile(resourceUrl, cacheFile, "");

				if(returnType.equals("bitmap")) {
					ret = decodeBitmap(cacheFile);
				}
				if(returnType.equals("text")) {
					ret = readText(cacheFile);
				}

				if(returnType.equals("media")) {
					ret = getMediaPath(cacheFile);
				}

			} else {

				if(returnType.equals("bitmap")) {
					ret = decodeBitmap(cacheFile);
				}
				if(returnType.equals("text")) {
					ret = readText(cacheFile);
				}

				if(returnType.equals("media")) {
					ret = getMediaPath(cacheFile);
				}

				if(loadMethod.equals("load")) {
				}
			}
		}

		// Any other loadMethod or returnType leaves ret null.
		return ret;
	}


	public static boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager)AppContext.context.getSystemService(
			Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

		// Uses the same test as NetworkUtils.isOnline, so a connecting network counts as
		// available.
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}


	public static Bitmap decodeBitmap(File f) {
		Bitmap b = null;
		try {
			FileInputStream fis = new FileInputStream(f);
			// decodeStream returns null for data it cannot decode, and a missing file is caught
			// here, so callers get null in both cases.
			b = BitmapFactory.decodeStream(fis, null, null);     
			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}

	public static String getMediaPath(File f) {
		String media_path = null;
		// The path is returned only when the file exists, and otherwise the result is null.
		if(f.exists()) {
			media_path = f.toString();
		}
		return media_path;
	}


	public static String readText(File f) {
		StringBuilder fileContentsSb = new StringBuilder();

		char char_0D = (char)0x0D;
		char char_0A = (char)0x0A;

		// Lines are joined with CR LF, and nothing is added after the last line, so a file
		// "a\nb\n" reads as "a\r\nb".
		String newLineStr = 
			Character.toString(char_0D) + Character.toString(char_0A);
		try {
			String line;
			BufferedReader reader = new BufferedReader(new FileReader(f));

			boolean firstLoop = true;
			while((line = reader.readLine()) != null) {
				if(firstLoop) {
					firstLoop = false;
				} else {
					fileContentsSb.append(newLineStr);
				}
				fileContentsSb.append(line);
			}
			reader.close();
		} catch (IOException e) {
			// A missing or unreadable file gives null, unlike an empty file, which gives an empty
			// string.
			return null;
		}

		return fileContentsSb.toString();

	}

}
