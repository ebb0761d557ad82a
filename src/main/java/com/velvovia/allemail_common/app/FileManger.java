/*
 * Small helpers for text files in the app's private internal storage directory: one reads a whole
 * file into a string, one writes a string (overwriting any existing content), and one checks
 * whether a file exists.
 */
package com.velvovia.allemail_common.app;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileManger {

    private static String read(Context context, String fileName) {
        try {
            FileInputStream fis = context.openFileInput(fileName);
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader bufferedReader = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine strips line terminators and none are added back, so a multi-line file comes
            // back as one joined line.
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (IOException e) {
            // The file could not be opened or read.
        }
        // Reached when the file is missing or unreadable, since openFileInput throws
        // FileNotFoundException, which is an IOException.
        return null;
    }

    public static boolean create(Context context, String fileName, String jsonString) {
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces any existing file of that name rather than appending.
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            // A null string still creates or truncates the file, leaving it empty.
            if (jsonString != null) {
                fos.write(jsonString.getBytes());
            }
            fos.close();
            return true;
        } catch (IOException e) {
            try {
                // The stream is closed on the failure path too, so a failed write does not leave
                // it open.
                if (fos != null) fos.close();
            } catch (IOException ignored) {
            }
            return false;
        }
    }

    public static boolean isFilePresent(Context context, String fileName) {
        // Resolves the name against getFilesDir, the same directory openFileInput and
        // openFileOutput use.
        String path = context.getFilesDir().getAbsolutePath() + "/" + fileName;
        File file = new File(path);
        return file.exists();
    }
}
