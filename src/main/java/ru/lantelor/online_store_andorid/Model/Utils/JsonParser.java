/*
 * Converts org.json objects and arrays into model objects through Gson, using a builder that adds
 * app-specific type adapters. Each conversion turns the JSONObject into a string and lets Gson
 * bind it to the requested class. getBuilder registers adapters for epoch-second dates, 1/0 or
 * true/false booleans, and integer-keyed objects read as lists of pairs. assetJSONFile reads a
 * whole asset file into a string.
 */
package ru.lantelor.online_store_andorid.Model.Utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

    /**
     * Elements that are not JSON objects are skipped, and an object Gson cannot bind adds a null
     * entry, so the list can be shorter than source or contain nulls.
     */
    public static List parseEntitiesFromJson (JSONArray source, Class clazz) {
        List<Object> entities = new ArrayList<>();
        // The loop shares one builder, but convert still creates a new Gson from it for each
        // element.
        GsonBuilder builder = getBuilder();
        Object entity = null;
        for (int i = 0; i < source.length(); i++) {
            try {
                entity = convert(source.getJSONObject(i), clazz, builder);
                entities.add(entity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return entities;
    }

    public static Object parseEntityFromJson (JSONObject source, Class clazz) {
        return convert(source, clazz);
    }

    private static Object convert (JSONObject source, Class clazz) {
        return convert(source, clazz, getBuilder());
    }

    /**
     * Returns null, after printing the stack trace, when the JSON does not match clazz.
     */
    private static Object convert (JSONObject source, Class clazz, GsonBuilder builder) {
        Object entity = null;
        Gson gson = builder.create();
        try {
            entity = gson.fromJson(source.toString(), clazz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return entity;
    }

    private static GsonBuilder builder;

    /**
     * Each call makes a new builder and stores it in the static field, replacing the earlier one.
     */
    public static GsonBuilder getBuilder() {
        builder =  new GsonBuilder();
        builder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
            @Override
            public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                // Values are Unix seconds, so 1500 becomes a Date at 1500000 ms; the serializer
                // below divides back and drops the milliseconds.
                long seconds = json.getAsJsonPrimitive().getAsInt();
                return new Date(seconds * 1000L);
            }
        })
        .registerTypeAdapter(Date.class, new JsonSerializer<Date>() {
            @Override
            public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
                return new JsonPrimitive(src.getTime() / 1000L);
            }
        })
        .registerTypeAdapter(Boolean.class, new JsonDeserializer<Boolean>() {
            @Override
            public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                // 1 gives true and any other number false; a non-numeric value such as true fails
                // getAsInt and is read as a boolean instead.
                try {
                    return json.getAsJsonPrimitive().getAsInt() == 1;
                }catch (Exception e) {
                    return json.getAsJsonPrimitive().getAsBoolean();
                }
            }
        });
        // Applies to fields typed exactly List<Pair<Integer, String>> whose JSON is an object
        // keyed by integers.
        Type TypeListPairIntString = new TypeToken<List<Pair<Integer, String>>>(){}.getType();
        builder.registerTypeAdapter(TypeListPairIntString, new JsonDeserializer<List<Pair<Integer, String>>>() {
            @Override
            public List<Pair<Integer, String>> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                List<Pair<Integer, String>> data = new ArrayList<>();
                JSONArray arr = null;
                JSONObject obj = null;
                try {
                    obj = new JSONObject(json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    arr = obj.names();
                }catch (Exception e) {
                    e.printStackTrace();
                }
                // names() is null for an empty object, and arr stays null when the value is no object.
                for (int i = 0; arr != null && i < arr.length(); i++) {
                    try {
                        // {"3":"red","7":"blue"} yields the pairs (3, red) and (7, blue) in the
                        // order names() returns; keys are expected to parse as ints.
                        data.add(new Pair<Integer, String>(Integer.parseInt(arr.getString(i)), obj.getString(arr.getString(i))));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return data;
            }
        });
        return builder;
    }

    /**
     * Reads the named asset in one read sized by available() and decodes it with the platform
     * default charset.
     */
    public static String assetJSONFile (String filename, Context context) throws IOException {
        AssetManager manager = context.getAssets();
        InputStream file = manager.open(filename);
        byte[] formArray = new byte[file.available()];
        file.read(formArray);
        file.close();
        return new String(formArray);
    }
}
