// Stand-in for xUtils 2.x com.lidroid.xutils.db.sqlite.WhereBuilder: a WHERE clause whose values are bound as
// SQL parameters (converted through ColumnConverterFactory).
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {

    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().and(columnName, op, value);
    }

    @SuppressWarnings("unchecked")
    public WhereBuilder and(String columnName, String op, Object value) {
        if (sql.length() > 0) {
            sql.append(" AND ");
        }
        sql.append('"').append(columnName).append("\" ").append(op).append(" ?");
        if (value != null) {
            Class<?> type = value instanceof Enum ? ((Enum<?>) value).getDeclaringClass() : value.getClass();
            ColumnConverter converter = ColumnConverterFactory.getColumnConverter(type);
            if (converter != null) {
                value = converter.fieldValue2ColumnValue(value);
            }
        }
        args.add(value);
        return this;
    }

    /** The clause with one ? per value. */
    public String getSql() {
        return sql.toString();
    }

    /** The values for the ? of getSql(), in order. */
    public List<Object> getArgs() {
        return args;
    }
}
