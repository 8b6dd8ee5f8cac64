// Stand-in for xUtils 2.x com.lidroid.xutils.DbUtils: stores entity objects in an SQLite database, one table per
// entity class (named after the class), one column per field whose type has a ColumnConverter (static and transient
// fields left out). The field named "id" (or "_id") is the primary key; an int/long id is assigned by the database.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private static final int SAVE = 0;
    private static final int SAVE_OR_UPDATE = 1;
    private static final int DELETE = 2;

    private final SQLiteDatabase db;
    private final Map<Class<?>, Table> tables = new HashMap<Class<?>, Table>();

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        // Each call opens a new DbUtils in this stub; xUtils 2 keeps one instance per database
        // name and hands that same instance back.
        DbUtils utils = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
        int oldVersion = utils.db.getVersion();
        if (oldVersion != dbVersion) {
            // With no listener, an older database keeps its tables in this stub, whereas xUtils 2
            // drops every table when no upgrade listener is given.
            if (oldVersion != 0 && listener != null) {
                listener.onUpgrade(utils, oldVersion, dbVersion);
            }
            utils.db.setVersion(dbVersion);
        }
        return utils;
    }

    /** Returns null when the entity's table does not exist yet. */
    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        Table table = table(selector.getEntityType());
        if (!tableExists(table)) {
            return null;
        }
        WhereBuilder where = selector.getWhereBuilder();
        // Only the where clause of the selector is used in this stub; xUtils runs the selector's
        // whole SQL, including any ORDER BY, LIMIT and OFFSET.
        String sql = "SELECT * FROM \"" + table.name + "\"" + (where == null ? "" : " WHERE " + where.getSql());
        final List<Object> args = where == null ? Collections.emptyList() : where.getArgs();
        Cursor cursor = null;
        try {
            cursor = db.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
                @Override
                public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
                    for (int i = 0; i < args.size(); i++) {
                        DatabaseUtils.bindObjectToProgram(query, i + 1, args.get(i));
                    }
                    return new SQLiteCursor(driver, editTable, query);
                }
            }, sql, null, null);
            List<T> result = new ArrayList<T>();
            while (cursor.moveToNext()) {
                result.add((T) table.read(cursor));
            }
            return result;
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Inserts a new row, or replaces the row with the same id. */
    public synchronized void saveOrUpdate(Object entity) throws DbException {
        Table table = table(entity.getClass());
        createTable(table);
        write(table, entity, !table.isNewRow(entity));
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        each(entities, SAVE_OR_UPDATE);
    }

    /** Inserts each entity as a new row. */
    public void saveAll(List<?> entities) throws DbException {
        each(entities, SAVE);
    }

    /** Deletes the entity's row by id (or each entity's row, for a list). */
    public synchronized void delete(Object entity) throws DbException {
        if (entity instanceof List) {
            deleteAll((List<?>) entity);
            return;
        }
        Table table = table(entity.getClass());
        if (!tableExists(table)) {
            return;
        }
        try {
            db.execSQL("DELETE FROM \"" + table.name + "\" WHERE \"" + table.id.getName() + "\" = ?",
                    new Object[]{table.columnValue(table.id, entity)});
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(List<?> entities) throws DbException {
        each(entities, DELETE);
    }

    private synchronized void each(List<?> entities, int op) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                if (op == DELETE) {
                    delete(entity);
                } else if (op == SAVE_OR_UPDATE) {
                    saveOrUpdate(entity);
                } else {
                    Table table = table(entity.getClass());
                    createTable(table);
                    // A plain save in this stub still writes the new row id back into an int or
                    // long id field through write; in xUtils only the id-binding save methods and
                    // saveOrUpdate do that.
                    write(table, entity, false);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void write(Table table, Object entity, boolean replace) throws DbException {
        List<String> names = new ArrayList<String>();
        List<Object> values = new ArrayList<Object>();
        for (Field field : table.columns.values()) {
            if (field == table.id && table.autoIncrement && table.isNewRow(entity)) {
                continue;
            }
            names.add("\"" + field.getName() + "\"");
            values.add(table.columnValue(field, entity));
        }
        StringBuilder sql = new StringBuilder(replace ? "INSERT OR REPLACE INTO \"" : "INSERT INTO \"")
                .append(table.name).append("\" (").append(join(names)).append(") VALUES (");
        for (int i = 0; i < values.size(); i++) {
            sql.append(i == 0 ? "?" : ",?");
        }
        sql.append(')');
        SQLiteStatement statement = null;
        try {
            statement = db.compileStatement(sql.toString());
            for (int i = 0; i < values.size(); i++) {
                DatabaseUtils.bindObjectToProgram(statement, i + 1, values.get(i));
            }
            long rowId = statement.executeInsert();
            if (table.autoIncrement && table.isNewRow(entity) && rowId != -1) {
                if (table.id.getType() == int.class || table.id.getType() == Integer.class) {
                    table.id.set(entity, (int) rowId);
                } else {
                    table.id.set(entity, rowId);
                }
            }
        } catch (SQLException e) {
            throw new DbException(e);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
    }

    private void createTable(Table table) throws DbException {
        List<String> columns = new ArrayList<String>();
        for (Field field : table.columns.values()) {
            String column = "\"" + field.getName() + "\" " + table.converter(field).getColumnDbType().name();
            if (field == table.id) {
                column += table.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY";
            }
            columns.add(column);
        }
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS \"" + table.name + "\" (" + join(columns) + ")");
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private boolean tableExists(Table table) {
        return DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table.name}) > 0;
    }

    private Table table(Class<?> type) throws DbException {
        Table table = tables.get(type);
        if (table == null) {
            table = new Table(type);
            tables.put(type, table);
        }
        return table;
    }

    private static String join(List<String> parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(sb.length() == 0 ? "" : ", ").append(part);
        }
        return sb.toString();
    }

    /** The columns of one entity class. */
    private static class Table {
        final Class<?> type;
        final String name;
        final Map<String, Field> columns = new LinkedHashMap<String, Field>();
        final Field id;
        final boolean autoIncrement;

        Table(Class<?> type) throws DbException {
            this.type = type;
            this.name = type.getName().replace('.', '_');
            Field idField = null;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                            || columns.containsKey(field.getName())
                            || ColumnConverterFactory.getColumnConverter(field.getType()) == null) {
                        continue;
                    }
                    field.setAccessible(true);
                    columns.put(field.getName(), field);
                    if (field.getName().equals("id") || (idField == null && field.getName().equals("_id"))) {
                        idField = field;
                    }
                }
            }
            if (idField == null) {
                throw new DbException("entity " + type.getName() + " has no id field");
            }
            id = idField;
            Class<?> idType = id.getType();
            autoIncrement = idType == int.class || idType == Integer.class || idType == long.class || idType == Long.class;
        }

        ColumnConverter converter(Field field) {
            return ColumnConverterFactory.getColumnConverter(field.getType());
        }

        @SuppressWarnings("unchecked")
        Object columnValue(Field field, Object entity) throws DbException {
            try {
                Object value = field.get(entity);
                return value == null ? null : converter(field).fieldValue2ColumnValue(value);
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        /** True when the entity has no id yet: an auto id of 0/null. A missing non-auto id is an error. */
        boolean isNewRow(Object entity) throws DbException {
            Object value = columnValue(id, entity);
            if (!autoIncrement) {
                if (value == null) {
                    throw new DbException("id of " + type.getName() + " is null");
                }
                return false;
            }
            return value == null || ((Number) value).longValue() == 0;
        }

        Object read(Cursor cursor) throws DbException {
            try {
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                Object entity = constructor.newInstance();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    Field field = columns.get(cursor.getColumnName(i));
                    if (field == null) {
                        continue;
                    }
                    Object value = converter(field).getFieldValue(cursor, i);
                    if (value != null || !field.getType().isPrimitive()) {
                        field.set(entity, value);
                    }
                }
                return entity;
            } catch (ReflectiveOperationException e) {
                throw new DbException(e);
            }
        }
    }
}
