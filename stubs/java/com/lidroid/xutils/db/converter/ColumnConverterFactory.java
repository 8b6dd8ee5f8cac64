// Stand-in for xUtils 2.x com.lidroid.xutils.db.converter.ColumnConverterFactory: the converter for each storable
// field type (String, int, long, boolean, float, double and their boxes, plus the registered ones).
package com.lidroid.xutils.db.converter;

import android.database.Cursor;

import com.lidroid.xutils.db.sqlite.ColumnDbType;

import java.util.HashMap;
import java.util.Map;

/**
 * This stub stores only String, int, long, boolean, float and double, boxed or not; xUtils 2.x
 * also has converters for types such as byte, short, char, byte[] and java.util.Date.
 */
public class ColumnConverterFactory {

    private static final Map<Class<?>, ColumnConverter<?>> CONVERTERS = new HashMap<Class<?>, ColumnConverter<?>>();

    static {
        put(String.class, String.class, ColumnDbType.TEXT);
        put(int.class, Integer.class, ColumnDbType.INTEGER);
        put(long.class, Long.class, ColumnDbType.INTEGER);
        put(boolean.class, Boolean.class, ColumnDbType.INTEGER);
        put(float.class, Float.class, ColumnDbType.REAL);
        put(double.class, Double.class, ColumnDbType.REAL);
    }

    private static void put(Class<?> type, Class<?> box, ColumnDbType dbType) {
        BasicConverter converter = new BasicConverter(box, dbType);
        CONVERTERS.put(type, converter);
        CONVERTERS.put(box, converter);
    }

    /** Returns null for a type that cannot be stored. */
    public static synchronized ColumnConverter getColumnConverter(Class<?> type) {
        return CONVERTERS.get(type);
    }

    public static synchronized void registerColumnConverter(Class<?> type, ColumnConverter<?> converter) {
        CONVERTERS.put(type, converter);
    }

    private static class BasicConverter implements ColumnConverter<Object> {
        private final Class<?> box;
        private final ColumnDbType dbType;

        BasicConverter(Class<?> box, ColumnDbType dbType) {
            this.box = box;
            this.dbType = dbType;
        }

        @Override
        public Object getFieldValue(Cursor cursor, int index) {
            if (cursor.isNull(index)) {
                return null;
            }
            if (box == Integer.class) {
                return cursor.getInt(index);
            } else if (box == Long.class) {
                return cursor.getLong(index);
            } else if (box == Boolean.class) {
                return cursor.getInt(index) == 1;
            } else if (box == Float.class) {
                return cursor.getFloat(index);
            } else if (box == Double.class) {
                return cursor.getDouble(index);
            }
            return cursor.getString(index);
        }

        @Override
        public Object getFieldValue(String value) {
            if (value == null) {
                return null;
            }
            if (box == Integer.class) {
                return Integer.valueOf(value);
            } else if (box == Long.class) {
                return Long.valueOf(value);
            } else if (box == Boolean.class) {
                return "1".equals(value) || Boolean.parseBoolean(value);
            } else if (box == Float.class) {
                return Float.valueOf(value);
            } else if (box == Double.class) {
                return Double.valueOf(value);
            }
            return value;
        }

        @Override
        public Object fieldValue2ColumnValue(Object fieldValue) {
            if (fieldValue instanceof Boolean) {
                return (Boolean) fieldValue ? 1 : 0;
            }
            return fieldValue;
        }

        @Override
        public ColumnDbType getColumnDbType() {
            return dbType;
        }
    }
}
