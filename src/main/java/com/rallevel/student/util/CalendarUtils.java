/*
 * Adds a one-hour event to the device calendar through the CalendarContract provider.
 * addCalendarEvent first asks getCalendarId for a calendar: the first row of the calendars table
 * is used when one exists; otherwise a local calendar named by ACCOUNT_NAME is inserted as a sync
 * adapter and its new id used. The event is then inserted with the default time zone's id. Both
 * steps need calendar permissions; without them the provider calls throw a SecurityException.
 */
package com.rallevel.student.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

public class CalendarUtils {
    /**
     * Used as calendar name, display name, account name and owner, and again in the sync-adapter
     * URI, so the created calendar's account matches the URI parameters.
     */
    private static final String ACCOUNT_NAME = "ykt";

    /**
     * 在日历中添加一个从 time 开始、一小时的事件；没有日历时先添加一个本地日历
     */
    public static void addCalendarEvent(Context context, String title, String desc, long time) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, getCalendarId(resolver));
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, desc);
        // time is in epoch milliseconds; 60 * 60 * 1000 = 3,600,000 ms puts the end exactly one
        // hour later.
        event.put(CalendarContract.Events.DTSTART, time);
        event.put(CalendarContract.Events.DTEND, time + 60 * 60 * 1000);
        // The provider requires a time zone for events that are not all-day.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        resolver.insert(CalendarContract.Events.CONTENT_URI, event);
    }

    private static long getCalendarId(ContentResolver resolver) {
        // No selection and no sort order, so the first row is whichever calendar the provider
        // returns first, not necessarily one this code created.
        Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }
        ContentValues calendar = new ContentValues();
        calendar.put(CalendarContract.Calendars.NAME, ACCOUNT_NAME);
        calendar.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        calendar.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        calendar.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, ACCOUNT_NAME);
        calendar.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        calendar.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        calendar.put(CalendarContract.Calendars.VISIBLE, 1);
        calendar.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        // Only sync adapters may insert calendars, so the caller_is_syncadapter flag is set along
        // with the account name and local account type the provider checks.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        // parseId reads the trailing id segment of the inserted row's URI.
        return ContentUris.parseId(resolver.insert(uri, calendar));
    }
}
