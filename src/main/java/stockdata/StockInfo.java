/*
 * Describes one stock by symbol and name, sector and industry, a price range held as Text,
 * website, country, description and an integer rank; every field is final and set only by the
 * constructor.
 */
package stockdata;

import text.Text;

public class StockInfo {

    public StockInfo(String symbol, String name, String sector, String industry, Text priceRange, String website, String country, String description, int rank) {
        this.symbol = symbol;
        this.name = name;
        this.sector = sector;
        this.industry = industry;
        this.priceRange = priceRange;
        this.website = website;
        this.country = country;
        this.description = description;
        this.rank = rank;
    }

    public final String symbol;
    public final String name;

    public final String sector;
    public final String industry;

    public final Text priceRange;

    public final String website;
    public final String country;

    public final String description;
    public final int rank;
}
