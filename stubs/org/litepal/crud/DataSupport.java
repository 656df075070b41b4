/*
 * Stand-in for LitePal 1.x's DataSupport: a small reflection ORM over android.database.sqlite.
 * The database name, version and mapped classes come from assets/litepal.xml. Each model class gets a
 * table named after its simple class name, with an "id" primary key (kept in baseObjId) and a column per
 * non-static, non-transient field of a simple type (String, numbers, boolean) unless @Column(ignore = true).
 * Conditions are LitePal's: the SQL where clause followed by its arguments.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Xml;

import org.litepal.LitePalApplication;
import org.litepal.annotation.Column;
import org.litepal.crud.async.FindMultiExecutor;
import org.litepal.crud.async.SaveExecutor;
import org.litepal.crud.async.UpdateOrDeleteExecutor;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class DataSupport {

    private static final List<Class<?>> REAL = Arrays.<Class<?>>asList(double.class, Double.class, float.class, Float.class);
    private static final List<Class<?>> INTEGER = Arrays.<Class<?>>asList(int.class, Integer.class, long.class, Long.class,
            short.class, Short.class, boolean.class, Boolean.class);

    private static SQLiteDatabase sDatabase;
    private static Context sOpenedFor;
    private static final Map<Class<?>, List<Field>> sColumns = new HashMap<>();
    private static final Set<Class<?>> sTables = new HashSet<>();

    protected long baseObjId;

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static <T> FindMultiExecutor findAllAsync(Class<T> modelClass) {
        return new FindMultiExecutor(() -> query(modelClass, new String[0], null, null));
    }

    public static boolean isExist(Class<?> modelClass, String... conditions) {
        String table = table(modelClass);
        return DatabaseUtils.queryNumEntries(sDatabase, table, whereClause(conditions), whereArgs(conditions)) > 0;
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String table = table(modelClass);
        return sDatabase.delete(table, whereClause(conditions), whereArgs(conditions));
    }

    public static UpdateOrDeleteExecutor deleteAllAsync(Class<?> modelClass, String... conditions) {
        return new UpdateOrDeleteExecutor(() -> deleteAll(modelClass, conditions));
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        String table = table(modelClass);
        return sDatabase.update(table, values, whereClause(conditions), whereArgs(conditions));
    }

    public static UpdateOrDeleteExecutor updateAllAsync(Class<?> modelClass, ContentValues values, String... conditions) {
        return new UpdateOrDeleteExecutor(() -> updateAll(modelClass, values, conditions));
    }

    public static <T extends DataSupport> void saveAll(Collection<T> collection) {
        if (collection.isEmpty()) {
            return;
        }
        table(collection.iterator().next().getClass());
        sDatabase.beginTransaction();
        try {
            for (DataSupport model : collection) {
                model.store();
            }
            sDatabase.setTransactionSuccessful();
        } finally {
            sDatabase.endTransaction();
        }
    }

    public static <T extends DataSupport> SaveExecutor saveAllAsync(Collection<T> collection) {
        return new SaveExecutor(() -> {
            try {
                saveAll(collection);
                return true;
            } catch (SQLException e) {
                return false;
            }
        });
    }

    public boolean save() {
        try {
            store();
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    public SaveExecutor saveAsync() {
        return new SaveExecutor(this::save);
    }

    public boolean saveOrUpdate(String... conditions) {
        if (conditions.length == 0) {
            return save();
        }
        String table = table(getClass());
        try (Cursor cursor = sDatabase.query(table, new String[]{"id"}, whereClause(conditions), whereArgs(conditions),
                null, null, null, "1")) {
            if (!cursor.moveToFirst()) {
                return save();
            }
            baseObjId = cursor.getLong(0);
            sDatabase.update(table, values(false), whereClause(conditions), whereArgs(conditions));
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    public SaveExecutor saveOrUpdateAsync(String... conditions) {
        return new SaveExecutor(() -> saveOrUpdate(conditions));
    }

    public int updateAll(String... conditions) {
        ContentValues values = values(true);
        return values.size() == 0 ? 0 : updateAll(getClass(), values, conditions);
    }

    public UpdateOrDeleteExecutor updateAllAsync(String... conditions) {
        return new UpdateOrDeleteExecutor(() -> updateAll(conditions));
    }

    public int delete() {
        return baseObjId > 0 ? deleteAll(getClass(), "id = ?", String.valueOf(baseObjId)) : 0;
    }

    /** Inserts this object, or rewrites its row when it was saved before (even if that row was deleted since). */
    private void store() {
        String table = table(getClass());
        ContentValues values = values(false);
        if (baseObjId > 0) {
            values.put("id", baseObjId);
        }
        baseObjId = sDatabase.replaceOrThrow(table, null, values);
    }

    /** Column values of this object; with changedOnly, only those differing from a freshly built instance. */
    private ContentValues values(boolean changedOnly) {
        Object defaults = changedOnly ? newInstance(getClass()) : null;
        ContentValues values = new ContentValues();
        for (Field field : columns(getClass())) {
            Object value = get(field, this);
            if (changedOnly && Objects.equals(value, get(field, defaults))) {
                continue;
            }
            String name = field.getName();
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof String) {
                values.put(name, (String) value);
            } else if (value instanceof Boolean) {
                values.put(name, (Boolean) value);
            } else if (value instanceof Double || value instanceof Float) {
                values.put(name, ((Number) value).doubleValue());
            } else {
                values.put(name, ((Number) value).longValue());
            }
        }
        return values;
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions, String order, String limit) {
        String table = table(modelClass);
        Map<String, Field> fields = new HashMap<>();
        for (Field field : columns(modelClass)) {
            fields.put(field.getName().toLowerCase(Locale.ROOT), field);
        }
        List<T> list = new ArrayList<>();
        try (Cursor cursor = sDatabase.query(table, null, whereClause(conditions), whereArgs(conditions),
                null, null, order, limit)) {
            String[] names = cursor.getColumnNames();
            while (cursor.moveToNext()) {
                T model = newInstance(modelClass);
                for (int i = 0; i < names.length; i++) {
                    if (names[i].equalsIgnoreCase("id")) {
                        ((DataSupport) model).baseObjId = cursor.getLong(i);
                    } else if (fields.containsKey(names[i].toLowerCase(Locale.ROOT))) {
                        read(cursor, i, fields.get(names[i].toLowerCase(Locale.ROOT)), model);
                    }
                }
                list.add(model);
            }
        }
        return list;
    }

    private static void read(Cursor cursor, int index, Field field, Object model) {
        Class<?> type = field.getType();
        Object value;
        if (cursor.isNull(index)) {
            if (type.isPrimitive()) {
                return;
            }
            value = null;
        } else if (type == String.class) {
            value = cursor.getString(index);
        } else if (type == int.class || type == Integer.class) {
            value = cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            value = cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            value = cursor.getShort(index);
        } else if (type == boolean.class || type == Boolean.class) {
            value = cursor.getInt(index) != 0;
        } else if (type == double.class || type == Double.class) {
            value = cursor.getDouble(index);
        } else {
            value = cursor.getFloat(index);
        }
        try {
            field.set(model, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object get(Field field, Object model) {
        try {
            return field.get(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Builds a model through its shortest constructor, given default arguments (as LitePal does). */
    private static <T> T newInstance(Class<T> modelClass) {
        Constructor<?> shortest = null;
        for (Constructor<?> constructor : modelClass.getDeclaredConstructors()) {
            if (shortest == null || constructor.getParameterTypes().length < shortest.getParameterTypes().length) {
                shortest = constructor;
            }
        }
        Class<?>[] types = shortest.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = types[i].isPrimitive() ? Array.get(Array.newInstance(types[i], 1), 0) : null;
        }
        try {
            shortest.setAccessible(true);
            return modelClass.cast(shortest.newInstance(args));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + modelClass.getName(), e);
        }
    }

    private static String whereClause(String[] conditions) {
        return conditions.length == 0 ? null : conditions[0];
    }

    private static String[] whereArgs(String[] conditions) {
        return conditions.length <= 1 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /**
     * Only String, the number types and boolean get a column. A java.util.Date field, which
     * LitePal itself stores, is left out of the table by this stub and comes back from queries
     * with its default value.
     */
    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (REAL.contains(type)) {
            return "REAL";
        }
        return INTEGER.contains(type) ? "INTEGER" : null;
    }

    private static synchronized List<Field> columns(Class<?> modelClass) {
        List<Field> columns = sColumns.get(modelClass);
        if (columns != null) {
            return columns;
        }
        columns = new ArrayList<>();
        Set<String> names = new HashSet<>(Arrays.asList("id", "_id"));
        for (Class<?> c = modelClass; c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && (column == null || !column.ignore())
                        && sqlType(field.getType()) != null
                        && names.add(field.getName().toLowerCase(Locale.ROOT))) {
                    field.setAccessible(true);
                    columns.add(field);
                }
            }
        }
        sColumns.put(modelClass, columns);
        return columns;
    }

    /** Opens the database (on first use and for a new Application) and makes sure the model's table is complete. */
    private static synchronized String table(Class<?> modelClass) {
        if (sDatabase == null || sOpenedFor != LitePalApplication.getContext()) {
            open();
        }
        if (!sTables.contains(modelClass)) {
            createTable(modelClass);
        }
        return modelClass.getSimpleName();
    }

    private static void open() {
        Context context = LitePalApplication.getContext();
        String name = null;
        int version = 1;
        List<String> classes = new ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String value = parser.getAttributeValue(null, "value");
                if (parser.getName().equals("dbname")) {
                    name = value.endsWith(".db") ? value : value + ".db";
                } else if (parser.getName().equals("version")) {
                    version = Integer.parseInt(value);
                } else if (parser.getName().equals("mapping")) {
                    classes.add(parser.getAttributeValue(null, "class"));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read assets/litepal.xml", e);
        }
        sDatabase = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        sOpenedFor = context;
        sTables.clear();
        for (String className : classes) {
            try {
                createTable(Class.forName(className));
            } catch (ClassNotFoundException e) {
                // not built (yet): its table is created on first use
            }
        }
        sDatabase.setVersion(version);
    }

    /** Creates the table if needed and adds the columns it lacks (new fields after a model changed). */
    private static void createTable(Class<?> modelClass) {
        String table = modelClass.getSimpleName();
        sDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> existing = new HashSet<>();
        try (Cursor cursor = sDatabase.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(cursor.getColumnIndexOrThrow("name")).toLowerCase(Locale.ROOT));
            }
        }
        for (Field field : columns(modelClass)) {
            if (!existing.contains(field.getName().toLowerCase(Locale.ROOT))) {
                sDatabase.execSQL("ALTER TABLE " + table + " ADD COLUMN " + field.getName() + " " + sqlType(field.getType()));
            }
        }
        sTables.add(modelClass);
    }
}
