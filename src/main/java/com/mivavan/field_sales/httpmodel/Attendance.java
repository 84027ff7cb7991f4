/*
 * Maps one attendance record to the Attendance table and to JSON. The list of AttendanceDetail
 * entries travels only in JSON, since that field has no database column. The local generated id,
 * the attendanceDate column and the sync flag are hidden from JSON, while attendanceId is sent as
 * JSON "id" and attendanceDateTime as JSON "attendanceDate". Equality and hashing both rest on
 * attendanceNo, BackEndUserId and attendanceDate together.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "Attendance")
public class Attendance
{

	@DatabaseField(generatedId = true, columnName = "Id", allowGeneratedIdInsert = true)
	@JsonIgnore
	private int id;

	/**
	 * NON_DEFAULT leaves attendanceNo out of JSON output while it is 0; the column is unique, so
	 * no two saved rows can share a number.
	 */
	@DatabaseField(columnName = "AttendanceNo", unique = true)
	@JsonInclude(JsonInclude.Include.NON_DEFAULT)
	@JsonProperty("attendanceNo")
	private int attendanceNo;

	@DatabaseField(columnName = "AttendanceId", dataType = DataType.INTEGER)
	@JsonProperty("id")
	private int attendanceId;

	@DatabaseField(columnName = "BackEndUserID", dataType = DataType.INTEGER)
	@JsonProperty("backEndUserId")
	private int BackEndUserId;

	/**
	 * Each date column is unique on its own, so the table holds at most one row per
	 * attendanceDateTime value and one per attendanceDate value.
	 */
	@DatabaseField(columnName = "AttendanceDateTime", dataType = DataType.STRING, unique = true)
	@JsonProperty("attendanceDate")
	private String attendanceDateTime;

	@DatabaseField(columnName = "AttendanceDate", dataType = DataType.STRING, unique = true)
	@JsonIgnore
	private String attendanceDate;

	/**
	 * Kept only in the database; JsonIgnore keeps it out of JSON in both directions.
	 */
	@DatabaseField(columnName = "IsSync", dataType = DataType.BOOLEAN)
	@JsonIgnore
	private boolean isSync;

	@JsonProperty("details")
	private List<AttendanceDetail> attendanceDetailList;

	public Attendance()
	{

	}

	/**
	 * attendanceDate must be non-null once the two int checks pass, since equals is then called on
	 * it directly.
	 */
	@Override public boolean equals(Object o)
	{
		if (this == o) return true;
		if(!(o instanceof Attendance)){
			return false;
		}

		final Attendance that = (Attendance) o;

		if (attendanceNo != that.attendanceNo)
		{
			return false;
		}
		if (BackEndUserId != that.BackEndUserId)
		{
			return false;
		}
		return attendanceDate.equals(that.attendanceDate);

	}

	@JsonIgnore
	public String getAttendanceDate()
	{
		return attendanceDate;
	}

	@JsonProperty("attendanceDate")
	public String getAttendanceDateTime()
	{
		return attendanceDateTime;
	}

	@JsonProperty("details")
	public List<AttendanceDetail> getAttendanceDetailList()
	{
		return attendanceDetailList;
	}

	@JsonProperty("id")
	public int getAttendanceId()
	{
		return attendanceId;
	}

	@JsonProperty("attendanceNo")
	public int getAttendanceNo()
	{
		return attendanceNo;
	}

	@JsonProperty("backEndUserId")
	public int getBackEndUserId()
	{
		return BackEndUserId;
	}

	@JsonIgnore
	public int getId()
	{
		return id;
	}

	/**
	 * Uses the same three fields as equals, so equal records hash alike. For example, attendanceNo
	 * 2 and BackEndUserId 5 give 31*2+5 = 67, then 31*67 plus the date's hash, with int overflow
	 * wrapping. A null attendanceDate throws here.
	 */
	@Override public int hashCode()
	{
		int result = attendanceNo;
		result = 31 * result + BackEndUserId;
		result = 31 * result + attendanceDate.hashCode();
		return result;
	}

	@JsonIgnore
	public boolean isSync()
	{
		return isSync;
	}

	@JsonIgnore
	public void setAttendanceDate(String attendanceDate)
	{
		this.attendanceDate = attendanceDate;
	}

	@JsonProperty("attendanceDate")
	public void setAttendanceDateTime(String attendanceDateTime)
	{
		this.attendanceDateTime = attendanceDateTime;
	}

	@JsonProperty("details")
	public void setAttendanceDetailList(List<AttendanceDetail> attendanceDetailList)
	{
		this.attendanceDetailList = attendanceDetailList;
	}

	@JsonProperty("id")
	public void setAttendanceId(int attendanceId)
	{
		this.attendanceId = attendanceId;
	}

	@JsonProperty("attendanceNo")
	public void setAttendanceNo(int attendanceNo)
	{
		this.attendanceNo = attendanceNo;
	}

	@JsonProperty("backEndUserId")
	public void setBackEndUserId(int backEndUserId)
	{
		BackEndUserId = backEndUserId;
	}

	@JsonIgnore
	public void setId(int id)
	{
		this.id = id;
	}

	@JsonIgnore
	public void setSync(boolean isSync)
	{
		this.isSync = isSync;
	}

	@Override public String toString()
	{
		return "Attendance{" +
				"id=" + id +
				", attendanceNo=" + attendanceNo +
				", attendanceId=" + attendanceId +
				", BackEndUserId=" + BackEndUserId +
				", attendanceDateTime='" + attendanceDateTime + '\'' +
				", attendanceDate='" + attendanceDate + '\'' +
				", isSync=" + isSync +
				", attendanceDetailList=" + attendanceDetailList +
				'}';
	}
}
