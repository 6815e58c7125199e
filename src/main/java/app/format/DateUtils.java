package app.format;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils {

	private static SimpleDateFormat adjustedFormatter = new SimpleDateFormat(("MM/dd/yyyy h:mma"), Locale.US);


	/** Whole days elapsed since the given epoch millis, or -1 when it is zero. */
	public static int daysSince(Long value) {
		// Zero means no timestamp. Unboxing a null value throws NullPointerException.
		if (value == 0) return -1;
		// The cast truncates toward zero, so a time less than a day away gives 0.
		return(int)((System.currentTimeMillis() - value) / ((float) android.text.format.DateUtils.DAY_IN_MILLIS));
	}

}
