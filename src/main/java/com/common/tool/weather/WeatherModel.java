/*
 * Keeps a list of weather cities, with the located city always at index 0 and user-added cities
 * after it, plus the latest current conditions, daily forecasts and hourly forecasts for each,
 * keyed by city key. The constructor rebuilds the list from SharedPreferences, restores a cached
 * snapshot for the selected city, then starts location. The location callback fills city 0 and
 * calls refreshWeather, which requests all three kinds of data for every keyed city. Each result
 * callback stores the data in its map and pushes that whole map to observers; results for the
 * selected city, or for the located city when none is selected, are also copied into "current_*"
 * preferences. addCity, deleteCity and sortCity keep the list and the saved key string in step.
 */
package com.common.tool.weather;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;

@TargetApi(9)
public class WeatherModel {
    /**
     * Name of the SharedPreferences file that holds the city list, the located city's "city0_*"
     * entries and the "current_*" snapshot of the selected city.
     */
    private static final String SHARED_CITYS = "weather.shared.citys";
    /**
     * Preference holding the keys of the added cities, not the located one, joined with "-" in
     * list order. Each key is also a preference name holding the city's name, and key + "english"
     * holds its English name.
     */
    private static final String KEYS = "weather.keys";
    private Context mContext;
    private Observable mWeatherObserverable = null;
    /**
     * Index 0 is always the located city; deleteCity and sortCity refuse to touch it, and the
     * callbacks read getCities().get(0) as the located city.
     */
    private ArrayList<CityWeather.City> mCities = null;
    /**
     * Maps are keyed by the key carried in each result, so a city's data is found with its
     * City.key.
     */
    private HashMap<String,CityWeather.CurrentConditions> mConditions = null;
    private AccuWeatherMethod.Callback mConditionsCallback = null;
    private HashMap<String,CityWeather.Forecasts> mForecasts = null;
    private HashMap<String,CityWeather.HourForecasts> mHourForecasts = null;
    private AccuWeatherMethod.Callback mForecastsCallback = null;
    private AccuWeatherMethod.Callback mHourForecastsCallback = null;
    private AccuWeatherMethod.Callback mLocalCallback = null;
    private SharedPreferences mSharedPreferences;

