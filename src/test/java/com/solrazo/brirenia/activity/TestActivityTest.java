/*
 * Checks that TestActivity reads royaldir/information.txt from external storage, shows its lines
 * in a toast from the floating button and deletes the file from the other button. After the
 * deletion, readInformation returns null both while the folder remains and after the folder itself
 * is removed.
 */
package com.solrazo.brirenia.activity;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

import brirenia.playvideo.channels.royal.brirenia.R;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void fabShowsInformationAndButtonDeletesIt() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "royaldir");
        // The file is written before the activity starts so its content is there on the first
        // read. The toast repeats each line with a newline added, hence the trailing \n.
        folder.mkdirs();
        File information = new File(folder, "information.txt");
        FileWriter writer = new FileWriter(information);
        writer.write("activation_code(-)1357");
        writer.close();

        TestActivity activity = Robolectric.setupActivity(TestActivity.class);
        assertNotNull(activity.getSupportActionBar());
        activity.findViewById(R.id.fab).performClick();
        assertEquals("activation_code(-)1357\n", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.button).performClick();
        assertFalse(information.exists());
        assertNull(activity.readInformation(activity, "activation_code"));
        folder.delete();
        assertNull(activity.readInformation(activity, "activation_code"));
    }
}
