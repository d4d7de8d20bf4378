/*
 * Registers the weather module's six URIs into a caller-supplied map from URI string to class,
 * three naming fragments and three naming activities. The map is only written with put, so entries
 * from other tables stay and equal keys are overwritten.
 */
package com.norvarel.framework.router;

import com.norvarel.framework.router.template.RouteTable;
import com.selvirel.video.weather.view.activity.ConcernedCitiesActivity;
import com.selvirel.video.weather.view.activity.SelectCityActivity;
import com.selvirel.video.weather.view.activity.WeatherAlertActivity;
import com.selvirel.video.weather.view.fragment.WeatherAqiFragment;
import com.selvirel.video.weather.view.fragment.WeatherFutureFragment;
import com.selvirel.video.weather.view.fragment.WeatherHomeFragment;

import java.util.Map;

public class Module_qkdweatherRouteTable implements RouteTable {

  @Override
  public void handle(Map<String, Class<?>> routeTable) {
    // ConcernedCitiesActivity and SelectCityActivity, registered here, also receive entries in
    // this module's TargetInterceptors table, which is keyed by class rather than URI.
    routeTable.put("qkan://app/weather_activity_concernedcities", ConcernedCitiesActivity.class);
    routeTable.put("qkan://app/fragment/weather_fragment_more", WeatherFutureFragment.class);
    routeTable.put("qkan://app/fragment/weather_fragment_home", WeatherHomeFragment.class);
    routeTable.put("qkan://app/fragment/weather_fragment_aqi", WeatherAqiFragment.class);
    routeTable.put("qkan://app/weather_activity_alert", WeatherAlertActivity.class);
    routeTable.put("qkan://app/weather_activity_selectcity", SelectCityActivity.class);
  }
}
