package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.material.navigation.NavigationView;
import com.jaldalia.stukulu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import quoteserver.QuoteServer;

/**
 * Starts the app as Android would, with Robolectric as the host: the launcher activity named by
 * the manifest, then the screen named by -Dscreen (portfolio by default: nav_portfolio), opened
 * from the drawer when it lists it. Prints the text on screen and writes a PNG of it.
 * Not a test: run it with `mvn -q -o test -Dtest=StartApp -Dscreen=watchlist` (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		String screen = System.getProperty("screen", "portfolio");
		startMarketData();

		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		int destination = context.getResources().getIdentifier("nav_" + screen, "id", context.getPackageName());
		if (destination == 0) {
			throw new IllegalArgumentException("no screen nav_" + screen);
		}
		NavController navController = Navigation.findNavController(activity, R.id.nav_host_fragment);
		NavigationView drawer = activity.findViewById(R.id.nav_view);
		if (navController.getCurrentDestination().getId() == destination) {
			// already there: the start screen
		} else if (drawer.getMenu().findItem(destination) != null) {
			drawer.getMenu().performIdentifierAction(destination, 0);
		} else {
			navController.navigate(destination);
		}
		settle();

		View decor = activity.getWindow().getDecorView();
		StringBuilder text = new StringBuilder();
		collectText(decor, text);
		System.out.println("== screen " + screen + " ==\n" + text);
		System.out.println("== picture: " + draw(decor, screen));
	}

	/**
	 * The market data: the stand-in quote server starts on a free local port and the app's quote
	 * address is pointed at it, after the app started and before the screen asks for quotes.
	 */
	private static void startMarketData() throws Exception {
		System.out.println("== market data: " + QuoteServer.startForApp(0));
	}

	/** Runs what the screen posted, giving its background tasks a bounded time to answer. */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	private static void collectText(View view, StringBuilder text) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence shown = ((TextView) view).getText();
			if (shown.length() > 0) {
				text.append(shown).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectText(group.getChildAt(i), text);
			}
		}
	}

	private static String draw(View decor, String screen) throws Exception {
		DisplayMetrics metrics = decor.getResources().getDisplayMetrics();
		decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
		Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + screen + ".png").getAbsoluteFile();
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}
}
