/*
 * Plain Jackson beans that mirror the directions JSON: the response holds a status and routes, a
 * route holds legs, and a leg holds a distance as text plus number. Jackson fills them through the
 * setters. All of them are Serializable, so a parsed answer can be written out whole with Java
 * serialization, for example as a Bundle extra.
 */
package com.mivavan.field_sales.zenlanix.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * Google Directions answer (directions/json): the status and the routes, each route made of legs
 * with their distance. Unknown JSON keys are skipped, on every nested bean too.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DirectionsResponse implements Serializable {

    private String status;
    /**
     * Left null when the JSON has no routes key; callers must check it, as with legs and distance
     * below.
     */
    private List<Route> routes;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Route> getRoutes() {
        return routes;
    }

    public void setRoutes(List<Route> routes) {
        this.routes = routes;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Route implements Serializable {
        /**
         * One leg per stretch between consecutive waypoints; a route without waypoints has a
         * single leg.
         */
        private List<Leg> legs;

        public List<Leg> getLegs() {
            return legs;
        }

        public void setLegs(List<Leg> legs) {
            this.legs = legs;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Leg implements Serializable {
        private TextValue distance;

        public TextValue getDistance() {
            return distance;
        }

        public void setDistance(TextValue distance) {
            this.distance = distance;
        }
    }

    /** A measure as the API gives it: display text ("12.3 km") and value (metres). */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TextValue implements Serializable {
        private String text;
        /**
         * A primitive, so it reads 0 when the JSON omits the value.
         */
        private long value;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public long getValue() {
            return value;
        }

        public void setValue(long value) {
            this.value = value;
        }
    }
}
