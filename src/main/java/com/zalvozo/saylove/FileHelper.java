/*
 * Wraps the app's private file storage so screens can store and load whole UTF-8 strings by file
 * name. save always overwrites and read returns everything, so each caller reads, rebuilds and
 * saves a file as one unit.
 */
package com.zalvozo.saylove;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Reads and writes the app's private files ("talk", "relation", "note", "days") as UTF-8 text.
 */
public class FileHelper {

    private Context context;

    public FileHelper(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole content of the private file name with text.
     */
    public void save(String name, String text) throws IOException {
        // MODE_PRIVATE without the append flag truncates the file, so a shorter text leaves no
        // tail of the old one.
        FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
        try {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
    }

    /**
     * Returns the whole text of the private file name; a file never saved throws
     * FileNotFoundException, which callers take as "nothing stored yet".
     */
    public String read(String name) throws IOException {
        FileInputStream in = context.openFileInput(name);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Chunks of up to 1024 bytes are collected and decoded once at the end, so a
            // multi-byte character split across two reads stays whole.
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
