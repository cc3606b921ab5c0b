/*
 * Fills a list of DateEntity for a month grid and records the grid's first and last day as numbers
 * that callers can use as a date range. Each call overwrites shownMonth, startDay and endDay, so
 * the getters always refer to the month built last. The constructor builds the current month, so
 * the getters have values from the start.
 */
package com.tutk.P2PCam264.ui.mycalendar;

import android.content.Context;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Builds the month grids of the event calendar: six weeks from Sunday, so the shown month is
 * framed by days of its neighbours. It remembers the month it built last and that grid's first
 * and last day.
 */
public class CalendarTool {
    private final Locale locale;
    private Point shownMonth;
    private int startDay;
    private int endDay;

    public CalendarTool(Context context) {
        locale = context.getResources().getConfiguration().locale;
        Calendar now = Calendar.getInstance();
        getDateEntityList(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
    }

    /** The month built last: x is the year, y the month (1 to 12). */
    public Point getNowCalendar() {
        // Returns a copy, so callers cannot move the remembered month.
        return new Point(shownMonth);
    }

    /** The 42 days of the grid of the given month (1 to 12). */
    public List getDateEntityList(int year, int month) {
        shownMonth = new Point(year, month);
        Calendar now = Calendar.getInstance();
        // Today in the same numeric form as each entity's date: year Y, MONTH 2 (so month 3) and
        // day 7 give Y * 10000 + 307.
        int today = now.get(Calendar.YEAR) * 10000 + (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
        Calendar day = Calendar.getInstance();
        // clear drops the current time of day and every other field, so the set below gives
        // midnight of the 1st.
        day.clear();
        day.set(year, month - 1, 1);
        // Steps back to the Sunday on or before the 1st. DAY_OF_WEEK runs from SUNDAY (1) to
        // SATURDAY (7), so a 1st on a Wednesday (4) moves 3 days back, and a 1st on a Sunday moves
        // 0 days, which starts the grid on the 1st itself.
        day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
        List<DateEntity> list = new ArrayList<DateEntity>();
        // 42 days always cover the month, since at most 6 leading days plus 31 days make 37.
        for (int i = 0; i < 42; i++) {
            DateEntity entity = new DateEntity();
            entity.setYear(day.get(Calendar.YEAR));
            entity.setMonth(day.get(Calendar.MONTH) + 1);
            entity.setDay(day.get(Calendar.DAY_OF_MONTH));
            entity.setDate(entity.year * 10000 + entity.month * 100 + entity.day);
            entity.weekDay = day.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, locale);
            entity.isNowDate = entity.date == today;
            // Comparing the month number alone is enough: the 42 days span at most the previous,
            // shown and next month, whose numbers differ even across a year end.
            entity.isSelfMonthDate = entity.month == month;
            list.add(entity);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        startDay = list.get(0).date;
        endDay = list.get(list.size() - 1).date;
        return list;
    }

    /** The first day of the grid built last, as yyyyMMdd. */
    public int getStartDay() {
        return startDay;
    }

    /** The last day of the grid built last, as yyyyMMdd. */
    public int getEndDay() {
        return endDay;
    }
}
