/*
 * Stand-in for ARouter (com.alibaba:arouter-api): the real one finds the route tables that arouter-compiler
 * writes by reading the app's dex files, which the JVM host has not. This one finds the same tables on the
 * class path, then starts the routed activity or hands out the routed provider, made and initialised once.
 */
package com.alibaba.android.arouter.launcher;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public final class ARouter {
    private static final String ROUTES = "com.alibaba.android.arouter.routes";
    private static final String TAG = "ARouter";
    private static final ARouter INSTANCE = new ARouter();
    private static final Map<String, RouteMeta> routes = new HashMap<>();
    private static final Map<Class<?>, IProvider> providers = new HashMap<>();
    private static Application application;
    private static boolean log;

    public static void openLog() {
        log = true;
    }

    public static void openDebug() {
        log = true;
    }

    public static synchronized void init(Application app) {
        application = app;
        routes.clear();
        providers.clear();
        try {
            ClassLoader loader = ARouter.class.getClassLoader();
            Enumeration<URL> folders = loader.getResources(ROUTES.replace('.', '/'));
            while (folders.hasMoreElements()) {
                String[] names = new File(folders.nextElement().toURI()).list();
                for (String name : names == null ? new String[0] : names) {
                    if (name.startsWith("ARouter$$Root$$") && name.endsWith(".class")) {
                        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
                        String root = ROUTES + "." + name.substring(0, name.length() - 6);
                        ((IRouteRoot) loader.loadClass(root).newInstance()).loadInto(groups);
                        for (Class<? extends IRouteGroup> group : groups.values()) {
                            group.newInstance().loadInto(routes);
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("ARouter: route tables not loaded", e);
        }
        if (log) Log.i(TAG, "routes " + routes.keySet());
    }

    public static ARouter getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /** Starts the activity and returns null, or returns the provider; null for an unknown path. */
    public synchronized Object navigation(Context context, Postcard postcard) {
        RouteMeta meta = routes.get(postcard.getPath());
        if (meta == null) {
            Log.w(TAG, "no route for " + postcard.getPath());
            return null;
        }
        if (log) Log.i(TAG, "navigation " + postcard.getPath());
        switch (meta.getType()) {
            case ACTIVITY:
                Context from = context == null ? application : context;
                Intent intent = new Intent(from, meta.getDestination());
                intent.putExtras(postcard.getExtras());
                intent.setFlags(postcard.getFlags());
                from.startActivity(intent);
                return null;
            case PROVIDER:
                IProvider provider = providers.get(meta.getDestination());
                if (provider == null) {
                    try {
                        provider = (IProvider) meta.getDestination().newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("ARouter: cannot make " + meta.getDestination(), e);
                    }
                    provider.init(application);
                    providers.put(meta.getDestination(), provider);
                }
                return provider;
            default:
                return null;
        }
    }
}
