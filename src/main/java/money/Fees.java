package money;

/** The broker's rules: commission and profit. */
public class Fees {

	/** Commission rate on an order's value, and the least commission of a non-empty order. */
	public static final float RATE = 0.0025f;
	public static final float MINIMUM = 7f;

	public static Float calculateFee(float orderValue) {
		if (orderValue <= 0) {
			return 0f;
		}
		return Math.max(MINIMUM, orderValue * RATE);
	}

	/** Profit (negative: loss) of shares bought at buyPrice, valued at nowPrice. */
	public static Float profit(float shares, float buyPrice, float nowPrice) {
		return shares * (nowPrice - buyPrice);
	}
}
