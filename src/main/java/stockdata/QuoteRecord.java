/*
 * Holds one quote call with its timestamp, origin and metadata, and serves the call and metadata
 * through QuoteSource. The constructor takes minRankS and maxP but stores neither.
 */
package stockdata;

import script.JsCall;

public class QuoteRecord implements QuoteSource {

    public final long timestamp;
    public final QuoteOrigin source;
    public final JsCall quote;
    public final QuoteMeta meta;

    @Override
    public JsCall getQuote() {
        return quote;
    }

    @Override
    public QuoteMeta getMeta() {
        return meta;
    }

    public QuoteRecord(long timestamp, QuoteOrigin source, JsCall quote, QuoteMeta meta, int minRankS, int maxP) {
        this.timestamp = timestamp;
        this.source = source;
        this.quote = quote;
        this.meta = meta;
    }
}
