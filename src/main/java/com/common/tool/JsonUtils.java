/*
 * Thin Gson helpers sharing one static Gson instance. fromJson logs errors and returns null, while
 * fromJsonList and prettyPrint let parse exceptions reach the caller.
 */
package com.common.tool;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.List;

public final class JsonUtils {
    private static Gson gson;

    static {
        gson = new Gson();
    }

    public static String toJson2(Object obj){
        return gson.toJson(obj);
    }

    /**
     * Any exception from Gson is logged and turned into a null return, so callers must check for
     * null.
     */
    public static <T> T fromJson(String jsonStr, Class<T> cls){
        T ret = null;
        try {
            ret = gson.fromJson(jsonStr, cls);
        }catch(Exception e){
            ThrowableExtension.printStackTrace(e);
            Log.i("parseJsonToBean","Error "+e);
        }
        return ret;
    }

    /**
     * type should describe a list, for example one built with a Gson TypeToken; the cast to List
     * is unchecked.
     */
    public static List<?> fromJsonList(String jsonStr, Type type){
        return (List) gson.fromJson(jsonStr, type);
    }

    /**
     * Builds a new pretty-printing Gson on each call; malformed input throws from
     * JsonParser.parse.
     */
    public static String prettyPrint(String jsonStr){
        Gson OK=new GsonBuilder().setPrettyPrinting().create();
        JsonParser jp=new JsonParser();
        JsonElement je=jp.parse(jsonStr);
        return OK.toJson(je);
    }

}
