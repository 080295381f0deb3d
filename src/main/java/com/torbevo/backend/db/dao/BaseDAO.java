package com.torbevo.backend.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.annimon.stream.function.Consumer;
import com.annimon.stream.function.Function;
import com.torbevo.backend.db.MyDbHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * What the DAOs share: each piece of work opens the shared connection and closes it after, so
 * every getDBObject is matched by one closeDb.
 */
abstract class BaseDAO {
    private final MyDbHandler handler;

    BaseDAO(Context context) {
        handler = MyDbHandler.getInstance(context);
    }

    /**
     * Queries table on the readable database and returns what read makes of the cursor.
     */
    <T> T query(String table, String[] columns, String selection, String[] args, String orderBy, Function<Cursor, T> read) {
        // 0 selects the readable database and 1 (in write) the writable one.
        SQLiteDatabase db = handler.getDBObject(0);
        // The cursor is closed before closeDb, so read must finish with it inside apply; a cursor
        // returned from read would already be closed.
        try (Cursor c = db.query(table, columns, selection, args, null, null, orderBy)) {
            return read.apply(c);
        } finally {
            // In finally, so the connection is released even if read throws.
            handler.closeDb();
        }
    }

    /**
     * The first row's value of column; "" when there is no row or the value is NULL.
     */
    String text(String table, String column, String selection, String[] args) {
        return query(table, new String[]{column}, selection, args, null, c -> c.moveToFirst() ? text(c, 0) : "");
    }

    /**
     * No transaction here, so each statement inside work commits on its own.
     */
    void write(Consumer<SQLiteDatabase> work) {
        SQLiteDatabase db = handler.getDBObject(1);
        try {
            work.accept(db);
        } finally {
            handler.closeDb();
        }
    }

    /**
     * Runs work on the writable database in one transaction.
     */
    void transaction(Consumer<SQLiteDatabase> work) {
        write(db -> {
            // setTransactionSuccessful runs only after work returns. If work throws,
            // endTransaction rolls everything back.
            db.beginTransaction();
            try {
                work.accept(db);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        });
    }

    /**
     * In one transaction, replaces all rows of table with one row per item.
     */
    <T> void replaceAll(String table, Iterable<T> items, Function<T, ContentValues> row) {
        transaction(db -> {
            // The delete shares the transaction with the inserts, so if row throws, the old rows
            // are kept.
            db.delete(table, null, null);
            for (T item : items) {
                db.insert(table, null, row.apply(item));
            }
        });
    }

    /**
     * ContentValues of column, value pairs.
     */
    static ContentValues values(String... pairs) {
        ContentValues values = new ContentValues();
        // pairs must have an even length; an odd count throws ArrayIndexOutOfBoundsException. A
        // null value is stored as NULL.
        for (int i = 0; i < pairs.length; i += 2) {
            values.put(pairs[i], pairs[i + 1]);
        }
        return values;
    }

    /**
     * One item per remaining row of c.
     */
    static <T> List<T> rows(Cursor c, Function<Cursor, T> row) {
        List<T> list = new ArrayList<>();
        // Starts from the cursor's current position, so callers can skip rows before calling.
        while (c.moveToNext()) {
            list.add(row.apply(c));
        }
        return list;
    }

    static String text(Cursor c, int column) {
        // getString returns null for a NULL column.
        String value = c.getString(column);
        return value == null ? "" : value;
    }
}
