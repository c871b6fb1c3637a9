/*
 * Test screen with two buttons for a text file named information.txt inside a royaldir folder on
 * external storage. One button reads the whole file and shows it in a long toast. The other
 * deletes the file, creating the folder first if it is absent.
 */
package com.solrazo.brirenia.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import brirenia.playvideo.channels.royal.brirenia.R;

public class TestActivity extends AppCompatActivity {

    /**
     * Returns null when the folder is missing or when any exception occurs while reading.
     * Otherwise it returns every line, each followed by a newline.
     */
    public StringBuilder readInformation(Context context, String scope) {
        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
        File folder = new File(extStorageDirectory + "/royaldir");
        if (!folder.exists()) {
            return null;
        }

        try {
            File informationFile = new File(folder, "information.txt");
            Log.e("readFileOnInternal", informationFile.getPath());
            BufferedReader input = new BufferedReader(new FileReader(informationFile));
            StringBuilder buffer = new StringBuilder();
            String line;
            while ((line = input.readLine()) != null) {
                buffer.append(line).append('\n');

                // The regex escapes the parentheses so that the literal "(-)" is the separator;
                // "a(-)b" splits into "a" and "b", and a line without it yields itself as
                // tokens[0].
                String[] tokens = line.split("\\(-\\)");
                String token = tokens[0];

                if (token.equals(scope)) {

                }
            }
            input.close();
            return buffer;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * The folder is created even though only the file is removed. The result of delete() is not
     * checked, so a failed delete passes silently.
     */
    public void deleteInformation(Context context) {
        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
        File folder = new File(extStorageDirectory + "/royaldir");
        if (!folder.exists()) {
            folder.mkdir();
        }

        try {
            File informationFile = new File(folder, "information.txt");
            if (informationFile.exists()) {
                informationFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ImageButton fab = findViewById(R.id.fab);
        Button button = findViewById(R.id.button);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The StringBuilder is passed as the CharSequence text of a long toast.
                Toast.makeText(getApplicationContext(), readInformation(getApplicationContext(), "activation_code"), Toast.LENGTH_LONG).show();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteInformation(getApplicationContext());
            }
        });

    }
}
