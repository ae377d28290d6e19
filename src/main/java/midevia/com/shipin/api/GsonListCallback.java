/*
 * Parses an OkHttpUtils response body into a generic list whose full type each subclass supplies
 * through getListType, since a Class object cannot carry element types. That method is
 * package-private, so it can only be implemented in this package.
 */
package midevia.com.shipin.api;

import okhttp3.Response;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public abstract class GsonListCallback<T extends List> extends com.zhy.http.okhttp.callback.Callback<T> {
    public Gson gson;

    public GsonListCallback() {
        gson = new Gson();
    }

    // Full generic list type used to parse the response body.
    abstract Type getListType();

    @Override
    public T parseNetworkResponse(Response response, int id) {
        try {
            String string = response.body().string();
            // Unchecked cast, so T must match the type getListType returns.
            return (T) gson.fromJson(string, getListType());
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
}
