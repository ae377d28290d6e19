package com.common.tool.weather.bean;

import java.util.ArrayList;

/**
 * AccuWeather city lists (locations/v1/cities/autocomplete, locations/v1/topcities/50.json): a
 * JSON array of locations.
 */
public class LocationListBean extends ArrayList<LocationBean> {
}
