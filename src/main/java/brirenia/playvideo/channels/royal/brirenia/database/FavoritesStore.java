/*
 * Reads and writes favourite channels in the favorites table through FavoritesDbHelper. open must
 * be called before any other method, since every query uses the database it obtains, and close
 * releases that database through the helper. Rows become Channel objects by reading columns by
 * position, in the order of the columns array. Callers look a channel up by title and category to
 * learn whether it is saved and to get its row id for removal.
 */
package brirenia.playvideo.channels.royal.brirenia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import brirenia.playvideo.channels.royal.brirenia.model.Channel;

public class FavoritesStore {

    private FavoritesDbHelper helper;
    private SQLiteDatabase db;

    /**
     * readChannel reads by index in this order, so reordering the array breaks every read.
     */
    private String[] columns = {"_id","title", "iconUrl", "channelUrl", "type","categoryId"};

    public FavoritesStore(Context context){
        helper = new FavoritesDbHelper(context);
    }

    /**
     * The cursor must already sit on a row and must have been queried with the columns array.
     */
    private Channel readChannel(Cursor cursor){
        Channel channel = new Channel();
        channel.setId(cursor.getLong(0));
        channel.setTitle(cursor.getString(1));
        channel.setIconUrl(cursor.getString(2));
        channel.setChannelUrl(cursor.getString(3));
        channel.setType(cursor.getString(4));
        channel.setCategoryId(cursor.getString(5));
        return channel;
    }

    public void open(){
        db = helper.getWritableDatabase();
    }

    public void close(){
        helper.close();
    }

    public Channel addFavorite(Channel channel){
        ContentValues values = new ContentValues();
        values.put("title", channel.getTitle() );
        values.put("iconUrl", channel.getIconUrl() );
        values.put("channelUrl", channel.getChannelUrl() );
        values.put("type", channel.getType() );
        values.put("categoryId", channel.getCategoryId() );

        Channel result = null;
        Cursor cursor = null;
        try{
            // The new row is read back by its id so that the returned Channel carries the assigned
            // _id. insert returns -1 on failure, so the query then finds no row, reading from the
            // empty cursor throws, and null is returned.
            long insertid = db.insert("favorites", null, values);
            cursor = db.query("favorites", columns, "_id = " + insertid, null, null, null, null);
            cursor.moveToFirst();
            result = readChannel(cursor);
            cursor.close();
        }catch(Exception e){
            if (cursor != null) cursor.close();
        }
        return result;
    }

    public void removeFavorite(Channel channel){
        long id = channel.getId();
        // Deletes by row id alone, so the Channel should come from this store, for example as the
        // result of findFavorite.
        db.delete("favorites", "_id = " + id, null);
    }

    public ArrayList<Channel> getFavorites(){
        ArrayList<Channel> channels = new ArrayList<Channel>();
        // Returns every row with no sort order. On an empty table, isAfterLast is already true
        // after moveToFirst, so the list comes back empty.
        Cursor cursor= db.query("favorites", columns, null, null, null, null, null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            Channel channel = readChannel(cursor);
            channels.add(channel);
            cursor.moveToNext();
        }
        cursor.close();
        return channels;
    }

    public Channel findFavorite(Channel channel){

        // The title goes in as a parameter, quotes and all; LIKE treats percent and underscore as
        // wildcards.
        String title = channel.getTitle();
        // SQLite's LIKE ignores ASCII case, so "News" also matches a saved "news". categoryId is
        // compared as text.
        Cursor cursor= db.query("favorites", columns, "title LIKE ? AND categoryId=?", new String[]{title, String.valueOf(channel.getCategoryId())}, null, null, null);
        cursor.moveToFirst();
        // A count of zero means no saved row matches. If several rows match, only the first is
        // returned.
        if(cursor != null && cursor.getCount() > 0){
            Channel item = readChannel(cursor);
            cursor.close();
            return item;
        }
        if(cursor != null) cursor.close();
        return null;

    }

}
