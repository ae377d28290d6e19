package midevia.com.shipin.api;

import c.aa;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * List variant: the subclass supplies the full generic type, since a Class object cannot carry
 * element types.
 */
public abstract class GsonListCallback<T extends List> extends com.e.a.a.b.a_2<T> {
    public Gson gson;

    public GsonListCallback() {
        gson = new Gson();
    }

    // Full generic list type used to parse the response body.
    abstract Type getListType();

    @Override
    public T a(aa response, int id) {
        try {
            String string = response.g().e();
            // Unchecked cast; element types are only as correct as getListType.
            return (T) gson.fromJson(string, getListType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
