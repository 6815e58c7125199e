/*
 * Wraps one SQLite database, held in static fields, with helpers for opening, closing, copying it
 * from assets and running queries. ensureOpen must run before any query method, because each of
 * them reads the static database field directly. Query results are read back as strings into
 * ItemMap rows, or as a single int, float or string. The zstore table works as a key-value store
 * through updateStoreValue and getStoreInt.
 */
package app.util;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.core.AppContext;
import app.core.AppContext.Database;
import app.core.DatabaseHelper;
import data.ItemMap;
import data.RowList;
import app.stocks.PrefKeys;

public class KeyValueStore
{
    public static SQLiteDatabase database;
    public static DatabaseHelper helper;

    public static String dbName = Database.name;
    public static String dbPath = Database.path;
    
    /**
     * The helper field is the open marker: while it is set, later calls do nothing.
     */
    public static void ensureOpen()
    {
    	if(helper!=null) return;
    	helper = new DatabaseHelper(AppContext.context, dbName);
        database = helper.getWritableDatabase();
    }
    
    /**
     * Getting a readable and then a writable database through the helper creates the file, and
     * onCreate or onUpgrade runs if they are needed. helper is left null, so the next ensureOpen
     * opens a new connection.
     */
    public static void createDatabaseFile() {
        helper = new DatabaseHelper(AppContext.context, dbName);
        helper.getReadableDatabase();
        helper.close();
        database = helper.getWritableDatabase();
        helper.close();
        helper=null;
    }
    
    /**
     * Clearing helper lets ensureOpen reopen later; the database field still points at the closed
     * connection until then.
     */
    public static void close() {
		SQLiteOpenHelper openHelper = helper;
		if(openHelper==null) return;
		openHelper.close(); 
		helper=null;
    }
    
    /**
     * Only updates an existing row. When no row has this key, nothing is written. val must be
     * non-null because toString is called on it.
     */
    public static void updateStoreValue(String key, Object val)
    {
        String sql = "UPDATE 'zstore' SET zvalue=? WHERE  zkey=?";
        database.execSQL(sql, new Object[]{val.toString(), String.valueOf(key)});
    }

    /**
     * Returns 0 when the key has no row, and also when the stored value is not numeric, following
     * SQLite's conversion in getInt.
     */
    public static int getStoreInt(String key)
    {
        int result=0;

        String sql="select * from zstore where zkey=?";
        Cursor cursor = KeyValueStore.database.rawQuery(sql, new String[]{String.valueOf(key)});
        if (cursor != null)
        {
            if (cursor.moveToFirst()) result = cursor.getInt(cursor.getColumnIndex("zvalue"));
            cursor.close();
        }

        return result;
    }
    
    /**returns the first column of the first row, counting the table's rows when no query is given
     */
    public static int countRows(String sql, String tableName)
    {
    	// Example: countRows(null, "items") runs "select count(*) from items". A given sql is used
    	// as is, and tableName is then ignored.
    	if(sql ==null)
    		sql="select count(*) from " + tableName;
        //run query
    	SQLiteDatabase DB =KeyValueStore.database;
    	Cursor cursor = DB.rawQuery(sql, null);
    	int c=0;

    	cursor.moveToFirst();
    	c= cursor.getInt(0);

    	cursor.close();
    	return c;
    }
    
    /**
     * Overwrites the file at dbPath with the asset, copying 1 KB at a time. An IOException is
     * printed and swallowed, so callers cannot tell whether the copy happened.
     */
    public static void copyAssetToDbPath(String assetFile)
    {
        try
        {
	        String outFilename = dbPath;
            InputStream mInput = AppContext.context.getAssets().open(assetFile);
            OutputStream mOutput = new FileOutputStream(outFilename);

	        byte[] mBuffer = new byte[1024];
	        int mLength;
	        while ((mLength = mInput.read(mBuffer))>0) {mOutput.write(mBuffer, 0, mLength);}
	        mInput.close();
	        mOutput.flush();
	        mOutput.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Builds one ItemMap per result row, keyed by column name, with every value read as a string.
     * An empty result gives an empty RowList.
     */
    public static RowList queryList(String sql) {
        Cursor cursor = KeyValueStore.database.rawQuery(sql, null);

        RowList l = new RowList();
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ItemMap i = new ItemMap();
                for (int index = 0; index <= cursor.getColumnCount()-1; index++) {
                    String cname = cursor.getColumnName(index);
                    String value = cursor.getString(index);
                    i.put(cname,value);
                }

                l.add(i);

                cursor.moveToNext();
            }
        }
        cursor.close();

        return l;
    }
   
    /**
     * Reads only the first row; when there is none, the returned ItemMap is empty.
     */
    public static ItemMap queryRow(String sql) {
        ItemMap i = new ItemMap();

        Cursor cursor = KeyValueStore.database.rawQuery(sql, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                for (int index = 0; index <= cursor.getColumnCount()-1; index++) {
                    String cname = cursor.getColumnName(index);
                    String value = cursor.getString(index);
                    i.put(cname,value);
                }
            }
            cursor.close();
        }
        return i;
    }
    
    /**
     * Returns null when the query yields no row.
     */
    public static String queryString(String sql, String field) {
        String result = null;

        Cursor cursor = KeyValueStore.database.rawQuery(sql, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex(field));
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Returns 0 when the query yields no row.
     */
    public static int queryInt(String sql, String field) {
        int result = 0;

        Cursor cursor = KeyValueStore.database.rawQuery(sql, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = cursor.getInt(cursor.getColumnIndex(field));
            }
            cursor.close();
        }
        return result;
    }

    /**
     * The value is read as a string and parsed, so a missing row, a null or an unparsable value
     * all give 0.0f.
     */
    public static float queryFloat(String sql, String field)
    {
        float result = 0.0f;

        Cursor cursor = KeyValueStore.database.rawQuery(sql, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String s = cursor.getString(cursor.getColumnIndex(field));
                try {
                    result = Float.parseFloat(s);
                } catch (Exception et) {
                    result = 0.0f;
                }
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Quotes each argument with sqlEscapeString and joins them with commas, for use in an IN (...)
     * or VALUES (...) list. Example: ("a", 5, "O'Neil") gives 'a','5','O''Neil'. No argument may
     * be null.
     */
    public static String joinEscaped(Object... args)
    {
        int i = 0;
        int max= args.length;
        String result="";

        for (Object o : args) {
            result= PrefKeys.concat(result, DatabaseUtils.sqlEscapeString(o.toString()));
            if(++i < max)
                result= PrefKeys.concat(result, ",");
        }

        return result;
    }

}
