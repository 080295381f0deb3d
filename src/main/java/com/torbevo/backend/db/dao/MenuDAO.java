package com.torbevo.backend.db.dao;

import android.content.Context;
import android.database.Cursor;

import com.torbevo.data.MenuData;

import java.util.List;

/**
 * The menus table: the app's sections by menu_name.
 */
public class MenuDAO extends BaseDAO {
    private MenuDAO(Context context) {
        super(context);
    }

    public static MenuDAO getInstance(Context context) {
        return new MenuDAO(context);
    }

    /**
     * Replaces all stored menus with list.
     */
    public void insert(List<MenuData> list) {
        // menu_order is stored as given, not used for ordering here.
        replaceAll("menus", list, data -> values("menu_name", data.menuName, "display_name", data.displayName, "menu_order", data.menuOrder));
    }

    public boolean checkIfMenuExists(String menuName) {
        // moveToFirst is true when at least one row matches.
        return query("menus", new String[]{"menu_name"}, "menu_name = ?", new String[]{menuName}, null, Cursor::moveToFirst);
    }

    /**
     * The display name of menuName; "" when absent.
     */
    public String getMenuName(String menuName) {
        return text("menus", "display_name", "menu_name = ?", new String[]{menuName});
    }
}
