// Stand-in for the Realm database (not served here): an in-memory object store per configuration, empty at start as on a fresh install.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static final Map<String, Store> STORES = new HashMap<>();
    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private final Store store;

    private Realm(Store store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        Context application = context.getApplicationContext();
        applicationContext = application == null ? context : application;
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(defaultConfiguration);
    }

    /**
     * Opens the store named by the configuration. A store kept under another schema version is
     * emptied when the configuration allows deleting it, and refused otherwise.
     */
    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        if (applicationContext == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        // Stores live only in this process's memory and nothing is written to disk, so their
        // contents are gone when the process ends, unlike Realm, which keeps a file.
        Store store = STORES.get(configuration.getRealmFileName());
        if (store == null) {
            store = new Store(configuration.getSchemaVersion());
            STORES.put(configuration.getRealmFileName(), store);
        } else if (store.schemaVersion != configuration.getSchemaVersion()) {
            if (!configuration.shouldDeleteRealmIfMigrationNeeded()) {
                // Only version numbers are compared, and a mismatch throws IllegalStateException
                // here, where Realm throws RealmMigrationNeededException and also checks the model
                // classes.
                throw new IllegalStateException("Migration is required: schema version "
                        + store.schemaVersion + " is stored, " + configuration.getSchemaVersion() + " is asked for");
            }
            synchronized (store) {
                store.tables.clear();
                store.schemaVersion = configuration.getSchemaVersion();
            }
        }
        return new Realm(store);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** Snapshot of the stored objects of exactly this class. */
    <E extends RealmModel> List<E> objects(Class<E> clazz) {
        synchronized (store) {
            List<RealmModel> table = store.tables.get(clazz);
            List<E> copy = new ArrayList<>();
            if (table != null) {
                for (RealmModel object : table) {
                    copy.add(clazz.cast(object));
                }
            }
            return copy;
        }
    }

    /** Removes these very objects (by identity) from the class's table. */
    void remove(Class<? extends RealmModel> clazz, List<? extends RealmModel> objects) {
        synchronized (store) {
            List<RealmModel> table = store.tables.get(clazz);
            if (table == null) {
                return;
            }
            for (RealmModel object : objects) {
                for (int i = 0; i < table.size(); i++) {
                    if (table.get(i) == object) {
                        table.remove(i);
                        break;
                    }
                }
            }
        }
    }

    private static final class Store {
        final Map<Class<?>, List<RealmModel>> tables = new HashMap<>();
        long schemaVersion;

        Store(long schemaVersion) {
            this.schemaVersion = schemaVersion;
        }
    }
}
