/*
 * Maps one row of the assignmentRoutes table that pairs an assignment id with a route id; it has
 * no id column of its own and no JSON mapping.
 */
package com.mivavan.field_sales.httpmodel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "assignmentRoutes")
public class AssignmentHasRoutes 
{
	@DatabaseField(columnName = "assigmentId")
	private int assinmentId;
	
	@DatabaseField(columnName = "routeId")
	private int routeId;
	
	public int getAssinmentId() {
		return assinmentId;
	}
	public int getRouteId() {
		return routeId;
	}
	public void setAssinmentId(int assinmentId) {
		this.assinmentId = assinmentId;
	}
	public void setRouteId(int routeId) {
		this.routeId = routeId;
	}
	
}
