// Stand-in for LitePal 3.x (not served): the engine behind LitePal and LitePalSupport. It maps a
// model class to a table (class simple name; a column per non-static, non-transient field of a
// stored type, superclass fields included; a numeric "id"/"_id" field mirrors the row id),
// creates or widens the table on first use in each database, and runs every operation under one
// lock with values bound as parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class DataHandler {
    private static final String DEFAULT_DB_NAME = "litepal";
    private static final String ID_COLUMN = "id";

    private static Context context;
    private static String dbName = DEFAULT_DB_NAME;
    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> readyTables = new HashSet<>();
    private static final Map<Class<?>, Mapping> mappings = new HashMap<>();

    private DataHandler() {
    }

    /**
     * A new application (a fresh process or test) closes what the previous one had open.
     */
    public static synchronized void initialize(Context appContext) {
        Context application = appContext.getApplicationContext();
        if (application != context) {
            close();
            context = application;
        }
    }

    public static synchronized void use(String name) {
        if (!name.equals(dbName)) {
            close();
            dbName = name;
        }
    }

    public static synchronized boolean deleteDatabase(String name) {
        if (name.equals(dbName)) {
            close();
        }
        return requireContext().deleteDatabase(name + ".db");
    }

    public static synchronized <T> List<T> query(Class<T> modelClass, String[] conditions, String orderBy, int limit, int offset) {
        Mapping mapping = mapping(modelClass);
        SQLiteDatabase db = tableFor(modelClass);
        String limitClause = null;
        if (limit >= 0) {
            limitClause = offset > 0 ? offset + "," + limit : String.valueOf(limit);
        } else if (offset > 0) {
            limitClause = offset + "," + Long.MAX_VALUE;
        }
        List<T> list = new ArrayList<>();
        Cursor cursor = db.query(quote(mapping.table), null, where(conditions), args(conditions),
                null, null, orderBy, limitClause);
        try {
            while (cursor.moveToNext()) {
                list.add(modelClass.cast(mapping.read(cursor)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public static synchronized int delete(Class<?> modelClass, String[] conditions) {
        return tableFor(modelClass).delete(quote(mapping(modelClass).table), where(conditions), args(conditions));
    }

    public static synchronized int update(Class<?> modelClass, ContentValues values, String[] conditions) {
        return tableFor(modelClass).update(quote(mapping(modelClass).table), values, where(conditions), args(conditions));
    }

    /**
     * All or nothing: one transaction, rolled back when a model fails.
     */
    public static synchronized void saveAll(List<? extends LitePalSupport> models) {
        if (models.isEmpty()) {
            return;
        }
        SQLiteDatabase db = tableFor(models.get(0).getClass());
        db.beginTransaction();
        try {
            for (LitePalSupport model : models) {
                save(model);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    static synchronized void save(LitePalSupport model) {
        Mapping mapping = mapping(model.getClass());
        SQLiteDatabase db = tableFor(model.getClass());
        ContentValues values = mapping.values(model);
        if (model.isSaved()) {
            int count = db.update(quote(mapping.table), values, ID_COLUMN + " = ?",
                    new String[]{String.valueOf(model.baseObjId)});
            if (count > 0) {
                return;
            }
        }
        // A saved model whose row is gone is inserted again.
        long id = db.insertOrThrow(quote(mapping.table), ID_COLUMN, values);
        assignId(model, id);
    }

    static synchronized boolean saveOrUpdate(LitePalSupport model, String[] conditions) {
        Mapping mapping = mapping(model.getClass());
        SQLiteDatabase db = tableFor(model.getClass());
        List<Long> ids = new ArrayList<>();
        Cursor cursor = db.query(quote(mapping.table), new String[]{ID_COLUMN}, where(conditions), args(conditions),
                null, null, null);
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }
        if (ids.isEmpty()) {
            return model.save();
        }
        ContentValues values = mapping.values(model);
        db.beginTransaction();
        try {
            for (Long id : ids) {
                db.update(quote(mapping.table), values, ID_COLUMN + " = ?", new String[]{String.valueOf(id)});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        assignId(model, ids.get(ids.size() - 1));
        return true;
    }

    static synchronized int deleteById(Class<?> modelClass, long id) {
        return tableFor(modelClass).delete(quote(mapping(modelClass).table), ID_COLUMN + " = ?",
                new String[]{String.valueOf(id)});
    }

    static void assignId(Object model, long id) {
        if (model instanceof LitePalSupport) {
            ((LitePalSupport) model).baseObjId = id;
        }
        Field idField = mapping(model.getClass()).idField;
        if (idField == null) {
            return;
        }
        try {
            if (idField.getType() == int.class || idField.getType() == Integer.class) {
                idField.set(model, (int) id);
            } else {
                idField.set(model, id);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Context requireContext() {
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(context) has not been called");
        }
        return context;
    }

    private static SQLiteDatabase database() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(requireContext(), dbName + ".db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // tables are made per model class on first use
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    private static void close() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
        readyTables.clear();
    }

    /**
     * Creates the class's table, or adds the columns it lacks, once per opened database.
     */
    private static SQLiteDatabase tableFor(Class<?> modelClass) {
        SQLiteDatabase db = database();
        if (readyTables.contains(modelClass)) {
            return db;
        }
        Mapping mapping = mapping(modelClass);
        StringBuilder create = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(mapping.table))
                .append(" (").append(ID_COLUMN).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : mapping.columns) {
            create.append(", ").append(quote(field.getName())).append(' ').append(columnType(field.getType()));
        }
        db.execSQL(create.append(')').toString());
        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(mapping.table) + ")", null);
        try {
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(cursor.getColumnIndexOrThrow("name")).toLowerCase(Locale.ROOT));
            }
        } finally {
            cursor.close();
        }
        for (Field field : mapping.columns) {
            if (!existing.contains(field.getName().toLowerCase(Locale.ROOT))) {
                db.execSQL("ALTER TABLE " + quote(mapping.table) + " ADD COLUMN " + quote(field.getName())
                        + " " + columnType(field.getType()));
            }
        }
        readyTables.add(modelClass);
        return db;
    }

    private static synchronized Mapping mapping(Class<?> modelClass) {
        Mapping mapping = mappings.get(modelClass);
        if (mapping == null) {
            mapping = new Mapping(modelClass);
            mappings.put(modelClass, mapping);
        }
        return mapping;
    }

    private static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * The SQLite type a field is stored as, or null for a type that is not stored.
     */
    private static String columnType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || type == Date.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return null;
    }

    private static boolean isIdName(String name) {
        return ID_COLUMN.equalsIgnoreCase(name) || "_id".equalsIgnoreCase(name);
    }

    private static final class Mapping {
        final Class<?> modelClass;
        final String table;
        final List<Field> columns = new ArrayList<>();
        Field idField;

        Mapping(Class<?> modelClass) {
            this.modelClass = modelClass;
            table = modelClass.getSimpleName();
            Map<String, Field> byName = new LinkedHashMap<>();
            for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || byName.containsKey(field.getName().toLowerCase(Locale.ROOT))) {
                        continue;
                    }
                    byName.put(field.getName().toLowerCase(Locale.ROOT), field);
                }
            }
            for (Field field : byName.values()) {
                Class<?> type = field.getType();
                if (isIdName(field.getName())) {
                    // Only a numeric id can mirror the row id; the name is taken by the row id.
                    if (type == int.class || type == Integer.class || type == long.class || type == Long.class) {
                        field.setAccessible(true);
                        idField = field;
                    }
                } else if (columnType(type) != null) {
                    field.setAccessible(true);
                    columns.add(field);
                }
            }
        }

        ContentValues values(Object model) {
            ContentValues values = new ContentValues();
            try {
                for (Field field : columns) {
                    Object value = field.get(model);
                    // quoted, so a field named like an SQL keyword ("to", "order") is a column
                    String name = quote(field.getName());
                    if (value == null) {
                        values.putNull(name);
                    } else if (value instanceof Boolean) {
                        values.put(name, (Boolean) value);
                    } else if (value instanceof Long || value instanceof Integer || value instanceof Short
                            || value instanceof Byte) {
                        values.put(name, ((Number) value).longValue());
                    } else if (value instanceof Float || value instanceof Double) {
                        values.put(name, ((Number) value).doubleValue());
                    } else if (value instanceof Date) {
                        values.put(name, ((Date) value).getTime());
                    } else if (value instanceof byte[]) {
                        values.put(name, (byte[]) value);
                    } else {
                        values.put(name, String.valueOf(value));
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return values;
        }

        Object read(Cursor cursor) {
            Object model;
            try {
                Constructor<?> constructor = modelClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                model = constructor.newInstance();
                for (Field field : columns) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index < 0) {
                        continue;
                    }
                    if (cursor.isNull(index)) {
                        if (!field.getType().isPrimitive()) {
                            field.set(model, null);
                        }
                        continue;
                    }
                    field.set(model, readValue(cursor, index, field.getType()));
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot build " + table + " from its row", e);
            }
            assignId(model, cursor.getLong(cursor.getColumnIndexOrThrow(ID_COLUMN)));
            return model;
        }

        private static Object readValue(Cursor cursor, int index, Class<?> type) {
            if (type == int.class || type == Integer.class) {
                return cursor.getInt(index);
            } else if (type == long.class || type == Long.class) {
                return cursor.getLong(index);
            } else if (type == short.class || type == Short.class) {
                return cursor.getShort(index);
            } else if (type == byte.class || type == Byte.class) {
                return (byte) cursor.getInt(index);
            } else if (type == boolean.class || type == Boolean.class) {
                return cursor.getInt(index) != 0;
            } else if (type == float.class || type == Float.class) {
                return cursor.getFloat(index);
            } else if (type == double.class || type == Double.class) {
                return cursor.getDouble(index);
            } else if (type == Date.class) {
                return new Date(cursor.getLong(index));
            } else if (type == byte[].class) {
                return cursor.getBlob(index);
            } else if (type == char.class || type == Character.class) {
                String text = cursor.getString(index);
                return text.isEmpty() ? '\0' : text.charAt(0);
            }
            return cursor.getString(index);
        }
    }
}