    /**
     * The maps and the observable must exist before initLocal runs, because it writes to
     * mConditions and notifies. initLocal itself uses only mConditions and the observable, which
     * is why mForecasts and mHourForecasts can be created later. The callbacks are built before
     * the final locate call so that the first result has a handler.
     */
    public WeatherModel(Context context){
        mContext = context;

        mCities = new ArrayList<CityWeather.City>();
        mWeatherObserverable = new WeatherObservable();

        mConditions = new HashMap<String, CityWeather.CurrentConditions>();

        mSharedPreferences = mContext.getSharedPreferences(SHARED_CITYS, 0);
        String keys = mSharedPreferences.getString(KEYS, null);
        // The located city is rebuilt from its last saved key and names, with "" when nothing has
        // been saved yet; an empty key makes refreshWeather start location again.
        CityWeather.City city0 = new CityWeather.City();
        {
            city0.local = true;
            city0.key = mSharedPreferences.getString("city0_key", "");
            city0.name = mSharedPreferences.getString("city0_name", "");
            city0.englishName = mSharedPreferences.getString("city0_name_english", "");

            initLocal(city0);
            mCities.add(city0);
        }

        // For example, KEYS "a-b" gives cities a and b at indexes 1 and 2, each named from the
        // preferences "a"/"aenglish" and "b"/"benglish".
        if(!TextUtils.isEmpty(keys)){
            String[] keySplit = keys.split("-");
            for(int i = 0; i < keySplit.length; i++){
                String key = keySplit[i];
                String citysName = mSharedPreferences.getString(key, null);
                String citysEnglishName = mSharedPreferences.getString(key + "english", null);
                CityWeather.City city = new CityWeather.City();
                city.local = false;
                city.key = key;
                city.name = citysName;
                city.englishName = citysEnglishName;

                initLocal(city);
                mCities.add(city);
            }
        }

        // Handles current-conditions results. Failed results are dropped without notifying
        // observers.
        mConditionsCallback = new AccuWeatherMethod.Callback() {
            @Override
            public void onResult(Object object) {
                if(object instanceof CityWeather.CurrentConditions){
                    CityWeather.CurrentConditions conditions = (CityWeather.CurrentConditions)object;
                    if(conditions.success){
                        // An empty current_key means the located city is selected (setCurrentKey
                        // saves "" for it), so the snapshot is saved only when the result is for
                        // city 0's key.
                        String currentKey = mSharedPreferences.getString("current_key", "");
                        if(currentKey.isEmpty()){
                            if(conditions.key != null && !conditions.key.isEmpty()){
                                String locateKey = getCities().get(0).key;
                                if(conditions.key.equals(locateKey)){
                                    SharedPreferences.Editor editor = mSharedPreferences.edit();
                                    editor.putBoolean("current_inited", true);
                                    editor.putString("current_url", conditions.url + "");
                                    editor.putString("current_wind_direction_local", conditions.wind_direction_local + "");
                                    editor.putString("current_UVIndexText", conditions.UVIndexText + "");
                                    editor.putInt("current_temperatureC", conditions.temperatureC);
                                    editor.putInt("current_temperatureF", conditions.temperatureF);
                                    editor.putInt("current_feel_temperatureC", conditions.feel_temperatureC);
                                    editor.putInt("current_feel_temperatureF", conditions.feel_temperatureF);
                                    editor.putInt("current_relative_humidity", conditions.relative_humidity);
                                    editor.putInt("current_wind_speed_metric", conditions.wind_speed_metric);
                                    editor.commit();
                                }
                            }
                        }
                        // A non-empty current_key means a user-added city is selected, and only a
                        // result with that key updates the snapshot.
                        if(conditions.key != null && !conditions.key.isEmpty()){
                            if(currentKey != null && !currentKey.isEmpty()){
                                if(conditions.key.equals(currentKey)){
                                    SharedPreferences.Editor editor = mSharedPreferences.edit();
                                    editor.putBoolean("current_inited", true);
                                    editor.putString("current_url", conditions.url + "");
                                    editor.putString("current_wind_direction_local", conditions.wind_direction_local + "");
                                    editor.putString("current_UVIndexText", conditions.UVIndexText + "");
                                    editor.putInt("current_temperatureC", conditions.temperatureC);
                                    editor.putInt("current_temperatureF", conditions.temperatureF);
                                    editor.putInt("current_feel_temperatureC", conditions.feel_temperatureC);
                                    editor.putInt("current_feel_temperatureF", conditions.feel_temperatureF);
                                    editor.putInt("current_relative_humidity", conditions.relative_humidity);
                                    editor.putInt("current_wind_speed_metric", conditions.wind_speed_metric);
                                    editor.commit();
                                }
                            }
                        }
                        // The map is always updated for a successful result, whether or not the
                        // snapshot was saved, and observers receive the whole map, not just this
                        // one result.
                        mConditions.put(conditions.key, conditions);
                        mWeatherObserverable.notifyObservers(mConditions);
                    }
                }
            }
        };
        mForecasts = new HashMap<String, CityWeather.Forecasts>();
        // Handles daily forecasts and mirrors today's description, icon, low and high into the
        // snapshot, using the same selected-city rules as the conditions callback. These are the
        // fields initLocal reads back for the icon and description.
        mForecastsCallback = new AccuWeatherMethod.Callback() {
            @Override
            public void onResult(Object object) {
                if(object instanceof CityWeather.Forecasts){
                    CityWeather.Forecasts forecasts = (CityWeather.Forecasts)object;
                    String currentKey = mSharedPreferences.getString("current_key", "");
                    if(forecasts.success){
                        if(currentKey.isEmpty()){
                            if(forecasts.key != null && !forecasts.key.isEmpty()){
                                String locateKey = getCities().get(0).key;
                                if(forecasts.key.equals(locateKey)){
                                    SharedPreferences.Editor editor = mSharedPreferences.edit();
                                    // Reads days.get(0), so a successful result is expected to
                                    // hold at least one day.
                                    editor.putString("current_description", forecasts.days.get(0).description + "");
                                    editor.putInt("current_icon", forecasts.days.get(0).icon);
                                    editor.putInt("current_low", forecasts.days.get(0).low);
                                    editor.putInt("current_high", forecasts.days.get(0).high);
                                    editor.commit();
                                }
                            }
                        }
                        if(forecasts.key != null && !forecasts.key.isEmpty()){
                            if(currentKey != null && !currentKey.isEmpty()){
                                if(forecasts.key.equals(currentKey)){
                                    SharedPreferences.Editor editor = mSharedPreferences.edit();
                                    // When a city is selected, today's values are saved only if
                                    // the key also belongs to a city still in mCities; the loop
                                    // stops at the first match.
                                    for(int i=0;i<mCities.size();i++){
                                        if(forecasts.key != null && !forecasts.key.isEmpty() &&
                                                mCities.get(i).key != null &&
                                                !mCities.get(i).key.isEmpty()){
                                            if(forecasts.key.equals(mCities.get(i).key)){
                                                editor.putString("current_description", forecasts.days.get(0).description + "");
                                                editor.putInt("current_icon", forecasts.days.get(0).icon);
                                                editor.putInt("current_low", forecasts.days.get(0).low);
                                                editor.putInt("current_high", forecasts.days.get(0).high);
                                                editor.commit();
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        mForecasts.put(forecasts.key, forecasts);
                        mWeatherObserverable.notifyObservers(mForecasts);
                    }
                }
            }
        };
        mHourForecasts = new HashMap<String, CityWeather.HourForecasts>();
        // Hourly forecasts are only stored and broadcast; nothing from them is saved to
        // preferences.
        mHourForecastsCallback = new AccuWeatherMethod.Callback() {
            @Override
            public void onResult(Object object) {
                if(object instanceof CityWeather.HourForecasts){
                    CityWeather.HourForecasts forecasts = (CityWeather.HourForecasts)object;
                    if(forecasts.success){
                        mHourForecasts.put(forecasts.key, forecasts);

                        mWeatherObserverable.notifyObservers(mHourForecasts);
                    }
                }
            }
        };
        // Handles location results. A String result is taken in and nothing more is done with it,
        // and a City with success false is ignored, so a failed location leaves city 0 unchanged.
        mLocalCallback = new AccuWeatherMethod.Callback() {
            @Override
            public void onResult(Object object) {
                if(object == null) return;
                if(object instanceof String){
                    String errorString = (String)object;
                }else if(object instanceof CityWeather.City){
                    CityWeather.City city = (CityWeather.City)object;
                    if(city.success){
                        // Conditions for the located city are requested right away, before
                        // refreshWeather below asks for every city.
                        AccuWeatherMethod.getCurrentConditions(mContext.getApplicationContext(), city.englishName, city.key, mConditionsCallback);
                        //save info to sharedPreference
                        if(city.success){
                            // City 0 is updated in place, so any holder of the list returned by
                            // getCities sees the new location, and it is also saved as "city0_*"
                            // for the next constructor run.
                            mCities.get(0).key = city.key;
                            mCities.get(0).name = city.name;
                            mCities.get(0).englishName = city.englishName;

                            SharedPreferences.Editor editor = mSharedPreferences.edit();
                            editor.putString("city0_name", city.name + "");
                            editor.putString("city0_name_english", city.englishName + "");
                            editor.putString("city0_key", city.key + "");
                            editor.commit();
                            // The displayed name is updated when the located key matches the
                            // selected key, or when current_key is empty, meaning the located city
                            // is the selection.
                            String currentKey = mSharedPreferences.getString("current_key", "");
                            if(currentKey != null && !currentKey.isEmpty() && city.key.equals(currentKey)){
                                editor.putString("current_name", city.name + "");
                                editor.putString("current_name_english", city.englishName + "");
                                editor.commit();
                            }else if(currentKey != null && currentKey.isEmpty()){
                                editor.putString("current_name", city.name + "");
                                editor.putString("current_name_english", city.englishName + "");
                                editor.commit();
                            }
                            refreshWeather();
                            // When the located city is selected, current_key is "", so this second
                            // request is skipped; it runs only for a selected user-added city.
                            String key = getCurrentKey();
                            String englishName = getCurrentCity();
                            if(key != null && !TextUtils.isEmpty(key)){
                                AccuWeatherMethod.getCurrentConditions(mContext.getApplicationContext(), englishName, key, mConditionsCallback);
                            }
                        }
                    }
                }
            }
        };
        AccuWeatherMethod.locate(mContext, mLocalCallback);
    }
    /**
     * Returns the English name of the selection, or "" when the located city is selected or no
     * preferences exist.
     */
    public String getCurrentCity(){
        return mSharedPreferences != null ? mSharedPreferences.getString("current_name_english", "") : "";
    }
    public String getCurrentKey(){
        return mSharedPreferences != null ? mSharedPreferences.getString("current_key", "") : "";
    }
    /**
     * Makes a city the selection. For the located city the key and names are saved as "" so the
     * selection follows whatever location resolves. If conditions for the city are already in the
     * map, they are copied at once, so the snapshot is not left empty until the next result. Ends
     * with a full refreshWeather.
     */
    public void setCurrentKey(CityWeather.City city){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        CityWeather.CurrentConditions conditions = mConditions.get(city.key);
        editor.putBoolean("current_inited", true);
        editor.putString("current_key", "" + (city.local ? "" : city.key));
        editor.putString("current_name", "" + (city.local ? "" : city.name));
        editor.putString("current_name_english", "" + (city.local ? "" : city.englishName));

        if(conditions != null){
            editor.putString("current_url", conditions.url + "");
            editor.putString("current_wind_direction_local", conditions.wind_direction_local + "");
            editor.putString("current_UVIndexText", conditions.UVIndexText + "");
            editor.putInt("current_temperatureC", conditions.temperatureC);
            editor.putInt("current_temperatureF", conditions.temperatureF);
            editor.putInt("current_feel_temperatureC", conditions.feel_temperatureC);
            editor.putInt("current_feel_temperatureF", conditions.feel_temperatureF);
            editor.putInt("current_relative_humidity", conditions.relative_humidity);
            editor.putInt("current_wind_speed_metric", conditions.wind_speed_metric);
        }
        editor.commit();

        //reGetWeathers
        refreshWeather();
    }
    /**
     * Called from the constructor for each city. When an earlier run saved a snapshot and the
     * selected key equals this city's key, it rebuilds a CurrentConditions from the "current_*"
     * preferences, overwrites the city's names with the saved ones and notifies observers. For the
     * located city with "" selected, the key test fails and nothing is restored.
     */
    private void initLocal(CityWeather.City localCity){
        boolean inited = mSharedPreferences.getBoolean("current_inited", false);
        String currentKey = mSharedPreferences.getString("current_key", "");
        if(inited){
            if(currentKey != null && !currentKey.isEmpty()){
                if(localCity.key != null && !localCity.key.isEmpty()){
                    if(localCity.key.equals(currentKey)){
                        CityWeather.CurrentConditions conditions = new CityWeather.CurrentConditions();
                        conditions.description = mSharedPreferences.getString("current_description", "");
                        conditions.key = mSharedPreferences.getString("current_key", "");
                        localCity.name = mSharedPreferences.getString("current_name", "");
                        localCity.englishName = mSharedPreferences.getString("current_name_english", "");

                        localCity.key = conditions.key;
                        conditions.url = mSharedPreferences.getString("current_url", "");
                        conditions.wind_direction_local = mSharedPreferences.getString("current_wind_direction_local", "");
                        conditions.UVIndexText = mSharedPreferences.getString("current_UVIndexText", "");
                        conditions.icon = mSharedPreferences.getInt("current_icon", 0);
                        conditions.temperatureC = mSharedPreferences.getInt("current_temperatureC", 0);
                        conditions.temperatureF = mSharedPreferences.getInt("current_temperatureF", 0);
                        conditions.feel_temperatureC = mSharedPreferences.getInt("current_feel_temperatureC", 0);
                        conditions.feel_temperatureF = mSharedPreferences.getInt("current_feel_temperatureF", 0);
                        conditions.relative_humidity = mSharedPreferences.getInt("current_relative_humidity", 0);
                        conditions.wind_speed_metric = mSharedPreferences.getInt("current_wind_speed_metric", 0);

                        mConditions.put(conditions.key, conditions);
                        mWeatherObserverable.notifyObservers(mConditions);
                    }
                }
            }
        }
    }
    /**
     * Makes no requests; it only re-sends the three maps so observers redraw with the unit they
     * read elsewhere.
     */
    public void changeTemperatureUnit(){
        mWeatherObserverable.notifyObservers(mConditions);
        mWeatherObserverable.notifyObservers(mForecasts);
        mWeatherObserverable.notifyObservers(mHourForecasts);
    }
    /**
     * Returns false without change when a city with the same non-null key already exists; a null
     * key is never counted as a duplicate. Otherwise it appends the city, saves it and refreshes
     * every city.
     */
    public boolean addCity(CityWeather.City city){
        for(CityWeather.City c : mCities){
            if(c.key != null && city.key != null && c.key.equals(city.key)){
                return false;
            }
        }
        mCities.add(city);

        String keys = mSharedPreferences.getString(KEYS, null);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        if(TextUtils.isEmpty(keys)){
            editor.putString(KEYS, city.key);
            editor.putString(city.key, city.name);
            editor.putString(city.key + "english", city.englishName);
            editor.commit();
        }else{
            // For example, KEYS "a-b" plus city c becomes "a-b-c", matching the list order after
            // the add.
            editor.putString(KEYS, keys + "-" + city.key);
            editor.putString(city.key, city.name);
            editor.putString(city.key + "english", city.englishName);
            editor.commit();
        }

        refreshWeather();
        return true;
    }
    /**
     * Index 0, the located city, can never be deleted; valid indexes are 1 to size - 1. Cached
     * data for the city is dropped from all three maps. Returns false when the index is out of
     * range.
     */
    public boolean deleteCity(int index){
        if(mCities.size() > 1 && index > 0 && index < mCities.size()){
            CityWeather.City city = mCities.get(index);
            mConditions.remove(city.key);
            mForecasts.remove(city.key);
            mHourForecasts.remove(city.key);

            mCities.remove(index);

            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.remove(city.key);
            editor.commit();

            // KEYS is rebuilt from indexes 1 onward. For example, deleting index 2 from [located,
            // a, b, c] saves "a-c", and deleting the only added city saves "".
            String keys = "";
            for(int i = 1; i < mCities.size(); i++){
                CityWeather.City c = mCities.get(i);
                if(i == 1)
                    keys = c.key;
                else
                    keys += ("-" + c.key);
            }
            editor.putString(KEYS, keys);
            editor.commit();
            return true;
        }
        return false;
    }

    /**
     * Moves one added city to a new position; index 0 stays fixed, and at least two added cities
     * (size > 2) are needed.
     */
    public boolean sortCity(int from, int to){
        if(mCities.size() > 2 && from > 0 && from < mCities.size() &&
                to > 0 && to < mCities.size() && from != to){
            CityWeather.City fromCity = mCities.get(from);
            // When moving up, the city is inserted first, which shifts its old copy to from + 1.
            // For example, [L,a,b,c] from 3 to 1 becomes [L,c,a,b,c], then removing index 4 gives
            // [L,c,a,b].
            if(from > to){
                mCities.add(to, fromCity);
                mCities.remove(from + 1);
            }else{
                // When moving down, insert after to and then remove the old copy; the removal
                // shifts it back onto to. For example, [L,a,b,c] from 1 to 3 becomes [L,a,b,c,a],
                // then [L,b,c,a].
                mCities.add(to + 1, fromCity);
                mCities.remove(from);
            }
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            String keys = "";
            for(int i = 1; i < mCities.size(); i++){
                CityWeather.City c = mCities.get(i);
                if(i == 1)
                    keys = c.key;
                else
                    keys += ("-" + c.key);
            }
            editor.putString(KEYS, keys);
            editor.commit();
            return true;
        }
        return false;
    }

    /**
     * Requests current conditions, daily forecasts and hourly forecasts for every city with a key.
     * A located city without a key starts location instead, and its data then comes from the
     * location callback. An exception from any call ends the loop, so the later cities are not
     * requested on that pass.
     */
    public void refreshWeather(){
        try{
            for(CityWeather.City city : mCities){
                if(city.local){
                    if(TextUtils.isEmpty(city.key)){
                        AccuWeatherMethod.locate(mContext, mLocalCallback);
                    }
                }
                if(TextUtils.isEmpty(city.key)) continue;
                AccuWeatherMethod.getCurrentConditions(mContext, city.englishName, city.key, mConditionsCallback);
                AccuWeatherMethod.getForecasts(mContext, city.key, mForecastsCallback);
                AccuWeatherMethod.getHourForecasts(mContext, city.englishName, city.key, mHourForecastsCallback);
            }
        }catch (Exception e){
            // request failures are ignored
        }
    }
    /**
     * Returns the live list, not a copy, so changes through it affect the model and skip the saved
     * KEYS.
     */
    public ArrayList<CityWeather.City> getCities(){
        return mCities;
    }
    public HashMap<String, CityWeather.CurrentConditions> getCurrentCitiesConditions(){
        return mConditions;
    }

    public HashMap<String, CityWeather.Forecasts> getForecasts(){
        return mForecasts;
    }

    public HashMap<String,CityWeather.HourForecasts> getHourForecasts(){
        return mHourForecasts;
    }
    /**
     * The constructor always sets the observable, so the null branch only matters if the field is
     * cleared elsewhere.
     */
    public Observable getWeatherObservable(){
        if(mWeatherObserverable == null){
            mWeatherObserverable = new WeatherObservable();
        }
        return mWeatherObserverable;
    }

    /**
     * java.util.Observable delivers only after setChanged, so both overrides set it first and
     * every call reaches the observers. The observers get the changed map itself and must tell by
     * its value types which kind of data it holds.
     */
    public static class WeatherObservable extends Observable{
        @Override
        public void notifyObservers() {
            setChanged();
            super.notifyObservers();
        }

        @Override
        public void notifyObservers(Object data) {
            setChanged();
            super.notifyObservers(data);
        }
     }
}
