// Stand-in for the quote server the app reaches over HTTP, which can't be had here: quotes, symbol lookup and chart images, computed from a small table and the clock.
package quoteserver;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import app.core.SecretKeys;
import app.util.SecretConfig;

/**
 * Answers, on 127.0.0.1:
 * - /quote?s=SYMBOL: {"quoteResponse":{"result":[{...}]}} with the fields app.util.StockQuote
 *   reads; an unknown symbol gets an empty result list;
 * - /search?q=TEXT: {"result":[{"symbol","name","exchange"}, ...]}, the stocks whose symbol starts
 *   with or whose name contains the text (seltask.SelTask);
 * - /chart?e=EXCHANGE&s=SYMBOL&r=RANGE: a PNG of the price series over the range (1d, 5d, 3M, 6M,
 *   1Y; anything else is one day) on the 0xFEFEFE background that ChartFragment recolours; an
 *   unknown symbol gets 404.
 * A plain socket server, because the app sends index symbols such as ^DJI unencoded, which the
 * JDK's com.sun.net.httpserver refuses.
 */
public class QuoteServer {

	/** symbol, name, exchange, currency, base price */
	public static final Object[][] SYMBOLS = {
		{"AAPL", "Apple Inc.", "NMS", "USD", 170f},
		{"MSFT", "Microsoft Corporation", "NMS", "USD", 320f},
		{"GOOG", "Alphabet Inc.", "NMS", "USD", 135f},
		{"AMZN", "Amazon.com Inc.", "NMS", "USD", 140f},
		{"IBM", "International Business Machines", "NYQ", "USD", 145f},
		{"KO", "The Coca-Cola Company", "NYQ", "USD", 60f},
		{"DIS", "The Walt Disney Company", "NYQ", "USD", 90f},
		{"SAP", "SAP SE", "ETR", "EUR", 130f},
		{"^GSPC", "S&P 500", "SNP", "USD", 4500f},
		{"^DJI", "Dow Jones Industrial Average", "DJI", "USD", 35000f},
	};

	static final long MINUTE = 60 * 1000L;
	static final long DAY = 24 * 60 * MINUTE;

	/** Starts a server on 127.0.0.1 (port 0: a free one) and returns its base URL. */
	public static String start(int port) throws Exception {
		System.setProperty("java.awt.headless", "true");
		final ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread acceptor = new Thread("quote-server") {
			@Override
			public void run() {
				while (true) {
					try {
						final Socket socket = server.accept();
						Thread handler = new Thread("quote-server-request") {
							@Override
							public void run() {
								answer(socket);
							}
						};
						handler.setDaemon(true);
						handler.start();
					} catch (Exception e) {
						return;
					}
				}
			}
		};
		acceptor.setDaemon(true);
		acceptor.start();
		return "http://127.0.0.1:" + server.getLocalPort();
	}

	/**
	 * Points the app at the server at base: the hidden values the app reads become plain
	 * ("*****") URLs. Call it after the app has started, since the app's start sets them.
	 */
	public static void configure(String base) {
		SecretConfig.values.putPairs(
			SecretKeys.primary, "*****" + base + "/search?q=x1x",
			SecretKeys.secondary, "*****" + base + "/chart?e=[x0]&s=[x1]&r=[x2]",
			SecretKeys.tertiary, "*****" + base + "/quote?s=x1x");
	}

	/** start(port) and configure in one call; returns the base URL. */
	public static String startForApp(int port) throws Exception {
		String base = start(port);
		configure(base);
		return base;
	}

	/** java quoteserver.QuoteServer [port]: serves until killed. */
	public static void main(String[] args) throws Exception {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
		Thread.currentThread().join();
	}

	static void answer(Socket socket) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			String requestLine = in.readLine();
			String line;
			while ((line = in.readLine()) != null && !line.isEmpty()) {
				// headers are not needed
			}
			String target = requestLine == null ? "/" : requestLine.split(" ")[1];
			int queryStart = target.indexOf('?');
			String path = queryStart < 0 ? target : target.substring(0, queryStart);
			Map<String, String> params = new HashMap<>();
			if (queryStart >= 0) {
				for (String pair : target.substring(queryStart + 1).split("&")) {
					int equalsSign = pair.indexOf('=');
					if (equalsSign > 0) {
						params.put(pair.substring(0, equalsSign), URLDecoder.decode(pair.substring(equalsSign + 1), "UTF-8"));
					}
				}
			}

			Object[] stock = find(params.get("s"));
			long now = System.currentTimeMillis();
			if (path.equals("/quote")) {
				send(socket, 200, "application/json", quoteJson(stock, now).getBytes("UTF-8"));
			} else if (path.equals("/search")) {
				send(socket, 200, "application/json", searchJson(params.get("q")).getBytes("UTF-8"));
			} else if (path.equals("/chart") && stock != null) {
				send(socket, 200, "image/png", chartPng(stock, rangeMs(params.get("r")), now));
			} else {
				send(socket, 404, "text/plain", "not found".getBytes("UTF-8"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				socket.close();
			} catch (Exception e) {
			}
		}
	}

	static void send(Socket socket, int status, String type, byte[] body) throws Exception {
		OutputStream out = socket.getOutputStream();
		String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\n"
			+ "Content-Type: " + type + "\r\nContent-Length: " + body.length
			+ "\r\nCache-Control: no-cache\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes("UTF-8"));
		out.write(body);
		out.flush();
	}

	static Object[] find(String symbol) {
		for (Object[] stock : SYMBOLS) {
			if (stock[0].equals(symbol)) {
				return stock;
			}
		}
		return null;
	}

