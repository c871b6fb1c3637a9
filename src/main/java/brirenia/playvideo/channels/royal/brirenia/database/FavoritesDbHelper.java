/*
 * Creates the SQLite database that holds saved favourite channels in one table at version 1. Every
 * column except the autoincrement id is required text. An upgrade only writes a log warning and
 * leaves the schema as it is.
 */
package brirenia.playvideo.channels.royal.brirenia.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class FavoritesDbHelper extends SQLiteOpenHelper {

    public FavoritesDbHelper(Context context) {
        super(context, "streambox.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order matches the columns array that FavoritesStore reads by index.
        db.execSQL("create table favorites( _id integer primary key autoincrement, title text not null, iconUrl text not null, channelUrl text not null, type text not null, categoryId text not null );");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.w(FavoritesDbHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
    }
}
