/*
 * Creates one Database on the first request and returns that same instance afterwards, locking on
 * the singleton so concurrent first calls cannot build two.
 */
package app.storage;

import android.content.Context;

import app.coroutines.Database;

public final class StorageProvider {

    public static final StorageProvider INSTANCE;

    public Database database;

    static {
        StorageProvider storageProvider = new StorageProvider();
        storageProvider.database = null;
        INSTANCE = storageProvider;
    }

    public static Database getDatabase(Context context) {
        StorageProvider storageProvider = INSTANCE;
        Database database;
        synchronized (storageProvider) {
            if (storageProvider.database == null) {
                // Prefers the application context and falls back to the given one only when that
                // is null; the contexts of later calls are ignored.
                if (context.getApplicationContext() != null) {
                    context = context.getApplicationContext();
                }
                storageProvider.database = new Database(context, 3);
            }
            database = storageProvider.database;
        }
        return database;
    }
}
