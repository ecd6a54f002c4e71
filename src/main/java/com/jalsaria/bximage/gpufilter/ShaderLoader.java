/*
 * Reads a raw resource into a String line by line, for use as shader source.
 */
package com.jalsaria.bximage.gpufilter;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ShaderLoader {

    /**
     * Every line, the last one included, ends with '\n' whatever line ending the resource used. An
     * empty resource yields an empty string, and an IOException while reading returns null.
     */
    public static String readRawResource(final Context context,final int resourceId) {
        //read content from a raw stream.

        final InputStream inputStream = context.getResources().openRawResource(resourceId);
        final InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        final BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

        String nextLine;
        final StringBuilder body = new StringBuilder();
        try {
            while ((nextLine = bufferedReader.readLine()) != null) {
                body.append(nextLine);
                body.append('\n');
            }
        } catch (IOException e) {
            return null;
        }
        return body.toString();

    }
}
