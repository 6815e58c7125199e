package app.table;

/**
 * Builds a two-column table as HTML: mainName holds the labels and mainVal the values, one line
 * per row, so two TextViews side by side line up. text holds the same rows as a plain report.
 */
public class TableBuilder {

	public String mainName = "";
	public String mainVal = "";
	public String text = "";

	/** The number of dashes a separator draws in the report. */
	public int separatorWidth;

	public TableBuilder(int separatorWidth) {
		this.separatorWidth = separatorWidth;
	}

	/** An empty line in both columns, a line of dashes in the report. */
	public void addSeparator() {
		mainName += "<br/>";
		mainVal += "<br/>";
		text += "-".repeat(separatorWidth) + "\n";
	}

	/** One row; the value may hold HTML, which the report keeps until it is shared. */
	public void addRow(String label, String valueHtml) {
		mainName += label + "<br/>";
		mainVal += valueHtml + "<br/>";
		text += (label.isEmpty() ? "" : label + ": ") + valueHtml + "\n";
	}

	/** A bold title row with no value (fg_symb_info's quote table). */
	public void addHeader(String title) {
		addRow("<b>" + title + "</b>", "");
	}
}
