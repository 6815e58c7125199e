/*
 * String helpers: Base64 decoding, HTML to Spanned across API levels, shortening and truncating
 * text, and building a URL from the secondary value held by SecretConfig.
 */
package app.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;

import app.core.SecretKeys;
import app.stocks.PrefKeys;

public class TextHelper
{
    /**
     * Invalid Base64 makes Base64.decode throw IllegalArgumentException, which the catch below
     * does not cover; only the UTF-8 step can fall back to "".
     */
    public static String base64Decode(String str)
    {
        String decoded;
        byte[] bytes = Base64.decode(str, Base64.DEFAULT);

        try {decoded= new String(bytes, "UTF-8");}
        catch (Exception localException)
        {
             localException.printStackTrace();
             decoded="";
        }

        return decoded;
    }

    public static Spanned fromHtml(String html)
    {
        // The flag-taking overload exists from API 24; older devices use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        else
            return  Html.fromHtml(html);
    }

    /**
     * Replaces matchTag in each line that contains it with a run of dots. The run has three dots
     * plus (maxLineLength − line length − tag length) × aggressiveRate more, truncated, and never
     * fewer than three. Example: line "ab[T]cd" (length 7), tag "[T]", max 20, rate 0.5 gives
     * (20−7−3)×0.5 = 5, so eight dots. Lines are rejoined with "\n", and split drops trailing
     * empty lines.
     */
    public static String shortenMatchingLines(String text, String matchTag, int maxLineLength,float aggressiveRate)
    {
        String out= "";
        String newLn= "";
        String sp;

        String lines[] = text.split("\n");
        int tagSize=matchTag.length();
        int ix;
        int spSize;
        for(ix=0; ix<=lines.length-1 ; ix++)
        {
             newLn= lines[ix];
             if(lines[ix].indexOf(matchTag)!=-1)
             {
                 spSize= (int) ((maxLineLength - lines[ix].length()-tagSize) * aggressiveRate) ;
                 if(spSize<0) spSize=0;
                 sp="...";
                 for(int i=0;i<spSize;i++)
                    sp= PrefKeys.concat(sp,".");

                 newLn=lines[ix].replace(matchTag,sp);
             }

             out= PrefKeys.concat(out, newLn);
             if(ix<lines.length-1)
                    out= PrefKeys.concat(out,"\n");
        }


        return out;
    }


    /**
     * Example: truncate("hello", 3, "…") gives "hel…"; strings no longer than endIndex come back
     * unchanged, without the postfix.
     */
    public static String truncate(String val, int endIndex, String postfix)
    {
       return (val.length() > endIndex)? val.substring(0,endIndex) + postfix : val;
    }

    /**
     * The chart-image URL template ([x0] exchange, [x1] symbol, [x2] range) followed by text.
     * Hidden values: primary is the symbol-search URL (x1x for the typed text), secondary this
     * chart URL, tertiary the quote URL (StockQuote), quaternary a header name (ResourceLoader).
     */
    public static String resolve(String text)
    {
        // Puts the decrypted secondary value in front of text.
        return PrefKeys.concat(SecretConfig.getValue(SecretKeys.secondary), text);
    }

}
