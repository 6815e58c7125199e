package money;

public class Numbers {

	/** b less a. */
	public static Float difference(float a, float b) {
		return b - a;
	}
}
