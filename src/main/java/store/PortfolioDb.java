package store;

import app.util.KeyValueStore;
import data.RowList;

/** The watchlist rows of the portfolio table. */
public class PortfolioDb {

    /** Every "wa-item" row, ordered by name. */
    public static RowList loadAll() {
        return KeyValueStore.queryList("select * from 'portfolio' where type='wa-item' order by name asc");
    }
}
