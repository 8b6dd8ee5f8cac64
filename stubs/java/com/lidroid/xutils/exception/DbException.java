// Stand-in for xUtils 2.x com.lidroid.xutils.exception.DbException (database error of DbUtils).
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
