/*
 * Checks the weather screens with two saved cities: the pager's unit toggle and day names,
 * reordering and deleting cities in the grid, and the edge card and widget following the city
 * chosen for the edge. Each test writes the city preferences and then builds
 * CitiesWeatherActivity. Changes made through the activity's model reach the pages by notifying
 * its observable and idling the main looper. Cities are stored as a dash-joined key list under
 * weather.keys, with a name and an english-name entry per key, plus current_ entries holding the
 * edge city's snapshot.
 */
package com.common.tool.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.edge_screen_song.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/** The hidden-string natives (library not here) answer null, so the weather requests go out and fail offline. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.fenvilin.encrypt.jnitest")
public class WeatherScreensTest {
    /**
     * The application context whose weather preferences both the fixture and the assertions read.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Built fresh before each test, after the preferences are written.
     */
    private CitiesWeatherActivity activity;

    /** Two saved cities, Paris (the one the edge shows, with its weather snapshot) and Rome. */
    @Before
    public void savedCities() {
        // commit() writes synchronously, so the activity reads these values when it is built. The
        // snapshot stores 20 °C and 68 °F for Paris, so the unit toggle can be checked without any
        // weather answer.
        app.getSharedPreferences("weather.shared.citys", 0).edit().putString("weather.keys", "k1-k2")
                .putString("k1", "Paris").putString("k1english", "Paris").putString("k2", "Rome").putString("k2english", "Rome")
                .putBoolean("current_inited", true).putString("current_key", "k1").putString("current_name", "Paris")
                .putInt("current_temperatureC", 20).putInt("current_temperatureF", 68).commit();
        activity = Robolectric.buildActivity(CitiesWeatherActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        // Runs the tasks already posted to the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Finds the page whose city_name text matches by scanning the pager's children, not by
     * position. It throws an AssertionError when no page shows that city.
     */
    private View page(String city) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (city.equals(((TextView) page.findViewById(R.id.city_name)).getText().toString())) {
                return page;
            }
        }
        throw new AssertionError("no page of " + city);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void theUnitToggleSwitchesCelsiusAndFahrenheitAndTheDaysAreNamed() {
        // Paris first shows the Celsius snapshot, 20°; after the toggle it shows the stored
        // Fahrenheit value, 68°.
        assertEquals("20°", text(page("Paris"), R.id.temperature));
        page("Paris").findViewById(R.id.unit_change).performClick();
        idle();
        assertEquals("68°", text(page("Paris"), R.id.temperature));

        // Builds day_number days in Fahrenheit, stores them under Paris's key k1 and pushes them
        // through the observable. Only the day labels are then checked: day 0 carries the today
        // string, and day 1 the short weekday name for tomorrow in the default locale, such as Tue
        // when today is Monday.
        CityWeather.Forecasts forecasts = new CityWeather.Forecasts();
        for (int i = 0; i < CityWeather.day_number; i++) {
            CityWeather.Day day = new CityWeather.Day();
            day.units = "F";
            day.high = 70;
            day.low = 50;
            forecasts.days.add(day);
        }
        activity.getModel().getForecasts().put("k1", forecasts);
        activity.getModel().getWeatherObservable().notifyObservers(activity.getModel().getForecasts());
        idle();
        LinearLayout days = page("Paris").findViewById(R.id.forecasts_day);
        assertEquals(activity.getString(R.string.today), text(days.getChildAt(0), R.id.week));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        assertEquals(new DateFormatSymbols().getShortWeekdays()[tomorrow.get(Calendar.DAY_OF_WEEK)], text(days.getChildAt(1), R.id.week));
    }

    @Test
    public void citiesAreSortedAndDeletedFromTheGrid() {
        // The switcher shows the city grid. It is laid out at 720x1280 so its tiles exist as
        // children.
        activity.findViewById(R.id.page_grid_switcher).performClick();
        GridView grid = activity.findViewById(R.id.cities_grid);
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        // Dropping Rome's tile on Paris's.
        activity.sortCity(2, 1);
        // After the drop the stored key list is reversed, k2 before k1.
        assertEquals("k2-k1", app.getSharedPreferences("weather.shared.citys", 0).getString("weather.keys", ""));

        // A long press shows the delete marks; Rome (now tile 1) is deleted.
        grid.getChildAt(1).performLongClick();
        idle();
        // A second layout pass after the long press, so the tile's delete mark can be clicked.
        grid.layout(0, 0, 720, 1280);
        grid.getChildAt(1).findViewById(R.id.delete_city).performClick();
        idle();
        // Only k1 is left in the stored key list.
        assertEquals("k1", app.getSharedPreferences("weather.shared.citys", 0).getString("weather.keys", ""));
        assertEquals(2, activity.getModel().getCities().size());
    }

    @Test
    public void theEdgeCardAndTheWidgetShowTheCityChosenForTheEdge() {
        // A Rome snapshot at 30 °C and 86 °F is placed in the model under k2 before the pager
        // moves.
        CityWeather.CurrentConditions rome = new CityWeather.CurrentConditions();
        rome.key = "k2";
        rome.temperatureC = 30;
        rome.temperatureF = 86;
        activity.getModel().getCurrentCitiesConditions().put("k2", rome);
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(2);
        idle();
        page("Rome").findViewById(R.id.show_on_edge).performClick();
        idle();

        FrameLayout host = new FrameLayout(activity);
        // Inflating the clock layout creates a new WeatherEdge. The test expects it to read Rome
        // from the earlier choice and show "30°c".
        LayoutInflater.from(activity).inflate(R.layout.innjoo_clockview, host);
        WeatherEdge edge = host.findViewById(R.id.container);
        assertEquals("Rome", edge.edge_panel_weather_location.getText().toString());
        assertEquals("30°c", edge.edge_panel_weather_current_temp.getText().toString());

        // Creating the widget fills its static weather_icon. The icon is compared pixel for pixel
        // with a bitmap made for "30°c" and the resource for code 0.
        new WidgetWeather(app);
        assertTrue(WidgetWeather.weather_icon.sameAs(WidgetWeather.getWeather(app, "30°c", WeatherUtils.code2resource(0))));
    }
}
