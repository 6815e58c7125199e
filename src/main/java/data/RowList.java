package data;

import java.util.ArrayList;

/** The rows of a query or a list of parameter sets. */
public class RowList extends ArrayList {

	public ItemMap getItem(int index) {
		return (ItemMap) get(index);
	}
}
