// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry here serves:
// only the classes and members this app calls, drawing plain pie slices and bars on a Canvas.
package com.github.mikephil.charting.components;

/** Text drawn in the chart's lower right corner. */
public class Description extends ComponentBase {
    private String text = "Description Label";

    public void setText(String text) { this.text = text; }
    public String getText() { return text; }
}
