package com.tv.education.mobile.usernew.city;

import android.content.Context;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads the bundled area list (assets) and turns it into an Area tree.
 */
public class JsonReader {

    /**
     * Returns the whole asset file as text, or an empty string when it cannot be read.
     */
    public static String getJson(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return builder.toString();
    }

    /**
     * Parses {"citylist":[{"p":..,"c":[{"n":..,"a":[{"s":..}]}]}]}; null for empty text.
     */
    public static Area setData(String json) {
        return new Gson().fromJson(json, Area.class);
    }
}
