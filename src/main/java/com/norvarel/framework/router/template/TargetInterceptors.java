package com.norvarel.framework.router.template;

import java.util.Map;

/**
 * One module's interceptors: puts each target class with the names of the interceptors that
 * must let a route through before that target opens.
 */
public interface TargetInterceptors {
    void handle(Map<Class<?>, String[]> interceptors);
}
