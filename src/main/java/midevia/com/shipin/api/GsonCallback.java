package midevia.com.shipin.api;

import c.aa;

import com.google.gson.Gson;

/**
 * Parses a response body into one object of the given class.
 */
public abstract class GsonCallback <T> extends com.e.a.a.b.a_2<T> {
    private Class<T> type;
    /**
     * Public so anonymous subclasses in ContentApi can parse fallback data with the same instance.
     */
    public Gson gson;

    public GsonCallback(Class<T> type){
        this.type = type;
        gson = new Gson();
    }

    @Override
    public T a(aa response, int id) {
        try {
            String string = response.g().e();
            return gson.fromJson(string, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  null;
    }
}
