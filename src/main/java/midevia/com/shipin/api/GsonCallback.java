/*
 * Parses an OkHttpUtils response body into one instance of a given class with its own Gson, and
 * leaves onResponse, onError and onAfter to subclasses.
 */
package midevia.com.shipin.api;

import okhttp3.Response;

import com.google.gson.Gson;

public abstract class GsonCallback <T> extends com.zhy.http.okhttp.callback.Callback<T> {
    private Class<T> type;
    public Gson gson;

    public GsonCallback(Class<T> type){
        this.type = type;
        gson = new Gson();
    }

    @Override
    public T parseNetworkResponse(Response response, int id) {
        try {
            String string = response.body().string();
            return gson.fromJson(string, type);
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown unchecked because the override declares no checked exceptions. An
            // IOException from reading the body lands here too.
            throw new RuntimeException(e);
        }
    }
}
