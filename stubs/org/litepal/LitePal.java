// Stand-in for LitePal 3.x (not served): a small ORM on Android's SQLite. Each model class (a
// LitePalSupport subclass) gets a table named after the class with a column per field, made or
// widened on first use; one database file per name ("<name>.db"), switched with use().
// Conditions are a where clause with "?" placeholders followed by its values.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;

import org.litepal.crud.DataHandler;
import org.litepal.crud.LitePalSupport;
import org.litepal.crud.async.SaveExecutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LitePal {

    public static void initialize(Context context) {
        DataHandler.initialize(context);
    }

    /**
     * Switches the following operations to the given database.
     */
    public static void use(LitePalDB litePalDB) {
        DataHandler.use(litePalDB.getDbName());
    }

    /**
     * Deletes the database file of that name (closing it first when it is in use).
     */
    public static boolean deleteDatabase(String dbName) {
        return DataHandler.deleteDatabase(dbName);
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return DataHandler.query(modelClass, null, null, -1, 0);
    }

    /**
     * @return the number of rows deleted
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return DataHandler.delete(modelClass, conditions);
    }

    /**
     * @param values column values; booleans are stored as 1 and 0
     * @return the number of rows changed
     */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return DataHandler.update(modelClass, values, conditions);
    }

    /**
     * Saves every model in one transaction on a background thread; the callback gets whether all
     * were saved.
     */
    public static <T extends LitePalSupport> SaveExecutor saveAllAsync(Collection<T> collection) {
        final List<T> models = new ArrayList<>(collection);
        return new SaveExecutor(() -> {
            DataHandler.saveAll(models);
            return true;
        });
    }
}
