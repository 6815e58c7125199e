package com.jaldalia.stukulu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** The tests' hold on the main looper, where background tasks post their UI work. */
public class MainLooper {

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs what is posted until done holds, failing after timeoutMs. */
	public static void waitUntil(long timeoutMs, BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		for (idle(); !done.getAsBoolean() && System.currentTimeMillis() < end; idle()) {
			Thread.sleep(50);
		}
		assertTrue("timed out", done.getAsBoolean());
	}
}
