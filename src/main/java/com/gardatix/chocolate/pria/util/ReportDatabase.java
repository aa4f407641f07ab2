/*
 * Keeps a per-day drink log in the SQLite table table_reports of pria.db, where each row holds a
 * date (day of month, zero-based Calendar month, year, day of week) and a count. recordToday reads
 * today's count through getCount, then either raises it with updateCount or inserts a first row
 * with count 1, and getRecentReports turns the newest rows into DrinkEntry objects. Any schema
 * version change drops and recreates the table, losing stored rows.
 */
package com.gardatix.chocolate.pria.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gardatix.chocolate.pria.activity.Reports.DrinkEntry;

import java.util.ArrayList;
import java.util.Calendar;

public class ReportDatabase extends SQLiteOpenHelper {

    private final String idColumn = "id";
    private final String tableName = "table_reports";
    private final String dayOfMonthColumn = "reports_day_of_month";
    private final String monthColumn = "reports_month";
    private final String dayOfWeekColumn = "reports_day_of_week";
    private final String yearColumn = "reports_year";
    private final String countColumn = "count";

    public ReportDatabase(Context context) {
        super(context, "pria.db", null, 2);
    }

    /**
     * Matches on day, month and year and reads the count of the row with the highest id; when no
     * row matches the result is 0.
     */
    public int getCount(int day, int month, int year) {
        int count = 0;
        Cursor res = getReadableDatabase().rawQuery("select * from " + tableName + " WHERE " + dayOfMonthColumn + "=? AND " + monthColumn + "=? AND " + yearColumn + "=? " + "order by " + idColumn + " desc", new String[]{String.valueOf(day), String.valueOf(month), String.valueOf(year)});
        if (res.moveToFirst()) {
            count = res.getInt(res.getColumnIndex(countColumn));
        }
        res.close();
        return count;
    }


    public ArrayList<DrinkEntry> getRecentReports(int count) {
        ArrayList<DrinkEntry> list = new ArrayList<>();
        list.clear();
        // The limit is appended to the SQL text, and rows come newest first by id.
        Cursor res = getReadableDatabase().rawQuery("select * from " + tableName + " order by " + idColumn + " DESC limit " + count, new String[]{});
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop below
        // does not run and an empty list is returned.
        res.moveToFirst();

        while (!res.isAfterLast()) {
            DrinkEntry entry = new DrinkEntry(res.getInt(res.getColumnIndex(idColumn)));
            entry.setYear(res.getInt(res.getColumnIndex(yearColumn)));
            entry.setMonth(res.getInt(res.getColumnIndex(monthColumn)));
            entry.setDayOfWeek(res.getInt(res.getColumnIndex(dayOfWeekColumn)));
            entry.setDayOfMonth(res.getInt(res.getColumnIndex(dayOfMonthColumn)));
            entry.setCount(res.getInt(res.getColumnIndex(countColumn)));
            // The amount is filled from the same count column as the count.
            entry.setAmount(res.getInt(res.getColumnIndex(countColumn)));
            list.add(entry);
            res.moveToNext();
        }
        res.close();
        return list;
    }


    public void recordToday() {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        int count = getCount(day, month, year);

        // A stored count of 0 is treated like a missing day and inserts a new row. Example: on the
        // third call of a day getCount returns 2, so updateCount writes 3.
        if (count >= 1) {
            count++;
            updateCount(day, month, year, count);
        } else {
            insertReport(year, month, weekDay, day, 1);
        }
    }

    /**
     * Writes the new count to every row with the given day, month and year.
     */
    public void updateCount(int day, int month, int year, int count) {

        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(countColumn, count);
        db.update(tableName, values, dayOfMonthColumn + "=? AND " + monthColumn + "=? AND " + yearColumn + "=? ", new String[]{String.valueOf(day), String.valueOf(month), String.valueOf(year)});
    }


    /**
     * Columns are bound through ContentValues, and the id comes from AUTOINCREMENT.
     */
    public boolean insertReport(int year, int month, int weekDay, int day, int count) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(monthColumn, month);
        values.put(dayOfWeekColumn, weekDay);
        values.put(dayOfMonthColumn, day);
        values.put(yearColumn, year);
        values.put(countColumn, count);
        db.insert(tableName, null, values);
        return true;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + tableName +
                " (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                dayOfMonthColumn + " integer, " + monthColumn + " integer, " +
                dayOfWeekColumn + " integer, " +
                yearColumn + " integer, " +
                countColumn + " integer)"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
        onCreate(db);
    }
}
