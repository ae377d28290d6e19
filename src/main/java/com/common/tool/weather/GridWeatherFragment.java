/*
 * Shows the cities of the shared WeatherModel as grid tiles, followed by a trailing add tile.
 * Taps, deletes and drag-drops are forwarded to CitiesWeatherActivity. The fragment observes the
 * model's weather observable and rebinds the grid on every change. addCity, deleteCity and
 * sortCity also only rebind, because the list itself is changed elsewhere. mEditMode is the only
 * local state: it decides whether delete buttons show, whether a tap opens a city or leaves edit
 * mode, and whether a long press enters edit mode or starts a drag.
 */
package com.common.tool.weather;

import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.tool.weather.CityWeather.City;
import com.common.tool.weather.CityWeather.CurrentConditions;
import com.smart.edge_screen_song.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * 城市网格: one tile per city of the model (temperature, icon), then an "add" tile. A tap opens the
 * city's page; a long press enters edit mode, where a tile's delete button removes the city and
 * dragging a tile onto another sorts it. The located city (0) is neither deleted nor moved.
 */
public class GridWeatherFragment extends Fragment implements Observer {
    private WeatherModel mModel;
    /**
     * The adapter reads this on every bind, so changes to it appear only after
     * notifyDataSetChanged.
     */
    private ArrayList<City> mCities;
    /**
     * Keyed by City.key; a city with no entry yet is drawn as "--".
     */
    private HashMap<String, CurrentConditions> mConditions;
    private GridView mGrid;
    private CitiesGridAdapter mAdapter;
    private boolean mEditMode = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be CitiesWeatherActivity; any other activity makes this cast throw.
        mModel = ((CitiesWeatherActivity) getActivity()).getModel();
        // Registered here and removed in onDetach; without the removal, the model would keep
        // calling a detached fragment.
        mModel.getWeatherObservable().addObserver(this);
        mCities = mModel.getCities();
        mConditions = mModel.getCurrentCitiesConditions();

        View rootView = inflater.inflate(R.layout.fragment_grid_weather_view, container, false);
        mGrid = (GridView) rootView.findViewById(R.id.cities_grid);
        mAdapter = new CitiesGridAdapter();
        mGrid.setAdapter(mAdapter);
        return rootView;
    }

    @Override
    public void onDetach() {
        if (mModel != null) {
            mModel.getWeatherObservable().deleteObserver(this);
        }
        super.onDetach();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Updates that arrive before the view exists are dropped; onCreateView binds current data
        // anyway.
        if (mGrid == null) return;
        // Posting to the grid runs the rebind on the UI thread, whichever thread sent the
        // notification, as adapters require.
        mGrid.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /** The city is already in the model's list. */
    public void addCity(City city) {
        mAdapter.notifyDataSetChanged();
    }

    public void deleteCity(int index) {
        mAdapter.notifyDataSetChanged();
    }

    public void sortCity(int from, int to) {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Leaves edit mode if it is on and tells whether it was; with refresh the tiles are rebound
     * in any case.
     */
    public boolean cancelEditModelIfIs(boolean refresh) {
        boolean wasEditing = mEditMode;
        mEditMode = false;
        // mAdapter is null until onCreateView, so an earlier call only resets the flag.
        if ((wasEditing || refresh) && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        return wasEditing;
    }

    private class CitiesGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra cell for the add tile: two cities give three tiles, at positions 0, 1 and
            // 2, with 2 being the add tile.
            return mCities.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // The add tile has no item behind it.
            return position < mCities.size() ? mCities.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so a city's id changes when it moves.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled views pass between the add tile and city tiles, so each branch below sets
            // every visibility and listener it relies on.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_grid_weather, parent, false);
            }
            TextView name = (TextView) convertView.findViewById(R.id.city_name);
            TextView temperature = (TextView) convertView.findViewById(R.id.temperature);
            ImageView icon = (ImageView) convertView.findViewById(R.id.day_icon);
            ImageView location = (ImageView) convertView.findViewById(R.id.location_sign);
            View delete = convertView.findViewById(R.id.delete_city);

            if (position == mCities.size()) {
                // The add tile: the result comes back to CitiesWeatherActivity.onActivityResult.
                name.setText(R.string.add_city);
                temperature.setText("+");
                icon.setVisibility(View.GONE);
                location.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
                // Clears handlers that a recycled city tile may have left, so the add tile can
                // neither start edit mode nor accept drops.
                convertView.setOnLongClickListener(null);
                convertView.setOnDragListener(null);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Leaving edit mode first means the grid is back to normal when the picker
                        // returns.
                        cancelEditModelIfIs(false);
                        getActivity().startActivityForResult(new Intent(getActivity(), AddCityActivity.class),
                                CitiesWeatherActivity.ADD_CITY_REQUEST);
                    }
                });
                return convertView;
            }

            City city = mCities.get(position);
            name.setText(city.name);
            location.setVisibility(city.local ? View.VISIBLE : View.GONE);
            // Conditions may not have arrived yet, so a missing entry shows "--" and no icon.
            CurrentConditions condition = mConditions.get(city.key);
            if (condition != null) {
                // The unit setting is read on every bind, so a change of unit shows at the next
                // rebind without any other wiring.
                boolean centigrade = WeatherSettings.getTemperatureBoolean(getActivity());
                temperature.setText((centigrade ? condition.temperatureC : condition.temperatureF) + "°");
                icon.setImageResource(WeatherUtils.code2resource(condition.icon));
                icon.setVisibility(View.VISIBLE);
            } else {
                temperature.setText("--");
                icon.setVisibility(View.GONE);
            }
            // The located city never gets a delete button, even in edit mode.
            delete.setVisibility(mEditMode && !city.local ? View.VISIBLE : View.GONE);
            // The listener is reset on every bind, even while the button is hidden, so a recycled
            // view never keeps an old position.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CitiesWeatherActivity) getActivity()).deleteCity(position);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode a tap only leaves edit mode; a city page opens only from the
                    // normal grid.
                    if (mEditMode) {
                        cancelEditModelIfIs(false);
                    } else {
                        ((CitiesWeatherActivity) getActivity()).switchView(position);
                    }
                }
            });
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The first long press only turns edit mode on and rebinds all tiles so the
                    // delete buttons appear; dragging takes a second long press.
                    if (!mEditMode) {
                        mEditMode = true;
                        notifyDataSetChanged();
                    } else if (position > 0) {
                        // The position travels as the drag's local state, which the drop handler
                        // reads back; the clip text is not read here.
                        v.startDrag(ClipData.newPlainText("city", "" + position), new View.DragShadowBuilder(v), position, 0);
                    }
                    return true;
                }
            });
            // Returning true for every event, including the drag start, is what lets this tile go
            // on to receive ACTION_DROP.
            convertView.setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View v, DragEvent event) {
                    if (event.getAction() == DragEvent.ACTION_DROP) {
                        // from is the lifted tile's position and position is this tile's, so
                        // dropping tile 3 onto tile 1 calls sortCity(3, 1).
                        int from = (Integer) event.getLocalState();
                        ((CitiesWeatherActivity) getActivity()).sortCity(from, position);
                    }
                    return true;
                }
            });
            return convertView;
        }
    }
}
