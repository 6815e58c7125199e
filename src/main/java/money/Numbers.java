package money;

public class Numbers {

	/** total less amount. */
	public static Float difference(float amount, float total) {
		return total - amount;
	}
}
