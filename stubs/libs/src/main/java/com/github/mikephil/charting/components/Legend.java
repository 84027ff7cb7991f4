// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry here serves:
// only the classes and members this app calls, drawing plain pie slices and bars on a Canvas.
package com.github.mikephil.charting.components;

/** Colour key of the data sets, drawn along the chart's bottom edge. */
public class Legend extends ComponentBase {
}
