/*
 * Builds request URLs for the AccuWeather location, forecast and current-conditions endpoints.
 * Each builder takes one WeSeBean at random from the list shared on EasyController. It gets the
 * URL prefix and API key from that same bean through getHead and getKey, then appends a fixed path
 * and query and ends with the language of the context's current locale. When the shared list is
 * empty or a bean field is blank, the prefix falls back to the built-in one and the key to
 * AppUtils.apiToken, so a full URL is still returned.
 */
package com.common.tool.weather;

import android.content.Context;
import android.text.TextUtils;

import com.common.AppUtils;
import com.common.data.app.EasyController;

import midevia.com.shipin.bean.WeSeBean;
import midevia.com.shipin.utils.AesEncodeUtil;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Random;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * 创建url工具
 */

public class AccuWeatherUrl {

	/**
	 * Returns null when the shared list is null or empty; getHead and getKey both accept a null
	 * bean and fall back to their defaults.
	 */
	public static WeSeBean getWeSeBean() {
		if (EasyController.getInstance().weSeBeans == null ||EasyController.getInstance().weSeBeans.size() == 0) {
			return null;
		}
		int length = Math.abs(new Random().nextInt()) % EasyController.getInstance().weSeBeans.size();
		return EasyController.getInstance().weSeBeans.get(length) ;
	}
	
	/**
	 * The result is joined, with no separator, to path text that begins with "accuweather.com", so
	 * a stored prefix must supply everything before that host part, as the fallback does.
	 */
	public static String getHead(WeSeBean weSeBean){
		if (weSeBean!=null&&!TextUtils.isEmpty(weSeBean.getHead())){
		    return AesEncodeUtil.testDecrypt(weSeBean.getHead());
		}
		return "https://dataservice.";
	}

	/**
	 * Uses the decrypted key from the bean, or AppUtils.apiToken when the bean is null or its key
	 * is empty.
	 */
	public static String getKey(WeSeBean weSeBean){
		if (weSeBean!=null&&!TextUtils.isEmpty(weSeBean.getKey())){
			return AesEncodeUtil.testDecrypt(weSeBean.getKey());
		}
		return AppUtils.apiToken;
	}

	/**
	 * 给一个关键字获取城市信息
	 */
	public static String getAutoCompleteUrl(Context context, String cityKey) {
		String requstcity = "q=" + cityKey;
		// The bean is fetched once and passed to both getHead and getKey, so the prefix and key
		// come from the same entry; calling getWeSeBean separately for each could pair them from
		// different entries.
		WeSeBean weSeBean = getWeSeBean();
		String result = getHead(weSeBean)+"accuweather.com/locations/v1/cities/autocomplete?"
				+ requstcity + "&apikey=" + getKey(weSeBean);
		// Only the language part of the locale is sent, so a locale that has a region still yields
		// a bare language code such as "en".
		Locale locale = context.getResources().getConfiguration().locale;
		return result + "&language=" + locale.getLanguage();
	}

	/**
	 * 由经纬度获取城市天气信息
	 * 
	 * @param latitude
	 *            纬度
	 * @param longitude
	 *            经度
	 */
	public static String getJingWei(Context context, double latitude,
			double longitude) {
		String requstcity = "q=" + latitude + "," + longitude;
		WeSeBean weSeBean = getWeSeBean();
		String result = getHead(weSeBean)+"accuweather.com/locations/v1/cities/geoposition/search.json?"
				+ requstcity + "&apikey=" + getKey(weSeBean);
		Locale locale = context.getResources().getConfiguration().locale;
		return result + "&language=" + locale.getLanguage();
	}

	/**
	 * 由城市key获取小时天气信息
	 */
	public static String getHourForecastsUrl(Context context, String cityKey) {
		WeSeBean weSeBean = getWeSeBean();
		// With hour_number 12 the template becomes
		// "accuweather.com/forecasts/v1/hourly/12hour/KEY.json?" and KEY is then replaced by the
		// city key; the template already ends in "?", so the query starts directly with "apikey=".
		String start = "accuweather.com/forecasts/v1/hourly/"
				+ CityWeather.hour_number + "hour/KEY.json?";
		String result = start.replace("KEY", cityKey);
		String result2 = getHead(weSeBean)+result + "apikey=" + getKey(weSeBean);
		Locale locale = context.getResources().getConfiguration().locale;
		return result2 + "&language=" + locale.getLanguage();
	}

	/**
	 * 由城市key获取城市天气信息
	 */
	public static String getForecastsUrl(Context context, String cityKey) {
		WeSeBean weSeBean = getWeSeBean();
		// Same layout as the hourly URL; with day_number 5 the path segment is "daily/5day/".
		String start = "accuweather.com/forecasts/v1/daily/"
				+ CityWeather.day_number + "day/KEY.json?";
		String result = start.replace("KEY", cityKey);
		String result2 = getHead(weSeBean)+result + "apikey="
				+ getKey(weSeBean);
		Locale locale = context.getResources().getConfiguration().locale;
		return result2 + "&language=" + locale.getLanguage();
	}

	/**
	 * 本地ip地址获取城市信息
	 */
	public static String getIpToCityUrl(Context context, String ipAddress) {
		WeSeBean weSeBean = getWeSeBean();
		String requstcity = "q=" + ipAddress;
		String result = getHead(weSeBean)+"accuweather.com/locations/v1/cities/ipaddress?"
				+ requstcity + "&apikey=" + getKey(weSeBean);
		Locale locale = context.getResources().getConfiguration().locale;
		return result + "&language=" + locale.getLanguage();
	}

	/**
	 * 根据关键词获取该词相关城市信息
	 */
	public static String getKeyToCityUrl(Context context, String keyword) {
		// Produces the same autocomplete URL as getAutoCompleteUrl for the same text.
		WeSeBean weSeBean = getWeSeBean();
		String requstcity = "q=" + keyword;
		String result = getHead(weSeBean)+"accuweather.com/locations/v1/cities/autocomplete?"
				+ requstcity + "&apikey=" + getKey(weSeBean);
		Locale locale = context.getResources().getConfiguration().locale;
		return result + "&language=" + locale.getLanguage();
	}

	/**
	 * 由城市key获取城市天气信息
	 */
	public static String getLocationConditionsUrl(Context context, String cityKey) {
		WeSeBean weSeBean = getWeSeBean();
		String start = "accuweather.com/currentconditions/v1/KEY.json?";
		String result = start.replace("KEY", cityKey);
		String result2 = getHead(weSeBean)
				+ result + "apikey=" + getKey(weSeBean);
		String result3 = result2
				+ "&language="
				+ context.getResources().getConfiguration().locale
						.getLanguage();
		// details=true is appended only by this builder, after the language parameter.
		result3 += "&details=true";
		return result3;
	}

	/**
	 * 获取热门城市
	 */
	public static String getTopCityListUrl(Context context) {
		WeSeBean weSeBean = getWeSeBean();
		Locale locale = context.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		String str = getHead(weSeBean)+"accuweather.com/locations/v1/topcities/50.json?apikey="
				+ getKey(weSeBean)
				+ "&language="
				+ language;
		return str;
	}

	/**
	 * Unlike the URL builders, this is an instance method. It walks every network interface and
	 * returns the first non-loopback address whose text form is IPv4. It returns null when there
	 * is no such address or the interface list cannot be read.
	 */
	public String getLocalIpAddress1() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						String tmp = inetAddress.getHostAddress();
						if (InetAddressUtils
								.isIPv4Address(inetAddress.getHostAddress())) {
							return tmp;
						}
					}
				}
			}
		} catch (SocketException ex) {
		}
		return null;
	}
}
