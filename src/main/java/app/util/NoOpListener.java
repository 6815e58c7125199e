/*
 * Shared singleton whose a callback ignores the status it receives.
 */
package app.util;

public final class NoOpListener implements o2.c_2 {
	public static final NoOpListener INSTANCE = new NoOpListener();

	@Override
	public final void a(o2.b_2 status) {
	}
}