	/** The price at time t: the base price moved by waves from a year down to a minute. */
	static float price(Object[] stock, long t) {
		double phase = Math.abs(stock[0].hashCode() % 100) / 10.0;
		double move = 0.15 * Math.sin(2 * Math.PI * t / (365 * DAY) + phase)
			+ 0.06 * Math.sin(2 * Math.PI * t / (61 * DAY) + 2 * phase)
			+ 0.03 * Math.sin(2 * Math.PI * t / (17 * DAY) + 3 * phase)
			+ 0.015 * Math.sin(2 * Math.PI * t / (5.3 * DAY) + 4 * phase)
			+ 0.008 * Math.sin(2 * Math.PI * t / (0.77 * DAY) + 5 * phase)
			+ 0.003 * Math.sin(2 * Math.PI * t / (137 * MINUTE) + 6 * phase)
			+ 0.002 * Math.sin(2 * Math.PI * t / MINUTE + phase);
		return (float) ((Float) stock[4] * (1 + move));
	}

	static String quoteJson(Object[] stock, long now) {
		if (stock == null) {
			return "{\"quoteResponse\":{\"result\":[],\"error\":null}}";
		}
		float last = price(stock, now);
		long dayStart = now - now % DAY;
		float open = price(stock, dayStart);
		float previousClose = price(stock, dayStart - DAY / 3);
		float high = last, low = last;
		for (long t = now - 365 * DAY; t < now; t += DAY / 4) {
			high = Math.max(high, price(stock, t));
			low = Math.min(low, price(stock, t));
		}
		int volume = (int) (1000000 + 500000 * Math.sin(2 * Math.PI * now / (7 * DAY)) + (now - dayStart) / 100);
		return String.format(Locale.US, "{\"quoteResponse\":{\"result\":[{"
			+ "\"symbol\":\"%s\",\"shortName\":\"%s\",\"exchange\":\"%s\",\"currency\":\"%s\","
			+ "\"regularMarketPrice\":%.2f,\"regularMarketOpen\":%.2f,\"regularMarketPreviousClose\":%.2f,"
			+ "\"regularMarketChange\":%.2f,\"regularMarketChangePercent\":%.3f,"
			+ "\"regularMarketDayHigh\":%.2f,\"regularMarketDayLow\":%.2f,"
			+ "\"fiftyTwoWeekHigh\":%.2f,\"fiftyTwoWeekLow\":%.2f,"
			+ "\"ask\":%.2f,\"askSize\":%d,\"bid\":%.2f,\"bidSize\":%d,"
			+ "\"regularMarketVolume\":%d,\"averageDailyVolume10Day\":%d,\"latestVolume\":%d,"
			+ "\"regularMarketTime\":%d,\"marketCap\":%d}],\"error\":null}}",
			stock[0], stock[1], stock[2], stock[3],
			last, open, previousClose,
			last - previousClose, (last - previousClose) / previousClose * 100,
			Math.max(Math.max(open, last), price(stock, now - (now - dayStart) / 2)),
			Math.min(Math.min(open, last), price(stock, now - (now - dayStart) / 2)),
			high, low,
			last * 1.001f, 100 + (int) (now / 1000 % 900), last * 0.999f, 100 + (int) (now / 7000 % 900),
			volume, 1000000, 100 + (int) (now / 1000 % 400),
			now / 1000, (long) (last * 1000000000L));
	}

	static String searchJson(String text) {
		StringBuilder json = new StringBuilder("{\"result\":[");
		String lower = text == null ? "" : text.toLowerCase(Locale.US);
		boolean first = true;
		for (Object[] stock : SYMBOLS) {
			boolean match = !lower.isEmpty() && (((String) stock[0]).toLowerCase(Locale.US).startsWith(lower)
				|| ((String) stock[1]).toLowerCase(Locale.US).contains(lower));
			if (match) {
				json.append(first ? "" : ",").append(String.format("{\"symbol\":\"%s\",\"name\":\"%s\",\"exchange\":\"%s\"}",
					stock[0], stock[1], stock[2]));
				first = false;
			}
		}
		return json.append("]}").toString();
	}

	static long rangeMs(String range) {
		if ("5d".equals(range)) return 5 * DAY;
		if ("3M".equals(range)) return 91 * DAY;
		if ("6M".equals(range)) return 182 * DAY;
		if ("1Y".equals(range)) return 365 * DAY;
		return DAY;
	}

	/** The price series from now - span to now as a line on a 0xFEFEFE ground with a light grid. */
	static byte[] chartPng(Object[] stock, long span, long now) throws Exception {
		int width = 600, height = 300, points = 200;
		float[] series = new float[points];
		float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
		for (int i = 0; i < points; i++) {
			series[i] = price(stock, now - span + span * i / (points - 1));
			min = Math.min(min, series[i]);
			max = Math.max(max, series[i]);
		}
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0xFEFEFE));
		g.fillRect(0, 0, width, height);
		g.setColor(new Color(0xCCCCCC));
		for (int y = height / 4; y < height; y += height / 4) {
			g.drawLine(0, y, width, y);
		}
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setStroke(new BasicStroke(2));
		g.setColor(series[points - 1] >= series[0] ? new Color(0x1E8C3A) : new Color(0xC62828));
		float scale = (height - 20) / Math.max(max - min, 0.0001f);
		for (int i = 1; i < points; i++) {
			g.drawLine((i - 1) * (width - 1) / (points - 1), height - 10 - (int) ((series[i - 1] - min) * scale),
				i * (width - 1) / (points - 1), height - 10 - (int) ((series[i] - min) * scale));
		}
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}
}
