package app.core;

/** Keys of the hidden configuration values in SecretConfig. */
public class SecretKeys {
	public static final int primary = 1;
	public static final int secondary = 2;
	public static final int tertiary = 3;
	public static final int quaternary = 4;
}
