/*
 * Loads every row of the story table from an SQLite database shipped as an app asset (via
 * SQLiteAssetHelper) into Story objects. The constructor opens the connection into a static field
 * that getAllStories and closed share, so queries must come before closed.
 */
package rensavel.topgroupsexstories.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

import rensavel.topgroupsexstories.data.Story;

public class Database extends SQLiteAssetHelper implements DBInterface {

    private static final String DATABASE_NAME = "bss.sqlite";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_STORIES = "story";
    private static final String ROW_ID = "_id";
    private static final String ROW_NAME = "name";
    private static final String ROW_STORY = "story";

    /**
     * Static, so every instance shares it; each constructor call replaces it.
     */
    protected static SQLiteDatabase database;
    private static Database INSTANCE;
    private Context context;

    public Database(Context context) {
        super(context,DATABASE_NAME, null, DATABASE_VERSION);
        database = this.getReadableDatabase();
        this.context = context;
    }

    public void closed() {
        database.close();
    }

    /**
     * Later calls return the first instance and ignore their context argument.
     */
    public static synchronized Database getInstance(Context context) {
        if (INSTANCE == null){
            INSTANCE = new Database(context);
        }
        return INSTANCE;
    }

    @Override
    public List<Story> getAllStories() {
        List<Story> list = null;
        Cursor cursor;
        try {
            String query = String.format("SELECT * FROM %s", TABLE_STORIES);
            cursor = database.rawQuery(query, null);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed query returns null, not an empty list.
            return list;
        }
        list = new ArrayList<>();
        cursor.moveToFirst();
        // An empty table leaves the cursor after last, giving an empty list.
        if (!cursor.isAfterLast()) {
            do {
                // Columns are read by position, so the first must hold an integer string.
                list.add(new Story(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

}
