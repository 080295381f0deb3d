package com.torbevo.backend.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torbevo.data.VersionData;

import java.util.List;

/**
 * The versions table: per section, the version last fetched (old_version) and the one the server
 * last announced (new_version).
 */
public class VersionDao extends BaseDAO {
    private VersionDao(Context context) {
        super(context);
    }

    public static VersionDao getInstance(Context context) {
        return new VersionDao(context);
    }

    /**
     * Records the announced versions as new_version.
     */
    public void insertDataInNewColumn(List<VersionData> list) {
        // All announced versions are written in one transaction.
        transaction(db -> {
            for (VersionData data : list) {
                put(db, data.name, "new_version", data.version);
            }
        });
    }

    /**
     * Records version as the fetched (old) version of section name.
     */
    public void saveVersion(String name, String version) {
        write(db -> put(db, name, "old_version", version));
    }

    /**
     * Sections whose announced version differs from the fetched one, with version = new_version.
     */
    public List<VersionData> getMisMatchedVersions() {
        // A section never fetched (old_version NULL) counts as mismatched, since NULL != x alone
        // would drop it. Sections with no announced version are left out.
        return query("versions", new String[]{"name", "new_version"},
                "new_version IS NOT NULL AND (old_version IS NULL OR old_version != new_version)", null, null,
                c -> rows(c, row -> new VersionData(row.getString(0), row.getString(1))));
    }

    /**
     * Sets a single column, updating first and inserting only when no row has that name. The other
     * column keeps its value, or is NULL on a new row.
     */
    private static void put(SQLiteDatabase db, String name, String column, String version) {
        ContentValues values = values(column, version);
        if (db.update("versions", values, "name = ?", new String[]{name}) == 0) {
            // name is added only for the insert; the update already selects by it.
            values.put("name", name);
            db.insert("versions", null, values);
        }
    }
}
