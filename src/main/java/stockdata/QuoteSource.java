/*
 * Read access to a quote call and its metadata, as QuoteRecord provides.
 */
package stockdata;

import script.JsCall;

public interface QuoteSource {

    JsCall getQuote();
    QuoteMeta getMeta();
}
