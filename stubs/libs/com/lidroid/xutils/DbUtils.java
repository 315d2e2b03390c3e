// Replacement for xUtils' DbUtils: one SQLite table per class, its simple fields as columns, the @Id field as key.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.sqlite.Selector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {

    private static final Map<String, DbUtils> instances = new HashMap<String, DbUtils>();

    private final SQLiteDatabase db;

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static synchronized DbUtils create(Context context, String dbName) {
        String path = context.getDatabasePath(dbName).getPath();
        DbUtils utils = instances.get(path);
        if (utils == null || !utils.db.isOpen()) {
            utils = new DbUtils(context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            instances.put(path, utils);
        }
        return utils;
    }

    /**
     * Failures come out as unchecked SQLException, IllegalArgumentException or RuntimeException;
     * xUtils' DbUtils methods declare the checked DbException instead.
     */
    public void saveOrUpdate(Object entity) {
        createTableIfNotExist(entity.getClass());
        Field id = idField(entity.getClass());
        ContentValues values = values(entity, columns(entity.getClass()));
        Object key = get(id, entity);
        // A primitive id of 0 does not count as new here: the update matches no row, so the row is
        // inserted with id 0, the next such save overwrites that row, and no generated id is
        // written back; xUtils lets SQLite assign int and long ids and stores the new id in the
        // entity.
        if (key == null || db.update(table(entity.getClass()), values, quote(id.getName()) + " = ?",
                new String[]{String.valueOf(key)}) == 0) {
            db.insertOrThrow(table(entity.getClass()), null, values);
        }
    }

    public void update(Object entity, String... updateColumnNames) {
        if (!tableExists(entity.getClass())) {
            return;
        }
        List<Field> fields = columns(entity.getClass());
        if (updateColumnNames.length > 0) {
            List<String> names = Arrays.asList(updateColumnNames);
            for (int i = fields.size() - 1; i >= 0; i--) {
                if (!names.contains(fields.get(i).getName())) {
                    fields.remove(i);
                }
            }
        }
        Field id = idField(entity.getClass());
        db.update(table(entity.getClass()), values(entity, fields), quote(id.getName()) + " = ?",
                new String[]{String.valueOf(get(id, entity))});
    }

    public void updateAll(List<?> entities, String... updateColumnNames) {
        for (Object entity : entities) {
            update(entity, updateColumnNames);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) {
        Class<?> type = selector.getEntityType();
        if (!tableExists(type)) {
            return null;
        }
        List<T> result = new ArrayList<T>();
        Cursor cursor = db.rawQuery("SELECT * FROM " + quote(table(type)) + selector.getWhere(), selector.getArgs());
        try {
            List<Field> fields = columns(type);
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                Object entity = constructor.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(entity, read(cursor, index, field.getType()));
                    }
                }
                result.add((T) entity);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    public <T> T findFirst(Selector selector) {
        List<T> all = findAll(selector);
        return all == null || all.isEmpty() ? null : all.get(0);
    }

    private void createTableIfNotExist(Class<?> type) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table(type))).append(" (");
        Field id = idField(type);
        for (Field field : columns(type)) {
            Class<?> t = field.getType();
            String sqlType = t == String.class ? "TEXT"
                    : t == float.class || t == double.class || t == Float.class || t == Double.class ? "REAL" : "INTEGER";
            sql.append(quote(field.getName())).append(' ').append(sqlType).append(field.equals(id) ? " PRIMARY KEY, " : ", ");
        }
        sql.setLength(sql.length() - 2);
        db.execSQL(sql.append(')').toString());
    }

    private boolean tableExists(Class<?> type) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table(type)});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static String table(Class<?> type) {
        return type.getName().replace('.', '_');
    }

    private static String quote(String name) {
        return '"' + name + '"';
    }

    private static Field idField(Class<?> type) {
        for (Field field : columns(type)) {
            if (field.isAnnotationPresent(Id.class)) {
                return field;
            }
        }
        // xUtils falls back to a field named id or _id when no field carries @Id; here
        // saveOrUpdate throws for such a class.
        throw new IllegalArgumentException(type.getName() + " has no @Id field");
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                Class<?> t = field.getType();
                boolean simple = t.isPrimitive() || t == String.class || t == Boolean.class
                        || Number.class.isAssignableFrom(t) && t.getName().startsWith("java.lang.");
                // Only primitives other than char, String and the java.lang number wrappers become
                // columns, so char, Date or byte[] fields are silently not stored; xUtils maps
                // those through its column converters.
                if (simple && t != char.class && !Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Object get(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static ContentValues values(Object entity, List<Field> fields) {
        ContentValues values = new ContentValues();
        for (Field field : fields) {
            Object value = get(field, entity);
            String name = field.getName();
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof Boolean) {
                values.put(name, (Boolean) value ? 1 : 0);
            } else if (value instanceof Float || value instanceof Double) {
                values.put(name, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                values.put(name, ((Number) value).longValue());
            } else {
                values.put(name, value.toString());
            }
        }
        return values;
    }

    private static Object read(Cursor cursor, int index, Class<?> t) {
        if (t == String.class) return cursor.getString(index);
        if (t == int.class || t == Integer.class) return cursor.getInt(index);
        if (t == long.class || t == Long.class) return cursor.getLong(index);
        if (t == short.class || t == Short.class) return cursor.getShort(index);
        if (t == byte.class || t == Byte.class) return (byte) cursor.getInt(index);
        if (t == boolean.class || t == Boolean.class) return cursor.getInt(index) != 0;
        if (t == float.class || t == Float.class) return cursor.getFloat(index);
        return cursor.getDouble(index);
    }
}
