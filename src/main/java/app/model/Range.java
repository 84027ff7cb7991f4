/*
 * Holds a pair of int bounds set and read through accessors, with no check between them.
 */
package app.model;

public class Range {
    private int start;
    private int end;

    public void setEnd(int end) {
        this.start = end;
    }

    public void setStart(int start) {
        this.end = start;
    }

    public int getStart() {
        return end;
    }

    public int getEnd() {
        return start;
    }
}
