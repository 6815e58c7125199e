package selection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The rows the my-stock picker lists, in order and by their label. */
public class StockSelection {

	public static final List<Row> items = new ArrayList<>();
	public static final Map<String, Row> index = new HashMap<>();

	/** One holding: its label ("1."), name and symbol, share count, and symbol. */
	public static class Row {
		public final String id;
		public final String content;
		public final String details;
		public final String symbol;

		public Row(String id, String content, String details, String symbol) {
			this.id = id;
			this.content = content;
			this.details = details;
			this.symbol = symbol;
		}
	}
}
