/*
 * Room type converter that stores an ArrayList of strings as one JSON text column and rebuilds the
 * list from that text, using Gson both ways.
 */
package com.e.cspfond.models;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ConvertorScp {

    @TypeConverter
    public static ArrayList<String> fromString(String json) {
        // The TypeToken keeps the String element type, which plain ArrayList.class would lose.
        Type listType = new TypeToken<ArrayList<String>>() {}.getType();
        return new Gson().fromJson(json, listType);
    }

    @TypeConverter
    public static String fromArrayList(ArrayList<String> list) {
        return new Gson().toJson(list);
    }

}
