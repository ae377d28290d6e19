/*
 * Loads app content and remote configuration with asynchronous OkHttpUtils GET requests and
 * reports each outcome through an ApiCallback. A GsonCallback or GsonListCallback parses the body
 * into beans. The anonymous subclass then forwards onResponse to onSuccess, onError to onFail or
 * to a retry from bundled data, and onAfter to onFinish. Endpoints and bundled JSON strings come
 * from JniUtils, and most are read once into static fields when the class initializes. A
 * successful retry also calls onSuccess, so the callback alone cannot tell network data from
 * bundled data.
 */
package midevia.com.shipin.api;

import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import com.common.tool.music.model.MusicCategory;
import com.common.tool.weather.bean.CurrentWeather;
import com.common.tool.weather.bean.ForcastBean;
import com.google.gson.reflect.TypeToken;
import com.fenvilin.encrypt.jnitest.JniUtils;

import midevia.com.shipin.bean.Categorys;
import midevia.com.shipin.bean.CountryServers;
import midevia.com.shipin.bean.EntertainmentData;
import midevia.com.shipin.bean.LiveWallpaper;
import midevia.com.shipin.bean.WeatherBean;

import java.lang.reflect.Type;
import java.util.List;

public class ContentApi {
    /**
     * Bundled JSON for four content kinds, each parsed in place of a failed download. Static
     * initialization calls JniUtils once per field, and if any call throws, the class fails to
     * initialize and no loader here can run.
     */
    public static final String uhdLocal = JniUtils.getUhdLocal();
    public static final String liveWallpaperLocal = JniUtils.getLiveWallpaperLocal();
    public static final String ringLocal = JniUtils.getRingLocal();
    public static final String notificationLocal = JniUtils.getNotificationLocal();
    /**
     * Endpoint addresses are final and read during the same class initialization, so they cannot
     * change while the process runs.
     */
    private final static String videoUrl = JniUtils.getVideoURL();
    private final static String liveWallpaperUrl = JniUtils.getLiveWallpaperURL();
    private final static String countryServersUrl = JniUtils.getCountryServersURL();
    private final static String uhdUrl = JniUtils.getUhdURL();
    private final static String ringUrl = JniUtils.getRingURL();
    private final static String notificationUrl = JniUtils.getNotificationURL();
    private final static String splashUrl = JniUtils.getSplashUrl();
    private final static String suggestUrl = JniUtils.getSuggestUrl();
    private final static String initUrl = JniUtils.getInitUrl();

    // On request failure, the loaders with a local copy fall back to the bundled data.
    public static void loadEntertainment(final ApiCallback<List<EntertainmentData>> callback) {
        // Read from JniUtils on every call instead of being held in a static field.
        String entertainmentUrl = JniUtils.getEntertainmentXML();
        // Gson parses off the shared builder; a parse error goes to onError, as a failed request
        // does.
        OkHttpUtils.get()
                .url(entertainmentUrl)
                .build()
                .execute(new GsonListCallback<List<EntertainmentData>>() {
                    // A TypeToken subclass keeps the element type that erasure would drop. The
                    // network parse and the fallback below both call this, so they produce the
                    // same list type.
                    @Override
                    Type getListType() {
                        return new TypeToken<List<EntertainmentData>>() {
                        }.getType();
                    }

                    @Override
                    public void onResponse(List<EntertainmentData> e, int id) {
                        // Receives what parseNetworkResponse returned for the live response; no
                        // fallback is tried on this path.
                        callback.onSuccess(e);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The network exception e is discarded. A fallback that parses reports
                        // onSuccess, and a fallback that throws hands its own exception, not e, to
                        // onFail.
                        try {
                            // Fetched from the native side only at the moment of failure.
                            String entertainmentLocal = JniUtils.getEntertainmentLocal();
                            // Raw List cast, but the elements are still EntertainmentData because
                            // Gson builds them from getListType. A null bundled string makes Gson
                            // return null, which then reaches onSuccess unchanged.
                            List e1 = (List) gson.fromJson(entertainmentLocal, getListType());
                            callback.onSuccess(e1);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            callback.onFail(e1);
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        // OkHttpUtils calls onAfter after onResponse and after onError, so
                        // onFinish follows either path, including a finished fallback.
                        callback.onFinish();
                    }
                });


    }

    /**
     * The caller passes the complete URL. There is no bundled copy, so any request or parse error
     * reaches onFail with the original exception.
     */
    public static void loadCurrentWeather(String url, final ApiCallback<CurrentWeather> callback) {
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new GsonCallback<CurrentWeather>(CurrentWeather.class) {
                    @Override
                    public void onResponse(CurrentWeather e, int id) {
                        callback.onSuccess(e);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Passes the library's exception through unchanged, so a Gson failure
                        // wrapped by GsonCallback arrives as a RuntimeException.
                        callback.onFail(e);
                    }

                    @Override
                    public void onAfter(int id) {
                        callback.onFinish();
                    }
                });
    }

