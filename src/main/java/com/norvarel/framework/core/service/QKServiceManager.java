package com.norvarel.framework.core.service;

import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the implementation another module provides for a service interface, through
 * java.util.ServiceLoader (META-INF/services), and keeps it.
 */
public final class QKServiceManager {

    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private QKServiceManager() {
    }

    /** The implementation of the service, or null when no module provides one. */
    public static <T> T get(Class<T> service) {
        Object impl = SERVICES.get(service);
        if (impl == null) {
            Iterator<T> found = ServiceLoader.load(service, service.getClassLoader()).iterator();
            if (!found.hasNext()) {
                return null;
            }
            impl = found.next();
            SERVICES.put(service, impl);
        }
        return service.cast(impl);
    }
}
