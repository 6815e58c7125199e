/*
 * Holds configuration strings in a static ItemMap keyed by SecretKeys ids and returns them through
 * getValue. The static block seeds the primary and secondary entries, and init can add more pairs.
 * Stored values are either plain text behind a "*****" marker or Base64 text that getValue
 * decrypts with AES.
 */
package app.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.core.SecretKeys;
import data.ItemMap;

public class SecretConfig
{
    public static ItemMap values;
    public static final SecretConfig instance = new SecretConfig();


    static
    {
        if(values==null) values= new ItemMap();

        String _1= "XKqpcDqe+Z1mYA6GuBxjLQ==";
        String _2= "/F8YA8Xn2ubZHr/M0gsEvQ3M4Os835hOOzeKbcKwoMHz1VamzI/TBPIKR2LcPYHPHM+aBOIU6hfNZBxEbdB/EkE0FumoSOr2KShQtdh/3Yczt4CZUhn8MA/wnJqAEUzgnFs+vJ3/Oe79OIGXK479kRZS3gLsLncoea5LVQl50UJb1pDKKXu00sWtow62n0be";


        values.putPairs(SecretKeys.primary, _1,  SecretKeys.secondary, _2);

        values= values;
    }

    /** Adds hidden values: key, value, key, value, ... */
    public void init(Object... pairs)
    {
        values.putPairs(pairs);
    }

    public static String getKey()
    {
        return getValue( SecretKeys.primary);
    }

    // values prefixed with "*****" are stored in plain text, others are AES encrypted and Base64 encoded
    public static String getValue(int key)
    {
        String result= "";

        String value= values.getString(key, "");

        if(value.startsWith("*****"))
        {
            // replace removes every "*****" in the value, not just the leading one.
            value= value.replace("*****","");
            return value;
        }

        try
        {
            SecretKeySpec key2 = new SecretKeySpec("xct88ulutiusin4c".getBytes(), "AES");
            Cipher localCipher = Cipher.getInstance("AES");
            byte[] arrayOfByte = Base64.decode(value, 0);

            localCipher.init(Cipher.DECRYPT_MODE, key2);
            result = new String(localCipher.doFinal(arrayOfByte), "UTF-8");

        } catch (Exception e) {
                e.printStackTrace();
                result="";
        }

        return result;
    }



}
