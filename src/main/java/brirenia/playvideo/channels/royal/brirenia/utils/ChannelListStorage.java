/*
 * Saves a channel list JSONObject as UTF-8 text in one app-private file and reads it back. save
 * replaces the whole file each time, and load turns any read or parse failure into null, so
 * callers only have to check for null.
 */
package brirenia.playvideo.channels.royal.brirenia.utils;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the last channel list JSON in a private file of the app.
 */
public class ChannelListStorage {

    private static final String FILE_NAME = "channel_list.json";
    private Context context;

    public ChannelListStorage(Context context) {
        this.context = context;
    }

    public void save(JSONObject channelList) throws IOException {
        // MODE_PRIVATE truncates the file, so only the latest list is kept; close runs in finally
        // even when write throws, and the exception still reaches the caller.
        FileOutputStream output = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
        try {
            output.write(channelList.toString().getBytes("UTF-8"));
        } finally {
            output.close();
        }
    }

    /**
     * Returns the saved list, or null when none was saved.
     */
    public JSONObject load() {
        try {
            FileInputStream input = context.openFileInput(FILE_NAME);
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try {
                byte[] chunk = new byte[8192];
                int read;
                // Copies in 8 KB chunks until read returns -1, so a list of any size is read whole
                // before parsing.
                while ((read = input.read(chunk)) != -1) {
                    buffer.write(chunk, 0, read);
                }
            } finally {
                input.close();
            }
            return new JSONObject(buffer.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            Log.w("ChannelListStorage", e.toString());
            return null;
        }
    }
}
