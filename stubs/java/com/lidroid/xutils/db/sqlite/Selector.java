// Stand-in for xUtils 2.x com.lidroid.xutils.db.sqlite.Selector: which entity table to read and which rows.
package com.lidroid.xutils.db.sqlite;

/**
 * Unlike xUtils 2.x, this stub has no orderBy, limit or offset.
 */
public class Selector {

    private final Class<?> entityType;
    private WhereBuilder whereBuilder;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        whereBuilder = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector where(WhereBuilder whereBuilder) {
        this.whereBuilder = whereBuilder;
        return this;
    }

    public Selector and(String columnName, String op, Object value) {
        whereBuilder.and(columnName, op, value);
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** Null when all rows are selected. */
    public WhereBuilder getWhereBuilder() {
        return whereBuilder;
    }
}
