/*
 * Holds one drink record read back for the reports: an id plus count, amount, clock time, weekday
 * and date fields, all set after construction through setters. Only count, amount and dayOfWeek
 * can be read back. Equality and hash code rest on id alone, so two entries with the same id but
 * different counts are equal, and each entry hashes to its own id.
 */
package com.gardatix.chocolate.pria.activity.Reports;

public class DrinkEntry {
    private int id;
    private int count;
    private int hour;
    private int minute;
    private int dayOfWeek;
    private int amount;
    private int year;
    private int month;
    private int dayOfMonth;

    public DrinkEntry(int id) {
        this.id = id;
    }
    public int getDayOfWeek() {
        return this.dayOfWeek;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getCount() {
        return this.count;
    }
    public void setMinute(int minute) {
        this.minute = minute;
    }


    public int getAmount() {
        return this.amount;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }
    public void setCount(int count) {
        this.count = count;
    }

    public void setAmount(int amount) {
        this.amount= amount;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDayOfMonth(int dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        DrinkEntry e = (DrinkEntry) obj;

        // Only the id is compared; every other field is ignored.
        if (id != e.id) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
