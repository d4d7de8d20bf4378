/*
 * Maps two weather activity classes to the interceptor keys attached to them, writing into a
 * caller-supplied map keyed by class.
 */
package com.norvarel.framework.router;

import com.norvarel.framework.router.template.TargetInterceptors;
import com.selvirel.video.weather.view.activity.ConcernedCitiesActivity;
import com.selvirel.video.weather.view.activity.SelectCityActivity;

import java.util.Map;

public class Module_qkdweatherTargetInterceptors implements TargetInterceptors{
    @Override
    public void handle(Map<Class<?>, String[]> interceptors) {
        // Each value is a separate one-element array holding the same key string.
        interceptors.put(ConcernedCitiesActivity.class, new String[] {"qkan://appLoginInterceptor"});
        interceptors.put(SelectCityActivity.class, new String[] {"qkan://appLoginInterceptor"});
    }
}
