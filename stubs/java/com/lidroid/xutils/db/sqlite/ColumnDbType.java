// Stand-in for xUtils 2.x com.lidroid.xutils.db.sqlite.ColumnDbType (the SQLite type of a stored column).
package com.lidroid.xutils.db.sqlite;

public enum ColumnDbType {
    INTEGER, REAL, TEXT
}
