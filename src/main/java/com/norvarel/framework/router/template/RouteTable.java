package com.norvarel.framework.router.template;

import java.util.Map;

/**
 * One module's routes: puts each route URL with the activity or fragment class it opens.
 */
public interface RouteTable {
    void handle(Map<String, Class<?>> routeTable);
}
