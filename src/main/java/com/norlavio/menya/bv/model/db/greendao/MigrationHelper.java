/*
 * Backup must come before the listener drops the tables, and restore must come after it recreates
 * them. A listed table that is absent from the old database gets no copy and is simply created
 * empty. Restore reads the old column names from the temporary copy, builds one INSERT ... SELECT
 * over the new table's columns, and then drops the copy.
 */
package com.norlavio.menya.bv.model.db.greendao;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the rows of the listed tables across a schema upgrade: each existing table is copied to a
 * temporary table, all tables are dropped and created anew through the listener, and the rows are
 * copied back for the columns both schemas have. A new NOT NULL column gets 0.
 */
public class MigrationHelper {

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> tables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            if (tableExists(db, table)) {
                // CREATE TABLE AS SELECT copies the rows and column names but not the constraints.
                // Only tables that are copied here are queued for restore.
                db.execSQL("CREATE TEMPORARY TABLE \"" + table + "_TEMP\" AS SELECT * FROM \"" + table + "\"");
                tables.add(table);
            }
        }
        // IF EXISTS is requested on the drop, and a plain CREATE afterwards, because the drop has
        // just removed every table.
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);
        for (String table : tables) {
            restoreData(db, table);
        }
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            // COUNT(*) always yields one row, and the table exists when that count is above zero.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static void restoreData(Database db, String table) {
        String tempTable = "\"" + table + "_TEMP\"";
        List<String> oldColumns = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + tempTable + ")", null);
        try {
            while (cursor.moveToNext()) {
                oldColumns.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }

        // The column list follows the new table only, so an old column the new schema lacks is
        // dropped along with its data.
        StringBuilder columns = new StringBuilder();
        StringBuilder values = new StringBuilder();
        cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                String column = cursor.getString(cursor.getColumnIndex("name"));
                boolean notNull = cursor.getInt(cursor.getColumnIndex("notnull")) == 1;
                boolean old = oldColumns.contains(column);
                // A new column that allows NULL is left out and gets its default or NULL. A new
                // NOT NULL column has to be listed or the insert could fail, so it is given 0.
                if (!old && !notNull) {
                    continue;
                }
                if (columns.length() > 0) {
                    columns.append(',');
                    values.append(',');
                }
                columns.append('"').append(column).append('"');
                // Example: old columns _id and NAME, new columns _id, NAME, COUNT (NOT NULL) and
                // NOTE give INSERT INTO "T" ("_id","NAME","COUNT") SELECT "_id","NAME",0 FROM
                // "T_TEMP".
                values.append(old ? "\"" + column + "\"" : "0");
            }
        } finally {
            cursor.close();
        }
        db.execSQL("INSERT INTO \"" + table + "\" (" + columns + ") SELECT " + values + " FROM " + tempTable);
        db.execSQL("DROP TABLE " + tempTable);
    }
}
