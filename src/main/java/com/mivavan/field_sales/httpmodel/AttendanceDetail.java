/*
 * Holds paired in and out values for one entry of an attendance record: time, coordinates, image,
 * battery level, server time and location. The entry is stored in the AttendanceDetail table,
 * exchanged as JSON and passed between Android components as a Parcel. The sync flags and image
 * types live only in the database, and most JSON fields use NON_DEFAULT, so zeros, empty strings
 * and nulls are left out of output. Every instance field is written by writeToParcel and read back
 * by the Parcel constructor in the same order, and equality and hashing rest on id, attendanceNo
 * and attendanceDetailNo.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "AttendanceDetail")
public class AttendanceDetail implements Parcelable
{
	/**
	 * Android looks up CREATOR to rebuild instances from a Parcel. createFromParcel hands off to
	 * the Parcel constructor, which must read the fields in the order writeToParcel writes them.
	 */
	public static final Creator<AttendanceDetail> CREATOR = new Creator<AttendanceDetail>()
	{
		@Override
		public AttendanceDetail createFromParcel(Parcel in)
		{
			return new AttendanceDetail(in);
		}

		@Override
		public AttendanceDetail[] newArray(int size)
		{
			return new AttendanceDetail[size];
		}
	};
	/**
	 * Local row id, hidden from JSON; JSON "id" maps to attendanceDetailId instead.
	 * allowGeneratedIdInsert lets a non-zero id be inserted as given, while 0 gets a generated
	 * value.
	 */
	@JsonIgnore
	@DatabaseField(generatedId = true, columnName = "Id", allowGeneratedIdInsert = true)
	private int id;

	/**
	 * Unlike in Attendance, this column has no unique constraint, so many detail rows can share
	 * one attendanceNo.
	 */
	@JsonInclude(JsonInclude.Include.NON_DEFAULT)
	@JsonProperty("attendanceNo")
	@DatabaseField(columnName = "AttendanceNo")
	private int attendanceNo;

	@JsonProperty("attendanceId")
	@DatabaseField(columnName = "AttendanceId", dataType = DataType.INTEGER)
	private int attendanceId;

	/**
	 * A long in Java and in JSON; NON_DEFAULT omits it from JSON output while it is 0.
	 */
	@JsonInclude(JsonInclude.Include.NON_DEFAULT)
	@JsonProperty("attendanceDetailNo")
	@DatabaseField(columnName = "AttendanceDetailNo")
	private long attendanceDetailNo;

	@JsonProperty("id")
	@DatabaseField(columnName = "AttendanceDetailId", dataType = DataType.INTEGER)
	private int attendanceDetailId;

	/**
	 * Starts as an empty string, which NON_DEFAULT counts as empty, so an unset time is left out
	 * of JSON rather than sent as "".
	 */
	@JsonInclude(JsonInclude.Include.NON_DEFAULT)
	@JsonProperty("inTime")
	@DatabaseField(columnName = "InTime", dataType = DataType.STRING)
	private String inTime = "";

	@JsonInclude(JsonInclude.Include.NON_DEFAULT)
	@JsonProperty("outTime")
	@DatabaseField(columnName = "OutTime", dataType = DataType.STRING)
	private String outTime = "";

	@JsonInclude(JsonInclude.Include.NON_DEFAULT)
	@JsonProperty("workingHours")
	@DatabaseField(columnName = "WorkingHours", dataType = DataType.STRING)
	private String workingHours = "";

	/**
	 * 0.0 is both the starting value and the JSON default, so a coordinate of exactly 0.0 is never
	 * serialized, and a key absent from incoming JSON leaves 0.0.
	 */
	@JsonInclude(JsonInclude.Include.NON_DEFAULT)
	@JsonProperty("inLatitude")
	@DatabaseField(columnName = "InLatitude", dataType = DataType.DOUBLE)
	private double inLatitude = 0.0;

	@JsonInclude(JsonInclude.Include.NON_DEFAULT)
	@JsonProperty("outLatitude")
	@DatabaseField(columnName = "OutLatitude", dataType = DataType.DOUBLE)
	private double outLatitude = 0.0;

	@JsonInclude(JsonInclude.Include.NON_DEFAULT)
	@JsonProperty("inLongitude")
	@DatabaseField(columnName = "InLongitude", dataType = DataType.DOUBLE)
	private double inLongitude = 0.0;

	@JsonInclude(JsonInclude.Include.NON_DEFAULT)
	@JsonProperty("outLongitude")
	@DatabaseField(columnName = "OutLongitude", dataType = DataType.DOUBLE)
	private double outLongitude = 0.0;

	@JsonInclude(JsonInclude.Include.NON_DEFAULT)
	@JsonProperty("inImage")
	@DatabaseField(columnName = "InImage", dataType = DataType.STRING)
	private String inImage = "";

	@JsonInclude(JsonInclude.Include.NON_DEFAULT)
	@JsonProperty("outImage")
	@DatabaseField(columnName = "OutImage", dataType = DataType.STRING)
	private String outImage = "";

	/**
	 * Battery levels start at 0 and, like the coordinates, are omitted from JSON output while they
	 * are 0.
	 */
	@JsonProperty("inBatteryStatus")
	@DatabaseField(columnName = "InBatteryStatus", dataType = DataType.FLOAT)
	@JsonInclude(JsonInclude.Include.NON_DEFAULT)
	private float inBatteryStatus;

	@JsonProperty("outBatteryStatus")
	@DatabaseField(columnName = "OutBatteryStatus", dataType = DataType.FLOAT)
	@JsonInclude(JsonInclude.Include.NON_DEFAULT)
	private float outBatteryStatus;

	/**
	 * WRITE_ONLY means Jackson fills this field from incoming JSON but never writes it out; the
	 * value is still stored in its column.
	 */
	@JsonProperty(value = "inServerDateTime", access = JsonProperty.Access.WRITE_ONLY)
	@DatabaseField(columnName = "InServerDateTime", dataType = DataType.STRING)
	@JsonInclude(JsonInclude.Include.NON_DEFAULT)
	private String inServerDateTime = "";

	@JsonProperty(value = "outServerDateTime", access = JsonProperty.Access.WRITE_ONLY)
	@DatabaseField(columnName = "OutServerDateTime", dataType = DataType.STRING)
	@JsonInclude(JsonInclude.Include.NON_DEFAULT)
	private String outServerDateTime = "";

	/**
	 * This flag and the four fields after it are database-only: JsonIgnore keeps them out of JSON
	 * in both directions.
	 */
	@JsonIgnore
	@DatabaseField(columnName = "IsSync", dataType = DataType.BOOLEAN)
	private boolean isSync;

	@JsonIgnore
	@DatabaseField(columnName = "IsPunchInSync", dataType = DataType.BOOLEAN)
	private boolean isPunchInSync;

	@JsonIgnore
	@DatabaseField(columnName = "IsPunchOutSync", dataType = DataType.BOOLEAN)
	private boolean isPunchOutSync;

	@JsonIgnore
	@DatabaseField(columnName = "PunchInImageType", dataType = DataType.INTEGER)
	private int punchInImageType;

	@JsonIgnore
	@DatabaseField(columnName = "PunchOutImageType", dataType = DataType.INTEGER)
	private int punchOutImageType;

	/**
	 * Has no DatabaseField, so the two location strings live only in JSON and the Parcel. A row
	 * loaded through the no-arg constructor keeps the "" initial value.
	 */
	@JsonInclude(JsonInclude.Include.NON_DEFAULT)
	@JsonProperty("inLocation")
	private String inLocation = "";

	@JsonInclude(JsonInclude.Include.NON_DEFAULT)
	@JsonProperty("outLocation")
	private String outLocation = "";

	public AttendanceDetail()
	{

	}

	/**
	 * Compares only id, attendanceNo and attendanceDetailNo, so two unsaved details with id 0 and
	 * the same numbers are equal even if their times or images differ.
	 */
	@Override public boolean equals(Object o)
	{
		if (this == o) return true;
		if (!(o instanceof AttendanceDetail)) return false;

		AttendanceDetail that = (AttendanceDetail) o;

		if (id != that.id) return false;
		if (attendanceNo != that.attendanceNo) return false;
		return attendanceDetailNo == that.attendanceDetailNo;

	}

	/**
	 * JSON "id" carries this detail id, which is separate from the local row id that getId
	 * returns.
	 */
	@JsonProperty("id")
	public int getAttendanceDetailId()
	{
		return attendanceDetailId;
	}

	@JsonProperty("attendanceDetailNo")
	public long getAttendanceDetailNo()
	{
		return attendanceDetailNo;
	}

	@JsonProperty("attendanceId")
	public int getAttendanceId()
	{
		return attendanceId;
	}

	@JsonProperty("attendanceNo")
	public int getAttendanceNo()
	{
		return attendanceNo;
	}

	@JsonIgnore
	public int getId()
	{
		return id;
	}

	@JsonProperty("inBatteryStatus")
	public float getInBatteryStatus()
	{
		return inBatteryStatus;
	}

	@JsonProperty("inImage")
	public String getInImage()
	{
		return inImage;
	}

	@JsonProperty("inLatitude")
	public double getInLatitude()
	{
		return inLatitude;
	}

	/**
	 * Has no JsonProperty, yet Jackson still ties it to the inLocation property through the getter
	 * name.
	 */
	public String getInLocation()
	{
		return inLocation;
	}

	@JsonProperty("inLongitude")
	public double getInLongitude()
	{
		return inLongitude;
	}

	/**
	 * The field's WRITE_ONLY access covers this getter too, so Jackson does not use it for JSON
	 * output.
	 */
	public String getInServerDateTime()
	{
		return inServerDateTime;
	}

	@JsonProperty("inTime")
	public String getInTime()
	{
		return inTime;
	}

	@JsonProperty("outBatteryStatus")
	public float getOutBatteryStatus()
	{
		return outBatteryStatus;
	}

	@JsonProperty("outImage")
	public String getOutImage()
	{
		return outImage;
	}

	@JsonProperty("outLatitude")
	public double getOutLatitude()
	{
		return outLatitude;
	}

	public String getOutLocation()
	{
		return outLocation;
	}

	@JsonProperty("outLongitude")
	public double getOutLongitude()
	{
		return outLongitude;
	}

	public String getOutServerDateTime()
	{
		return outServerDateTime;
	}

	@JsonProperty("outTime")
	public String getOutTime()
	{
		return outTime;
	}

	@JsonIgnore
	public int getPunchInImageType()
	{
		return punchInImageType;
	}

	@JsonIgnore
	public int getPunchOutImageType()
	{
		return punchOutImageType;
	}

	@JsonProperty("workingHours")
	public String getWorkingHours()
	{
		return workingHours;
	}

	/**
	 * Accumulates in a long so that attendanceDetailNo needs no narrowing until the end, then
	 * keeps the low 32 bits. For id 1, attendanceNo 2 and attendanceDetailNo 3 the steps are 1,
	 * then 31*1+2 = 33, then 31*33+3 = 1026.
	 */
	@Override public int hashCode()
	{
		long result = id;
		result = 31 * result + attendanceNo;
		result = 31 * result + attendanceDetailNo;
		return (int) result;
	}

	@JsonIgnore
	public boolean isPunchInSync()
	{
		return isPunchInSync;
	}

	@JsonIgnore
	public boolean isPunchOutSync()
	{
		return isPunchOutSync;
	}

	@JsonIgnore
	public boolean isSync()
	{
		return isSync;
	}

	@JsonProperty("id")
	public void setAttendanceDetailId(int attendanceDetailId)
	{
		this.attendanceDetailId = attendanceDetailId;
	}

	@JsonProperty("attendanceDetailNo")
	public void setAttendanceDetailNo(long attendanceDetailNo)
	{
		this.attendanceDetailNo = attendanceDetailNo;
	}

	@JsonProperty("attendanceId")
	public void setAttendanceId(int attendanceId)
	{
		this.attendanceId = attendanceId;
	}

	@JsonProperty("attendanceNo")
	public void setAttendanceNo(int attendanceNo)
	{
		this.attendanceNo = attendanceNo;
	}

	@JsonIgnore
	public void setId(int id)
	{
		this.id = id;
	}

	@JsonProperty("inBatteryStatus")
	public void setInBatteryStatus(float inBatteryStatus)
	{
		this.inBatteryStatus = inBatteryStatus;
	}

	@JsonProperty("inImage")
	public void setInImage(String inImage)
	{
		this.inImage = inImage;
	}

	@JsonProperty("inLatitude")
	public void setInLatitude(double inLatitude)
	{
		this.inLatitude = inLatitude;
	}

	public void setInLocation(String inLocation)
	{
		this.inLocation = inLocation;
	}

	@JsonProperty("inLongitude")
	public void setInLongitude(double inLongitude)
	{
		this.inLongitude = inLongitude;
	}

	public void setInServerDateTime(String inServerDateTime)
	{
		this.inServerDateTime = inServerDateTime;
	}

	@JsonProperty("inTime")
	public void setInTime(String inTime)
	{
		this.inTime = inTime;
	}

	@JsonProperty("outBatteryStatus")
	public void setOutBatteryStatus(float outBatteryStatus)
	{
		this.outBatteryStatus = outBatteryStatus;
	}

	@JsonProperty("outImage")
	public void setOutImage(String outImage)
	{
		this.outImage = outImage;
	}

	@JsonProperty("outLatitude")
	public void setOutLatitude(double outLatitude)
	{
		this.outLatitude = outLatitude;
	}

	public void setOutLocation(String outLocation)
	{
		this.outLocation = outLocation;
	}

	@JsonProperty("outLongitude")
	public void setOutLongitude(double outLongitude)
	{
		this.outLongitude = outLongitude;
	}

	public void setOutServerDateTime(String outServerDateTime)
	{
		this.outServerDateTime = outServerDateTime;
	}

	@JsonProperty("outTime")
	public void setOutTime(String outTime)
	{
		this.outTime = outTime;
	}

	@JsonIgnore
	public void setPunchInImageType(int punchInImageType)
	{
		this.punchInImageType = punchInImageType;
	}

	@JsonIgnore
	public void setPunchInSync(boolean punchInSync)
	{
		isPunchInSync = punchInSync;
	}

	@JsonIgnore
	public void setPunchOutImageType(int punchOutImageType)
	{
		this.punchOutImageType = punchOutImageType;
	}

	@JsonIgnore
	public void setPunchOutSync(boolean punchOutSync)
	{
		isPunchOutSync = punchOutSync;
	}

	@JsonIgnore
	public void setSync(boolean isSync)
	{
		this.isSync = isSync;
	}

	@JsonProperty("workingHours")
	public void setWorkingHours(String workingHours)
	{
		this.workingHours = workingHours;
	}

	@Override public String toString()
	{
		return "AttendanceDetail{" +
				"id=" + id +
				", attendanceNo=" + attendanceNo +
				", attendanceId=" + attendanceId +
				", attendanceDetailNo=" + attendanceDetailNo +
				", attendanceDetailId=" + attendanceDetailId +
				", inTime='" + inTime + '\'' +
				", outTime='" + outTime + '\'' +
				", workingHours='" + workingHours + '\'' +
				", inLatitude=" + inLatitude +
				", outLatitude=" + outLatitude +
				", inLongitude=" + inLongitude +
				", outLongitude=" + outLongitude +
				", inImage='" + inImage + '\'' +
				", outImage='" + outImage + '\'' +
				", inBatteryStatus=" + inBatteryStatus +
				", outBatteryStatus=" + outBatteryStatus +
				", inServerDateTime='" + inServerDateTime + '\'' +
				", outServerDateTime='" + outServerDateTime + '\'' +
				", isSync=" + isSync +
				", isPunchInSync=" + isPunchInSync +
				", isPunchOutSync=" + isPunchOutSync +
				", punchInImageType=" + punchInImageType +
				", punchOutImageType=" + punchOutImageType +
				", inLocation=" + inLocation +
				", outLocation=" + outLocation +
				'}';
	}

	@Override public int describeContents()
	{
		return 0;
	}

	/**
	 * Writes all 25 fields. The Parcel constructor must read the same types in the same order, so
	 * a new field has to be added at the same position in both.
	 */
	@Override public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(this.id);
		dest.writeInt(this.attendanceNo);
		dest.writeInt(this.attendanceId);
		// attendanceDetailNo is the only long, so it goes through writeLong here and readLong on
		// the other side.
		dest.writeLong(this.attendanceDetailNo);
		dest.writeInt(this.attendanceDetailId);
		dest.writeString(this.inTime);
		dest.writeString(this.outTime);
		dest.writeString(this.workingHours);
		dest.writeDouble(this.inLatitude);
		dest.writeDouble(this.outLatitude);
		dest.writeDouble(this.inLongitude);
		dest.writeDouble(this.outLongitude);
		dest.writeString(this.inImage);
		dest.writeString(this.outImage);
		dest.writeFloat(this.inBatteryStatus);
		dest.writeFloat(this.outBatteryStatus);
		dest.writeString(this.inServerDateTime);
		dest.writeString(this.outServerDateTime);
		// Each boolean is sent as one byte, 1 for true and 0 for false, and is read back as
		// readByte() != 0.
		dest.writeByte(this.isSync ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isPunchInSync ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isPunchOutSync ? (byte) 1 : (byte) 0);
		dest.writeInt(this.punchInImageType);
		dest.writeInt(this.punchOutImageType);
		dest.writeString(this.inLocation);
		dest.writeString(this.outLocation);
	}

	/**
	 * Mirrors writeToParcel step for step; a reordered or missing read shifts every later value
	 * onto the wrong field.
	 */
	public AttendanceDetail(Parcel in)
	{
		this.id = in.readInt();
		this.attendanceNo = in.readInt();
		this.attendanceId = in.readInt();
		this.attendanceDetailNo = in.readLong();
		this.attendanceDetailId = in.readInt();
		this.inTime = in.readString();
		this.outTime = in.readString();
		this.workingHours = in.readString();
		this.inLatitude = in.readDouble();
		this.outLatitude = in.readDouble();
		this.inLongitude = in.readDouble();
		this.outLongitude = in.readDouble();
		this.inImage = in.readString();
		this.outImage = in.readString();
		this.inBatteryStatus = in.readFloat();
		this.outBatteryStatus = in.readFloat();
		this.inServerDateTime = in.readString();
		this.outServerDateTime = in.readString();
		this.isSync = in.readByte() != 0;
		this.isPunchInSync = in.readByte() != 0;
		this.isPunchOutSync = in.readByte() != 0;
		this.punchInImageType = in.readInt();
		this.punchOutImageType = in.readInt();
		this.inLocation = in.readString();
		this.outLocation = in.readString();
	}
}
