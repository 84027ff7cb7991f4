package com.mivavan.field_sales.zenlanix.response;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holds only string constants; it is never instantiated by the code shown.
 */
public class TrafficModel {
    /**
     *  best_guess (default) indicates that the returned duration_in_traffic should be the best estimate of travel time given what is known about both historical traffic conditions and live traffic conditions. Live traffic becomes more important the closer the departure_time is to now.
     *  pessimistic indicates that the returned duration_in_traffic should be longer than the actual travel time on most days, though occasional days with particularly bad traffic conditions may exceed this value.
     *  optimistic indicates that the returned duration_in_traffic should be shorter than the actual travel time on most days, though occasional days with particularly good traffic conditions may be faster than this value.
     */
    public static final String BEST_GUESS = "best_guess";
    public static final String PESSIMISTIC = "pessimistic";
    public static final String OPTIMISTIC = "optimistic";

    /**
     * Marks a String that holds one of the traffic model values above.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Value{
    }
}
