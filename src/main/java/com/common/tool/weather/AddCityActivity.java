/*
 * Lets the user pick a city for the weather list. Typed text goes to
 * AccuWeatherMethod.searchCities, and its reply fills a list. Tapping a row finishes the screen
 * with that city's name, English name and key as the result. A search runs once at creation, then
 * again on the button or the keyboard's search action, and each reply replaces all the rows.
 */
package com.common.tool.weather;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.edge_screen_song.R;

import java.util.ArrayList;

/**
 * 添加城市: shows the top cities, searches AccuWeather for the typed name, and returns the picked
 * city to CitiesWeatherActivity (RESULT_OK 0x1011 with extras city, cityeng, key).
 */
public class AddCityActivity extends Activity {
    private EditText mSearchEdit;
    private TextView mStateText;
    private ArrayAdapter<String> mAdapter;
    /**
     * Kept in step with the adapter's strings: row i shows mCities.get(i).name, so a clicked
     * position maps straight back to its city.
     */
    private final ArrayList<CityWeather.City> mCities = new ArrayList<CityWeather.City>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_city);
        mSearchEdit = (EditText) findViewById(R.id.search_edit);
        mStateText = (TextView) findViewById(R.id.search_state);
        ListView list = (ListView) findViewById(R.id.city_list);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is an adapter row, and it is valid here because search() always
                // fills both lists together.
                CityWeather.City city = mCities.get(position);
                Intent data = new Intent();
                data.putExtra("city", city.name);
                data.putExtra("cityeng", city.englishName);
                data.putExtra("key", city.key);
                // These extra keys are what the caller reads, so renaming one here needs the same
                // change where the result is read.
                setResult(CitiesWeatherActivity.RESULT_OK, data);
                finish();
            }
        });
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for any other action keeps
                // the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        // Runs a first search straight away, with whatever text the field starts with.
        search();
    }

    private void search() {
        mStateText.setText(R.string.weather_searching);
        // The text is trimmed, so "  Paris " and "Paris" send the same query. The reply comes
        // later through the callback.
        AccuWeatherMethod.searchCities(this, mSearchEdit.getText().toString().trim(), new AccuWeatherMethod.Callback() {
            @Override
            public void onResult(Object object) {
                // A reply that arrives after finish() must not touch the lists or views of a
                // closing activity.
                if (isFinishing()) return;
                mCities.clear();
                mAdapter.clear();
                // Any reply that is not an ArrayList leaves both lists empty and shows the no-city
                // message. Elements are cast to City, so any other element type would throw.
                if (object instanceof ArrayList) {
                    for (Object o : (ArrayList) object) {
                        CityWeather.City city = (CityWeather.City) o;
                        mCities.add(city);
                        mAdapter.add(city.name);
                    }
                }
                // An empty string clears the "searching" message once rows are present.
                mStateText.setText(mCities.isEmpty() ? getString(R.string.weather_no_city) : "");
            }
        });
    }
}
