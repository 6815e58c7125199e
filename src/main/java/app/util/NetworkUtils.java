/*
 * Fetches a URL body as text and reports whether the device has an active connection. Both fetch
 * methods are static synchronized, so at most one fetch through this class runs at a time. Errors
 * never propagate: the caller gets whatever text was read before the failure, often an empty
 * string.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

import app.core.AppContext;

public class NetworkUtils {
	public static synchronized String fetchUrl(String urlStr,
		int connectTimeoutMs, int readTimeoutMs) {
		// Empty cookie and referer strings mean neither header is sent.
		return fetchUrlWithOptions(urlStr, "", "", connectTimeoutMs, readTimeoutMs);
	}

	public static synchronized String fetchUrlWithOptions(String urlStr,
		String cookiesStr, String refererHeaderStr,
		int connectTimeoutMs, int readTimeoutMs) {

		StringBuilder response = new StringBuilder();
		try {
			URL url = new URL(urlStr);
			URLConnection conn = url.openConnection();
			conn.setRequestProperty("Cache-Control", "no-cache");
			conn.setDefaultUseCaches(false);
			conn.setUseCaches(false);
			if(!cookiesStr.isEmpty()) {
				conn.setRequestProperty("Cookie", cookiesStr);
			}
			if(!refererHeaderStr.isEmpty()) {
				// The referer value goes under the header name that SecretConfig.getKey() returns.
				conn.addRequestProperty(SecretConfig.getKey(), refererHeaderStr);
			}
			// Zero or negative timeouts leave the connection's defaults in place.
			if(connectTimeoutMs > 0) {
				conn.setConnectTimeout(connectTimeoutMs);
			}
			if(readTimeoutMs > 0) {
				conn.setReadTimeout(readTimeoutMs);
			}
			BufferedReader in = new BufferedReader(
				new InputStreamReader(
				conn.getInputStream()));

			String inputLine;

			// readLine drops the line terminators, and each line gets a single \n, so a body
			// "a\r\nb" comes back as "a\nb\n".
			while ((inputLine = in.readLine()) != null) {
				response.append (inputLine);
				response.append("\n");
			}
			in.close();
		} catch (MalformedURLException e) {
		} catch (UnknownHostException e) {
		} catch (IOException e) {
			e.printStackTrace();
		} catch(Exception e) {
			e.printStackTrace();
		}
		// A malformed URL or an unknown host is dropped without a trace, while other exceptions
		// are printed before this returns.
		return response.toString();
	}


	public static boolean isOffline() {
		return !isOnline();
	}


	/**
	 * Reads AppContext.context, so that must be set before the first call, and a connecting
	 * network counts as online.
	 */
	public static boolean isOnline() {
		ConnectivityManager cm =
        (ConnectivityManager)AppContext.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isConnectedOrConnecting()) {
				return true;
			}
			return false;
		}

	
}
