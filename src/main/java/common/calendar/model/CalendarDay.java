package common.calendar.model;

/**
 * One day of the calendar views: its date (month 1..12), its scheme mark ("0", "1", "2" for the
 * dot strength, null for none) and its lunar text.
 */
public class CalendarDay {

    public int year;
    /**
     * 1-based, 1..12.
     */
    public int month;
    public int day;
    public String scheme;
    public String lunarText;

    public CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public String getScheme() {
        return scheme;
    }

    public String getLunarText() {
        return lunarText;
    }

    public boolean hasScheme() {
        // An empty string counts as no scheme, the same as null.
        return scheme != null && !scheme.isEmpty();
    }
}
