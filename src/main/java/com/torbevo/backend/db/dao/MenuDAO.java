package com.torbevo.backend.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torbevo.backend.db.MyDbHandler;
import com.torbevo.data.MenuData;

import java.util.List;

/**
 * The menus table: the app's sections by menu_name.
 */
public class MenuDAO {
    private final MyDbHandler handler;

    private MenuDAO(Context context) {
        handler = MyDbHandler.getInstance(context);
    }

    public static MenuDAO getInstance(Context context) {
        return new MenuDAO(context);
    }

    /**
     * Replaces all stored menus with list.
     */
    public void insert(List<MenuData> list) {
        SQLiteDatabase db = handler.getDBObject(1);
        try {
            db.beginTransaction();
            try {
                db.delete("menus", null, null);
                for (MenuData data : list) {
                    ContentValues values = new ContentValues();
                    values.put("menu_name", data.menuName);
                    values.put("display_name", data.displayName);
                    values.put("menu_order", data.menuOrder);
                    db.insert("menus", null, values);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            handler.closeDb();
        }
    }

    public boolean checkIfMenuExists(String menuName) {
        SQLiteDatabase db = handler.getDBObject(0);
        try (Cursor c = db.query("menus", new String[]{"menu_name"}, "menu_name = ?", new String[]{menuName}, null, null, null)) {
            return c.moveToFirst();
        } finally {
            handler.closeDb();
        }
    }

    /**
     * The display name of menuName; "" when absent.
     */
    public String getMenuName(String menuName) {
        SQLiteDatabase db = handler.getDBObject(0);
        try (Cursor c = db.query("menus", new String[]{"display_name"}, "menu_name = ?", new String[]{menuName}, null, null, null)) {
            String value = c.moveToFirst() ? c.getString(0) : null;
            return value == null ? "" : value;
        } finally {
            handler.closeDb();
        }
    }
}
