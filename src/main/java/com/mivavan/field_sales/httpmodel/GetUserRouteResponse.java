/*
 * Response model for route sync, whose responseJSON holds route assignments, current routes and
 * deleted routes. ignoreUnknown on the outer class lets extra top-level keys pass without failing
 * deserialization. The nested class has no such annotation, so unknown keys inside responseJSON
 * follow the mapper's own setting.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetUserRouteResponse extends BaseResponse {

    @JsonProperty("responseJSON")
    private UserRouteResponseJSON responseJSON;

    @JsonProperty("responseJSON")
    public UserRouteResponseJSON getResponseJSON() {
        return responseJSON;
    }

    @JsonProperty("responseJSON")
    public void setResponseJSON(UserRouteResponseJSON responseJSON) {
        this.responseJSON = responseJSON;
    }

    public static class UserRouteResponseJSON{
        @JsonProperty("assignments")
        private ArrayList<RouteAssignment> assignments = new ArrayList<>();

        /**
         * This field has no annotation of its own; the routes key binds through the annotated
         * getter and setter below.
         */
        private List<Routes> routes = null;
        @JsonProperty("deletedRoutes")
        private List<Routes> deletedRoutes = null;

        public ArrayList<RouteAssignment> getAssignments() {
            return assignments;
        }

        @JsonProperty("deletedRoutes")
        public List<Routes> getDeletedRoutes() {
            return deletedRoutes;
        }

        @JsonProperty("routes")
        public List<Routes> getRoutes() {
            return routes;
        }

        public void setAssignments(ArrayList<RouteAssignment> assignments) {
            this.assignments = assignments;
        }

        @JsonProperty("deletedRoutes")
        public void setDeletedRoutes(List<Routes> deletedRoutes) {
            this.deletedRoutes = deletedRoutes;
        }

        @JsonProperty("routes")
        public void setRoutes(List<Routes> routes) {
            this.routes = routes;
        }
    }
}
