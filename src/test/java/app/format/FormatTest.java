/*
 * Robolectric tests that pin the text ValueFormatter.formatNumber gives for several code strings,
 * and the text TimeUtils.timeAgo gives for zero, past and future times.
 */
package app.format;

import static org.junit.Assert.assertEquals;

import android.text.format.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.stocks.TimeUtils;

/** How the screens show money and times. */
@RunWith(RobolectricTestRunner.class)
public class FormatTest {

	@Test
	public void numbersTakeTheStatusCodes() {
		// Under "$1F0", 1234.5 comes out as "$ 1,234", with thousands grouped and no fraction
		// shown.
		assertEquals("$ 1,234", ValueFormatter.formatNumber(1234.5f, "$1F0"));
		assertEquals("+2.50%", ValueFormatter.formatNumber(2.5f, "%1F2"));
		assertEquals("(-3.25)", ValueFormatter.formatNumber(-3.25f, "()F2"));
		assertEquals("# 7", ValueFormatter.formatNumber(7, "#1F0"));
	}

	@Test
	public void timeAgoTakesTheLargestUnit() {
		long now = System.currentTimeMillis();
		// Zero gives "-e-". Forty days back counts as whole months, and 732 days ahead gives "-2
		// years", where the minus marks a future time.
		assertEquals("-e-", TimeUtils.timeAgo(0L));
		assertEquals("1 months", TimeUtils.timeAgo(now - 40 * DateUtils.DAY_IN_MILLIS));
		assertEquals("-2 years", TimeUtils.timeAgo(now + 2 * 366 * DateUtils.DAY_IN_MILLIS));
	}
}
