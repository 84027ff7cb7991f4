/*
 * Holds one date entry for a timeline: a raw date, a display form of that date and a visit count.
 * Two entries are equal when their formattedDate values match.
 */
package com.mivavan.field_sales.httpmodel;

public class TimeLineDate {

    private String date;
    private String formattedDate;
    private int visitCount;

    /**
     * equals and hashCode both call methods on formattedDate, so it must be set before entries are
     * compared or hashed. Entries that differ only in date or visitCount are treated as the same.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TimeLineDate that = (TimeLineDate) o;

        return formattedDate.equals(that.formattedDate);

    }

    @Override
    public int hashCode() {
        return formattedDate.hashCode();
    }

    public String getDate() {
        return date;
    }

    public String getFormattedDate() {
        return formattedDate;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFormattedDate(String formattedDate) {
        this.formattedDate = formattedDate;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }
}