    /**
     * Same flow as loadCurrentWeather, with the body parsed into ForcastBean.
     */
    public static void loadForecast(String url, final ApiCallback<ForcastBean> callback) {
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new GsonCallback<ForcastBean>(ForcastBean.class) {
                    @Override
                    public void onResponse(ForcastBean e, int id) {
                        callback.onSuccess(e);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callback.onFail(e);
                    }

                    @Override
                    public void onAfter(int id) {
                        callback.onFinish();
                    }
                });
    }

    /**
     * Fetches the WeatherBean configuration from an address fixed in the code, not from JniUtils.
     * Failures go straight to onFail.
     */
    public static void loadWeatherConfig(final ApiCallback<WeatherBean> callback) {
        String url = "https://storage.example/weatherkey.json";
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new GsonCallback<WeatherBean>(WeatherBean.class) {
                    @Override
                    public void onResponse(WeatherBean e, int id) {
                        // The bean arrives as parsed, so a body that is the JSON literal null
                        // gives a null bean here.
                        callback.onSuccess(e);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callback.onFail(e);
                    }

                    @Override
                    public void onAfter(int id) {
                        callback.onFinish();
                    }
                });
    }

    /**
     * Video categories come from videoUrl. On failure the bundled JSON comes from
     * JniUtils.getCategory, which is read only then and not from a static field.
     */
    public static void loadCategorys(final ApiCallback<Categorys> callback) {
        OkHttpUtils.get()
                .url(videoUrl)
                .build()
                .execute(new GsonCallback<Categorys>(Categorys.class) {
                    @Override
                    public void onResponse(Categorys e, int id) {
                        callback.onSuccess(e);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        try {
                            String category = JniUtils.getCategory();
                            // Uses the gson field inherited from GsonCallback, the same instance
                            // that parsed the network body, so both paths share its settings.
                            Categorys e1 = (Categorys) gson.fromJson(category, Categorys.class);
                            callback.onSuccess(e1);
                        } catch (Exception e1) {
                            // Logs the stack trace, then reports the fallback's exception;
                            // onFinish still follows through onAfter.
                            e1.printStackTrace();
                            callback.onFail(e1);
                        }
                    }


                    @Override
                    public void onAfter(int id) {
                        callback.onFinish();
                    }
                });
    }

    /**
     * Live wallpaper list. Unlike the category fallback, its bundled copy is the static
     * liveWallpaperLocal read at class initialization.
     */
    public static void loadLiveWallpapers(final ApiCallback<List<LiveWallpaper>> callback) {
        OkHttpUtils.get()
                .url(liveWallpaperUrl)
                .build()
                .execute(new GsonListCallback<List<LiveWallpaper>>() {
                    @Override
                    Type getListType() {
                        return new TypeToken<List<LiveWallpaper>>() {
                        }.getType();
                    }

                    @Override
                    public void onResponse(List<LiveWallpaper> e, int id) {
                        callback.onSuccess(e);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        try {
                            // Qualified with the class name because a local of the same name is
                            // being declared here. An unqualified reference would mean that
                            // uninitialized local and would not compile.
                            String liveWallpaperLocal = ContentApi.liveWallpaperLocal;
                            // The unchecked cast matches because getListType names
                            // List<LiveWallpaper> as the parse target.
                            List<LiveWallpaper> liveWallpapers = (List<LiveWallpaper>) gson.fromJson(liveWallpaperLocal, getListType());
                            callback.onSuccess(liveWallpapers);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            callback.onFail(e1);
                        }

                    }


                    @Override
                    public void onAfter(int id) {
                        callback.onFinish();
                    }
                });

    }

    /**
     * Music categories. Both the URL and, on failure, the bundled JSON are read from JniUtils at
     * call time.
     */
    public static void loadMusicList(final ApiCallback<List<MusicCategory>> callback) {
        String musicUrl = JniUtils.getMusicURL();
        OkHttpUtils.get()
                .url(musicUrl)
                .build()
                .execute(new GsonListCallback<List<MusicCategory>>() {
                    @Override
                    Type getListType() {
                        return new TypeToken<List<MusicCategory>>() {
                        }.getType();
                    }

                    @Override
                    public void onResponse(List<MusicCategory> e, int id) {
                        callback.onSuccess(e);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        try {
                            String musicCategory = JniUtils.getMusicLocal();
                            List<MusicCategory> liveWallpapers = (List<MusicCategory>) gson.fromJson(musicCategory, getListType());
                            callback.onSuccess(liveWallpapers);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            callback.onFail(e1);
                        }

                    }


                    @Override
                    public void onAfter(int id) {
                        callback.onFinish();
                    }
                });

    }


    /**
     * Country server list with no bundled fallback, so a failed request or unparsable body reaches
     * onFail directly.
     */
    public static void loadCountryServers(final ApiCallback<CountryServers> callback) {
        OkHttpUtils.get()
                .url(countryServersUrl)
                .build()
                .execute(new GsonCallback<CountryServers>(CountryServers.class) {
                    @Override
                    public void onResponse(CountryServers e, int id) {
                        callback.onSuccess(e);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callback.onFail(e);
                    }

                    @Override
                    public void onAfter(int id) {
                        callback.onFinish();
                    }
                });
    }


    /**
     * The uhd, ring and notification loaders share one shape: Categorys parsed from a static
     * endpoint, with the matching static bundled string as fallback.
     */
    public static void loadUhdCategorys(final ApiCallback<Categorys> callback) {
        OkHttpUtils.get()
                .url(uhdUrl)
                .build()
                .execute(new GsonCallback<Categorys>(Categorys.class) {
                    @Override
                    public void onResponse(Categorys e, int id) {
                        // Network success path; the result is forwarded without any check for null
                        // or empty content.
                        callback.onSuccess(e);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        try {
                            // Class-qualified for the same reason as in loadLiveWallpapers.
                            String uhdLocal = ContentApi.uhdLocal;
                            Categorys categorys = (Categorys) gson.fromJson(uhdLocal, Categorys.class);
                            callback.onSuccess(categorys);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            callback.onFail(e1);
                        }
                    }


                    @Override
                    public void onAfter(int id) {
                        callback.onFinish();
                    }
                });
    }

    /**
     * Ring categories from ringUrl, falling back to ringLocal.
     */
    public static void loadRingCategorys(final ApiCallback<Categorys> callback) {
        OkHttpUtils.get()
                .url(ringUrl)
                .build()
                .execute(new GsonCallback<Categorys>(Categorys.class) {
                    @Override
                    public void onResponse(Categorys e, int id) {
                        callback.onSuccess(e);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        try {
                            String ringLocal = ContentApi.ringLocal;
                            Categorys categorys = (Categorys) gson.fromJson(ringLocal, Categorys.class);
                            callback.onSuccess(categorys);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            callback.onFail(e1);
                        }
                    }


                    @Override
                    public void onAfter(int id) {
                        callback.onFinish();
                    }
                });
    }

    /**
     * Notification categories from notificationUrl, falling back to notificationLocal.
     */
    public static void loadNotificationCategorys(final ApiCallback<Categorys> callback) {
        OkHttpUtils.get()
                .url(notificationUrl)
                .build()
                .execute(new GsonCallback<Categorys>(Categorys.class) {
                    @Override
                    public void onResponse(Categorys e, int id) {
                        callback.onSuccess(e);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        try {
                            String notificationLocal = ContentApi.notificationLocal;
                            Categorys categorys = (Categorys) gson.fromJson(notificationLocal, Categorys.class);
                            // A fallback that parses to null still goes through onSuccess, not
                            // onFail, so a null Categorys can arrive there.
                            callback.onSuccess(categorys);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            callback.onFail(e1);
                        }
                    }


                    @Override
                    public void onAfter(int id) {
                        callback.onFinish();
                    }
                });
    }
}
