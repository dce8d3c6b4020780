/*
 * Finds initializer classes listed in a metadata bundle and creates each one once, creating its
 * declared dependencies first. One process-wide registry keeps the discovered classes and a map
 * from each class to what its create call returned, so a class reached again through another
 * dependency reuses the stored result. A per-run set of classes still being created catches
 * dependency cycles.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import app.evnelor.ai.R;
import app.storage.TraceHelper;

import db.StartupException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class StartupRegistry {

    public static final Object LOCK = new Object();

    /**
     * Volatile so that the double-checked getInstance sees a fully built registry; the first
     * caller's context is the one kept, and later contexts are ignored.
     */
    public static volatile StartupRegistry instance;

    public final Context context;
    public final HashSet discovered;

    public final HashMap initialized;

    public StartupRegistry(Context context) {
        // Keeps the application context, so the registry does not hold onto a shorter-lived
        // context such as an activity.
        this.context = context.getApplicationContext();
        this.discovered = new HashSet();
        this.initialized = new HashMap();
    }

    public static StartupRegistry getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new StartupRegistry(context);
                }
            }
        }
        return instance;
    }

    /**
     * A null bundle does nothing. A key is taken only when its string value equals the startup
     * marker resource and its class implements StartupInitializer. Every discovered class,
     * including any found in earlier calls, is then created with one shared in-progress set.
     */
    public final void discoverInitializers(Bundle bundle) {
        String string = this.context.getString(R.string.androidx_startup);
        if (bundle != null) {
            try {
                HashSet hashSet = new HashSet();
                Iterator it = bundle.keySet().iterator();
                while (true) {
                    boolean hasNext = it.hasNext();
                    HashSet discoveredSet = this.discovered;
                    if (hasNext) {
                        String str = (String) it.next();
                        if (string.equals(bundle.getString(str, null))) {
                            Class<?> cls = Class.forName(str);
                            if (StartupInitializer.class.isAssignableFrom(cls)) {
                                discoveredSet.add(cls);
                            }
                        }
                    } else {
                        Iterator discoveredIterator = discoveredSet.iterator();
                        while (discoveredIterator.hasNext()) {
                            initializeComponent((Class) discoveredIterator.next(), hashSet);
                        }
                        return;
                    }
                }
            } catch (ClassNotFoundException e) {
                // A key whose class cannot be loaded ends discovery before any initializer runs in
                // this call.
                throw new StartupException(e);
            }
        }
    }

    /**
     * Depth-first: a class already in hashSet is being created further up the stack, which means a
     * cycle, and a class already in the map returns its stored result. Otherwise the class is
     * marked, built through its no-argument constructor, its unfinished dependencies are created,
     * then create runs and the result is stored. With A depending on B and B on A, the inner call
     * for A throws the cycle error, which the frame creating B wraps in StartupException.
     */
    public final Object initializeComponent(Class cls, HashSet hashSet) {
        HashMap hashMap = this.initialized;
        boolean tracing = TraceHelper.isEnabled();
        try {
            if (tracing) {
                Trace.beginSection(TraceHelper.sectionLabel(cls.getSimpleName()));
            }
            if (!hashSet.contains(cls)) {
                if (!hashMap.containsKey(cls)) {
                    hashSet.add(cls);
                    try {
                        StartupInitializer initializer = (StartupInitializer) cls.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                        List dependencies = initializer.dependencies();
                        if (!dependencies.isEmpty()) {
                            for (Class dependency : (List<Class>) dependencies) {
                                if (!hashMap.containsKey(dependency)) {
                                    initializeComponent(dependency, hashSet);
                                }
                            }
                        }
                        Object result = initializer.create(this.context);
                        hashSet.remove(cls);
                        hashMap.put(cls, result);
                        return result;
                    } catch (Throwable th) {
                        throw new StartupException(th);
                    }
                }
                return hashMap.get(cls);
            }
            throw new IllegalStateException("Cannot initialize " + cls.getName() + ". Cycle detected.");
        } finally {
            Trace.endSection();
        }
    }
}
