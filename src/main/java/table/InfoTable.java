package table;

/**
 * A two-column table as HTML for two TextViews side by side: names holds the labels and values
 * the values, one line each, so line i of one column belongs to line i of the other.
 */
public class InfoTable {

	public String names = "";
	public String values = "";
	public String rule = "";

	/** ruleLength is the length of the separator line in characters. */
	public InfoTable(int ruleLength) {
		for (int i = 0; i < ruleLength; i++) {
			rule += "-";
		}
	}

	public void addHeader(String title) {
		addRow("<b>" + title + "</b>", "");
	}

	public void addSeparator() {
		addRow(rule, "");
	}

	public void addRow(String name, String value) {
		names += name + "<br>";
		values += value + "<br>";
	}
}
