package app.database;

import android.content.Context;
import app.database.model.RetailerImage;
import com.mivavan.field_sales.httpmodel.APIDetail;
import com.mivavan.field_sales.httpmodel.AddAttendance;
import com.mivavan.field_sales.httpmodel.AddVisit;
import com.mivavan.field_sales.httpmodel.AddVisitDetails;
import com.mivavan.field_sales.httpmodel.AllOrderFulfillment;
import com.mivavan.field_sales.httpmodel.Attendance;
import com.mivavan.field_sales.httpmodel.AttendanceDetail;
import com.mivavan.field_sales.httpmodel.Complain;
import com.mivavan.field_sales.httpmodel.ComplainImageDetail;
import com.mivavan.field_sales.httpmodel.ComplaintType;
import com.mivavan.field_sales.httpmodel.DistributorInfo;
import com.mivavan.field_sales.httpmodel.Expense;
import com.mivavan.field_sales.httpmodel.ExpenseCategory;
import com.mivavan.field_sales.httpmodel.ExpenseDetail;
import com.mivavan.field_sales.httpmodel.ExpensePolicy;
import com.mivavan.field_sales.httpmodel.ExpensePolicyDetail;
import com.mivavan.field_sales.httpmodel.ExpensePolicyMileageRate;
import com.mivavan.field_sales.httpmodel.ExpenseReport;
import com.mivavan.field_sales.httpmodel.Fulfillment;
import com.mivavan.field_sales.httpmodel.FulfillmentDetail;
import com.mivavan.field_sales.httpmodel.GPSLatLng;
import com.mivavan.field_sales.httpmodel.GetSettingResponseJson;
import com.mivavan.field_sales.httpmodel.Invoice;
import com.mivavan.field_sales.httpmodel.Junction_RetailerRetailerType;
import com.mivavan.field_sales.httpmodel.ManufacturerInfo;
import com.mivavan.field_sales.httpmodel.NewRetailer;
import com.mivavan.field_sales.httpmodel.NewSurvey;
import com.mivavan.field_sales.httpmodel.NewSurveyFeedback;
import com.mivavan.field_sales.httpmodel.NoOrder;
import com.mivavan.field_sales.httpmodel.NoOrderType;
import com.mivavan.field_sales.httpmodel.NotificationDetail;
import com.mivavan.field_sales.httpmodel.OrderScheme;
import com.mivavan.field_sales.httpmodel.OrderStatus;
import com.mivavan.field_sales.httpmodel.Orders;
import com.mivavan.field_sales.httpmodel.OrdersDetails;
import com.mivavan.field_sales.httpmodel.OutstandingCollection;
import com.mivavan.field_sales.httpmodel.Payment;
import com.mivavan.field_sales.httpmodel.Product;
import com.mivavan.field_sales.httpmodel.ProductCategory;
import com.mivavan.field_sales.httpmodel.ProductDetailTerritories;
import com.mivavan.field_sales.httpmodel.ProductDetails;
import com.mivavan.field_sales.httpmodel.ProductImages;
import com.mivavan.field_sales.httpmodel.ProductStock;
import com.mivavan.field_sales.httpmodel.Receipt;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.httpmodel.RetailerCategory;
import com.mivavan.field_sales.httpmodel.RetailerField;
import com.mivavan.field_sales.httpmodel.RetailerFieldOptions;
import com.mivavan.field_sales.httpmodel.RetailerFieldValues;
import com.mivavan.field_sales.httpmodel.RetailerHasStockiest;
import com.mivavan.field_sales.httpmodel.RetailerLatLong;
import com.mivavan.field_sales.httpmodel.RetailerOutstandings;
import com.mivavan.field_sales.httpmodel.RetailerRating;
import com.mivavan.field_sales.httpmodel.RetailerStock;
import com.mivavan.field_sales.httpmodel.RetailerType;
import com.mivavan.field_sales.httpmodel.RouteAssignment;
import com.mivavan.field_sales.httpmodel.RouteRetailer;
import com.mivavan.field_sales.httpmodel.Routes;
import com.mivavan.field_sales.httpmodel.StockDetails;
import com.mivavan.field_sales.httpmodel.StockInfo;
import com.mivavan.field_sales.httpmodel.MelveroInvoice;
import com.mivavan.field_sales.httpmodel.MelveroPayment;
import com.mivavan.field_sales.httpmodel.MelveroStock;
import com.mivavan.field_sales.httpmodel.Survey;
import com.mivavan.field_sales.httpmodel.SurveyFeedback;
import com.mivavan.field_sales.httpmodel.SurveyQuestionFeedbacks;
import com.mivavan.field_sales.httpmodel.SurveyQuestions;
import com.mivavan.field_sales.httpmodel.Targets;
import com.mivavan.field_sales.httpmodel.TempOrderDetail;
import com.mivavan.field_sales.httpmodel.TempOrderScheme;
import com.mivavan.field_sales.httpmodel.Territories;
import com.mivavan.field_sales.httpmodel.UserDetail;
import com.mivavan.field_sales.httpmodel.UserGeoActivity;
import com.mivavan.field_sales.leave.model.Leave;
import com.mivavan.field_sales.leave.model.LeaveType;
import com.mivavan.field_sales.modernTrade.model.ModernTradeRetailer;
import com.mivavan.field_sales.modernTrade.model.ModernTradeRetailerHasMelvero;
import com.mivavan.field_sales.modernTrade.model.ModernTradeRouteRetailer;
import com.mivavan.field_sales.scheme.domain.model.Scheme;
import com.mivavan.field_sales.scheme.domain.model.SchemeAppliedOn;
import com.mivavan.field_sales.scheme.domain.model.SchemeAppliedProduct;
import com.mivavan.field_sales.scheme.domain.model.SchemeOrderTotal;
import com.mivavan.field_sales.scheme.domain.model.SchemeProduct;
import com.mivavan.field_sales.melvero.domain.model.Melvero;
import com.mivavan.field_sales.visit.jointVisit.model.JointVisit;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import java.sql.SQLException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;
import com.j256.ormlite.stmt.UpdateBuilder;
import app.util.AppConstants;
import app.util.AppFlags;
import app.util.AppUtils;
import app.util.DateTimeUtils;
import app.util.StringUtils;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import app.util.AesStringCrypto;
import com.mivavan.field_sales.httpmodel.TimeLineDate;
import com.j256.ormlite.stmt.QueryBuilder;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import app.util.AppPreferences;
import app.notification.NotificationDetailStore;
import com.j256.ormlite.stmt.SelectArg;
import com.mivavan.field_sales.httpmodel.AddOutstandingCollectionResponse;
import java.util.HashSet;
import com.mivavan.field_sales.httpmodel.SetPaymentResponse;
import com.mivavan.field_sales.MonefsmApp;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.database.DatabaseUtils;
import com.google.android.gms.maps.model.LatLng;
import com.mivavan.field_sales.httpmodel.SetMelveroInvoiceResponse;
import com.mivavan.field_sales.httpmodel.PlaceOrder;
import com.mivavan.field_sales.httpmodel.SetMelveroPaymentResponse;
import java.text.ParseException;
import java.util.Iterator;
import java.io.BufferedReader;
import java.io.IOException;
import com.mivavan.field_sales.R;
import app.util.CursorColumnCache;
import android.content.res.Resources;
import com.mivavan.field_sales.httpmodel.UpdateExpenseReportStatus;
import app.model.Range;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import com.mivavan.field_sales.httpmodel.PlaceOrderDetails;
import com.mivavan.field_sales.httpmodel.UpdateExpenseStatus;
import com.mivavan.field_sales.httpmodel.SetInvoiceResponse;
import android.util.Log;
import com.mivavan.field_sales.httpmodel.AssignedArea;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import app.util.FileHelper;
import app.util.ReverseLongArrayComparator;
import app.util.PairValueComparator;
import com.mivavan.field_sales.httpmodel.RetailerLatLongResponse;
import com.mivavan.field_sales.httpmodel.UpdateOrderFulfillmentRequest;

/**
 * Shared ORMLite open helper that holds one DAO field per table. Callers get it through
 * getInstance so the whole app uses a single open database.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    public static String TAG = "DatabaseHelper";

    /**
     * This is the file name on the device. Changing it opens a new, empty database instead of the
     * existing one.
     */
    private static final String DATABASE_NAME = "acme_fieldsales.db";

    /**
     * SQLiteOpenHelper compares this number with the version stored in the file and runs the
     * upgrade path when it is higher. Bump it whenever a table or column changes, and never lower
     * it, because a lower number triggers a downgrade instead.
     */
    private static final int DATABASE_VERSION = 51;

	/**
	 * Volatile so the double-checked read in getInstance never sees a partly built helper from
	 * another thread.
	 */
	public static volatile DatabaseHelper instance;

    public int lastInvoiceNo = 0;
	public Context context;
	/**
	 * Passing null as the cursor factory makes SQLite use its default cursor.
	 */
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	/**
	 * Lazy singleton with double-checked locking. Only the context from the first call is kept.
	 * Later calls return the same helper and ignore their context argument, so that first context
	 * stays referenced for as long as the instance lives.
	 */
	public static DatabaseHelper getInstance(Context context){
		if (instance == null) {
			synchronized (DatabaseHelper.class) {
				// Checked again inside the lock because a second thread may have created the
				// helper while this one was waiting.
				if (instance == null) {
					instance = new DatabaseHelper(context);
				}
			}
		}
		return instance;
	}

	/**
	 * This only drops the static reference and does not close the helper. The next getInstance
	 * call builds a fresh one.
	 */
	public static void releaseHelper() {
		if (instance != null) {
			instance = null;
		}
	}

	/** The log tag of this helper. */
	public static String getTag() {
		return TAG;
	}

	public static String getLogTag() {
		return TAG;
	}

    /**
     * Every DAO field starts as null. The methods below use the getter methods, for example
     * getRetailerDao, rather than reading these fields directly.
     */
    public Dao<Retailer, Integer> retailerDao = null;
    public Dao<Melvero, Integer> melveroDao = null;

	public Dao<ProductStock, Integer> productStockDao = null;

	public Dao<ProductCategory, Integer> productCategoryDao = null;

	public Dao<Product, Integer> productDao = null;

    public Dao<ProductDetails, Integer> productDetailsDao = null;

	public Dao<Orders, Integer> ordersDao = null;

	public Dao<OrdersDetails, Integer> orderDetailsDao = null;

    public Dao<OrderScheme, Integer> orderSchemeDao = null;

    public Dao<Routes, Integer> routesDao = null;

    public Dao<RouteRetailer, Integer> routeRetailerDao = null;

    public Dao<RouteAssignment, Integer> routeAssignmentDao = null;

    public Dao<NoOrder, Integer> noOrderDao = null;

    public Dao<NewRetailer, Integer> newRetailerDao = null;

    public Dao<Survey, Integer> surveyDao = null;

	public Dao<SurveyQuestions, Integer> surveyQuestionsDao = null;

    public Dao<SurveyFeedback, Integer> surveyFeedbackDao = null;

	public Dao<SurveyQuestionFeedbacks, Integer> surveyQuestionFeedbacksDao = null;

	public Dao<RetailerHasStockiest, Integer> retailerHasStockiests = null;

    public Dao<RetailerLatLong, Integer> retailerLatLongDao = null;

    public Dao<UserGeoActivity, Integer> userGeoActivityDao = null;

    public Dao<AddAttendance, Integer> addAttendanceDao = null;

    public Dao<Attendance, Integer> attendanceDao = null;

    public Dao<AttendanceDetail, Integer> attendanceDetailDao = null;

    public Dao<OrderStatus, Integer> orderStatusDao = null;

    public Dao<DistributorInfo, Integer> distributorInfoDao = null;

	public Dao<ManufacturerInfo, Integer> manufacturerInfoDao = null;

	public Dao<StockInfo, Integer> stockInfoDao = null;

	public Dao<GetSettingResponseJson, Integer> getSettingResponseDao = null;

	public Dao<Invoice, Integer> invoiceDao = null;

	public Dao<Payment, Integer> paymentDao = null;

	public Dao<MelveroInvoice, Integer> melveroInvoiceDao = null;

    public Dao<MelveroPayment, Integer> melveroPaymentDao = null;

    public Dao<Territories, Integer> territories = null;

    public Dao<RetailerOutstandings, Integer> retailerOutstandingsDao = null;

    public Dao<OutstandingCollection, Integer> outstandingCollectionDao = null;

    public Dao<RetailerType, Integer> retailerTypeDao = null;

    public Dao<Junction_RetailerRetailerType, Integer> junctionRetailerDao = null;

    public Dao<RetailerStock, Integer> retailerStockDao = null;

    public Dao<MelveroStock, Integer> melveroStockDao = null;

    public Dao<StockDetails, Integer> stockDetailsDao = null;

	public Dao<TempOrderDetail, Integer> tempOrderDetailDao = null;

	public Dao<TempOrderScheme, Integer> tempOrderSchemeDao = null;

    public Dao<Scheme, Integer> schemeDao = null;
	public Dao<SchemeAppliedProduct, Integer> schemeAppliedProductDao = null;

    public Dao<SchemeAppliedOn, Integer> schemeAppliedOnDao = null;

    public Dao<SchemeOrderTotal, Integer> schemeOrderTotalDao = null;

    public Dao<SchemeProduct, Integer> schemeProductDao = null;

    public Dao<NoOrderType, Integer> noOrderTypeDao = null;

	public Dao<ComplaintType, Integer> complaintTypeDao = null;

    public Dao<Targets, Integer> targetsDao = null;

    public Dao<Fulfillment, Integer> fulfillmentDao = null;

    public Dao<FulfillmentDetail, Integer> fulfillmentDetailDao = null;

	public Dao<AllOrderFulfillment, Integer> allOrderFulfillmentDao = null;

	public Dao<RetailerCategory, Integer> retailerCategoryDao = null;

    public Dao<ExpenseCategory, Integer> expenseCategoryDao = null;

    public Dao<Expense, Integer> expenseDao = null;

    public Dao<ExpenseDetail, Integer> expenseDetailDao = null;

    public Dao<ExpensePolicy, Integer> expensePolicyDao = null;

    public Dao<ExpensePolicyDetail, Integer> expensePolicyDetailDao = null;

    public Dao<ExpensePolicyMileageRate, Integer> expensePolicyMileageRateDao = null;

    public Dao<Receipt, Integer> receiptDao = null;


    public Dao<ExpenseReport, Integer> expenseReportDao = null;

	public Dao<GPSLatLng, Integer> gpsLatLngDao = null;
    public Dao<RetailerField, Integer> retailerFieldDao = null;

    public Dao<RetailerFieldOptions, Integer> retailerFieldOptionsDao = null;

    public Dao<RetailerFieldValues, Integer> retailerFieldValuesDao = null;

    public Dao<RetailerRating, Integer> retailerRatingDao = null;

    public Dao<NewSurvey, Integer> newSurveyDao = null;

    public Dao<NewSurveyFeedback, Integer> newSurveyFeedbackDao = null;

    public Dao<AddVisit, Integer> addVisitDao = null;

    public Dao<AddVisitDetails, Integer> addVisitDetailsDao = null;

    public Dao<Complain, Integer> complainDao = null;

    public Dao<ProductDetailTerritories, Integer> productDetailTerritoriesDao = null;

	public Dao<ProductImages, Integer> productImagesDao = null;

	public Dao<ComplainImageDetail, Integer> complainImageDetailDao = null;
	public Dao<NotificationDetail, Integer> notificationDetailDao = null;
    public Dao<APIDetail, Integer> apiDetailDao = null;

    public Dao<RetailerImage, Integer> retailerImageDao = null;

	public Dao<ModernTradeRouteRetailer, Integer> modernTradeRouteRetailerDao = null;

	public Dao<ModernTradeRetailerHasMelvero, Integer> modernTradeRetailerHasMelveroDao = null;

	public Dao<ModernTradeRetailer, Integer> modernTradeRetailerDao = null;

    public Dao<UserDetail, Integer> userDetailDao = null;

    public Dao<JointVisit, Integer> jointVisitDao = null;


    public Dao<Leave, Integer> leaveDao = null;

    public Dao<LeaveType, Integer> leaveTypeDao = null;


    public void clearRetailerLatLongs() {
        try {
            // A delete builder with no where clause removes every row in the table.
            DeleteBuilder<RetailerLatLong, Integer> deleteBuilder = getRetailerLatLongDao().deleteBuilder();
            deleteBuilder.delete();
        } catch (Exception e) {
            // Failures are printed and swallowed, so a caller cannot tell whether the table was
            // actually cleared.
            e.printStackTrace();
        }
    }

    /**
     * Deletes the row for this retailer only while its retailerAppId is still 0. If no row
     * matches, nothing is removed and nothing is thrown. Only SQL errors reach the caller.
     */
    public void deleteRetailerRecord(Retailer retailer) throws SQLException {
        DeleteBuilder<Retailer, Integer> deleteBuilder = getRetailerDao().deleteBuilder();
        Where<Retailer, Integer> where = deleteBuilder.where();
        where.eq("id", retailer.getRetailerId());
        where.eq("retailerAppId", 0);
        // both conditions must match
        where.and(2);
        // The deleted row count is returned but not checked here.
        deleteBuilder.delete();
    }

    /**
     * Each DAO getter creates its DAO on first use and then returns the cached instance; the
     * check-then-set is not synchronized.
     */
    public final Dao<NoOrderType, Integer> getNoOrderTypeDao() throws SQLException {
        if (noOrderTypeDao == null) {
            noOrderTypeDao = getDao(NoOrderType.class);
        }
        return noOrderTypeDao;
    }

    public final Dao<Retailer, Integer> getRetailerDao() throws SQLException {
        if (retailerDao == null) {
            retailerDao = getDao(Retailer.class);
        }
        return retailerDao;
    }

    public final Dao<RetailerField, Integer> getRetailerFieldDao() throws SQLException {
        if (retailerFieldDao == null) {
            retailerFieldDao = getDao(RetailerField.class);
        }
        return retailerFieldDao;
    }

    public final Dao<GetSettingResponseJson, Integer> getSettingDao() throws SQLException {
        if (getSettingResponseDao == null) {
            getSettingResponseDao = getDao(GetSettingResponseJson.class);
        }
        return getSettingResponseDao;
    }

    //For Modern Trade

    public ArrayList<ModernTradeRetailer> searchModernTradeRetailers(String retailer, boolean fillEmptyRecord, int routeId, int assignmentId) {
        Cursor cursor = null;
        ArrayList<ModernTradeRetailer> retailers = new ArrayList<>();
        String today = DateTimeUtils.formatNow("yyyy-MM-dd", AppConstants.TimeZones.utcTimeZone);

        StringBuilder query = new StringBuilder();
        query.append("select distinct(re.retailerDbId), re.name,re.addressLine,re.contact,re.contactPerson,re.CreatedById,re.CreateDateTime,re.id,re.retailerAppId,re.assignmentId, re.addressLine, re.isActive,re.isVerified,re.email,re.name,re.pinCode,re.id,re.retailerAppId,re.isSync  from assignment  a  join routes r on r.assignmentId= a.id  join ModernTradeRouteRetailer rRe on r.routesid = rRe.routesid join ModernTradeRetailer re on  (  rRe.retailerId = re.id  ) ");

        // Only assignments whose start and end dates include today's UTC date are joined; SQLite's
        // Date() compares the yyyy-MM-dd strings.
        query.append(" where Date('");
        query.append(today);
        query.append("') ");
        query.append(" between Date(a.startDate) and Date(a.endDate) ");
        query.append(" AND   re.name   LIKE '%");
        // Doubling each single quote keeps a name like O'Brien inside the SQL string literal; the
        // '%' on both sides makes this a substring match, so an empty name matches every row.
        query.append(retailer.replace("'", "''"));
        query.append("%'  AND ");

        query.append("  re.");
        query.append("IsActive");
        query.append(" = ");
        query.append(" 1 ");

        query.append(" AND ");
        query.append(" r.");
        query.append("routesid");
        query.append(" = ");
        query.append(routeId);
        query.append(" ");

        // An assignmentId of 0 drops the assignment filter, so the route is matched across every
        // assignment.
        if (assignmentId != 0) {
            query.append(" AND r.assignmentId = ");
            query.append(assignmentId);
            query.append(" ");
        }

        // The first pair selects rows that have a server id and no app id; with fillEmptyRecord
        // the second pair adds rows made on the device (id 0, app id set). The closing parenthesis
        // is appended after the optional branch so the OR never escapes the AND chain.
        query.append(" AND  (  (  re.id <> 0  AND  re.retailerAppId  =  0  ) ");

        if (fillEmptyRecord) {
            query.append(" OR   (  re.id  =   0  AND  re.retailerAppId  <>  0  ) ");
        }

        query.append(" ) ");

        query.append(" ORDER BY ");
        query.append("re.");
        query.append("name");
        // Names are sorted ignoring case, and the result is capped at 50 rows with no offset, so
        // later matches are not returned by this method.
        query.append(" COLLATE NOCASE  LIMIT 50");

        String q = "Retailer All Search Retailer " + query.toString();

        cursor = executeQuery(query.toString());
        try {
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    ModernTradeRetailer ret = new ModernTradeRetailer();

                    ret.setRetailerId(cursor.getInt(cursor.getColumnIndex("id")));
                    ret.setActive(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("isActive"))));
                    ret.setName(cursor.getString(cursor.getColumnIndex("name")));

                    ret.setAddressLine(cursor.getString(cursor.getColumnIndex("addressLine")));
                    ret.setContact(cursor.getString(cursor.getColumnIndex("contact")));
                    ret.setContactPerson(cursor.getString(cursor.getColumnIndex("contactPerson")));
                    ret.setCreatedById(cursor.getInt(cursor.getColumnIndex("CreatedById")));
                    ret.setCreatedDateTime(cursor.getString(cursor.getColumnIndex("CreateDateTime")));

                    ret.setAssignmentId(cursor.getInt(cursor.getColumnIndex("assignmentId")));
                    ret.setVerify(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("isVerified"))));
                    ret.setRetailerAppId(cursor.getInt(cursor.getColumnIndex("retailerAppId")));

                    ret.setMail(cursor.getString(cursor.getColumnIndex("email")));
                    ret.setPinCode(cursor.getString(cursor.getColumnIndex("pinCode")));
                    ret.setAddressLine(cursor.getString(cursor.getColumnIndex("addressLine")));

                    // distinct on retailerDbId can still return rows that are equal as
                    // ModernTradeRetailer objects, so contains() drops them; this costs a linear
                    // scan for each row.
                    if (!retailers.contains(ret))
                        retailers.add(ret);

                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception e) {
            q = "" + e.toString();
            // Any failure while reading the cursor returns null rather than an empty list, so
            // callers must check for null; the cursor is not closed on this path.
            return null;
        }
        return retailers;

    }

    public long countUnsyncedNewSurveyFeedbacks() {
        long num = 0;
        try {
            // The count is 0 both when nothing is pending and when the query fails, so callers
            // cannot tell the two apart.
            num = getNewSurveyFeedbackDao().queryBuilder().where().eq("isSync", Boolean.FALSE).countOf();
        } catch (SQLException e) {
        }
        return num;
    }

    public List<NewSurveyFeedback> getUnsyncedNewSurveyFeedbacks() {
        try {
            return getNewSurveyFeedbackDao().queryBuilder().where()
                    .eq("isSync", Boolean.FALSE)
                    .query();
        } catch (SQLException e) {
            // A failed query gives an empty list, so a sync pass simply sends nothing.
            return new ArrayList<>();
        }
    }

    public void saveAllApiDetails(final List<APIDetail> apiDetails, final boolean isSync) {
        try {
            // callBatchTasks runs the whole loop as one batch; an exception stops the rest of the
            // list and is only logged here.
            getApiDetailDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    for (APIDetail apiDetail : apiDetails) {
                        // A record with a pending entry for the same API number is updated in
                        // place; otherwise a new row is created.
                        if (apiNoExists(apiDetail.getApiNo())) {
                            updateApiDetail(apiDetail, isSync);
                        } else {
                            getApiDetailDao().create(apiDetail);
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            String q = "APi Detail Save All API " + e.getMessage();
            e.printStackTrace();
        }
    }

    public void saveStockists(final List<Melvero> stockists, final boolean isSync, final boolean deleteApplied) {
        try {
            getMelveroDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    for (Melvero melvero : stockists) {
                        ArrayList<Integer> tmp = melvero.getDistributors();
                        String distributorStr = "";
                        // The list's toString "[1, 2, 3]" has its brackets stripped and is stored
                        // as "1, 2, 3"; a null list is stored as an empty string.
                        if (tmp != null && !TextUtils.isEmpty(melvero.getDistributors().toString())) {
                            distributorStr = melvero.getDistributors().toString().replace("[", "").replace("]", "");
                        }
                        melvero.setDistributorIds(distributorStr);
                        melvero.setSync(isSync);//  to make all as Sync item

                        // Stockists stored as synced never need an image upload.
                        if (isSync)
                            melvero.setImageUploadRequired(false);

                        // With deleteApplied set, a melvero found by the lookup goes through the
                        // existing-record path; anything else is inserted and its melveroDbId
                        // updated right after creation.
                        if (deleteApplied) {
                            if (melveroExists(melvero.getMelveroServerId(), deleteApplied, StringUtils.sanitize(melvero.getContact()), "id")) {
                                updateMelvero(melvero, false);
                            } else {
                                getMelveroDao().create(melvero);
                                DatabaseHelper.this.updateMelveroDbId(melvero.getMelveroDbId(), false);
                            }
                        } else {
                            getMelveroDao().create(melvero);
                            DatabaseHelper.this.updateMelveroDbId(melvero.getMelveroDbId(), false);
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<Melvero> searchStockists(String query, boolean fillTopRecord, boolean searchEachWord) {
        Cursor cursor = null;
        ArrayList<Melvero> stockists = new ArrayList<>();

        StringBuilder builder = new StringBuilder();
        builder.append("select distinct st.id, st.MelveroAppId, st.name FROM melvero st WHERE st.isActive = 1 AND ( ( st.MelveroAppId = 0 AND st.isSync = 1 )");

        if (fillTopRecord) {
            builder.append(" OR  ( st.MelveroAppId <> 0 AND st.id = 0 )");
        }
        builder.append(" )");

        builder.append(" AND (st.name LIKE '%");
        // Single quotes are doubled so the search text stays one SQL string literal; an empty
        // query matches every active melvero that passes the filter above.
        builder.append(query.replace("'", "''"));
        builder.append("%'");

        // Splitting on runs of whitespace means "a  b" gives ["a", "b"]; each word is ORed into
        // the name filter below, so a row matching any one word is returned.
        String[] melveroNames = query.split("\\s+");

        if (searchEachWord) {
            for (String melveroName : melveroNames) {
                builder.append(" OR ( st.name Like '%");
                builder.append(melveroName.replace("'", "''"));
                builder.append("%'");
                builder.append(" ) ");
            }
        }
        // The closing parenthesis here ends the name filter opened with "AND (st.name LIKE", so
        // the per-word OR terms stay grouped and never bypass the isActive and sync filter.
        builder.append(") ORDER BY st.name COLLATE NOCASE LIMIT 50");
        String str = "Melvero All Search Melvero " + builder.toString();
        cursor = executeQuery(builder.toString());
        try {
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    Melvero std = new Melvero();

                    std.setName(cursor.getString(cursor.getColumnIndex("name")));
                    std.setMelveroAppId(cursor.getInt(cursor.getColumnIndex("MelveroAppId")));
                    std.setMelveroServerId(cursor.getInt(cursor.getColumnIndex("id")));

                    // A name equal to the whole query, ignoring case, is moved to the front, so an
                    // exact match comes first even though the SQL sorts by name.
                    if (std.getName().equalsIgnoreCase(query))
                        stockists.add(0, std);
                    else
                        stockists.add(std);

                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception e) {
            str = "" + e.toString();
            return null;
        }
        return stockists;
    }

    public void saveOrderFulfillments(List<AllOrderFulfillment> afs) {
        for (AllOrderFulfillment of : afs) {
            try {
                // appOrderId decides between insert and update; the order's status is updated
                // either way, and a failure skips only this fulfillment.
                if (!hasAllOrderFulfillment(of.getAppOrderId())) {
                    getAllOrderFulfillmentDao().create(of);
                } else {
                    updateOrderFulfillment(of);
                }
                updateOrderStatusId(of.getOrderId(), of.getOrderStatusId());
            } catch (SQLException ex) {
                ex.printStackTrace();
                String q = "OrderFulfillment Database Exception" + ex.getMessage();
            }

        }
    }

    /**
     * Update the fulfillment records whose column idName equals id
     */
    public void updateFulfillment(Fulfillment of, int id, String idName) {
        try {
            UpdateBuilder<Fulfillment, Integer> updateBuilder = getFulfillmentDao().updateBuilder();
            if (of.getFulfillmentId() != 0) {
                updateBuilder.updateColumnValue("FulfillmentId", of.getFulfillmentId());
            }
            if (!StringUtils.sanitize(of.getFulfillmentNo()).equalsIgnoreCase("")) {
                updateBuilder.updateColumnValue("FulfillmentNo", of.getFulfillmentNo());
            }
            if (of.getOrderId() != 0) {
                updateBuilder.updateColumnValue("OrderId", of.getOrderId());
            }
            if (of.getAppOrderId() != 0) {
                updateBuilder.updateColumnValue("AppOrderId", of.getAppOrderId());
            }
            updateBuilder.updateColumnValue("BackEndUserId", of.getBackEndUserId());

            if (of.getLatitude() != 0) {
                updateBuilder.updateColumnValue("Latitude", of.getLatitude());
            }
            if (of.getLongitude() != 0) {
                updateBuilder.updateColumnValue("Longitude", of.getLongitude());
            }
            updateBuilder.updateColumnValue("IsFullyFulFilled", of.isFullyFulFilled());
            updateBuilder.updateColumnValue("Remarks", of.getRemarks());
            updateBuilder.updateColumnValue("FulfillmentDateTime", of.getFulfillmentDateTime());
            updateBuilder.updateColumnValue("IsSync", of.isSync());

            updateBuilder.where().eq(idName, id);
            updateBuilder.update();

        } catch (SQLException e) {
            e.printStackTrace();
            String q = "Update Order Fulfillment Exception" + e.getMessage();
        }
    }

    public ArrayList<ModernTradeRetailer> getModernTradeRetailers(boolean fillEmptyRecord, int offset, int routeId, int assignmentId) {
        Cursor cursor = null;
        ArrayList<ModernTradeRetailer> retailers = new ArrayList<>();

        StringBuilder query = new StringBuilder();
        query.append("SELECT  distinct(re.retailerDbId) , re.name,re.contact,re.contactPerson,re.CreatedById,re.CreateDateTime,re.id,re.retailerAppId, re.latitude,re.longitude, re.addressLine , re.isActive,re.isVerified,re.email,re.pinCode,re.id,re.retailerAppId,re.isSync FROM ModernTradeRetailer re  JOIN  ModernTradeRouteRetailer rRe on  (  (  rRe.retailerId = re.id  ) ");
        query.append(" ) ");

        query.append(" JOIN routes r  ON r.routesid = rRe.routesid WHERE re.isActive");
        query.append(" = ");
        query.append(" 1 ");

        query.append(" AND ");
        query.append(" r.");
        query.append("routesid");
        query.append(" = ");
        query.append(routeId);
        query.append(" ");


        if (assignmentId != 0) {
            query.append(" AND r.assignmentId = ");
            query.append(assignmentId);
            query.append(" ");
        }

        // Same grouping as in the name search: server rows always, and locally created rows only
        // when fillEmptyRecord is set. The parenthesis closes after the optional OR so it stays
        // inside the WHERE conditions.
        query.append(" and (  (  re.id <> 0  AND  re.retailerAppId = 0  ) ");

        if (fillEmptyRecord) {
            query.append(" OR  (  re.id = 0  AND  re.retailerAppId <> 0  ) ");
        }
        query.append(" ) ");

        query.append(" ORDER BY re.name COLLATE NOCASE ASC");
        // Pages of 50 rows; the caller moves through them by raising offset in steps of 50, for
        // example offset 100 gives rows 101 to 150.
        query.append(" limit 50 ");
        query.append(" OFFSET ");
        query.append(offset);

        String q = "Retailer Fetch By Id =" + query.toString();

        cursor = executeQuery(query.toString());
        try {
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    ModernTradeRetailer ret = new ModernTradeRetailer();

                    ret.setRetailerAppId(cursor.getInt(cursor.getColumnIndex("retailerAppId")));
                    ret.setContact(cursor.getString(cursor.getColumnIndex("contact")));
                    ret.setContactPerson(cursor.getString(cursor.getColumnIndex("contactPerson")));
                    ret.setCreatedById(cursor.getInt(cursor.getColumnIndex("CreatedById")));
                    ret.setCreatedDateTime(cursor.getString(cursor.getColumnIndex("CreateDateTime")));
                    ret.setRetailerId(cursor.getInt(cursor.getColumnIndex("id")));

                    ret.setActive(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("isActive"))));
                    ret.setIsSync(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("isSync"))));
                    ret.setVerify(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("isVerified"))));

                    ret.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
                    ret.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
                    ret.setMail(cursor.getString(cursor.getColumnIndex("email")));
                    ret.setName(cursor.getString(cursor.getColumnIndex("name")));
                    ret.setPinCode(cursor.getString(cursor.getColumnIndex("pinCode")));

                    ret.setAddressLine(cursor.getString(cursor.getColumnIndex("addressLine")));

                    if (!retailers.contains(ret))
                        retailers.add(ret);

                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }

            // The sort runs after the SQL ORDER BY and replaces the name order with the
            // comparator's order when the flag is on; it only reorders the current 50-row page.
            if (AppFlags.enabled) {
                Collections.sort(retailers, new ModernTradeRetailer.ModernTradeComparator());
            }
        } catch (Exception e) {
            q = "Retailer Fetch By Id Exception" + e.toString();
            return null;
        }
        return retailers;

    }

    // Returns the order count, paired with the formatted total amount and the ordered quantity,
    // for orders of the given type placed between the two dates
    public Pair<Integer, Pair<String, Long>> getOrderCountAmountQuantity(String fromDate, String toDate, int orderType) {
        String totalAmount = "0";
        int count = 0;
        long quantity = 0L;
        try {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            // The UNION returns a 'ct' row with count and amount and a 'q' row with the quantity
            // sum; the type column tells them apart. An order status id of 0 is excluded when no
            // excluded status is found.
            String query = new StringBuilder()
                    .append("\nSelect count(orders.orderNO) as count, sum(TotalAmount) as TotalAmount, '' as quantity, 'ct' as type from orders  where Datetime(orderDateTime,'localtime') between Datetime(?,'localtime') and Datetime(?,'localtime')  AND  orders.OrderStatusId  <> ")
                    .append(getCancelledOrderStatus() != null ? getCancelledOrderStatus().getOrderStatusId() : 0).append(" AND orders.").append("orderType")
                    .append(" = ").append(orderType)
                    .append(" union Select '' as count, '' as TotalAmount,  sum(quantity) as quantity, 'q' as type  from orders join orderDetails on orders.orderNO = orderdetails.appOrderId where Datetime(orderDateTime,'localtime') between Datetime(?,'localtime') and Datetime(?,'localtime') AND  orders.OrderStatusId  <> ")
                    .append(getCancelledOrderStatus() != null ? getCancelledOrderStatus().getOrderStatusId() : 0).append(" AND orders.").append("orderType")
                    .append(" = ").append(orderType).toString();
            String q = "Query Total Count Amount Qty" + query;
            // Both halves of the UNION use the same range, so the dates are bound twice in
            // placeholder order: from, to, from, to.
            String[] args = new String[]{String.valueOf(fromDate), String.valueOf(toDate), String.valueOf(fromDate), String.valueOf(toDate)};
            Cursor cursor = writableDatabase.rawQuery(query, args);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                do {
                    String type = cursor.getString(cursor.getColumnIndex("type"));
                    switch (type) {
                        case "ct":
                            // The pattern keeps at least two integer digits and two decimals with
                            // a dot separator, so 5.5 becomes "05.50"; US symbols keep the dot in
                            // every locale.
                            DecimalFormat format = new DecimalFormat("#00.00", new DecimalFormatSymbols(Locale.US));
                            count = cursor.getInt(cursor.getColumnIndex("count"));
                            totalAmount = format.format(new BigDecimal(cursor.getDouble(cursor.getColumnIndex("TotalAmount"))));
                            break;
                        case "q":
                            quantity = cursor.getLong(cursor.getColumnIndex("quantity"));
                            break;
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new Pair<>(count, new Pair<>(totalAmount, quantity));
    }

    public OrderStatus getOrderStatus() {
        try {
            // The first status with OrderStatusType 1 is the default; null means none exists or
            // the query failed.
            return getOrderStatusDao().queryBuilder().where().eq("OrderStatusType", 1).queryForFirst();
        } catch (SQLException e) {
        }
        return null;
    }

    public List<NoOrderType> getNoOrderTypes() {
        try {
            return getNoOrderTypeDao().queryBuilder().where().eq("IsActive", Boolean.TRUE).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Returns null, not an empty list, when the query fails.
        return null;
    }

    public void clearTempOrders() {
        try {
            // Each table is cleared by its own delete; if the first fails, the second is not
            // cleared.
            getTempOrderDetailDao().deleteBuilder().delete();
            getTempOrderSchemeDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void saveStock(final ArrayList<StockInfo> stockInfoList, final boolean validateStock) {
        try {
            getStockInfoDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() {
                    for (StockInfo stockInfo : stockInfoList) {
                        // When validation is requested and the existing stock entry passes the
                        // check, its count is updated before the record is saved; each record is
                        // saved either way.
                        if (validateStock) {
                            if (existsDdhProduct(stockInfo.getDDHId(), stockInfo.getDDHType(), stockInfo.getProductId()))
                                deleteStockInfo(stockInfo.getDDHId(), stockInfo.getDDHType(), stockInfo.getProductId());
                        }
                        insertStockInfo(stockInfo);
                    }
                    return null;
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void deleteRoute(int routeId, int assignmentId) {
        StringBuilder builder = new StringBuilder();
        // Ids are integers appended directly, so no quoting is needed.
        builder.append("DELETE FROM routes WHERE assignmentId = ");
        builder.append(assignmentId);
        builder.append(" AND ");
        builder.append("routesid");
        builder.append(" = ");
        builder.append(routeId);
        try {
            // The route row is deleted first, then its route-retailer links and its retailers; an
            // exception in any step stops the steps after it, and earlier deletes are not rolled
            // back.
            getRoutesDao().executeRaw(builder.toString());
            deleteRouteRetailers(0, routeId, assignmentId);
            deleteRetailersByRoute(routeId);
            String q = "Delete Route " + builder.toString();
        } catch (SQLException e) {
            e.printStackTrace();
            String q = "Delete Route Exception" + e.getMessage();
        }
    }

	public void updateFulfillmentDetail(FulfillmentDetail fulfillmentDetail, int orderId, String orderColumnName, int orderDetailId, String orderDetailColumnName, boolean isSuccess) {
		try {
			UpdateBuilder<FulfillmentDetail, Integer> updateOrderFulfillmentDetailBuilder = getFulfillmentDetailDao().updateBuilder();
			// A zero id, number or empty string means the value is unset, so that column keeps its
			// stored value instead of being overwritten.
			if (fulfillmentDetail.getFulFillmentDetailId() != 0) {
				updateOrderFulfillmentDetailBuilder.updateColumnValue("FulFillmentDetailAPIId", fulfillmentDetail.getFulFillmentDetailId());
			}

			if (isSuccess) {
				updateOrderFulfillmentDetailBuilder.updateColumnValue("TotalUnSyncFulfillQuantity", 0);
			} else {
				// A failed sync adds this quantity to what was already unsynced, so 2 pending plus
				// a quantity of 3 leaves 5 to resend; a successful sync resets it to 0.
				updateOrderFulfillmentDetailBuilder.updateColumnValue("TotalUnSyncFulfillQuantity", fulfillmentDetail.getUnSyncQuantity() + fulfillmentDetail.getQuantity());
			}
			updateOrderFulfillmentDetailBuilder.updateColumnValue("Quantity", fulfillmentDetail.getQuantity());
			if (fulfillmentDetail.getOrderDetailId() != 0) {
				updateOrderFulfillmentDetailBuilder.updateColumnValue("OrderDetailId", fulfillmentDetail.getOrderDetailId());
			}
			if (fulfillmentDetail.getOrderDetailNo() != 0) {
				updateOrderFulfillmentDetailBuilder.updateColumnValue("OrderDetailNo", fulfillmentDetail.getOrderDetailNo());
			}
			if (fulfillmentDetail.getOrderId() != 0) {
				updateOrderFulfillmentDetailBuilder.updateColumnValue("orderId", fulfillmentDetail.getOrderId());
			}
			if (fulfillmentDetail.getAppOrderId() != 0) {
				updateOrderFulfillmentDetailBuilder.updateColumnValue("AppOrderId", fulfillmentDetail.getAppOrderId());
			}
			updateOrderFulfillmentDetailBuilder.updateColumnValue("RemainQuantity", fulfillmentDetail.getRemainQuantity());
			if (!StringUtils.sanitize(fulfillmentDetail.getFulFillmentDetailNo()).equalsIgnoreCase("")) {
				updateOrderFulfillmentDetailBuilder.updateColumnValue("FulFillmentDetailNo", fulfillmentDetail.getFulFillmentDetailNo());
			}
			// Only rows matching both the given order column and order detail column are updated;
			// the column names are passed in, so either the server ids or the app ids can be used.
			updateOrderFulfillmentDetailBuilder.where().eq(orderColumnName, orderId).and().eq(orderDetailColumnName, orderDetailId);
			updateOrderFulfillmentDetailBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
			String fulfillment_update_error = "Update Order Fulfillment Detail Exception" + e.getMessage();
		}
	}

	/**
	 * Deletes all user geo activity rows; failures are only printed.
	 */
	public void clearUserGeoActivities() {
		try {
			getUserGeoActivityDao().deleteBuilder().delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every route in the list is deleted by route id and assignment id.
	 */
	public void deleteRouteList(final List<Routes> routeList, boolean useBatch) {
		try {

			// With useBatch, all deletes run through one callBatchTasks call on the routes dao.
			if (useBatch) {
				Callable<Void> callable = new Callable<Void>() {
					public Void call() throws Exception {
						for (Routes routes : routeList) {
							deleteRoute(routes.getRouteId(), routes.getUserAssignmentId());
						}
						return null;
					}
				};
				getRoutesDao().callBatchTasks(callable);
			} else {
				for (Routes routes : routeList) {
					deleteRoute(routes.getRouteId(), routes.getUserAssignmentId());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only feedback whose retailer is missing, or has retailerAppId null or 0, is returned, newest
	 * survey time first.
	 */
	public List<NewSurveyFeedback> getNewSurveyFeedbacks() {
		List<NewSurveyFeedback> newSurveyFeedbackList = new ArrayList<>();
		StringBuilder query = new StringBuilder();
		query.append("select newSurveyFeedback.BackEndUserId,newSurveyFeedback.NSurveyFeedbackkNo,newSurveyFeedback.NSurveyId ,newSurveyFeedback.RetailerId ,newSurveyFeedback.Response ,")
				.append("Retailer.name as RetailerName ,newSurveyFeedback.RetailerName as newSurveyFeedbackRetailerName ,NewSurvey.name as NewSurveyName ,")
				.append("NewSurvey.Description as NewSurveyDescription,newSurveyFeedback.SurveyDateTime, newSurveyFeedback.isSync ")
				.append(" from NewSurveyFeedBack ")
				.append(" LEFT JOIN Retailer ON NewSurveyFeedBack.RetailerId = Retailer.id ")
				.append(" LEFT JOIN NewSurvey ON NewSurvey.Id=NewSurveyFeedBack.NSurveyId ")
				.append(" where (Retailer.retailerAppId  IS NULL or Retailer.retailerAppId  =  0  )")
				.append("  order by DateTime(newSurveyFeedback.SurveyDateTime) DESC");
		String surveyQuery = "NewSurveyFeedback query=" + query.toString();

		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery(query.toString(), null);
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop is
		// skipped.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			NewSurveyFeedback newSurveyFeedback = new NewSurveyFeedback();
			newSurveyFeedback.setNSurveyFeedbackNo(cursor.getInt(cursor.getColumnIndex("NSurveyFeedbackkNo")));
			newSurveyFeedback.setNSurveyName(cursor.getString(cursor.getColumnIndex("NewSurveyName")));
			newSurveyFeedback.setNSurveyDescription(cursor.getString(cursor.getColumnIndex("NewSurveyDescription")));
			newSurveyFeedback.setNSurveyFeedbackId(cursor.getInt(cursor.getColumnIndex("NSurveyId")));
			newSurveyFeedback.setResponseData(cursor.getString(cursor.getColumnIndex("Response")));
			// Prefer the joined retailer's name, else the name stored on the feedback
			String retailerName = cursor.getString(cursor.getColumnIndex("newSurveyFeedbackRetailerName"));
			String uploadedRetailerName = cursor.getString(cursor.getColumnIndex("RetailerName"));
			if (!StringUtils.sanitize(uploadedRetailerName).equalsIgnoreCase("")) {
				retailerName = uploadedRetailerName;
			}
			newSurveyFeedback.setRetailerName(retailerName);
			newSurveyFeedback.setRetailerId(cursor.getInt(cursor.getColumnIndex("RetailerId")));
			// isSync is stored as an integer; any non-zero value counts as synced.
			boolean isSync = AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("isSync")));
			newSurveyFeedback.setSync(isSync);
			// SurveyDateTime is stored in UTC and is shown in the device's default time zone.
			newSurveyFeedback.setSurveyDateTime(DateTimeUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone, "dd MMM yyyy hh:mm:ss a", DateTimeUtils.getDefaultTimeZone(), cursor.getString(cursor.getColumnIndex("SurveyDateTime"))));
			newSurveyFeedbackList.add(newSurveyFeedback);
			cursor.moveToNext();
		}
		if (cursor != null) {
			cursor.close();
		}
		return newSurveyFeedbackList;
	}

	/**
	 * Returns the first status whose OrderStatusType is 3, or null when none exists or the query
	 * fails.
	 */
	public OrderStatus getDeliveredOrderStatus() {
		try {
			QueryBuilder<OrderStatus, Integer> orderStatusQueryBuilder = getOrderStatusDao().queryBuilder();
			return orderStatusQueryBuilder.where().eq("OrderStatusType", 3).queryForFirst();
		} catch (Throwable e) {
			String order_status_delivered_error = "Delivered Order Status Exception" + e.getMessage();
		}
		return null;
	}

	/**
	 * Returns the first status whose OrderStatusType is 4, or null when none exists or the query
	 * fails.
	 */
	public OrderStatus getCancelledOrderStatus() {
		try {
			QueryBuilder<OrderStatus, Integer> orderStatusQueryBuilder = getOrderStatusDao().queryBuilder();
			return orderStatusQueryBuilder.where().eq("OrderStatusType", 4).queryForFirst();
		} catch (Throwable ignored) {
		}
		return null;
	}

	/**
	 * The dao is created on first use and reused after that.
	 */
	public final Dao<RetailerFieldOptions, Integer> getRetailerFieldOptionsDao() throws SQLException {
		if (retailerFieldOptionsDao == null) {
			retailerFieldOptionsDao = getDao(RetailerFieldOptions.class);
		}
		return retailerFieldOptionsDao;
	}

	public Complain getComplainById(int complain_no) {
		Complain complain1 = null;
		// The inner join on product drops complaints whose product row is absent, and the method
		// then returns null.
		String get_complains_query = "SELECT CASE WHEN ct.name is NULL THEN 'N/A' ELSE ct.name END AS b2  \n" +
				",p.name \n" +
				",CASE WHEN r.name  is NULL THEN 'N/A' ELSE r.name  END AS r1 \n" +
				",c.Status,c.Description,c.CreateDateTime,c.Remark,c.RetailerName as complainRetailerName,c.Quantity,c.Id\n" +
				"from Complain c\n" +
				"LEFT JOIN ComplaintType ct on c.ComplaintTypeId  = ct.ComplaintTypeId \n" +
				"inner join product p on c.productId = p.id\n" +
				"Left join Retailer r on c.retailerId = r.id where c.ComplainNo = " + complain_no + " order by c.ComplainNo desc";
		String Complain_details_single = "Complain Detail Single" + get_complains_query;
		Cursor cursor = executeQuery(get_complains_query);
		try {
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					// Each matching row overwrites the result, so only the last row read is
					// returned.
					while (!cursor.isAfterLast()) {
						String complaintType = cursor.getString(cursor.getColumnIndex("b2"));
						String productName = cursor.getString(cursor.getColumnIndex("name"));
						String retailerName = cursor.getString(cursor.getColumnIndex("r1"));
						int status = cursor.getInt(cursor.getColumnIndex("Status"));
						// The local Id column is stored as the complain's server id.
						int localId = cursor.getInt(cursor.getColumnIndex("Id"));
						String description = cursor.getString(cursor.getColumnIndex("Description"));
						String createDateTime = cursor.getString(cursor.getColumnIndex("CreateDateTime"));
						int quantity = cursor.getInt(cursor.getColumnIndex("Quantity"));
						String remark = cursor.getString(cursor.getColumnIndex("Remark"));
						String complainRetailerName = cursor.getString(cursor.getColumnIndex("complainRetailerName"));
						Complain complain = new Complain();
						complain1 = complain;
						complain.setComplainServerId(localId);
						complain.setImageList(getComplainImageUrls(complain_no));
						complain.setComplaintType(complaintType);
						complain.setProductName(productName);
						// A missing or "N/A" joined retailer name falls back to the name saved on
						// the complain.
						if (StringUtils.sanitize(retailerName).equalsIgnoreCase("") || StringUtils.sanitize(retailerName).equalsIgnoreCase("N/A")) {
							retailerName = complainRetailerName;
						}
						complain.setRetailerName(retailerName);
						complain.setStatusCode(status);
						complain.setDescription(description);
						complain.setReason(remark);
						// CreateDateTime is stored in UTC in US 12-hour form and is shown in the
						// device zone.
						complain.setCreateDateTime(DateTimeUtils.convertDateFormat("MM/dd/yyyy hh:mm:ss a", AppConstants.TimeZones.utcTimeZone, "dd MMM yyyy hh:mm:ss a", DateTimeUtils.getDefaultTimeZone(), createDateTime));
						complain.setQuantity(quantity);
						cursor.moveToNext();
					}
				}
				cursor.close();
			}
		} catch (Exception e) {
			String complain_exception = "" + e.toString();
		}
		return complain1;
	}

	public List<Territories> getTerritories() {

		List<Territories> territoriesList = new ArrayList<>();

		StringBuilder builder = new StringBuilder();
		builder.append(" SELECT * ");
		builder.append(" FROM territories ");
		builder.append(" ORDER BY ParentTerritoryId ASC ");

		// Maps each top-level parent id to the ids of territories found below it
		Map<Integer, List<Integer>> parentTerritoriesMap = new HashMap<>();
		Cursor cursor = executeQuery(builder.toString());
		try {
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					Territories territories = new Territories();
					int idxTerritoryId = cursor.getColumnIndex("TerritoryId");
					int idxTerritoryName = cursor.getColumnIndex("Name");
					int idxParentTerritoryId = cursor.getColumnIndex("ParentTerritoryId");
					territories.setTerritoryId(cursor.getInt(idxTerritoryId));
					territories.setTerritoryName(cursor.getString(idxTerritoryName));
					territories.setParentTerritoryId(cursor.getInt(idxParentTerritoryId));
					// Rows arrive sorted by ParentTerritoryId, so top-level territories (parent 0)
					// are seen first and become map keys with no children yet.
					if (territories.getParentTerritoryId() == 0) {
						parentTerritoriesMap.put(territories.getTerritoryId(), null);
						territoriesList.add(territories);
					} else if (parentTerritoriesMap.isEmpty()) {
						List<Integer> territoryIds = new ArrayList<>();
						territoryIds.add(territories.getTerritoryId());
						parentTerritoriesMap.put(territories.getParentTerritoryId(), territoryIds);
						territoriesList.add(territories);
					} else if (!parentTerritoriesMap.isEmpty()) {
						boolean isTerritoryAdded = false;
						Set<Integer> territoryIdSet = parentTerritoriesMap.keySet();
						// A child attaches either directly under a key or under a key whose list
						// already holds its parent; only the first match is used.
						for (Integer id : territoryIdSet) {
							List<Integer> territoryIds = parentTerritoriesMap.get(id);
							if (id == territories.getParentTerritoryId()) {
								if (territoryIds == null || territoryIds.isEmpty()) {
									if (territoryIds == null) {
										territoryIds = new ArrayList<>();
									}
									territoryIds.add(territories.getTerritoryId());
								} else {
									territoryIds.add(territories.getTerritoryId());
								}
								parentTerritoriesMap.put(id, territoryIds);
								isTerritoryAdded = true;
								Territories t = new Territories();
								t.setTerritoryId(id);
								if (!territoriesList.contains(t)) {
									territoriesList.add(territories);
								}
								break;
							} else if (territoryIds != null && !territoryIds.isEmpty() && territoryIds.contains(territories.getParentTerritoryId())) {
								territoryIds.add(territories.getTerritoryId());
								parentTerritoriesMap.put(id, territoryIds);
								isTerritoryAdded = true;
								break;
							}
						}
						// A parent found under no known key starts a new group, and the territory
						// is listed.
						if (!isTerritoryAdded) {
							List<Integer> territoryIds = new ArrayList<>();
							territoryIds.add(territories.getTerritoryId());
							parentTerritoriesMap.put(territories.getParentTerritoryId(), territoryIds);
							territoriesList.add(territories);
						}
					}
					cursor.moveToNext();
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			String e_ = "" + e.toString();
		}

		// Names are compared with String.compareTo, so the order is case-sensitive.
		Collections.sort(territoriesList, new Comparator<Territories>() {
			@Override
			public int compare(Territories t1, Territories t2) {
				return t1.getTerritoryName().compareTo(t2.getTerritoryName());
			}
		});

		return territoriesList;
	}

	public void saveRetailerTypes(final List<RetailerType> retailerTypeList) {
		try {
			// Batch Tasks
			Callable<Void> callable = new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					// One failing record is logged and skipped so the rest of the batch still
					// saves.
					for (int i = 0; i < retailerTypeList.size(); i++) {
						try {
							getRetailerTypeDao().createOrUpdate(retailerTypeList.get(i));
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}

					return null;
				}
			};
			getRetailerTypeDao().callBatchTasks(callable);

		} catch (Exception e) {
			e.printStackTrace();
			String retailer_type_error = "Retailer Type Exception" + e.getMessage();
		}
	}

	public boolean saveMelvero(Melvero melvero, boolean isSucceedFromServer, boolean isSync) {
		boolean isSucceed;
		try {
			isSucceed = false;

			String distributorIds = "";
			if (melvero.getDistributors() != null && !TextUtils.isEmpty(melvero.getDistributors().toString())) {

				// The list's toString is stripped of its brackets, so a list printing as [1, 2] is
				// stored as "1, 2".
				distributorIds = melvero.getDistributors().toString().replace("[", "");
				distributorIds = distributorIds.replace("]", "");
			}
			melvero.setDistributorIds(distributorIds);

			// A melvero with no app id takes its db id as the app id before the existence check.
			if (melvero.getMelveroAppId() == 0 && melvero.getMelveroDbId() != 0) {
				melvero.setMelveroAppId(melvero.getMelveroDbId());
			}
			// A melvero saved from a server reply needs no image upload.
			if (isSucceedFromServer) {
				melvero.setImageUploadRequired(false);
			}
			// The sync flag mirrors whether the server accepted the record.
			melvero.setSync(isSucceedFromServer);
			boolean isExists = melveroExists(melvero.getMelveroAppId(), isSync, StringUtils.sanitize(melvero.getContact()), "MelveroAppId");
			if (isExists) {
				// An existing row is only touched when isSync is false. A server-confirmed save
				// first removes the row keyed by MelveroDbId, then updates by app id.
				if (!isSync) {
					if (isSucceedFromServer) {
						deleteMelvero(melvero.getMelveroAppId(), "MelveroDbId");
					}
					int rowsUpdated = updateMelvero(melvero, true);
					// Success requires exactly one updated row.
					if (rowsUpdated == 1) {
						isSucceed = true;
					}
				}
			} else {
				// A melvero that already has a db id is stored under that id as its app id
				if (melvero.getMelveroDbId() != 0) {
					melvero.setMelveroAppId(melvero.getMelveroDbId());
					melvero.setMelveroDbId(0);
				}

				int rowsUpdated = getMelveroDao().create(melvero);
				if (rowsUpdated == 1) {
					isSucceed = true;
				}
				// After creation, a melvero still without an app id takes the id returned by
				// updateMelveroDbId, unless that id is 0.
				int MelveroId;
				if (melvero.getMelveroAppId() == 0) {
					MelveroId = updateMelveroDbId(melvero.getMelveroDbId(), true);
				} else {
					MelveroId = updateMelveroDbId(melvero.getMelveroDbId(), false);
				}
				if (MelveroId != 0) {
					if (melvero.getMelveroAppId() == 0) {
						melvero.setMelveroAppId(MelveroId);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			String save_stockists_error = "Save Melvero Exception" + e.getMessage();
			isSucceed = false;
		}

		return isSucceed;
	}

	/**
	 * The hash of the timestamp is tried first as the order number. If the update fails or throws,
	 * updateOrderWithRetry supplies the number instead.
	 */
	public int getOrderIdFor(int timeStamp, String retailerId) {
		int hashCode = AppUtils.generateHash(timeStamp);
		try {
			boolean isUpdated = updateOrderNumber(timeStamp, retailerId, hashCode);
			if (isUpdated) {
				return hashCode;
			} else {
				int newHashCode = regenerateOrderNumber(timeStamp, retailerId, hashCode);
				return newHashCode;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			String update_order_id_exception = "Database Update Order Generate Random Id Exception" + e.getMessage();
			int newHashCode = regenerateOrderNumber(timeStamp, retailerId, hashCode);
			return newHashCode;
		}
	}

	// clear visits
	public void clearVisits() {
		try {
			getAddVisitDao().deleteBuilder().delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void clearAssignments() {
		try {
			// Removes every row of the assignment table.
			getRouteAssignmentDao().queryRaw("DELETE FROM assignment");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rows are ordered by OrderDateTime, newest first, parsed with SQLite DateTime.
	 */
	public ArrayList<NoOrder> getNoOrders() {
		ArrayList<NoOrder> noOrderList = new ArrayList<>();
		// Only no-orders whose retailer is missing or has no app id
		StringBuilder builder = new StringBuilder();
		builder.append("select noorder.id,noorder.NoOrderNo,noorder.retailerId,Retailer.name,Retailer.contactPerson,  noorder.OrderDateTime,  ");
		builder.append("noorder.isSync,  noorder.retailerName as  noOrderRetailerName ,  noorder.remark,  noorder.NoOrderTypeId,  noorder.noOrderServerId as serverId ,  ");
		builder.append("NoOrderType.Name as NoOrderTypeName  from noorder  LEFT JOIN Retailer ON noorder.retailerId=Retailer.id  LEFT JOIN NoOrderType ON noorder.NoOrderTypeId = NoOrderType.NoOrderTypeId where (Retailer.retailerAppId  IS NULL or Retailer.retailerAppId  =  0  )  order by DateTime(noorder. OrderDateTime) desc");
		String getAllNoOrderList = "query Get All NoOrder for Search Order History=" + builder.toString();
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery(builder.toString(), null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			NoOrder noOrder = new NoOrder();
			noOrder.setId(cursor.getInt(cursor.getColumnIndex("id")));
			noOrder.setNoOrderNo(cursor.getInt(cursor.getColumnIndex("NoOrderNo")));
			noOrder.setRetailerId(cursor.getInt(cursor.getColumnIndex("retailerId")));
			// The name stored on the no-order is used, not the joined retailer name.
			noOrder.setRetailerName(cursor.getString(cursor.getColumnIndex("noOrderRetailerName")));
			noOrder.setOrderDateTime(DateTimeUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone, "dd MMM yyyy hh:mm:ss a", DateTimeUtils.getDefaultTimeZone(), cursor.getString(cursor.getColumnIndex("OrderDateTime"))));
			// The same UTC timestamp also gives a date-only string for grouping.
			noOrder.setDateOnly(DateTimeUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone, "dd MMM yyyy", DateTimeUtils.getDefaultTimeZone(), cursor.getString(cursor.getColumnIndex("OrderDateTime"))));
			boolean isSync = AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("isSync")));
			noOrder.setSync(isSync);
			noOrder.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
			noOrder.setServerId(cursor.getInt(cursor.getColumnIndex("serverId")));
			noOrder.setNoOrderTypeId(cursor.getInt(cursor.getColumnIndex("NoOrderTypeId")));
			noOrder.setNoOrderTypeName(StringUtils.sanitize(cursor.getString(cursor.getColumnIndex("NoOrderTypeName"))));
			Retailer retailer = new Retailer();
			// Retailer name and contact person may be stored encrypted, so they pass through
			// decryptIfEnabled before use.
			retailer.setName(AesStringCrypto.decryptIfEnabled(cursor.getString(cursor.getColumnIndex("name"))));
			retailer.setContactPerson(AesStringCrypto.decryptIfEnabled(cursor.getString(cursor.getColumnIndex("contactPerson"))));
			noOrder.setmRetailer(retailer);
			noOrderList.add(noOrder);
			cursor.moveToNext();
		}
		if (cursor != null) {
			cursor.close();
		}
		return noOrderList;
	}

	public ArrayList<TimeLineDate> getTimeLineDates() {

		ArrayList<TimeLineDate> timeLineDates = new ArrayList<>();
		ArrayList<String> distinctDates = new ArrayList<>();
		// Strips the time part of VisitDateTime to get the distinct visit days
		String query = "select distinct rtrim(substr(replace(VisitDateTime,' ','----------------------------------------------------------------------------------------'),1,80),'-') as date from AddVisit where BackEndUserId =" + Integer.parseInt(AppUtils.getUserIdString()) + " order by VisitDateTime desc";
		// Integer.parseInt throws NumberFormatException if the user id string is not numeric.
		Cursor cursor = executeQuery(query);
		cursor.moveToFirst();
		// moveToFirst on an empty cursor leaves getCount at 0, so no dates are read.
		if (cursor.getCount() > 0) {
			do {
				String date = cursor.getString(cursor.getColumnIndex("date"));
				distinctDates.add(date);
			} while (cursor.moveToNext());
		}


		if (cursor != null) {
			cursor.close();
		}

		Cursor cursor1;
		for (int i = 0; i < distinctDates.size(); i++) {

			TimeLineDate timeLineDate = new TimeLineDate();
			timeLineDate.setDate(distinctDates.get(i));

			// A LIKE prefix on the day string counts every visit whose VisitDateTime starts with
			// that day.
			String query1 = "select count(*) as count from AddVisit where VisitDateTime like \"" + distinctDates.get(i) + "%\" and BackEndUserId =" + Integer.parseInt(AppUtils.getUserIdString());
			cursor1 = executeQuery(query1);
			cursor1.moveToFirst();
			timeLineDate.setVisitCount(cursor1.getInt(cursor1.getColumnIndex("count")));

			timeLineDate.setFormattedDate(DateTimeUtils.convertDateFormat("yyyy-MM-dd", DateTimeUtils.getDefaultTimeZone(), "dd MMM yyyy", DateTimeUtils.getDefaultTimeZone(), distinctDates.get(i)));

			timeLineDates.add(timeLineDate);

			if (cursor1 != null) {
				cursor1.close();
			}

		}


		return timeLineDates;
	}

	public Orders getOrderDetail(int orderId, String condition, int orderType) {

		String query = null;
		Orders order = null;

		try {

			query = "select orders.id, orders.orderNO, orders.BackEndUserId, orders.latitude, orders.longitude, orders.remark, "
					+ " orders.TotalAmount, orders.DiscountedAmount, orders.orderPoNo, orders.orderBillDate, orders.orderInvoiceValue, orders.ActualAmount, "
					+ "orders.retailerId, orders.melveroId, orders.orderBillDate , orders.orderInvoiceValue , orders.mtRetailerId, orders.mtRetailerName as ModernTradeRetailerName , orders.routesId as OrderRouteId , orders.routeName as OrderRouteName ,  mtr.name, "
					+ "orders.RetailerName as orderRetailerName,"
					+ "mtr.contactPerson , orders.orderDateTime,"
					+ "melvero.name as stokiestName,  orders.melveroName as orderMelveroName,  orders.TotalAmount,  orders.isSync, "
					+ "orders.melveroName, orders.isSync, orders.IsSchemeApplied, orders.isAdhoc, orders.OrderStatusId, orders.GPSType, "
					+ " OrderStatus.Description,  OrderStatus.IsOrderStatus,  OrderStatus.OrderStatusId,  OrderStatus.Status,  OrderStatus.OrderStatusType,  r.routesname as RouteName , "
					+ " r.routesid as RouteId "
					+ "  from orders "
					+ " LEFT JOIN Melvero ON orders.melveroId = Melvero.id "
					+ " LEFT JOIN OrderStatus ON orders.OrderStatusId  = OrderStatus.OrderStatusId  "
					+ " LEFT JOIN ModernTradeRetailer mtr ON orders.mtRetailerId = mtr.id "
					+ " LEFT JOIN ModernTradeRouteRetailer  mtrouteR  ON mtr.id = mtrouteR. retailerId "
					+ " LEFT JOIN routes  r ON mtrouteR.routesid = r. routesid "
					+ " where  (mtr.retailerAppId  IS NULL or mtr.retailerAppId  =  0 ) AND   "
					+ " (melvero.MelveroAppId  IS NULL or melvero.MelveroAppId  =   0 )  AND " + condition + " = " + orderId
					+ "  AND "
					+ " orders.orderType = " + orderType + "  order by  DateTime(orders.orderDateTime) desc";

			String tag = "query Single Order Detail=" + query;

			Cursor cursor = getReadableDatabase().rawQuery(query, null);

			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {

					order = new Orders();

					order.setId(cursor.getInt(cursor.getColumnIndex("id")));
					order.setAppOrderNo(cursor.getInt(cursor.getColumnIndex("orderNO")));

					// Fall back to the route of the retailer when the order has none of its own
					int routeId = cursor.getInt(cursor.getColumnIndex("OrderRouteId"));
					if (routeId == 0) {
						routeId = cursor.getInt(cursor.getColumnIndex("RouteId"));
					}
					order.setRouteId(routeId);
					// An empty or null order route name falls back to the joined route name, the
					// same way the route id falls back when it is 0.
					String routeName = cursor.getString(cursor
							.getColumnIndex("OrderRouteName"));

					if (StringUtils.sanitize(routeName).equalsIgnoreCase("")) {
						routeName = cursor.getString(cursor
								.getColumnIndex("RouteName"));
					}
					order.setRouteName(routeName);

					order.setRetailerName(cursor.getString(cursor
							.getColumnIndex("orderRetailerName")));
					order.setModernTradeRetailerId(cursor.getInt(cursor
							.getColumnIndex("mtRetailerId")));
					order.setModernTradeRetailerName(cursor.getString(cursor
							.getColumnIndex("ModernTradeRetailerName")));

					order.setMelveroId(cursor.getInt(cursor
							.getColumnIndex("melveroId")));

					order.setMelveroName(cursor.getString(cursor
							.getColumnIndex("orderMelveroName")));

					order.setBillDate(cursor.getString(cursor
							.getColumnIndex("orderBillDate")));

					order.setInvoiceValue(cursor.getDouble(cursor
							.getColumnIndex("orderInvoiceValue")));

					order.setModernTradeRetailerId(cursor.getInt(cursor
							.getColumnIndex("mtRetailerId")));

					order.setMelveroId(cursor.getInt(cursor
							.getColumnIndex("melveroId")));

					// User Id
					order.setUserId(cursor.getInt(cursor
							.getColumnIndex("BackEndUserId")));

					// Orders stored with no back-end user id, held as 0, fall back to the user id
					// kept in preferences, which is also 0 when none is stored.
					if (order.getUserId() == 0) {
						int backEndUserId = AppPreferences.getInstance()
								.getIntOrDefault("userId", 0);

						order.setUserId(backEndUserId);

					}

					order.setOrderDateTime(DateTimeUtils.convertDateFormat(
							"yyyy-MM-dd HH:mm:ss",
							AppConstants.TimeZones.utcTimeZone,
							"dd MMM yyyy hh:mm:ss a",
							DateTimeUtils.getDefaultTimeZone(),
							cursor.getString(cursor
									.getColumnIndex("orderDateTime"))));

					order.setDateOnly(DateTimeUtils.convertDateFormat(
							"yyyy-MM-dd HH:mm:ss",
							AppConstants.TimeZones.utcTimeZone,
							"dd MMM yyyy",
							DateTimeUtils.getDefaultTimeZone(),
							cursor.getString(cursor
									.getColumnIndex("orderDateTime"))));

					order.setLatitude(cursor.getDouble(cursor
							.getColumnIndex("latitude")));
					order.setLongitude(cursor.getDouble(cursor
							.getColumnIndex("longitude")));

					order.setRemark(cursor.getString(cursor
							.getColumnIndex("remark")));

					order.setTotalAmount(cursor.getDouble(cursor
							.getColumnIndex("TotalAmount")));

					order.setDiscountedAmount(cursor.getDouble(cursor
							.getColumnIndex("DiscountedAmount")));

					// Flag columns are stored as integers, and only the value 1 counts as true
					// here. Other readers use isNonZero, which treats any nonzero value as true.
					order.setSchemeApplied(cursor.getInt(cursor
							.getColumnIndex("IsSchemeApplied")) == 1);

					order.setSync(cursor
							.getInt(cursor.getColumnIndex("isSync")) == 1);

					order.setisAdhoc(cursor.getInt(cursor
							.getColumnIndex("isAdhoc")) == 1);

					order.setActualAmount(cursor.getDouble(cursor
							.getColumnIndex("ActualAmount")));

					order.setOrderStatusId(cursor.getInt(cursor
							.getColumnIndex("OrderStatusId")));

					order.setGPSType(cursor.getInt(cursor.getColumnIndex("GPSType")));

					order.setPoNo(cursor.getString(cursor
							.getColumnIndex("orderPoNo")));
					order.setBillDate(cursor.getString(cursor
							.getColumnIndex("orderBillDate")));
					order.setInvoiceValue(cursor.getDouble(cursor
							.getColumnIndex("orderInvoiceValue")));

					// Order Status
					OrderStatus orderStatus = new OrderStatus();
					orderStatus.setDescription(cursor.getString(cursor
							.getColumnIndex("Description")));
					orderStatus.setIsOrderStatus(AppUtils.isNonZero(cursor
							.getInt(cursor.getColumnIndex("IsOrderStatus"))));
					orderStatus.setOrderStatusId(cursor.getInt(cursor
							.getColumnIndex("OrderStatusId")));
					orderStatus.setOrderStatusType(cursor.getInt(cursor
							.getColumnIndex("OrderStatusType")));
					orderStatus.setStatus(cursor.getString(cursor
							.getColumnIndex("Status")));

					order.setOrderStatus(orderStatus);

					// Names and contact people are stored encrypted when encryption is on, so they
					// are decrypted on read. Null values from an unmatched LEFT JOIN go through
					// the same call.
					ModernTradeRetailer modernTradeRetailer = new ModernTradeRetailer();
					modernTradeRetailer.setName(AesStringCrypto.decryptIfEnabled(cursor.getString(cursor.getColumnIndex("name"))));
					modernTradeRetailer.setContactPerson(AesStringCrypto.decryptIfEnabled(cursor.getString(cursor
									.getColumnIndex("contactPerson"))));
					order.setmModernTradeRetailer(modernTradeRetailer);

					Melvero melvero = new Melvero();
					melvero.setName(AesStringCrypto.decryptIfEnabled(cursor.getString(cursor
							.getColumnIndex("stokiestName"))));
					order.setmMelvero(melvero);

					cursor.moveToNext();
				}
			}

			if (cursor != null) {
				cursor.close();
			}

		} catch (Exception e) {

			// Any read error gives null, the same result as no matching row, so callers cannot
			// tell the two apart.
			e.printStackTrace();
			return null;
		}
		return order;

	}

	/**
	 * The DAO is created on first use and cached in the field. There is no locking, so two threads
	 * calling at once may each create one.
	 */
	public Dao<UserDetail, Integer> getUserDetailDao() throws SQLException {
		if (userDetailDao == null) {
			userDetailDao = getDao(UserDetail.class);
		}
		return userDetailDao;
	}

	public void saveVisits(final List<AddVisit> addVisits, final boolean sync) {

		try {
			// Running the loop as one batch keeps the many deletes and inserts from each
			// committing on their own. An exception stops the batch, is only printed, and the
			// caller is not told.
			getAddVisitDao().callBatchTasks(new Callable<Void>() {
				@Override
				public Void call() {

					for (int i = 0; i < addVisits.size(); i++) {

						AddVisit addVisit = addVisits.get(i);

						addVisit.setSync(sync);

						// Each visit is removed along with its details and then inserted again, so
						// saving the same visit twice replaces it instead of duplicating it. The
						// details are written unsynced whatever the sync flag is.
						deleteVisitDetails(addVisit.getVisitId());
						deleteVisit(addVisit);
						saveAddVisit(addVisit);
						saveVisitDetails(addVisit.getDetails(), false);
					}
					return null;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public int saveMelveroInvoice(MelveroInvoice invoice) {
		// The field is reset first, so after a failure it reads -1 and never a stale number from
		// an earlier save. Callers may read the field or the return value.
		lastInvoiceNo = 0;
		try {
			getMelveroInvoiceDao().createOrUpdate(invoice);
			String tag = "getSchemeOrderTotalId ="
					+ invoice.getMelveroInvoiceNo();
			// The invoice number is read back from the entity after createOrUpdate, so a number
			// set during the save is returned.
			lastInvoiceNo = invoice.getMelveroInvoiceNo();
		} catch (SQLException e) {
			e.printStackTrace();
			lastInvoiceNo = -1;
		} catch (Exception e) {
			e.printStackTrace();
			lastInvoiceNo = -1;
		}
		return lastInvoiceNo;
	}

	/**
	 * This returns the result of updateOrderNo unchanged.
	 */
	public int updateOrderStatus(int orderId, int statusId) {
		int result = updateOrderNo(orderId, statusId);
		String tag = "Order Create App Order Update Status " + result;
		return result;
	}

	public void clearVisitDetails() {

		try {

			// This deletes every visit detail row, for all visits.
			getAddVisitDetailsDao().deleteBuilder().delete();

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void clearRouteAssignments() {
		try {
			getRouteAssignmentDao().deleteBuilder().delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public final ArrayList<NoOrder> getNoOrderHistory() {
		ArrayList<NoOrder> noorderList = new ArrayList<>();

		String query = "select noorder.id, noorder.NoOrderNo, noorder.retailerId, noorder.isSync, noorder.remark,noorder.noOrderServerId as serverId,noorder.NoOrderTypeId, NoOrderType.Name as NoOrderTypeName,Retailer.name , "
				+ " noorder.RetailerName as noOrderRetailerName , Retailer.contactPerson, noorder.OrderDateTime from noorder LEFT JOIN Retailer "
				+ "ON noorder.retailerId  = Retailer.id LEFT JOIN NoOrderType ON noorder.NoOrderTypeId =  NoOrderType.NoOrderTypeId "
				+ "where (Retailer.retailerAppId  IS NULL or Retailer.retailerAppId  =  0  )  order by DateTime(noorder.OrderDateTime) desc";

		String tag = "query Get All NoOrder for Order History=" + query;
		SQLiteDatabase database = this.getReadableDatabase();
		Cursor cursor = database.rawQuery(query, null);

		// On an empty result moveToFirst leaves the cursor after the last row, so the loop does
		// not run and an empty list is returned. Unlike the other readers, exceptions are not
		// caught here.
		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {

			NoOrder noOrder = new NoOrder();
			noOrder.setId(cursor.getInt(cursor.getColumnIndex("id")));
			noOrder.setNoOrderNo(cursor.getInt(cursor.getColumnIndex("NoOrderNo")));
			noOrder.setRetailerId(cursor.getInt(cursor
					.getColumnIndex("retailerId")));

			noOrder.setRetailerName(cursor.getString(cursor
					.getColumnIndex("noOrderRetailerName")));

			noOrder.setOrderDateTime(DateTimeUtils.convertDateFormat(
					"yyyy-MM-dd HH:mm:ss",
					AppConstants.TimeZones.utcTimeZone,
					"dd MMM yyyy hh:mm:ss a",
					DateTimeUtils.getDefaultTimeZone(),
					cursor.getString(cursor.getColumnIndex("OrderDateTime"))));

			noOrder.setDateOnly(DateTimeUtils.convertDateFormat(
					"yyyy-MM-dd HH:mm:ss",
					AppConstants.TimeZones.utcTimeZone,
					"dd MMM yyyy",
					DateTimeUtils.getDefaultTimeZone(),
					cursor.getString(cursor.getColumnIndex("OrderDateTime"))));

			noOrder.setSync(AppUtils.isNonZero(cursor.getInt(cursor
					.getColumnIndex("isSync"))));

			noOrder.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
			noOrder.setServerId(cursor.getInt(cursor
					.getColumnIndex("serverId")));

			noOrder.setNoOrderTypeId(cursor.getInt(cursor.getColumnIndex("NoOrderTypeId")));
			noOrder.setNoOrderTypeName(StringUtils.sanitize(cursor.getString(cursor.getColumnIndex("NoOrderTypeName"))));
			Retailer retailer = new Retailer();
			retailer.setName(AesStringCrypto.decryptIfEnabled(cursor.getString(cursor
					.getColumnIndex("name"))));

			retailer.setContactPerson(AesStringCrypto.decryptIfEnabled(cursor.getString(cursor
					.getColumnIndex("contactPerson"))));

			noOrder.setmRetailer(retailer);

			noorderList.add(noOrder);

			cursor.moveToNext();
		}
		if (cursor != null) {
			cursor.close();
		}
		return noorderList;
	}

	public ArrayList<Orders> getSyncedOrders(int orderType) {

		ArrayList<Orders> orders = new ArrayList<Orders>();

		try {

			StringBuilder query = new StringBuilder();

			query.append("select orders.id,orders.retailerId,orders.melveroId,");
			query.append("Retailer.name,Retailer.contactPerson,");
			query.append(" orders.orderDateTime,orders.orderNO,");
			query.append("melvero.name as stokiestName, ");
			query.append(" orders.melveroName as orderMelveroName ,");
			query.append(" orders.TotalAmount, ");
			query.append(" orders.isSync, ");
			query.append(" orders.retailerName as orderRetailerName, ");
			query.append(" OrderStatus.Description, ");
			query.append(" OrderStatus.IsOrderStatus, ");
			query.append(" OrderStatus.OrderStatusId, ");
			query.append(" OrderStatus.Status from orders ");
			query.append(" LEFT JOIN Retailer ON Retailer.id=orders.retailerId ");
			query.append(" LEFT JOIN Melvero ON Melvero.id=orders.melveroId ");
			query.append(" LEFT JOIN OrderStatus ON OrderStatus.OrderStatusId = orders.OrderStatusId ");
			query.append(" WHERE ( ");
			// Only orders whose status equals the cancelled status and that are already synced are
			// listed, despite the method name. The cancelled status is looked up on each call.
			query.append(" orders.OrderStatusId == ");
			query.append(getCancelledOrderStatus().getOrderStatusId() + " ) ");
			query.append(" AND ");
			query.append(" orders.isSync = ");
			query.append(" 1 ");
			query.append(" AND orders.orderType = ");
			query.append(orderType);
			query.append(" ");
			query.append(" order by DateTime(orders.orderDateTime) desc");

			String tag = "query=" + query.toString();

			Cursor cursor = getReadableDatabase().rawQuery(query.toString(),
					null);

			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {

				Orders order = new Orders();

				order.setId(cursor.getInt(cursor.getColumnIndex("id")));

				order.setAppOrderNo(cursor.getInt(cursor
						.getColumnIndex("orderNO")));

				order.setRetailerId(cursor.getInt(cursor
						.getColumnIndex("retailerId")));

				order.setRetailerName(cursor.getString(cursor
						.getColumnIndex("orderRetailerName")));

				order.setMelveroName(cursor.getString(cursor
						.getColumnIndex("orderMelveroName")));

				order.setMelveroId(cursor.getInt(cursor
						.getColumnIndex("melveroId")));

				order.setOrderDateTime(DateTimeUtils
						.convertDateFormat("yyyy-MM-dd HH:mm:ss",
								AppConstants.TimeZones.utcTimeZone,
								"dd MMM yyyy hh:mm:ss a",
								DateTimeUtils.getDefaultTimeZone(), cursor
										.getString(cursor
												.getColumnIndex("orderDateTime"))));

				order.setDateOnly(DateTimeUtils.convertDateFormat(
						"yyyy-MM-dd",
						AppConstants.TimeZones.utcTimeZone,
						"dd MMM yyyy",
						DateTimeUtils.getDefaultTimeZone(), cursor
								.getString(cursor
										.getColumnIndex("orderDateTime"))));

				order.setTotalAmount(cursor.getDouble(cursor
						.getColumnIndex("TotalAmount")));

				order.setSync(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("isSync"))));

				OrderStatus orderStatus = new OrderStatus();
				orderStatus.setDescription(cursor.getString(cursor
						.getColumnIndex("Description")));
				orderStatus.setIsOrderStatus(AppUtils.isNonZero(cursor
						.getInt(cursor.getColumnIndex("IsOrderStatus"))));
				orderStatus.setOrderStatusId(cursor.getInt(cursor
						.getColumnIndex("OrderStatusId")));
				orderStatus.setStatus(cursor.getString(cursor
						.getColumnIndex("Status")));
				order.setOrderStatus(orderStatus);

				// Retailer Info
				Retailer retailer = new Retailer();
				retailer.setName(AesStringCrypto.decryptIfEnabled(cursor.getString(cursor
						.getColumnIndex("name"))));
				retailer.setContactPerson(AesStringCrypto.decryptIfEnabled(cursor.getString(cursor
						.getColumnIndex("contactPerson"))));
				order.setmRetailer(retailer);

				// Melvero Info
				Melvero melvero = new Melvero();
				melvero.setName(AesStringCrypto.decryptIfEnabled(cursor.getString(cursor
						.getColumnIndex("stokiestName"))));
				order.setmMelvero(melvero);

				orders.add(order);
				cursor.moveToNext();
			}
			if (cursor != null) {
				cursor.close();
			}

		} catch (Exception ex) {

		}
		return orders;
	}

	public final Dao<RetailerFieldValues, Integer> getRetailerFieldValuesDao() throws SQLException {
		if (retailerFieldValuesDao == null) {
			retailerFieldValuesDao = getDao(RetailerFieldValues.class);
		}
		return retailerFieldValuesDao;
	}

	public final Dao<DistributorInfo, Integer> getDistributorInfoDao() throws SQLException {
		if (distributorInfoDao == null) {
			distributorInfoDao = getDao(DistributorInfo.class);
		}
		return distributorInfoDao;
	}

	public Dao<NotificationDetail, Integer> getNotificationDetailDao() throws SQLException {
		if (notificationDetailDao == null) {
			notificationDetailDao = getDao(NotificationDetail.class);
		}
		return notificationDetailDao;
	}

	public List<RetailerFieldValues> getRetailerFieldValues(int id, String columnName) {
		List<RetailerFieldValues> list = null;
		try {
			Where<RetailerFieldValues, Integer> where = getRetailerFieldValuesDao().queryBuilder().where()
					.eq(columnName, id);
			// For the retailer id column, only rows with RetailerAppId 0 are matched, which agrees
			// with the app id filter in the raw queries. The result is null, not empty, when the
			// query fails.
			if (columnName.equalsIgnoreCase("RetailerId")) {
				where.and().eq("RetailerAppId", 0);
			}
			list = where.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Returns the last row the cursor visits. The query is ordered newest first, so when several
	 * orders match, the oldest one wins. Returns null when nothing matches or the query throws.
	 */
	public Orders getRetailerOrderDetail(int id, String field, int orderType) {
		try {
			String ORDERS_DETAIL = "select orders.id, orders.orderNO, orders.routesId, orders.routeName, " +
					"orders.BackEndUserId, orders.latitude, orders.longitude, orders.remark,  orders.TotalAmount, " +
					"orders.DiscountedAmount, orders.ActualAmount, orders.retailerName, " +
					"orders.melveroName, orders.isSync, orders.IsSchemeApplied, orders.isAdhoc, " +
					"orders.OrderStatusId, orders.GPSType, orders.phoneOrder, " +
					"orders.retailerId,orders.melveroId,Retailer.name,Retailer.contactPerson, " +
					"orders.orderDateTime,melvero.name as stokiestName,  " +
					"orders.isSync,  " +
					"OrderStatus.Description,  " +
					"OrderStatus.IsOrderStatus,  " +
					"OrderStatus.OrderStatusId,  " +
					"OrderStatus.Status,  " +
					"OrderStatus.OrderStatusType " +
					"from orders  " +
					"LEFT JOIN Retailer ON orders.retailerId = Retailer.id  " +
					"LEFT JOIN Melvero ON orders.melveroId = Melvero.id  " +
					"LEFT JOIN OrderStatus ON orders.OrderStatusId  = OrderStatus.OrderStatusId   " +
					" " +
					"where  " +
					"( Retailer.retailerAppId  IS NULL " +
					"or Retailer.retailerAppId  =  0 ) AND " + field + " = " + id + "  " +
					"AND  " +
					"orders.orderType = " + orderType + " " +
					" order by  DateTime(orders.orderDateTime) desc";
			String resultString = "query Single Order Detail=" + ORDERS_DETAIL;
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery(ORDERS_DETAIL, null);
			Orders order = null;
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					order = new Orders();
					order.setId(cursor.getInt(cursor.getColumnIndex("id")));
					order.setAppOrderNo(cursor.getInt(cursor.getColumnIndex("orderNO")));
					order.setRouteId(cursor.getInt(cursor.getColumnIndex("routesId")));
					order.setRouteName(cursor.getString(cursor.getColumnIndex("routeName")));
					order.setRetailerId(cursor.getInt(cursor.getColumnIndex("retailerId")));
					order.setMelveroId(cursor.getInt(cursor.getColumnIndex("melveroId")));
					order.setUserId(cursor.getInt(cursor.getColumnIndex("BackEndUserId")));
					int phoneOrder = cursor.getInt(cursor.getColumnIndex("phoneOrder"));
					order.setIsPhoneOrder((phoneOrder == 1));
					// A stored user id of 0 is replaced by the "userId" preference, defaulting to
					// 0.
					if (order.getUserId() == 0) {
						order.setUserId(AppPreferences.getInstance().getIntOrDefault("userId",0));
					}
					// orderDateTime is stored as UTC "yyyy-MM-dd HH:mm:ss" and shown in the device
					// zone. Example: "2020-01-01 18:30:00" UTC becomes "02 Jan 2020 12:00:00 AM"
					// at UTC+05:30.
					order.setOrderDateTime(DateTimeUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone, "dd MMM yyyy hh:mm:ss a", DateTimeUtils.getDefaultTimeZone(), cursor.getString(cursor.getColumnIndex("orderDateTime"))));
					order.setDateOnly(DateTimeUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone, "dd MMM yyyy", DateTimeUtils.getDefaultTimeZone(), cursor.getString(cursor.getColumnIndex("orderDateTime"))));
					order.setRetailerName(cursor.getString(cursor.getColumnIndex("retailerName")));
					order.setMelveroName(cursor.getString(cursor.getColumnIndex("melveroName")));
					order.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
					order.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
					order.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
					order.setTotalAmount(cursor.getDouble(cursor.getColumnIndex("TotalAmount")));
					order.setDiscountedAmount(cursor.getDouble(cursor.getColumnIndex("DiscountedAmount")));
					order.setSchemeApplied(cursor.getInt(cursor.getColumnIndex("IsSchemeApplied")) == 1 ? true : false);
					order.setSync(cursor.getInt(cursor.getColumnIndex("isSync")) == 1 ? true : false);
					order.setisAdhoc(cursor.getInt(cursor.getColumnIndex("isAdhoc")) == 1 ? true : false);
					order.setActualAmount(cursor.getDouble(cursor.getColumnIndex("ActualAmount")));
					order.setOrderStatusId(cursor.getInt(cursor.getColumnIndex("OrderStatusId")));
					order.setGPSType(cursor.getInt(cursor.getColumnIndex("GPSType")));
					OrderStatus orderStatus = new OrderStatus();
					orderStatus.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
					orderStatus.setIsOrderStatus(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("IsOrderStatus"))));
					orderStatus.setOrderStatusId(cursor.getInt(cursor.getColumnIndex("OrderStatusId")));
					orderStatus.setOrderStatusType(cursor.getInt(cursor.getColumnIndex("OrderStatusType")));
					orderStatus.setStatus(cursor.getString(cursor.getColumnIndex("Status")));
					order.setOrderStatus(orderStatus);
					Retailer retailer = new Retailer();
					// Retailer columns come from the LEFT JOIN, so name and contactPerson are null
					// when there is no retailer match. They are passed to decryptIfEnabled as they
					// are.
					retailer.setName(AesStringCrypto.decryptIfEnabled(cursor.getString(cursor.getColumnIndex("name"))));
					retailer.setContactPerson(AesStringCrypto.decryptIfEnabled(cursor.getString(cursor.getColumnIndex("contactPerson"))));
					order.setmRetailer(retailer);
					Melvero melvero = new Melvero();
					// The melvero name is read through the alias "stokiestName", which is spelled
					// as in the SELECT. Renaming either the alias or this read breaks the other.
					melvero.setName(AesStringCrypto.decryptIfEnabled(cursor.getString(cursor.getColumnIndex("stokiestName"))));
					order.setmMelvero(melvero);
					cursor.moveToNext();
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			return order;
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public int countUnsyncedGeoActivities() {
		try {
			QueryBuilder<UserGeoActivity, Integer> query = getUserGeoActivityDao().queryBuilder();
			Where<UserGeoActivity, Integer> where = query.where();
			where.eq("SyncStatus", false);
			long result = where.countOf();
			return (int) result;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * With batch set, inserts run inside one ORMLite batch task. Otherwise each save goes through
	 * saveAddVisitDetails.
	 */
	public void saveVisitDetails(final ArrayList<AddVisitDetails> list, boolean batch) {

		if (batch) {
			try {
				getAddVisitDetailsDao().callBatchTasks(new Callable<Void>() {

					@Override
					public Void call() {
						saveAddVisitDetails(list);
						return null;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				String resultString = "Add Visit Detail Exception" + e.getMessage();
			}
		} else {
			saveAddVisitDetails(list);
		}
	}

	/**
	 * Each invoice is created or updated, and payment history is saved only when its list is
	 * non-empty. A null history list throws and ends the batch.
	 */
	public void saveMelveroInvoices(final ArrayList<MelveroInvoice> list) {
		try {
			getMelveroInvoiceDao().callBatchTasks(new Callable<Void>() {
				@Override
				public Void call() throws SQLException {
					for (MelveroInvoice invoice : list) {
						getMelveroInvoiceDao().createOrUpdate(invoice);
						if (invoice.getListPaymentHistory().size() > 0) {
							saveInvoicePayments(invoice);
						}
					}
					return null;
				}
			});
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets both orderNO and the id column to appOrderNo for the row matching orderDateTime and the
	 * old orderNO (orderId). Returns true when any row changed.
	 */
	public final boolean updateOrderNumber(int orderId, String orderDateTime, int appOrderNo) throws SQLException {
		UpdateBuilder<Orders, Integer> updateOrders = getOrdersDao().updateBuilder();
		updateOrders.updateColumnValue("orderNO", appOrderNo);
		updateOrders.updateColumnValue("id", appOrderNo);
		updateOrders.where().eq("orderDateTime", orderDateTime).and().eq("orderNO", orderId);
		int updateResult = updateOrders.update();
		if (updateResult == 1) {
			String success = "Order Update Order No Successfully" + updateResult;
		}
		return updateResult == 0 ? false : true;

	}

	public void deleteOldVisits() {
		// Deletes every visit dated on or before 70 days after the current time.
		String deleteQuery = "DELETE FROM AddVisit WHERE DateTime(VisitDateTime) <= DateTime('now', '+70 day ')";
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(deleteQuery);
		String resultSting = "Delete Old days Visit Listitng  Query" + deleteQuery;
	}

	public final void deleteRetailerRoutes(int retailerId) {
		StringBuilder deleteRoutesQuery = new StringBuilder();
		deleteRoutesQuery.append("DELETE FROM routeRetailer WHERE ");
		String columnName = "retailerId";
		deleteRoutesQuery.append(columnName + " = " + retailerId + "");
		try {
			int deleteRow = getRouteRetailerDao().executeRaw(deleteRoutesQuery.toString());
			String resultString = "Delete Routes Success" + deleteRoutesQuery.toString() + "Delete Row Count" + deleteRow;
		} catch (SQLException e) {
			e.printStackTrace();
			String resultString = "Delete Routes Exception" + e.getMessage();
		}
	}

	/**
	 * Returns an empty list when the query fails. The cast assumes the DAO returns an ArrayList.
	 */
	public ArrayList<OrderStatus> getOrderStatuses() {

		ArrayList<OrderStatus> orderStatusList = new ArrayList<>();

		try {
			QueryBuilder<OrderStatus, Integer> statusQuer = getOrderStatusDao()
					.queryBuilder();
			orderStatusList = (ArrayList<OrderStatus>) statusQuer.query();

		} catch (SQLException e) {
			String resultString = "" + e;
		}

		return orderStatusList;
	}

	/**
	 * Keyed by productId and limited to non-free lines. A later row with the same productId
	 * overwrites an earlier one. Any error yields a partial or empty map.
	 */
	public HashMap<Integer, TempOrderDetail> getTempOrderDetailMap() {
		HashMap<Integer, TempOrderDetail> orderDetailMap = new HashMap<Integer, TempOrderDetail>();
		try {
			List<TempOrderDetail> tempOrder = getTempOrderDetailDao().queryBuilder().where().eq("IsFree", false).query();
			for (TempOrderDetail order : tempOrder) {
				orderDetailMap.put(order.getProductId(), order);
			}
		} catch (Throwable e) {
		}
		return orderDetailMap;
	}

	public NotificationDetailStore getAppConfig() {
		return NotificationDetailStore.getInstance();
	}

	/**
	 * Returns null if the base query fails. A failed option lookup only leaves that field's
	 * options unset.
	 */
	public List<RetailerField> getActiveRetailerFields() {
		List<RetailerField> fields = null;
		try {
			QueryBuilder<RetailerField, Integer> builder = getRetailerFieldDao().queryBuilder();
			Where<RetailerField, Integer> where = builder.where();
			where.eq("IsActive", true);
			fields = where.query();
			for (RetailerField field : fields) {
				// field type 3 carries a list of selectable options
				if (field.getFieldType() == 3) {
					try {
						field.setRetailerFieldOptions(getRetailerFieldOptionsDao().queryBuilder().where().eq("RetailerFieldId", field.getId()).query());
					} catch (SQLException e) {
						e.printStackTrace();
					}

				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return fields;
	}

	/**
	 * generationParam is used as the column name and matched against identifier. Only the first
	 * matching route-retailer row is returned, or null.
	 */
	public RouteRetailer getRouteRetailer(int routeId, int identifier, String generationParam) {
		RouteRetailer routeRetailerItem = null;
		try {

			routeRetailerItem = getRouteRetailerDao().queryBuilder()
					.where()
					.eq(generationParam, identifier).and()
					.eq("routesid", routeId)
					.queryForFirst();
			if (routeRetailerItem != null) {
				return routeRetailerItem;
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * The DAO is created lazily on first use and then reused.
	 */
	public final Dao<UserGeoActivity, Integer> getUserGeoActivityDao() throws SQLException {
		if (userGeoActivityDao == null) {
			userGeoActivityDao = getDao(UserGeoActivity.class);
		}
		return userGeoActivityDao;
	}

	/**
	 * Images are saved from getImageList, but only when getComplainImageDetailList is non-empty.
	 */
	public void saveComplain(Complain complain, int complainFlag, int flag) {
		try {
			getComplainDao().createOrUpdate(complain);
			if (complain.getComplainImageDetailList() != null && !complain.getComplainImageDetailList().isEmpty()) {
				saveComplainImages(complain.getImageList(), complainFlag, flag, true);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			String resultString = "Complain Add Update Exception" + e.getMessage();
		}

	}

	public void saveMelveroPayment(MelveroPayment melveroPayment) {
		try {
			getMelveroPaymentDao().createOrUpdate(melveroPayment);
			String logType = "getSchemeOrderTotalId=" + melveroPayment.getPaymentCollectionNo();
			String date = "getPaymentDate=" + melveroPayment.getPaymentDate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The order's app number is replaced by the value updateOrderStatus returns for its current
	 * number and type.
	 */
	public final void refreshOrderAppNo(Orders apporders, int type) {
		String message = "Order Create App Order No Database Primary Key " + apporders.getAppOrderNo();
		int newAppOrderNo = updateOrderStatus(apporders.getAppOrderNo(), type);
		message = "Order Create App Order No After Update Value In Database " + apporders.getAppOrderNo();
		apporders.setAppOrderNo(newAppOrderNo);
	}

	public void deleteAllAttendance() {
		try {
			getAttendanceDao().deleteBuilder().delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * routesid is always part of the filter. retailerId and assignedUserId add conditions only
	 * when they are non-zero, so passing 0 for both deletes every row of the route.
	 */
	public final void deleteRouteRetailers(int retailerId, int route, int assignedUserId) {

		StringBuilder deleteRoutesQuery = new StringBuilder();
		deleteRoutesQuery.append("DELETE FROM routeRetailer WHERE ");
		deleteRoutesQuery.append("routesid" + " ='" + route + "'");
		if (retailerId != 0) {
			deleteRoutesQuery.append(" AND " + "retailerId" + " =" + retailerId + "");
		}
		if (assignedUserId != 0) {
			deleteRoutesQuery.append(" AND " + "assignmentId" + " =" + assignedUserId + "");
		}
		try {
			int deleteRow = getRouteRetailerDao().executeRaw(deleteRoutesQuery.toString());
			String resultString = "Delete Routes Success" + deleteRoutesQuery.toString() + "Delete Row Count" + deleteRow;
		} catch (SQLException e) {
			e.printStackTrace();
			String resultString = "Delete Routes Exception" + e.getMessage();
		}

	}

	/**
	 * Names come from the order's own RetailerName and melveroName columns, aliased as
	 * "orderRetailerName" and "orderMelveroName". The joined names go into mRetailer and
	 * mMelvero. Orders linked to a retailer or melvero with a non-zero app id are excluded.
	 */
	public final ArrayList<Orders> getOrderHistory(int orderType) {
		ArrayList<Orders> orders = new ArrayList<>();
		String orderHistoryQUery = "select orders.id,orders.orderNO,orders.retailerId,orders.melveroId,orders.isSync,Retailer.name,orders.RetailerName as orderRetailerName,Retailer.contactPerson, orders.orderDateTime,melvero.name as stokiestName ,orders.melveroName as orderMelveroName,  orders.TotalAmount,  " +
				"OrderStatus.Description,  " +
				"OrderStatus.IsOrderStatus,  " +
				"OrderStatus.OrderStatusId,  " +
				"OrderStatus.Status,  " +
				"OrderStatus.OrderStatusType " +
				"from orders  " +
				"LEFT JOIN Retailer ON orders.retailerId=Retailer.id " +
				"LEFT JOIN Melvero ON orders.melveroId=Melvero.id  " +
				"LEFT JOIN OrderStatus ON OrderStatus.OrderStatusId = orders.OrderStatusId  " +
				"where " +
				" (Retailer.retailerAppId  IS NULL" +
				" or Retailer.retailerAppId  =  0" +
				" ) AND " +
				"   (melvero.MelveroAppId  IS NULL" +
				" or melvero.MelveroAppId  =   0" +
				" ) AND   orders.orderType = " + orderType + " order by DateTime(orders.orderDateTime) desc";
		String orderHistoryQUery2 = "query Get All Order for Order History=" + orderHistoryQUery;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor result = db.rawQuery(orderHistoryQUery, null);

		// If the query throws, the exception propagates, because there is no catch here.
		for (result.moveToFirst(); !result.isAfterLast(); result.moveToNext()) {
			Orders order = new Orders();
			order.setId(result.getInt(result.getColumnIndex("id")));
			order.setAppOrderNo(result.getInt(result.getColumnIndex("orderNO")));
			order.setRetailerId(result.getInt(result.getColumnIndex("retailerId")));
			order.setMelveroId(result.getInt(result.getColumnIndex("melveroId")));
			order.setRetailerName(result.getString(result.getColumnIndex("orderRetailerName")));
			order.setMelveroName(result.getString(result.getColumnIndex("orderMelveroName")));
			order.setOrderDateTime(DateTimeUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone, "dd MMM yyyy hh:mm:ss a", DateTimeUtils.getDefaultTimeZone(), result.getString(result.getColumnIndex("orderDateTime"))));
			order.setDateOnly(DateTimeUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone, "dd MMM yyyy", DateTimeUtils.getDefaultTimeZone(), result.getString(result.getColumnIndex("orderDateTime"))));
			order.setTotalAmount(result.getDouble(result.getColumnIndex("TotalAmount")));
			order.setSync(AppUtils.isNonZero(result.getInt(result.getColumnIndex("isSync"))));
			OrderStatus orderStatus = new OrderStatus();
			orderStatus.setDescription(result.getString(result.getColumnIndex("Description")));
			orderStatus.setIsOrderStatus(AppUtils.isNonZero(result.getInt(result.getColumnIndex("IsOrderStatus"))));
			orderStatus.setOrderStatusId(result.getInt(result.getColumnIndex("OrderStatusId")));
			orderStatus.setOrderStatusType(result.getInt(result.getColumnIndex("OrderStatusType")));
			orderStatus.setStatus(result.getString(result.getColumnIndex("Status")));
			order.setOrderStatus(orderStatus);
			order.setOrderStatusId(orderStatus.getOrderStatusId());
			Retailer retailer = new Retailer();
			retailer.setName(AesStringCrypto.decryptIfEnabled(result.getString(result.getColumnIndex("name"))));
			retailer.setContactPerson(AesStringCrypto.decryptIfEnabled(result.getString(result.getColumnIndex("contactPerson"))));
			order.setmRetailer(retailer);
			Melvero melvero = new Melvero();
			melvero.setName(AesStringCrypto.decryptIfEnabled(result.getString(result.getColumnIndex("stokiestName"))));
			order.setmMelvero(melvero);
			orders.add(order);
		}
		result.close();
		return orders;
	}

	/**
	 * Any missing expense or failure returns null, because the Throwable is swallowed. The
	 * category name is set only when the category row exists.
	 */
	public Expense getExpenseWithDetails(int appExpenseId) {
		try {
			Expense expense = getExpenseDao().queryBuilder().where().eq("ExpenseId", appExpenseId).queryForFirst();
			List<ExpenseDetail> details = getExpenseDetailDao().queryBuilder().where().eq("ExpenseId", expense.getExpenseId()).query();
			for (ExpenseDetail detail : details) {
				ExpenseCategory category = getExpenseCategoryDao().queryBuilder().where().eq("ExpenseCategoryId", detail.getExpenseCategoryId()).queryForFirst();
				if (category != null) {
					detail.setExpenseCategoryName(category.getName());
				}
			}
			expense.setDetails(details);
			expense.setReceipts(getReceiptDao().queryBuilder().where().eq("ExpenseId", expense.getExpenseId()).query());
			return expense;
		} catch (Throwable e) {

		}
		return null;
	}

	// Counts distinct retailer-days with orders ('o'), no-orders ('n') and cancelled orders ('co', status type 9)
	public Map<String, Integer> getOrderCountSummary(String curDate, String nextDate, int orderType) {
		int orderCount = 0, cancelledOrderCount = 0, noOrderCount = 0;
		Cursor orderCursor = null;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			// Each union arm counts distinct (retailerId, day) pairs, where the day is the first
			// 10 characters of orderDateTime. Example: three orders for one retailer on the same
			// day count as 1. Arms with no matching rows still return a count of 0.
			String ORDER_QUERY = "SELECT count(*) as count,'o' as type FROM (Select  DISTINCT retailerId, substr(orderDateTime,1,10) from orders where  orders.OrderStatusId <> (SELECT OrderStatusId from OrderStatus where OrderStatusType = 9) AND DateTime(orderDateTime,'localtime') between Datetime(?,'localtime') and Datetime(?,'localtime')  AND orders.orderType = " + orderType + " ) " +
					" union SELECT count(*) as count,'n' as type FROM (Select DISTINCT  retailerId, substr(orderDateTime,1,10) from noorder where DateTime(orderDateTime,'localtime') between Datetime(?,'localtime') and Datetime(?,'localtime'))" +
					" union SELECT count(*) as count ,'co' as type  FROM ( Select DISTINCT retailerId, substr(orderDateTime, 1, 10) from orders  where orders.OrderStatusId = ( SELECT OrderStatusId from OrderStatus where OrderStatusType = 9) and DateTime(orderDateTime,'localtime') between Datetime(?,'localtime') and Datetime(?,'localtime')  AND orders.orderType = " + orderType + " ) ";
			String s = "Query Fetch Order, No Order" + ORDER_QUERY;
			String fromDate = String.valueOf(curDate);
			String toDate = String.valueOf(nextDate);
			// There are six placeholders, and each of the three union arms binds its own from/to
			// pair. Keep this array in the same order as the '?' marks in the query.
			orderCursor = db.rawQuery(ORDER_QUERY, new String[]{fromDate, toDate, fromDate, toDate, fromDate, toDate});
			orderCursor.moveToFirst();
			// A type missing from the cursor leaves its counter at 0. After any Throwable the map
			// still returns zeros, so the caller cannot tell a failure from an empty range.
			if (orderCursor.getCount() > 0) {
				do {
					switch (orderCursor.getString(orderCursor.getColumnIndex("type"))) {
						case "o":
							orderCount = orderCursor.getInt(orderCursor.getColumnIndex("count"));
							break;
						case "n":
							noOrderCount = orderCursor.getInt(orderCursor.getColumnIndex("count"));
							break;
						case "co":
							cancelledOrderCount = orderCursor.getInt(orderCursor.getColumnIndex("count"));
							break;
					}
				} while (orderCursor.moveToNext());
			}
			if (orderCursor != null) {
				orderCursor.close();
			}
		} catch (Throwable e) {

		}
		Map<String, Integer> map = new HashMap<>();
		map.put("order_no", orderCount);
		map.put("no_order_no", noOrderCount);
		map.put("cancelled_order_no", cancelledOrderCount);
		return map;
	}

    /**
     * Returns null, not an empty list, when the query fails.
     */
    public List<ExpenseCategory> getExpenseCategories()
    {
        try {
            return getExpenseCategoryDao().queryBuilder().where().eq("IsActive", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

	/**
	 * Returns null on failure, so callers must tell a null result apart from an empty one.
	 */
	public ArrayList<RetailerImage> findRetailerImagesByAppId(int appId) {
		try {
			QueryBuilder<RetailerImage, Integer> qb = getRetailerImageDao().queryBuilder();
			Where<RetailerImage, Integer> where = qb.where();
			where.eq("RetailerAppId", appId);
			ArrayList<RetailerImage> data = (ArrayList<RetailerImage>) qb.query();
			return data;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns image urls in query order, or null if the query fails.
	 */
	public ArrayList<String> findRetailerImageUrls(int retailerId, String colName) {
		ArrayList<String> names = new ArrayList<>();
		try {
			QueryBuilder<RetailerImage, Integer> qb = getRetailerImageDao().queryBuilder();
			Where<RetailerImage, Integer> where = qb.where();
			where.eq(colName, retailerId);
			// For the RetailerServerId column, only rows with RetailerAppId 0 are kept. Other
			// columns match on colName alone.
			if(colName.equalsIgnoreCase("RetailerServerId")) {
				where.and().eq("RetailerAppId", 0);
			}
			ArrayList<RetailerImage> data = (ArrayList<RetailerImage>) qb.query();
			for (int i = 0; i < data.size(); i++) {
                names.add(data.get(i).getName());
			}
			return names;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the first match, or null both when nothing matches and when the query throws.
	 */
	public RouteRetailer findRouteRetailer(int id, String colName) {
		try {
			RouteRetailer routeRetailer = getRouteRetailerDao().queryBuilder()
					.where().eq(colName, id).queryForFirst();
			if (routeRetailer != null) {
				return routeRetailer;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void saveComplains(final List<Complain> complains) {
		try {
			getComplainDao().callBatchTasks(new Callable<Void>() {
						public Void call() throws SQLException {
							for (Complain complain : complains) {
								// Complaints from the server take their server id as the app id,
								// so createOrUpdate overwrites the same row on every sync instead
								// of adding duplicates.
								complain.setComplainAppId(complain.getComplainServerId());

								getComplainDao().
										createOrUpdate(complain);
								if(null != complain.getImageList() && !complain.getImageList().isEmpty()) {
									// Images are saved inline with batch=false, because this code
									// already runs inside a batch.
									saveComplainImages(complain.getImageList(), complain.getComplainServerId(), complain.getComplainServerId(), false);
								}
							}
							return null;
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
            String TAG = "Complain Add Update Exception";
            String msg = TAG + e.getMessage();
		}
	}

    /**
     * With batch true, the work runs inside a batch on the image DAO; otherwise it is written
     * directly. The caller picks this based on whether a batch is already open.
     */
    public void saveComplainImages(List<String> imageNames , int complainAppId , int complainId , boolean batch) {
        if (batch) {
            try {
                getComplainImageDetailDao().callBatchTasks(new Callable<Void>() {

                    public Void call() {
                        saveComplainImages(complainAppId, imageNames, complainId);
                        return null;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                String TAG = "Complain Image Exception";
                String msg = TAG + e.getMessage();
            }
        } else {
            saveComplainImages(complainAppId, imageNames, complainId);
        }
    }

    public void clearRouteRetailers(){
		try {
			getRouteRetailerDao().deleteBuilder().delete();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}

	public void clearNewRoutes(){
		try {
			getRoutesDao().deleteBuilder().delete();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Each row is created on its own, so one failing insert is logged and the remaining rows are
	 * still written.
	 */
	public void saveMelveroStocks(List<MelveroStock> melveroStockList) {
		for (MelveroStock melveroStock : melveroStockList) {
			try {
				getMelveroStockDao().create(melveroStock);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * All five scheme tables are cleared together. If one delete throws, the tables after it are
	 * left untouched.
	 */
	public void clearMelveroTables() {
		try {
			getSchemeDao().deleteBuilder().delete();
			getSchemeAppliedProductDao().deleteBuilder().delete();
			getSchemeOrderTotalDao().deleteBuilder().delete();
			getSchemeAppliedOnDao().deleteBuilder().delete();
			getSchemeProductDao().deleteBuilder().delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void clearAttendanceDetails() {
		try {
			getAttendanceDetailDao().deleteBuilder().delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null on failure but an empty list when there is no match.
	 */
	public ArrayList<OutstandingCollection> findOutstandingCollections(int retailerId) {
		ArrayList<OutstandingCollection> collections = new ArrayList<>();
		try {
			QueryBuilder<OutstandingCollection, Integer> qb = getOutstandingCollectionDao()
					.queryBuilder();
			Where<OutstandingCollection, Integer> where = qb.where();
			where.eq("RetailerId", retailerId);
			collections = (ArrayList<OutstandingCollection>) qb.query();
		} catch (SQLException e1) {
			e1.printStackTrace();
			return null;
		}
		return collections;
	}

	public void clearComplains(){
		try {
			getComplainDao().deleteBuilder().delete();
		} catch (SQLException e) {
            String msg = "Delete Complain Table Exception" + e.getMessage();
		}
	}

	public void clearComplainImages(){
		try {
			getComplainImageDetailDao().deleteBuilder().delete();
		} catch (SQLException e) {
		}
	}

	public void saveComplaintTypes(final List<ComplaintType> complaintTypes) {
		try {
			getComplaintTypeDao().callBatchTasks(new Callable<Void>() {
						public Void call() throws SQLException {
							for (ComplaintType complaintType : complaintTypes) {
								getComplaintTypeDao().
										createOrUpdate(complaintType);
							}
							return null;
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
            String msg = "Complaint Type Exception" + e.getMessage();
		}
	}

	public final void saveInvoicePayments(final MelveroInvoice melveroInvoice)
	{
		final ArrayList<MelveroPayment> melveroPayments = melveroInvoice.getListPaymentHistory();
		try {
			getMelveroPaymentDao().callBatchTasks(new Callable<Void>() {
				public Void call() throws SQLException {
					for (MelveroPayment payment : melveroPayments) {
						// Each payment is stamped with its invoice number before saving, so
						// payments stay linked to the invoice even if the server list left that
						// field unset.
						payment.setMelveroInvoiceNo(melveroInvoice.getMelveroInvoiceNo());
						getMelveroPaymentDao().
								createOrUpdate(payment);
					}
					return null;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveSurveys(final List<NewSurvey> surveys) {
		try {
			getNewSurveyDao().callBatchTasks(new Callable<Void>() {
				public Void call() throws SQLException {
					for (NewSurvey survey : surveys) {
						getNewSurveyDao().
								createOrUpdate(survey);
					}
					return null;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
            String msg = "Survey List Exception" + e.getMessage();
		}
	}

	public ArrayList<ProductCategory> findProductCategories(
			int categoryId) {
		ArrayList<ProductCategory> categoryList = new ArrayList<ProductCategory>();
		try {

			QueryBuilder<ProductCategory, Integer> qb = getProductCategoryDao()
					.queryBuilder();
			Where<ProductCategory, Integer> where = qb.where();
			where.eq("isActive", true).and().eq("productcategoryId", 0);
			// Top-level categories are those whose productcategoryId is 0. They are ordered by
			// trimmed name, ignoring case.
			qb.orderByRaw("trim(name) COLLATE NOCASE").query();
			ArrayList<ProductCategory> productCategoryMainList = (ArrayList<ProductCategory>) qb
					.query();
			ProductCategory productCategory;
			for (int i = 0; i < productCategoryMainList.size(); i++) {
				productCategory = productCategoryMainList.get(i);
				productCategory.initLevel();
				categoryList.add(productCategory);
			}
			// When AppFlags.enabled is set, the comparator order replaces the name order from the
			// query.
			if (AppFlags.enabled) {
				Collections.sort(categoryList,
						new ProductCategory.ProductCatComparator());
			}
			return categoryList;
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return null;
	}

	public ArrayList<Scheme> getSchemes(int offset, int limit) {
		ArrayList<Scheme> schemeList = new ArrayList<>();
		StringBuilder query = new StringBuilder();

		String timeFormat = "yyyy-MM-dd HH:mm:ss";
		// Only published schemes whose StartDate to EndDate range covers today are listed.
		// Comparing through Date() drops the time part, so a scheme ending today is still
		// included.
		query.append("SELECT  * FROM Scheme " + " WHERE IsPublished = 1 "+ "and Date(EndDate )  >= Date('" + DateTimeUtils.formatNow(timeFormat, DateTimeUtils.getDefaultTimeZone()) + "')  and Date(StartDate )  <= Date('" + DateTimeUtils.formatNow(timeFormat, DateTimeUtils.getDefaultTimeZone()) + "' ) ");
		// Rows are paged by name, case-insensitively. For example, offset 20 with limit 10 returns
		// rows 21 to 30 of that order.
		query.append("ORDER BY Name COLLATE NOCASE ASC limit "+limit+" OFFSET "+offset);

		String Query = "Get All Melvero Pagination =" + query.toString();
		Cursor cursor = executeQuery(query.toString());
		if (cursor != null && cursor.moveToFirst()) {
			while (cursor.isAfterLast() == false) {
				Scheme scheme = new Scheme();
				scheme.setSchemeId(cursor.getInt(cursor
						.getColumnIndex("SchemeId")));
				scheme.setName(cursor.getString(cursor.getColumnIndex("Name")));
				scheme.setCummulativeDiscount(AppUtils.isNonZero(cursor
						.getInt(cursor.getColumnIndex("IsCumulative"))));
				scheme.setDescription(cursor.getString(cursor
						.getColumnIndex("Description")));
				scheme.setEndDate(cursor.getString(cursor
						.getColumnIndex("EndDate")));
				scheme.setStartDate(cursor.getString(cursor
						.getColumnIndex("StartDate")));
				scheme.setForced(AppUtils.isNonZero(cursor.getInt(cursor
						.getColumnIndex("IsForced"))));
				scheme.setPublished(AppUtils.isNonZero(cursor.getInt(cursor
						.getColumnIndex("IsPublished"))));
				scheme.setNTimes(cursor.getInt(cursor.getColumnIndex("NTimes")));
				scheme.setPriority(cursor.getInt(cursor
						.getColumnIndex("Priority")));
				scheme.setSchemeAppliedOn(cursor.getInt(cursor
						.getColumnIndex("SchemeAppliedOn")));
				scheme.setSchemeType(cursor.getInt(cursor
						.getColumnIndex("SchemeType")));
				schemeList.add(scheme);
				cursor.moveToNext();
			}

		}
		if (cursor != null) {
			cursor.close();

		}
		// When AppFlags.enabled is set, the page is re-sorted in memory. This reorders only the
		// current page, not the whole result set.
		if (AppFlags.enabled) {
			Collections.sort(schemeList, new Scheme.SchemeComparator());
		}
		return schemeList;
	}

	/**
	 * DAOs are created lazily on first use and cached in their fields. Later calls reuse the same
	 * instance.
	 */
	public final Dao<Expense, Integer> getExpenseDao() throws SQLException {
		if (expenseDao == null) {
			expenseDao = getDao(Expense.class);
		}
		return expenseDao;
	}

	public ArrayList<OrdersDetails> findOrderDetails(int orderId,
                                                     boolean isFree, int discountOn) {

		SelectArg selectReceipientTcNo = new SelectArg(Integer.valueOf(orderId));
		ArrayList<OrdersDetails> ordersDetails = new ArrayList<OrdersDetails>();
		// The order id is embedded through a SelectArg and the IsFree flag as a literal 1 or 0, so
		// paid and free lines are fetched by separate calls. Order MRP and RSP are aliased so they
		// do not collide with the product's own mrp and RSP columns.
		String gaugeQuery = "select od.*,P.NAME ,od.mrp as OrderDetailMRP,P.mrp , od.RSP as OrderDetailRSP,P.RSP , P.packSize ,P.shortCode ,P.categoryId ,P.variant,P.UnitPerCase,P.UoMVariant,P.UnitOfMeasure, P.IsActive as ProductActive,PO.isActive as ProductCategoryActive from orderDetails as od INNER JOIN product P ON od.productId = P.id  INNER JOIN  productCategory PO ON P.categoryId=PO.id where od.appOrderId = "
				+ selectReceipientTcNo + " and od.IsFree = " + (isFree ? "1" : "0");
		String enqiryQuery = "query Order Detail=" + gaugeQuery;
		Cursor cursor = executeQuery(gaugeQuery);
		cursor.moveToFirst();
		while (cursor.isAfterLast() == false) {
			OrdersDetails details = new OrdersDetails();
			details.setActualTotal(cursor.getDouble(cursor
                    .getColumnIndex("ActualTotal")));
			details.setMRP(cursor.getDouble(cursor.getColumnIndex("OrderDetailMRP")));
			details.setRsp(cursor.getDouble(cursor.getColumnIndex("OrderDetailRSP")));
			details.setId(cursor.getInt(cursor.getColumnIndex("orderDetails")));
			int isFreeCol = cursor.getInt(cursor.getColumnIndex("IsFree"));
			// Only a stored value of exactly 1 counts as free.
			details.setFree(isFreeCol == 1);
			details.setOrderId(cursor.getInt(cursor.getColumnIndex("orderId")));
			details.setProductId(cursor.getInt(cursor
                    .getColumnIndex("productId")));
			details.setQuantity(cursor.getLong(cursor
					.getColumnIndex("quantity")));
			// With discountOn 0, line-level scheme discounts are subtracted: ActualTotal 100 with
			// discounts 15 and 5 gives a grand total of 80. Any other value keeps ActualTotal
			// unchanged.
			if (discountOn == 0) {
				// Only rows with isorderscheme = 0 count here, so order-level scheme rows stay out
				// of the line total.
				String updateCommand = "select sum(discounttotal) from orderscheme where orderdetailid = "
						+ details.getId() + " and isorderscheme = 0";
				Cursor discountCursor = executeQuery(updateCommand);
				discountCursor.moveToFirst();
				// A SUM over no rows is NULL, and getDouble reads that as 0, so a line without
				// schemes keeps its full ActualTotal.
				double discountTotal = Double.parseDouble(String
                        .valueOf(discountCursor.getDouble(0)));
				discountCursor.close();
				details.setGrandTotal(cursor.getDouble(cursor
                        .getColumnIndex("ActualTotal")) - discountTotal);
			} else {
				details.setGrandTotal(cursor.getDouble(cursor
						.getColumnIndex("ActualTotal")));
			}

			Product product = new Product();
			product.setId(cursor.getInt(cursor.getColumnIndex("productId")));
			product.setName(cursor.getString(cursor.getColumnIndex("name")));
			product.setMrp(cursor.getDouble(cursor.getColumnIndex("mrp")));
			product.setRsp(cursor.getDouble(cursor.getColumnIndex("RSP")));
			product.setPackSize(cursor
                    .getString(cursor.getColumnIndex("packSize")));
			product.setShortCode(cursor.getString(cursor
                    .getColumnIndex("shortCode")));
			product.setCategoryId(cursor.getInt(cursor
                    .getColumnIndex("categoryId")));
			product.setVariant(cursor.getString(cursor
                    .getColumnIndex("variant")));
			product.setUnitPerCase(cursor.getInt(cursor
                    .getColumnIndex("UnitPerCase")));
			product.setUoMVariant(cursor.getInt(cursor
                    .getColumnIndex("UoMVariant")));
			product.setUnitOfMeasure(cursor.getString(cursor
                    .getColumnIndex("UnitOfMeasure")));
			boolean ProductActive = AppUtils.isNonZero(cursor.getInt(cursor
                    .getColumnIndex("ProductActive")));
			boolean ProductCategoryActive = AppUtils.isNonZero(cursor.getInt(cursor
                    .getColumnIndex("ProductCategoryActive")));
			boolean isActive = false;
			// A product counts as active only when both the product and its category are active.
			if(ProductActive && ProductCategoryActive){
				isActive = true;
			}
			product.setIsActive(isActive);
			details.setProduct(product);
			// Scheme rows are attached only in the line-discount mode. A query failure leaves them
			// unset rather than dropping the line.
			if (discountOn == 0) {
				try {
					details.setOrderSchemes(getOrderSchemeDao()
							.queryBuilder().where().eq("OrderDetailId"
									,details.getId())
							.query());
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}

			ordersDetails.add(details);
			cursor.moveToNext();
		}
		if (cursor != null) {
			cursor.close();
		}
		return ordersDetails;
	}

	public final Dao<RetailerLatLong, Integer> getRetailerLatLongDao() throws SQLException {
		if (retailerLatLongDao == null) {
			retailerLatLongDao = getDao(RetailerLatLong.class);
		}
		return retailerLatLongDao;
	}

	/**
	 * colName names the retailer column inside routeRetailer. Only active routes match, and when
	 * several rows come back, the last one read is returned.
	 */
	public Routes findRouteByRetailer(int retailerId, String colName) {
		StringBuilder query = new StringBuilder();
		query.append("select distinct r.").append("routesid").append(",")
                .append("r.").append("IsActive").append(",").append("r.")
                .append("routesname").append(" from ").append("routes").append(" r ")
		.append(" join ").append("routeRetailer").append(" rRe on r.").append("routesid")
		.append(" = ").append("rRe.").append("routesid").append("  where ").append(" r.")
		.append("IsActive").append(" = ").append(" 1 ")
		.append(" AND ").append(" rRe.").append(colName)
		.append(" = ").append(retailerId);
		String Query = "Route Retailer " + query.toString();
		Cursor cursor = executeQuery(query.toString());
		Routes routes = null;
		try {
			if (cursor != null && cursor.moveToFirst()) {
				while (cursor.isAfterLast() == false) {
					routes = new Routes();
					routes.setRouteId(cursor.getInt(cursor.getColumnIndex("routesid")));
					routes.setActive(AppUtils.isNonZero(cursor.getColumnIndex("IsActive")));
					routes.setName(cursor.getString(cursor.getColumnIndex("routesname")));
					cursor.moveToNext();
				}

			}
			if (cursor != null) {
				cursor.close();
			}
			return routes;
		} catch (Exception e) {
			String exception = ("" + e.toString());
			return null;
		}
	}

    // Keeps drawing random order numbers until one of them is stored.
    public final int regenerateOrderNumber(int orderNo, String colName, int random) {
        boolean isUpdateSuccess = false;
        while (!isUpdateSuccess) {
            random = AppUtils.generateHash(orderNo);
            try {
                isUpdateSuccess = updateOrderNumber(orderNo, colName, random);
            } catch (SQLException e) {
                String msg = "Database Update Order Exception" + e.getMessage();
            }
        }
        return random;
    }

    // Keeps drawing random order numbers until the update of the old number succeeds.
    public final int generateUniqueOrderNo (int orderNo , UpdateBuilder<Orders, Integer> updateOrderBuilder) {
        int random = 0;
        boolean isUpdateSuccess = false;
        while (!isUpdateSuccess) {
            try {
                random = AppUtils.generateHash(orderNo);
                // updateOrderNo passes null here when getOrdersDao() failed before the builder was
                // created, so the builder is built on demand.
                if(null == updateOrderBuilder) {
                    updateOrderBuilder = getOrdersDao().updateBuilder();
                }
                updateOrderBuilder.updateColumnValue("orderNO",
                        random);
                updateOrderBuilder.where().eq("orderNO",
                        orderNo);
                // A count of zero means no row held orderNo, so another random value is drawn.
                if (updateOrderBuilder.update() != 0) {
                    isUpdateSuccess = true;
                }else {
                    isUpdateSuccess =false;
                }

            } catch (SQLException e2) {
                String TAG = "Order Create Update Order No Fail Using Random Order No";
                String msg = TAG + e2.getMessage();
            }
        }
        return random;
    }

    /**
     * Renames an order from oldOrderNo to orderNo. If no row matched or the update threw, it falls
     * back to a random number derived from oldOrderNo. The return value is the number actually
     * written, so callers must use it rather than the value they passed in.
     */
    public final int updateOrderNo(int oldOrderNo, int orderNo){
        UpdateBuilder<Orders, Integer> updateOrderBuilder = null;

        try {
            updateOrderBuilder = getOrdersDao().updateBuilder();
            updateOrderBuilder.updateColumnValue("orderNO", orderNo);
            updateOrderBuilder.where().eq("orderNO", oldOrderNo);

            if(updateOrderBuilder.update() == 0) {
                orderNo = generateUniqueOrderNo(oldOrderNo, updateOrderBuilder);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            String TAG = "Order Create App Order No Modify Using Generate Random No  Exception ";
            String msg = TAG + e.getMessage();
            orderNo = generateUniqueOrderNo(oldOrderNo, updateOrderBuilder);
        }
        return orderNo;
    }

	public final Dao<ExpenseCategory, Integer> getExpenseCategoryDao() throws SQLException {
		if (expenseCategoryDao == null) {
			expenseCategoryDao = getDao(ExpenseCategory.class);
		}
		return expenseCategoryDao;
	}

	public Dao<Orders, Integer> getOrdersDao() throws SQLException {
		if (ordersDao == null) {
			ordersDao = getDao(Orders.class);
		}
		return ordersDao;
	}

	public final Dao<RetailerImage, Integer> getRetailerImageDao() throws SQLException {
		if (retailerImageDao == null) {
			retailerImageDao = getDao(RetailerImage.class);
		}
		return retailerImageDao;
	}

	public final Dao<StockInfo, Integer> getStockInfoDao() throws SQLException {
		if (stockInfoDao == null) {
			stockInfoDao = getDao(StockInfo.class);
		}
		return stockInfoDao;
	}

	/**
	 * On failure an empty list is returned, so callers cannot tell an error apart from having no
	 * details.
	 */
	public List<AddVisitDetails> findVisitDetails(int appId) {
		try {
			QueryBuilder<AddVisitDetails, Integer> addVisitDetailsQB = getAddVisitDetailsDao()
					.queryBuilder();
			Where<AddVisitDetails, Integer> wh1 = addVisitDetailsQB.where();
			wh1.eq("VisitId", appId);
			return addVisitDetailsQB.query();
		} catch (SQLException e) {
			return new ArrayList<AddVisitDetails>();
		}
	}

	public AddVisit getAddVisitBy(int id, String colName) {
		try {
			AddVisit addVisit = null;
			String query = "select * from "+ "AddVisit"
					+ " WHERE " + colName + " = " + id;
			String Query = "query Single Visit Detail=" + query.toString();
			Cursor cursor = getReadableDatabase()
					.rawQuery(query.toString(), null);
			// When several rows match, each one overwrites addVisit, so the last row read is
			// returned. If nothing matches, the result is null.
			if (cursor != null && cursor.moveToFirst()) {
				while (cursor.isAfterLast() == false) {
					addVisit = new AddVisit();
					addVisit.setId(cursor.getInt(cursor.getColumnIndex("Id")));
					addVisit.setVisitNo(cursor.getInt(cursor.getColumnIndex("VisitNo")));
					addVisit.setVisitId(cursor.getInt(cursor
							.getColumnIndex("VisitId")));
					addVisit.setRetailerId(cursor.getInt(cursor
							.getColumnIndex("RetailerId")));
					addVisit.setRetailerName(cursor.getString(cursor
							.getColumnIndex("retailerName")));
					addVisit.setBackEndUserId(cursor.getInt(cursor
							.getColumnIndex("BackEndUserId")));
					addVisit.setBackEndUserName(cursor.getString(cursor
							.getColumnIndex("BackEndUserName")));
					addVisit.setStartTime(cursor.getString(cursor
							.getColumnIndex("StartTime")));
					addVisit.setEndTime(cursor.getString(cursor
							.getColumnIndex("EndTime")));
					addVisit.setDuration(cursor.getInt(cursor
							.getColumnIndex("Duration")));
					addVisit.setVisitDateTime(cursor.getString(cursor
							.getColumnIndex("VisitDateTime")));
					addVisit.setStartLatitude(cursor.getDouble(cursor
							.getColumnIndex("StartLatitude")));
					addVisit.setStartLongitude(cursor.getDouble(cursor
							.getColumnIndex("StartLongitude")));
					addVisit.setEndLatitude(cursor.getDouble(cursor
							.getColumnIndex("EndLatitude")));
					addVisit.setEndLongitude(cursor.getDouble(cursor
							.getColumnIndex("EndLongitude")));
					boolean isSync = AppUtils.isNonZero(cursor.getInt(cursor
							.getColumnIndex("SyncStatus")));
					addVisit.setSync(isSync);
					addVisit.setJointVisitId(cursor.getInt(cursor
							.getColumnIndex("JointVisitId")));
					addVisit.setJointVisitNo(cursor.getInt(cursor
							.getColumnIndex("JointVisitNo")));
					cursor.moveToNext();
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			return addVisit;
		} catch (Exception e1) {
			e1.printStackTrace();
			return null;
		}
	}

	public int countUnsyncedOrders() {

		try {
			// Counts orders whose isSync flag is false. It returns 0 both when there are none and
			// when the query fails.
			int count = (int) getOrdersDao().queryBuilder().where().eq("isSync",false).countOf();
			return count;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Matches both the visit id and the activity type. Like findVisitDetails, it returns an empty
	 * list on failure.
	 */
	public List<AddVisitDetails> findVisitDetailsByType(int appId, int type) {
		try {
			QueryBuilder<AddVisitDetails, Integer> addVisitDetailsQB = getAddVisitDetailsDao()
					.queryBuilder();
			Where<AddVisitDetails, Integer> wh1 = addVisitDetailsQB.where();
			wh1.eq("VisitId", appId).and().eq("ActivityType",
                    type);
			return addVisitDetailsQB.query();
		} catch (SQLException e) {
			return new ArrayList<AddVisitDetails>();
		}
	}

/**
 * Builds a Melvero from every row that matches, so when several rows match, the one returned is
 * the last row read. If nothing matches, or the query fails before any row is read, the result is
 * null.
 */
public Melvero findMelvero(int retailerId,String clause){
		Melvero melvero = null;
		String sql = "";
		// The id column to match on is chosen by the caller through clause. Rows are kept in two
		// cases: server rows (MelveroAppId 0) that are marked as synced, or app-created rows that
		// have no server id yet.
		sql = "SELECT * FROM melvero WHERE "+ clause+ " = "+ retailerId + ""+" AND "+"( " +"(" + "isSync" + " ='"+" 1'" +" AND " + "MelveroAppId" + " ='" + "0'" + ")" +" OR "+"(" + "MelveroAppId" + " <>' "+" 0'" +" AND " +"id" + " ='"+"0'"+") )";
		String queryMessage = "query=" + sql;
		Cursor cursor = this.executeQuery(sql);
		try {
			if (cursor != null) {
				if (cursor.moveToFirst()) {

					while (!cursor.isAfterLast()) {
						melvero = new Melvero();

						melvero.setAddressLine1(cursor.getString(cursor
								.getColumnIndex("addressLine1")));
						melvero.setAddressLine2(cursor.getString(cursor
								.getColumnIndex("addressLine2")));
						melvero.setContact(cursor.getString(cursor
								.getColumnIndex("contact")));
						melvero.setContactPerson(cursor.getString(cursor
								.getColumnIndex("contactPerson")));
						melvero.setDistributorId(cursor.getInt(cursor
								.getColumnIndex("DistributorId")));
						melvero.setDistributorIds(cursor.getString(cursor
								.getColumnIndex("DistributorIds")));
						melvero.setImage(cursor.getString(cursor
								.getColumnIndex("image")));
						melvero.setActive(AppUtils.isNonZero(cursor.getInt(cursor
								.getColumnIndex("isActive"))));
						melvero.setImageUploadRequired(AppUtils.isNonZero(cursor.getInt(cursor
								.getColumnIndex("isImageUploadRequired"))));
						melvero.setSync(AppUtils.isNonZero(cursor.getInt(cursor
								.getColumnIndex("isSync"))));
						melvero.setLatitude(cursor.getString(cursor
								.getColumnIndex("latitude")));
						melvero.setLongitude(cursor.getString(cursor
								.getColumnIndex("longitude")));
						melvero.setMail(cursor.getString(cursor
								.getColumnIndex("email")));
						melvero.setMelveroCode(cursor.getString(cursor
								.getColumnIndex("MelveroCode")));
						melvero.setName(cursor.getString(cursor
								.getColumnIndex("name")));
						melvero.setPinCode(cursor.getString(cursor
								.getColumnIndex("PinCode")));
						melvero.setMelveroAddUpdateErrorMessage(cursor.getString(cursor
								.getColumnIndex("MelveroAddUpdateErrorMessage")));
						melvero.setMelveroAppId(cursor.getInt(cursor
								.getColumnIndex("MelveroAppId")));
						melvero.setMelveroServerId(cursor.getInt(cursor
								.getColumnIndex("id")));
						String distributorIds = melvero.getDistributorIds();
						// DistributorIds is a comma-separated list, and spaces around the commas
						// are allowed. For example, "3, 7 ,9" becomes [3, 7, 9]. A null or blank
						// value leaves the distributor list unset.
						if(!StringUtils.sanitize(distributorIds).equalsIgnoreCase("")){
							ArrayList<Integer> distributorIdList = new ArrayList<Integer>();
							String distributorIdArray[] = distributorIds.split("\\s*,\\s*");
							for(int i= 0 ; i< distributorIdArray.length ; i++){
								distributorIdList.add(Integer.parseInt(distributorIdArray[i]));
							}
							melvero.setDistributors(distributorIdList);
						}
						cursor.moveToNext();

					}
				}
			}

			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception ex) {
			// Any exception ends the loop early. The melvero built so far is still returned, and
			// the cursor is not closed on this path.
			String message = "" + ex.toString();
			String exceptionMessage = "Melvero Exception" + ex.getMessage();
		}
		return melvero;
	}

	/**
	 * Matches visits whose VisitDateTime starts with visitDate, so a date-only string selects the
	 * whole day. Only this user's own visits are included, because joint visits carry a nonzero
	 * JointVisitId. The newest start time comes first.
	 */
	public ArrayList<AddVisit> getVisitsByDate(String visitDate , int userId) {

		ArrayList<AddVisit> visits = new ArrayList<AddVisit>();
		Dao<AddVisit, Integer> visitDetailDao;
		try {
			visitDetailDao = getAddVisitDao();
			QueryBuilder<AddVisit, Integer> statementBuilder = visitDetailDao
					.queryBuilder();
			statementBuilder.where().like("VisitDateTime", visitDate + "%").and().eq("BackEndUserId", userId).and().eq("JointVisitId", 0);
			statementBuilder.orderBy("StartTime", false);
			visits = (ArrayList<AddVisit>) statementBuilder.query();
			for(AddVisit v : visits){
				if(v != null){
					// Details are loaded one visit at a time, which costs one extra query per
					// visit in the result.
					v.setDetails((ArrayList)findVisitDetails(v.getVisitId()));
				}
			}

		} catch (SQLException e) {
			// On failure this returns whatever list was assigned before the error, which is empty
			// if the query itself failed.
			String message = "Visit Detail For Date" + e.getMessage();
		}
		return visits;
	}

	public void saveDistributors(final ArrayList<DistributorInfo> distributors) {
		try {

			// Every createOrUpdate runs inside one callBatchTasks call, so a large list is written
			// as a single batch rather than one commit per row.
			getDistributorInfoDao().callBatchTasks(new Callable<Void>() {
				public Void call() throws SQLException {
					for (int i = 0; i < distributors.size(); i++) {
						getDistributorInfoDao().createOrUpdate(
								distributors.get(i));
					}
					return null;
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
			String message = "Distributor Info Exception" + ex.getMessage();
		}
	}

	/**
	 * Each target is saved on its own, so a failed write skips only that target and the loop
	 * continues.
	 */
	public void saveTargets(List<Targets> targets) {
		for (Targets target : targets) {
			ArrayList<String> assignments = target.getServerTargetAssignment();
			String commaseparatedStr = "";
			// The assignment list's toString form "[a, b]" is stored as "a, b". An empty list
			// gives "[]", which becomes "". A null list also stores "".
			if (assignments != null && !TextUtils.isEmpty(target.getServerTargetAssignment().toString()))
				commaseparatedStr = target.getServerTargetAssignment().toString().replace("[", "").replace("]", "");
			target.setDBTargetAssignment(commaseparatedStr);
			try {
				getTargetsDao().createOrUpdate(target);
			} catch (SQLException e) {
			}
		}
	}

	/**
	 * Does nothing when the order has no schemes. Schemes are keyed by the app order number, not
	 * the server order id.
	 */
	public void saveOrderSchemes(Orders orders) throws SQLException{		
		if(orders.getOrderSchemes()!=null && !orders.getOrderSchemes().isEmpty()){
			int orderId  = orders.getAppOrderNo();
			for (OrderScheme orderScheme : orders.getOrderSchemes()) {
				updateOrderScheme(orderId, orderScheme);
			}
		}
	}

	/**
	 * Only complaint types are cleared here, and any failure is silently ignored.
	 */
	public void clearAllRecords() {
		try {
			getComplaintTypeDao().deleteBuilder().delete();
		} catch (SQLException e) {
		}
	}

	public final void clearSettings(){
		try {
			getSettingDao().deleteBuilder().delete();
		} catch (SQLException exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * The limit argument is used as the OFFSET, and the page size is fixed at 50. For example,
	 * limit 100 returns rows 101 to 150 in name order.
	 */
	public ArrayList<Retailer> fetchRetailersByRoute(int routeId, int assignmentId,boolean nonActiveRetailer,int limit) {
		ArrayList<Retailer> retailers = new ArrayList<Retailer>();
		StringBuilder queryAppStatus = new StringBuilder();
		queryAppStatus
				.append("SELECT  distinct(re.retailerDbId) , re.name,re.addressLine1,re.addressLine2,re.contact,re.contactPerson,re.CreatedById,re.CreateDateTime,re.BirthDate, re.AnniversaryDate, re.id,re.retailerAppId, re.latitude,re.longitude,re.isActive,re.isVerified,re.email,re.pinCode,re.id,re.retailerAppId,re.isSync FROM Retailer re ");
		queryAppStatus
				.append(" JOIN  routeRetailer rRe on  (  (  rRe.retailerId = re.id  ) ");
		queryAppStatus.append(" ) ");
		queryAppStatus.append(" JOIN routes r  ON r.routesid = rRe.routesid WHERE re.isActive");
		queryAppStatus.append(" = ");
		queryAppStatus.append(" 1 ");
		queryAppStatus.append("and r.routesId = ");
		queryAppStatus.append(routeId+"");
		
		// By default only server retailers are returned, meaning a nonzero id and retailerAppId 0.
		// When nonActiveRetailer is set, retailers created on the device that have no server id
		// yet are added.
		queryAppStatus.append(" and (  (  re.id <> 0  AND  re.retailerAppId = 0  ) ");
		if(nonActiveRetailer){
			queryAppStatus.append(" OR  (  re.id = 0  AND  re.retailerAppId <> 0  ) ");
		}
		queryAppStatus.append(" ) ");
		
		// An assignmentId of 0 means the result is not filtered by assignment.
		if (assignmentId != 0) {
			queryAppStatus.append(" and r.assignmentId = ");
			queryAppStatus.append(assignmentId + "");

		}

		queryAppStatus.append(" ORDER BY re.name COLLATE NOCASE ASC");
		queryAppStatus.append(" limit 50 ");
		queryAppStatus.append(" OFFSET ");
		queryAppStatus.append(limit+"");
	
		String query = "Retailer Fetch By Id =" + queryAppStatus.toString();

		Cursor cursor = this.executeQuery(queryAppStatus.toString());
		try {
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					Retailer retailer = new Retailer();

					retailer.setRetailerAppId(cursor.getInt(cursor
							.getColumnIndex("retailerAppId")));
					retailer.setAddressLine1(cursor.getString(cursor
							.getColumnIndex("addressLine1")));
					retailer.setAddressLine2(cursor.getString(cursor
							.getColumnIndex("addressLine2")));
					retailer.setContact(cursor.getString(cursor
							.getColumnIndex("contact")));
					retailer.setContactPerson(cursor.getString(cursor
							.getColumnIndex("contactPerson")));
					retailer.setCreatedById(cursor.getInt(cursor
							.getColumnIndex("CreatedById")));
					retailer.setCreatedDateTime(cursor.getString(cursor
							.getColumnIndex("CreateDateTime")));
					retailer.setRetailerId(cursor.getInt(cursor
							.getColumnIndex("id")));
					retailer.setActive(AppUtils.isNonZero(cursor.getInt(cursor
							.getColumnIndex("isActive"))));
					retailer.setIsSync(AppUtils.isNonZero(cursor.getInt(cursor
							.getColumnIndex("isSync"))));
					retailer.setVerified(AppUtils.isNonZero(cursor.getInt(cursor
							.getColumnIndex("isVerified"))));
					retailer.setLatitude(cursor.getDouble(cursor
							.getColumnIndex("latitude")));
					retailer.setLongitude(cursor.getDouble(cursor
							.getColumnIndex("longitude")));
					retailer.setMail(cursor.getString(cursor
							.getColumnIndex("email")));
					retailer.setName(cursor.getString(cursor
							.getColumnIndex("name")));
					retailer.setPinCode(cursor.getString(cursor
							.getColumnIndex("pinCode")));
					retailer.setRetailerBirthDate(cursor.getString(cursor.getColumnIndex("BirthDate")));
					retailer.setRetailerAnniversaryDate(cursor.getString(cursor.getColumnIndex("AnniversaryDate")));

					// Duplicate rows from the join are dropped through Retailer's equals. Today's
					// order and no-order flags are looked up only for retailers that have a server
					// id, so rows created on the device keep the defaults.
					if (!retailers.contains(retailer)) {
						if (retailer.getRetailerId() != 0) {
							retailer.setOrdered(hasOrders(retailer.getRetailerId(), DateTimeUtils.formatStartOfDay(DateTimeUtils.getCurrentDate()), DateTimeUtils.endOfDayDate(DateTimeUtils.getCurrentDate()), 0));
							retailer.setNoOrdered(hasNoOrder(retailer.getRetailerId(), DateTimeUtils.formatStartOfDay(DateTimeUtils.getCurrentDate()), DateTimeUtils.endOfDayDate(DateTimeUtils.getCurrentDate())));
						}
						
						// The territory id is never read from the cursor here, so the lookup uses
						// whatever the new Retailer holds by default.
						retailer.setTerritories(getTerritoryById(retailer.getTerritoryId()));
						retailers.add(retailer);
					}
					cursor.moveToNext();

				}
			}
			if (cursor != null) {
				cursor.close();
			}
			// When the flag is set, this sort replaces the SQL name order. It applies only to the
			// current page of up to 50 rows.
			if (AppFlags.enabled) {
				Collections
				.sort(retailers, new Retailer.RetailerComparator());
			}
		} catch (Exception ex) {
			String message = "Retailer Fetch By Id Exception" + ex.toString();
			// Returns null rather than an empty list on any error, so callers must check for null.
			return null;
		}
		return retailers;
	}

	/**
	 * The DAO is created on first use and cached in the field. Later calls reuse the same
	 * instance.
	 */
	public final Dao<ExpenseDetail, Integer> getExpenseDetailDao() throws SQLException {
		if (expenseDetailDao == null) {
			expenseDetailDao = this.getDao(ExpenseDetail.class);
		}

		return expenseDetailDao;
	}

	/**
	 * orderField selects which order key od is matched on. fulfillOrderField selects the
	 * FulFillmentDetails key, and that choice also decides whether the detail number or the detail
	 * id is compared.
	 */
	public ArrayList<FulfillmentDetail> getFulfillmentDetails(final int id,
			final String orderField, final String fulfillOrderField,
			boolean isFreeProduct) {
		SelectArg generatedId = new SelectArg(id);

		ArrayList<FulfillmentDetail> mcFulfillments = new ArrayList<FulfillmentDetail>();

		// Product columns are joined onto each order line, so "id" and "name" below are read from
		// the product row. isFreeProduct limits the result to either free lines or paid lines.
		String queryBuilder = "select od.*,P.id,P.NAME ,P.mrp ,P.packSize ,P.shortCode ,P.categoryId ,P.variant"
				+ " from orderDetails as od INNER JOIN product P ON od.productId = P.id where od."
				+ orderField + " = " + generatedId + " and od.IsFree = "+ (isFreeProduct?"1":"0");
		String queryMsg = "getOrderDetailByIdForFulfillment query= " + queryBuilder;

		Cursor cursor = this.executeQuery(queryBuilder);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			FulfillmentDetail mcFulfill = new FulfillmentDetail();

			mcFulfill.setOrderId(cursor.getInt(cursor
					.getColumnIndex("orderId")));
			mcFulfill.setAppOrderId(cursor.getInt(cursor
					.getColumnIndex("appOrderId")));
			mcFulfill
					.setOrderDetailId(cursor.getInt(cursor
							.getColumnIndex("orderDetails")));
			mcFulfill.setOrderDetailNo(cursor.getInt(cursor
					.getColumnIndex("orderDetailNo")));

			int orderQuantity = cursor.getInt(cursor
					.getColumnIndex("quantity"));
			mcFulfill.setTotalQuantity(orderQuantity);
			// The quantity to fulfil in this session starts at zero. The full ordered quantity is
			// kept separately as the total.
			mcFulfill.setQuantity(0);
			mcFulfill.setProductId(cursor.getInt(cursor
					.getColumnIndex("id")));
			mcFulfill.setProductName(cursor.getString(cursor
					.getColumnIndex("name")));
			mcFulfill.setProductVariant(cursor.getString(cursor
					.getColumnIndex("variant")));
			mcFulfill.setProductShortCode(cursor.getString(cursor
					.getColumnIndex("shortCode")));

			// sum() always returns exactly one row, even when there is no fulfilment. In that case
			// the columns read as 0 or null, which gives an allotted quantity of 0.
			String fulfillmentQuery = "select sum(Quantity) as QuantityFulfillment , FulFillmentDetailAPIId, TotalUnSyncFulfillQuantity, FulFillmentDetailNo, RemainQuantity from FulFillmentDetails where "
					+ fulfillOrderField + " = "
					+ ((fulfillOrderField.equalsIgnoreCase("OrderDetailNo")) ? mcFulfill.getOrderDetailNo() : mcFulfill.getOrderDetailId())
					+" ";

			Cursor fulfillCursor = this.executeQuery(fulfillmentQuery);

			fulfillCursor.moveToFirst();
			int quantityAlloted = fulfillCursor.getInt(fulfillCursor
					.getColumnIndex("QuantityFulfillment"));
			int fulfillMentDetailId = fulfillCursor.getInt(fulfillCursor
					.getColumnIndex("FulFillmentDetailAPIId"));
			int remainQuantity = fulfillCursor.getInt(fulfillCursor
					.getColumnIndex("RemainQuantity"));
			String fulfillMentDetailNo = fulfillCursor
					.getString(fulfillCursor
							.getColumnIndex("FulFillmentDetailNo"));
			int totalUnSyncQuantity = fulfillCursor.getInt(fulfillCursor
					.getColumnIndex("TotalUnSyncFulfillQuantity"));
			fulfillCursor.close();
			mcFulfill.setFulFillmentDetailId(fulfillMentDetailId);
			mcFulfill.setFulFillmentDetailNo(fulfillMentDetailNo);
			mcFulfill.setUnSyncQuantity(totalUnSyncQuantity);
			
			// Without a stored remainder, derive it from the ordered and already fulfilled quantities
			if(remainQuantity == 0 && StringUtils.sanitize(fulfillMentDetailNo).equalsIgnoreCase("")){
				// For example, an ordered quantity of 10 with 4 already fulfilled gives a
				// remainder of 6. A stored remainder is trusted only when it is nonzero or a
				// fulfilment number exists.
				mcFulfill.setRemainQuantity(orderQuantity - quantityAlloted);
			}else{
				mcFulfill.setRemainQuantity(remainQuantity);
			}
				
			// This is the amount delivered so far. Using the remainder above, 10 ordered with 6
			// remaining gives 4.
			mcFulfill
					.setPartiallyDeliverQuantity(orderQuantity - mcFulfill.getRemainQuantity());

			mcFulfillments.add(mcFulfill);

			cursor.moveToNext();
		}

		if (cursor != null) {
			cursor.close();
		}

		return mcFulfillments;
	}

	/**
	 * Only server retailers are found here, meaning retailerAppId 0. A retailer created on the
	 * device that has the same id value is not returned.
	 */
	public Retailer getRetailerById(int retailerId) {
		SelectArg selectArgRetailerId = new SelectArg(retailerId);

		try {
			Dao<Retailer, Integer> dao = this.getRetailerDao();
			QueryBuilder<Retailer, Integer> queryBuilder = dao.queryBuilder();

			// Extra data is attached only when a retailer is found. This includes territory,
			// images, route, retailer types and today's order flags.
			Retailer retailer = queryBuilder.where()
					.eq("id", selectArgRetailerId)
					.and()
					.eq("retailerAppId", 0)
					.queryForFirst();
			if (retailer != null) {
				retailer.setTerritories(getTerritoryById(retailer
						.getTerritoryId()));
				retailer.setImageList(this.findRetailerImageUrls(retailerId,
						"RetailerServerId"));
				
				Routes route = findRouteByRetailer(retailer.getRetailerId(),
						"retailerId");
				
				// Route fields are left unset when the retailer is on no route.
				if (route != null) {
					retailer.setRouteId(route.getRouteId());
					retailer.setRouteName(route.getName());
				}
				
				Pair<List<Integer>, List<String>> routeRetailerTypes = getRetailerTypeIdsAndNames(retailer.getRetailerId(),
						"retailerId");
				
				retailer.setRetailerTypeList(routeRetailerTypes.first);
				retailer.setRetailerTypeNameList(routeRetailerTypes.second);
				retailer.setOrdered(hasOrders(retailer.getRetailerId(), DateTimeUtils.formatStartOfDay(DateTimeUtils.getCurrentDate()), DateTimeUtils.endOfDayDate(DateTimeUtils.getCurrentDate()), 0));
				retailer.setNoOrdered(hasNoOrder(retailer.getRetailerId(), DateTimeUtils.formatStartOfDay(DateTimeUtils.getCurrentDate()), DateTimeUtils.endOfDayDate(DateTimeUtils.getCurrentDate())));
			}
			return retailer;
		} catch (Exception exception) {
			exception.printStackTrace();
			String message = "Get Retailer By Id Database Error" + exception.getMessage();
			return null;
		}

	}

	/**
	 * Active synced server stockists are listed by default. When nonActiveRetailer is set,
	 * stockists created on the device without a server id are added as well.
	 */
	public ArrayList<Melvero> getAllStockists(boolean nonActiveRetailer) {
		ArrayList<Melvero> stockistsList = new ArrayList<Melvero>();
		StringBuilder builder = new StringBuilder();

		builder.append("SELECT * FROM melvero WHERE " + "isActive" + " ='"
				+ "  1'" + "" + "  AND  ( " + "MelveroAppId" + " ='" + "  0'"
				+ " AND " + "isSync" + " ='" + "  1' )");
		if(nonActiveRetailer){
			// This OR clause is appended without extra brackets, so its rows are added alongside
			// the active-and-synced filter rather than inside it.
			builder.append(" OR  ( "+ "MelveroAppId"+ " <>'" + "  0'" +"  AND " + "id" + " ='"+ "  0' )");		
		}
		// trim() makes the ordering ignore leading spaces in names, and NOCASE makes it ignore
		// case.
		builder.append(" ORDER BY trim(name) COLLATE NOCASE");
		String query = "Melvero Get All List query =" + builder.toString();
		Cursor cursor = this.executeQuery(builder.toString());
		try {
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					while (!cursor.isAfterLast()) {
						Melvero melvero = new Melvero();

						melvero.setAddressLine1(cursor.getString(cursor
								.getColumnIndex("addressLine1")));
						melvero.setAddressLine2(cursor.getString(cursor
								.getColumnIndex("addressLine2")));
						melvero.setContact(cursor.getString(cursor
								.getColumnIndex("contact")));
						melvero.setContactPerson(cursor.getString(cursor
								.getColumnIndex("contactPerson")));
						melvero.setDistributorId(cursor.getInt(cursor
								.getColumnIndex("DistributorId")));
						melvero.setDistributorIds(cursor.getString(cursor
								.getColumnIndex("DistributorIds")));
						melvero.setImage(cursor.getString(cursor
								.getColumnIndex("image")));
						melvero.setActive(AppUtils.isNonZero(cursor.getInt(cursor
								.getColumnIndex("isActive"))));
						melvero.setImageUploadRequired(AppUtils.isNonZero(cursor.getInt(cursor
								.getColumnIndex("isImageUploadRequired"))));
						melvero.setSync(AppUtils.isNonZero(cursor.getInt(cursor
								.getColumnIndex("isSync"))));
						melvero.setLatitude(cursor.getString(cursor
								.getColumnIndex("latitude")));
						melvero.setLongitude(cursor.getString(cursor
								.getColumnIndex("longitude")));
						melvero.setMail(cursor.getString(cursor
								.getColumnIndex("email")));
						melvero.setMelveroCode(cursor.getString(cursor
								.getColumnIndex("MelveroCode")));
						melvero.setName(cursor.getString(cursor
								.getColumnIndex("name")));
						melvero.setPinCode(cursor.getString(cursor
								.getColumnIndex("PinCode")));
						melvero.setMelveroAddUpdateErrorMessage(cursor.getString(cursor
								.getColumnIndex("MelveroAddUpdateErrorMessage")));
						melvero.setMelveroAppId(cursor.getInt(cursor
								.getColumnIndex("MelveroAppId")));
						melvero.setMelveroServerId(cursor.getInt(cursor
								.getColumnIndex("id")));
						
						
							String distributorIds = melvero.getDistributorIds();
							if(!StringUtils.sanitize(distributorIds).equalsIgnoreCase("")){
								ArrayList<Integer> distributorIdList = new ArrayList<Integer>();
								String distributorIdArray[] = distributorIds.split("\\s*,\\s*");
								for(int i= 0 ; i< distributorIdArray.length ; i++){
									distributorIdList.add(Integer.parseInt(distributorIdArray[i]));
								}
								melvero.setDistributors(distributorIdList);
							}
						stockistsList.add(melvero);
						cursor.moveToNext();

					}
				}
			}

			if (cursor != null) {
				cursor.close();
			}
			if (AppFlags.enabled) {
				Collections
						.sort(stockistsList, new Melvero.StockiestComparator());
			}
		} catch (Exception ex) {
			String message = "" + ex.toString();
			String exceptionMessage = "Melvero Exception" + ex.getMessage();
			// Returns null on error, just as the route retailer fetch does. The cursor is left
			// open on this path.
			return null;
		}
		return stockistsList;
	}

	/**
	 * When orders are pending, the melvero links are written inside one batch through the
	 * pending-order resync. Otherwise they are saved directly. In both cases errors are only
	 * printed.
	 */
	public final void addRetailerStockists(final int retailerId, final int distributorId,
			final ArrayList<Integer> melveroIds, final boolean isMelveroPendingForOrder,final boolean isInsertedFromServer) {
		try {
			if (isMelveroPendingForOrder) {
				getModernTradeRetailerHasMelveroDao().callBatchTasks(
						new Callable<Void>() {
							public Void call() throws SQLException {
								saveModernTradeRetailerStockists(retailerId,melveroIds, distributorId,isInsertedFromServer);								
								return null;
							}
						});
			} else {
				saveModernTradeRetailerStockists(
						retailerId, melveroIds, distributorId,isInsertedFromServer);
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			String message = "Retailer melvero Add Exception" + ex.getMessage();

		}catch (Exception ex) {
			ex.printStackTrace();
			String message = "Retailer melvero Add Exception" + ex.getMessage();

		}
	}

	public void saveExpense(Expense expense){
		try {
			// Existing details and receipts are removed first, so that any left out of the new
			// expense do not remain. They are then re-inserted only when the expense is not
			// deleted.
			DeleteBuilder<ExpenseDetail, Integer> detailDeleteBuilder = getExpenseDetailDao().deleteBuilder();
			detailDeleteBuilder.where().eq("ExpenseId", expense.getExpenseId());
			detailDeleteBuilder.delete();
			
			DeleteBuilder<Receipt, Integer> receiptDeleteBuilder = getReceiptDao().deleteBuilder();
			receiptDeleteBuilder.where().eq("ExpenseId", expense.getExpenseId());
			receiptDeleteBuilder.delete();
			
			// For a deleted expense, the expense row is removed after its children, and nothing is
			// re-inserted.
			if(expense.isDeleted()){
				DeleteBuilder<Expense, Integer> deleteBuilder = getExpenseDao().deleteBuilder();
				deleteBuilder.where().eq("ExpenseId", expense.getExpenseId());
				deleteBuilder.delete();	
			}else{
				getExpenseDao().createOrUpdate(expense);
				if(expense.getDetails() != null && !expense.getDetails().isEmpty()){
					for(ExpenseDetail expenseDetail : expense.getDetails()){
						try {
							// Each detail is written on its own, so one failed detail does not
							// stop the rest or the receipts.
							getExpenseDetailDao().createOrUpdate(expenseDetail);
						} catch (SQLException ex) {
							ex.printStackTrace();
						}
					}
				}
				if(expense.getReceipts() != null && !expense.getReceipts().isEmpty()){
					for(Receipt receipt : expense.getReceipts()){
						try {
							getReceiptDao().createOrUpdate(receipt);
						} catch (SQLException ex) {
							ex.printStackTrace();
						}
					}
				}
			}
		} catch (SQLException exception) {
			exception.printStackTrace();
		}
	}

	public void saveTerritories(final ArrayList<Territories> territories) {
		try {

			// All territories are written in a single callBatchTasks call. Any exception is only
			// printed, so it leaves no trace for the caller.
			getTerritoriesDao().callBatchTasks(new Callable<Void>() {
				public Void call() throws SQLException {
					for (int i = 0; i < territories.size(); i++) {
						getTerritoriesDao().createOrUpdate(
								territories.get(i));
					}
					return null;
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
			String message = "Add Territory Exception" + ex.getMessage();

		}
	}

    /**
     * The DAO is created on the first call and the cached instance is returned on every later
     * call. Not synchronized, so concurrent first calls may each call getDao.
     */
    public final Dao<ExpensePolicy, Integer> getExpensePolicyDao() throws SQLException {
        if (expensePolicyDao == null) {
            expensePolicyDao = getDao(ExpensePolicy.class);
        }
        return expensePolicyDao;
    }

    public final Dao<ExpensePolicyDetail, Integer> getExpensePolicyDetailDao() throws SQLException {
        if (expensePolicyDetailDao == null) {
            expensePolicyDetailDao = getDao(ExpensePolicyDetail.class);
        }
        return expensePolicyDetailDao;
    }

    public final Dao<RetailerOutstandings, Integer> getRetailerOutstandingsDao() throws SQLException {
        if (retailerOutstandingsDao == null) {
            retailerOutstandingsDao = getDao(RetailerOutstandings.class);
        }
        return retailerOutstandingsDao;
    }

    public final Dao<Melvero, Integer> getMelveroDao() throws SQLException {
        if (melveroDao == null) {
            melveroDao = getDao(Melvero.class);
        }
        return melveroDao;
    }

    /**
     * Returns null when retailerId is 0, when no row matches, or when any exception occurs. If
     * several rows share the RetailerId, only the first returned is used.
     */
    public RetailerOutstandings getRetailerOutstandings(int retailerId) {
        RetailerOutstandings retailerOutstandings = null;
        if (retailerId != 0) {
            try {
                QueryBuilder<RetailerOutstandings, Integer> qb = getRetailerOutstandingsDao()
                        .queryBuilder();
                qb.where().eq("RetailerId", retailerId);
                retailerOutstandings = qb.queryForFirst();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return retailerOutstandings;
    }

    public final Dao<OrdersDetails, Integer> getOrdersDetailsDao() throws SQLException {
        if (orderDetailsDao == null) {
            orderDetailsDao = getDao(OrdersDetails.class);
        }
        return orderDetailsDao;
    }

    public final void saveAddVisitDetails(ArrayList<AddVisitDetails> addVisitDetailsArrayList) {
        for (int i = 0; i < addVisitDetailsArrayList.size(); i++) {
            try {
                AddVisitDetails addVisitDetails = addVisitDetailsArrayList.get(i);
                getAddVisitDetailsDao().create(addVisitDetails);
            } catch (SQLException e) {
                e.printStackTrace();
                String message = "Add Visit Detail Exception"
                        + e.getMessage();
            }
        }
    }

    /**
     * Rewrites only order-level scheme rows. The SQLException is passed to the caller rather than
     * swallowed as in the other save methods.
     */
    public final void updateOrderScheme(int appOrderId, OrderScheme orderScheme) throws SQLException {
        UpdateBuilder<OrderScheme, Integer> updateBuilder = getOrderSchemeDao().updateBuilder();
        updateBuilder.updateColumnValue("OrderId", orderScheme.getOrderId());
        updateBuilder.updateColumnValue("SchemeId", orderScheme.getSchemeId());
        updateBuilder.updateColumnValue("UsePercentage", orderScheme.isUsePercentage());
        updateBuilder.updateColumnValue("DiscountFactor", orderScheme.getDiscountFactor());
        updateBuilder.updateColumnValue("DiscountTotal", orderScheme.getDiscountTotal());
        // IsFree and IsOrderScheme are written only when true, so passing false never clears a
        // value that is already true.
        if (orderScheme.isFree()) {
            updateBuilder.updateColumnValue("IsFree", orderScheme.isFree());
        }

        if (orderScheme.isOrderScheme()) {
            updateBuilder.updateColumnValue("IsOrderScheme", orderScheme.isOrderScheme());
        }

        // The row must belong to the app order, be marked as an order scheme, have the same
        // SchemeId and have OrderDetailId 0. Line-level scheme rows, which carry a non-zero
        // OrderDetailId, are left untouched.
        Where<OrderScheme, Integer> where = updateBuilder.where();
        where.eq("AppOrderId", appOrderId).and()
        .eq("IsOrderScheme", true).and()
        .eq("SchemeId", orderScheme.getSchemeId()).and()
                .eq("OrderDetailId", 0);

        // numRows is 0 when no row matches; no row is inserted in that case.
        int numRows = updateBuilder.update();
        StringBuilder logDetail = new StringBuilder();
        logDetail.append("Scheme Order Update Status");
        logDetail.append("\n");
        logDetail.append("No of Line Changed");
        logDetail.append(numRows);
        logDetail.append("Scheme Order Order Id ");
        logDetail.append(orderScheme.getOrderId());
        logDetail.append("\n");
        logDetail.append("Scheme Id");
        logDetail.append(orderScheme.getSchemeId());
    }

    /**
     * Removes every distributor row; there is no filter.
     */
    public void clearDistributorInfo() {
        try {
            getDistributorInfoDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes only the rows that match all three keys together.
     */
    public final void deleteStockInfo(int DDHId, int DDHType, int ProductId) {
        try {
            DeleteBuilder<StockInfo, Integer> deleteBuilder = getStockInfoDao()
                    .deleteBuilder();
            deleteBuilder.where().eq("DDHId", DDHId).and().eq("DDHType", DDHType).and().eq("ProductId", ProductId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void clearStockInfo() {
        try {
            getStockInfoDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * All items run in one callBatchTasks call. An SQLException from any item stops the remaining
     * items and is caught by the outer handler.
     */
    public void addUserGeoActivities(final List<UserGeoActivity> userGeoActivities) {
        try {
            getUserGeoActivityDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    for (UserGeoActivity userGeoActivity : userGeoActivities) {

                        // When saveGeoActivity returns false, the activity is written by
                        // createOrUpdate instead.
                        if (!isDuplicateGeoActivity(userGeoActivity)) {
                            getUserGeoActivityDao().createOrUpdate(userGeoActivity);
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            String message = "Add User Geo Activity Save Exception"
                    + e.getMessage();
        }
    }

    /**
     * dayMonth must be in "MM/DD" form, for example "03/15", because it is compared with
     * strftime('%m/%d', ...) output. Only retailers on an assignment whose start-to-end date range
     * contains today are considered. The result is an empty list when nothing matches, or null if
     * reading the cursor throws.
     */
    public ArrayList<Retailer> getBirthdayAnniversaryRetailers(String dayMonth, boolean isNewVersion) {
        ArrayList<Retailer> retailerList = new ArrayList<>();

        Retailer retailer;
        // Today is formatted as yyyy-MM-dd in the default time zone and embedded as a literal,
        // which SQLite's Date() can parse.
        String now = DateTimeUtils.formatNow("yyyy-MM-dd", DateTimeUtils.getDefaultTimeZone());
        // Quotes are doubled so the value stays inside its SQL string literal
        dayMonth = dayMonth == null ? null : dayMonth.replace("'", "''");

        StringBuilder birthdayOnlineSQL = new StringBuilder();

        birthdayOnlineSQL.append(" select * from ");
        birthdayOnlineSQL.append(" ( ");
        // Retailer whose birthday or anniversary record is online edited
        birthdayOnlineSQL.append(
                " select * from  ( ");
        // First branch: retailers with both a server id and an app id (id <> 0 and retailerAppId
        // <> 0).
        birthdayOnlineSQL.append(" select distinct(re.retailerDbId), re.name,re.addressLine1,re.addressLine2,re.assignmentId,re.contact,re.contactPerson,re.CreatedById,re.CreateDateTime, re.BirthDate, re.AnniversaryDate, re.id,re.retailerAppId, re.isActive,re.isVerified,re.email,re.name,re.pinCode,re.id,re.retailerAppId  from assignment  a  join routes r on r.assignmentId= a.id  join routeRetailer rRe on r.routesid = rRe.routesid");
        birthdayOnlineSQL.append(" join retailer re on  ( "
                + " rRe.retailerId = re.id)  where Date('");
        birthdayOnlineSQL.append(now);
        birthdayOnlineSQL.append("','localtime') ");
        birthdayOnlineSQL.append(" between Date(a.startDate,'localtime') ");
        birthdayOnlineSQL.append(" and Date(a.endDate,'localtime') ");
        birthdayOnlineSQL.append(" and ( (strftime('%m/%d', AnniversaryDate) = ");
        birthdayOnlineSQL.append("'");
        birthdayOnlineSQL.append(dayMonth);
        birthdayOnlineSQL.append("'");
        birthdayOnlineSQL.append(" ) ");
        birthdayOnlineSQL.append(" OR ");
        birthdayOnlineSQL.append(" (strftime('%m/%d', BirthDate) = ");
        birthdayOnlineSQL.append("'");
        birthdayOnlineSQL.append(dayMonth);
        birthdayOnlineSQL.append("'");
        birthdayOnlineSQL.append(" ) ");
        birthdayOnlineSQL.append(" ) ");
        birthdayOnlineSQL.append("  AND   re.IsActive =  " + 1 + "  ");
        birthdayOnlineSQL.append(" AND   (re.id <> 0  AND  re.retailerAppId  <> 0 )");

        // Retailer whose birthday or anniversary record is online created
        birthdayOnlineSQL.append(" UNION ");
        birthdayOnlineSQL.append(" select distinct(re.retailerDbId), re.name,re.addressLine1,re.addressLine2,");
        birthdayOnlineSQL.append(" re.assignmentId,re.contact,re.contactPerson,re.CreatedById,re.CreateDateTime,");
        birthdayOnlineSQL.append(" re.BirthDate, re.AnniversaryDate, ");
        birthdayOnlineSQL.append(" re.id,re.retailerAppId, ");
        birthdayOnlineSQL.append(" re.isActive,re.isVerified,re.email,re.name,re.pinCode,re.id,re.retailerAppId");
        birthdayOnlineSQL.append(" from assignment  a  join routes r on r.assignmentId= a.id");
        birthdayOnlineSQL.append(" join routeRetailer rRe on r.routesid = rRe.routesid");
        birthdayOnlineSQL.append(" join retailer re on  (  rRe.retailerId = re.id)");
        // Second branch: retailers with a server id but retailerAppId 0. The NOT IN subquery
        // repeats the first branch's filter so an id already returned there is not returned again.
        birthdayOnlineSQL.append(" where re.id not in");
        birthdayOnlineSQL.append(" ( ");
        birthdayOnlineSQL.append("       select distinct(re.id)");
        birthdayOnlineSQL.append("       from assignment  a  join routes r on r.assignmentId= a.id");
        birthdayOnlineSQL.append("       join routeRetailer rRe on r.routesid = rRe.routesid");
        birthdayOnlineSQL.append("       join retailer re on  (  rRe.retailerId = re.id)");
        birthdayOnlineSQL.append("       where Date('");
        birthdayOnlineSQL.append(now);
        birthdayOnlineSQL.append("','localtime')  ");
        birthdayOnlineSQL.append("       between Date(a.startDate,'localtime') and Date(a.endDate,'localtime') ");
        birthdayOnlineSQL.append("       AND ( (strftime('%m/%d', AnniversaryDate) = ");
        birthdayOnlineSQL.append("'");
        birthdayOnlineSQL.append(dayMonth);
        birthdayOnlineSQL.append("'");
        birthdayOnlineSQL.append(" ) ");
        birthdayOnlineSQL.append(" OR ");
        birthdayOnlineSQL.append("       (strftime('%m/%d', BirthDate) = ");
        birthdayOnlineSQL.append("'");
        birthdayOnlineSQL.append(dayMonth);
        birthdayOnlineSQL.append("'");
        birthdayOnlineSQL.append(" ) ");
        birthdayOnlineSQL.append(" ) ");
        birthdayOnlineSQL.append(" AND   re.IsActive =  " + 1 + "  ");
        birthdayOnlineSQL.append(" AND ");
        birthdayOnlineSQL.append(" (re.id <> 0  AND  re.retailerAppId  <> 0 )");
        birthdayOnlineSQL.append(" )");
        birthdayOnlineSQL.append(" AND Date('");
        birthdayOnlineSQL.append(now);
        birthdayOnlineSQL.append("','localtime')  ");
        birthdayOnlineSQL.append("  between Date(a.startDate,'localtime') and Date(a.endDate,'localtime') ");
        birthdayOnlineSQL.append("   AND ( (strftime('%m/%d', AnniversaryDate) = ");
        birthdayOnlineSQL.append("'");
        birthdayOnlineSQL.append(dayMonth);
        birthdayOnlineSQL.append("'");
        birthdayOnlineSQL.append(" ) ");
        birthdayOnlineSQL.append(" OR ");
        birthdayOnlineSQL.append("(strftime('%m/%d', BirthDate) = ");
        birthdayOnlineSQL.append("'");
        birthdayOnlineSQL.append(dayMonth);
        birthdayOnlineSQL.append("'");
        birthdayOnlineSQL.append(" ) ");
        birthdayOnlineSQL.append(" ) ");
        birthdayOnlineSQL.append("   AND   re.IsActive =  " + 1 + " ");
        // This condition separates the second branch from the first. Both branches still apply the
        // same date-range and birthday or anniversary filters.
        birthdayOnlineSQL.append(" and ( re.id <> 0 AND re.retailerAppId = 0 )  ");

        birthdayOnlineSQL.append(" ) ");
        // This alias names the derived table that combines the first two branches so it can be
        // UNIONed with the third.
        birthdayOnlineSQL.append(" as RetailerOnlineEditBirthdayAnniversary");

        // Retailer whose birthday or anniversary record is offline created
        birthdayOnlineSQL.append(" UNION ");
        // Third branch: retailers that exist only locally (id = 0 and retailerAppId <> 0).
        birthdayOnlineSQL.append(" select distinct(re.retailerDbId), re.name,re.addressLine1,re.addressLine2,");
        birthdayOnlineSQL.append(" re.assignmentId,re.contact,re.contactPerson,re.CreatedById,re.CreateDateTime,");
        birthdayOnlineSQL.append(" re.BirthDate, re.AnniversaryDate, ");
        birthdayOnlineSQL.append(" re.id,re.retailerAppId, ");
        birthdayOnlineSQL.append(" re.isActive,re.isVerified,re.email,re.name,re.pinCode,re.id,re.retailerAppId");
        birthdayOnlineSQL.append(" from assignment  a  join routes r on r.assignmentId= a.id");
        birthdayOnlineSQL.append(" join routeRetailer rRe on r.routesid = rRe.routesid");
        birthdayOnlineSQL.append(" join retailer re on  (  rRe.retailerId = re.id)");
        birthdayOnlineSQL.append("       where Date('");
        birthdayOnlineSQL.append(now);
        birthdayOnlineSQL.append("','localtime')  ");
        birthdayOnlineSQL.append("       between Date(a.startDate,'localtime') and Date(a.endDate,'localtime') ");
        birthdayOnlineSQL.append("       AND ( (strftime('%m/%d', AnniversaryDate) = ");
        birthdayOnlineSQL.append("'");
        birthdayOnlineSQL.append(dayMonth);
        birthdayOnlineSQL.append("'");
        birthdayOnlineSQL.append(" ) ");
        birthdayOnlineSQL.append(" OR ");
        birthdayOnlineSQL.append("       (strftime('%m/%d', BirthDate) = ");
        birthdayOnlineSQL.append("'");
        birthdayOnlineSQL.append(dayMonth);
        birthdayOnlineSQL.append("'");
        birthdayOnlineSQL.append(" ) ");
        birthdayOnlineSQL.append(" ) ");
        birthdayOnlineSQL.append(" AND   re.IsActive =  " + 1 + "");
        birthdayOnlineSQL.append(" AND ");
        birthdayOnlineSQL.append(
                " ( re.id = 0  AND  re.retailerAppId  <> 0 ) ");
        // Grouping by retailerDbId collapses the duplicates produced when one retailer sits on
        // several routes of the assignment.
        birthdayOnlineSQL.append("  group by retailerDbId ");

        birthdayOnlineSQL.append(" ) ");
        birthdayOnlineSQL.append(" as RetailerBirthdayAnniversary");
        String message = "Retailer All Birthday Anniversary List "
                + birthdayOnlineSQL.toString();
        // A null cursor leaves the list empty rather than failing.
        Cursor cursor = executeQuery(birthdayOnlineSQL.toString());

        try {
            if (cursor != null) {

                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        // Values are read by column name, so the SELECT order may change without
                        // breaking this mapping. The numbered list above describes the SELECT
                        // order only.
                        retailer = new Retailer();
                        //0 RetailerDbId
                        // 1 name
                        // 2 addressLine1
                        // 3 addressLine2
                        // 4	assignmentId,
                        // 5 contact,
                        // 6 contactPerson,
                        // 7	CreatedById,
                        // 8	CreateDateTime,
                        // 9	BirthDate,
                        // 10	AnniversaryDate,
                        // 11	id,
                        // 12	retailerAppId,
                        // 13	isActive,
                        // 14	isVerified,
                        // 15	email
                        retailer.setRetailerId(cursor.getInt(cursor
                                .getColumnIndex("id")));
                        retailer.setRetailerAppId(cursor.getInt(cursor
                                .getColumnIndex("retailerAppId")));
                        // Integer flags are converted to booleans, with non-zero meaning true.
                        retailer.setActive(AppUtils.isNonZero(cursor.getInt(cursor
                                .getColumnIndex("isActive"))));
                        retailer.setName(cursor.getString(cursor
                                .getColumnIndex("name")));
                        retailer.setAddressLine1(cursor.getString(cursor
                                .getColumnIndex("addressLine1")));
                        retailer.setAddressLine2(cursor.getString(cursor
                                .getColumnIndex("addressLine2")));
                        retailer.setContact(cursor.getString(cursor
                                .getColumnIndex("contact")));
                        retailer.setContactPerson(cursor.getString(cursor
                                .getColumnIndex("contactPerson")));
                        retailer.setCreatedById(cursor.getInt(cursor
                                .getColumnIndex("CreatedById")));
                        retailer.setCreatedDateTime(cursor.getString(cursor
                                .getColumnIndex("CreateDateTime")));
                        retailer.setAssignmentId(cursor.getInt(cursor
                                .getColumnIndex("assignmentId")));
                        retailer.setVerified(AppUtils.isNonZero(cursor
                                .getInt(cursor.getColumnIndex("isVerified"))));
                        retailer.setRetailerAppId(cursor.getInt(cursor
                                .getColumnIndex("retailerAppId")));
                        retailer.setMail(cursor.getString(cursor
                                .getColumnIndex("email")));
                        retailer.setPinCode(cursor.getString(cursor
                                .getColumnIndex("pinCode")));
                        retailer.setRetailerId(cursor.getInt(cursor
                                .getColumnIndex("id")));
                        retailer.setRetailerBirthDate(cursor.getString(cursor
                                .getColumnIndex("BirthDate")));
                        retailer.setRetailerAnniversaryDate(cursor.getString(cursor
                                .getColumnIndex("AnniversaryDate")));
                        retailerList.add(retailer);
                        cursor.moveToNext();
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception e) {
            String err = "" + e.toString();
            // On any error, null is returned instead of a partially filled list, so callers must
            // handle null.
            return null;
        }

        return retailerList;
    }

    /**
     * columnName selects which link column is matched against id. Only active stockists with
     * MelveroAppId 0 are returned, sorted by trimmed name ignoring case. Returns null on
     * SQLException.
     */
    public ArrayList<Melvero> getStockistsForRetailer(int id, String columnName) {
        SelectArg selectArg = new SelectArg(id);
        try {
            QueryBuilder<RetailerHasStockiest, Integer> queryBuilder = getRetailerHasStockiestDao()
                    .queryBuilder();
            Where<RetailerHasStockiest, Integer> where = queryBuilder.where().eq(columnName, selectArg);
            // When matching by retailerId, only links with retailerAppId 0 are kept.
            if (columnName.equalsIgnoreCase("retailerId")) {
                where.and().eq("retailerAppId", 0);
            }
            ArrayList<RetailerHasStockiest> retailerHasStockiests = (ArrayList<RetailerHasStockiest>) queryBuilder.query();
            ArrayList<Integer> melveroIds = new ArrayList<>();
            for (RetailerHasStockiest retailerHasStockiest : retailerHasStockiests) {
                melveroIds.add(retailerHasStockiest.getStockiestId());
                String message = "Stockists are " + retailerHasStockiest.getStockiestId();
            }
            QueryBuilder<Melvero, Integer> melveroQueryBuilder = getMelveroDao().queryBuilder();
            melveroQueryBuilder.where().in("id", melveroIds).and().eq("isActive", true).and().eq("MelveroAppId", 0);
            melveroQueryBuilder.orderByRaw("trim(name) COLLATE NOCASE").query();
            ArrayList<Melvero> stockists = (ArrayList<Melvero>) melveroQueryBuilder.query();
            // When the flag is set, the comparator's order replaces the name order produced by the
            // query.
            if (AppFlags.enabled) {
                Collections.sort(stockists, new Melvero.StockiestComparator());
            }
            return stockists;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * With useBatch set, the inserts run inside callBatchTasks on the junction DAO; otherwise they
     * run directly. Both paths log and swallow every exception.
     */
    public final void saveRetailerStockists(final int retailerId, final int retailerAppId,
            final ArrayList<Integer> melveroIds, boolean useBatch, final boolean isSynced) {
        try {
            if (useBatch) {
                getRetailerHasStockiestDao().callBatchTasks(new Callable<Void>() {
                    @Override
                    public Void call() throws SQLException {
                        saveRetailerStockists(retailerId, melveroIds,
                                retailerAppId, isSynced);
                        return null;
                    }
                });
            } else {
                saveRetailerStockists(retailerId, melveroIds, retailerAppId, isSynced);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            String message = "Retailer melvero Add Exception" + e.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            String message = "Retailer melvero Add Exception" + e.getMessage();
        }
    }

    /**
     * For each expense, existing details and receipts with its ExpenseId are always removed first,
     * so the incoming lists fully replace the stored ones. An empty or null list therefore leaves
     * the expense with no children.
     */
    public void saveExpenses(List<Expense> expenses) {
        for (Expense expense : expenses) {
            try {
                DeleteBuilder<ExpenseDetail, Integer> detailDeleteBuilder = getExpenseDetailDao().deleteBuilder();
                detailDeleteBuilder.where().eq("ExpenseId", expense.getExpenseId());
                detailDeleteBuilder.delete();
                DeleteBuilder<Receipt, Integer> receiptDeleteBuilder = getReceiptDao().deleteBuilder();
                receiptDeleteBuilder.where().eq("ExpenseId", expense.getExpenseId());
                receiptDeleteBuilder.delete();
                // A deleted expense loses its own row as well, and nothing is recreated for it.
                if (expense.isDeleted()) {
                    DeleteBuilder<Expense, Integer> expenseDeleteBuilder = getExpenseDao().deleteBuilder();
                    expenseDeleteBuilder.where().eq("ExpenseId", expense.getExpenseId());
                    expenseDeleteBuilder.delete();
                    continue;
                }
                // A failure on one expense skips the rest of that expense but not the following
                // ones. A failure on a single detail or receipt skips only that item.
                getExpenseDao().createOrUpdate(expense);
                if (expense.getDetails() != null && !expense.getDetails().isEmpty()) {
                    for (ExpenseDetail expenseDetail : expense.getDetails()) {
                        try {
                            getExpenseDetailDao().createOrUpdate(expenseDetail);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (expense.getReceipts() != null && !expense.getReceipts().isEmpty()) {
                    for (Receipt receipt : expense.getReceipts()) {
                        try {
                            getReceiptDao().createOrUpdate(receipt);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns every stored row, or null on SQLException.
     */
    public List<RetailerLatLong> getRetailerLatLongs() {
        try {
            return getRetailerLatLongDao().queryBuilder().query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A retailerId of -1 means orders for all retailers. Each distinct order date becomes a parent
     * header whose id and category id are i + headerOffset; for example, an offset of 100 yields
     * 100, 101 and so on. Returns null if building any group throws.
     */
    public ArrayList<Orders> getGroupedOrders(int headerOffset, int retailerId, int orderTypeId) {
        ArrayList<Orders> groupedOrders = new ArrayList<>();
        ArrayList<Orders> orders;
        if (retailerId == -1) {
            orders = getOrderHistory(orderTypeId);
        } else {
            orders = getRetailerOrderHistory(retailerId, orderTypeId);
        }
        ArrayList<Orders> dateOrders = groupOrdersByDate(orders);
        if (dateOrders != null) {
            try {
                for (int i = 0; i < dateOrders.size(); i++) {
                    Orders dateOrder = dateOrders.get(i);
                    Orders header = new Orders();
                    int headerId = i + headerOffset;
                    header.setHeaderId(headerId);
                    header.setExpanded(false);
                    header.setCategoryId(headerId);
                    header.setCategory(dateOrders.get(i).getDateOnly());
                    header.setTotalCount(dateOrder.getTotalCount());
                    header.setParentItem(true);
                    // The child orders are taken from the same list that produced the dates, so
                    // headers and children stay consistent.
                    header.setChildItems(getOrdersByDate(dateOrder.getDateOnly(), i, headerOffset, header, orders));
                    groupedOrders.add(header);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return groupedOrders;
    }

    /**
     * Replaces a retailer's type links. Synced retailers get links with retailerAppId 0; unsynced
     * ones keep their retailerAppId. A null id list only deletes the existing links.
     */
    public void saveRetailerRetailerTypes(List<Integer> retailerTypeIds, int retailerAppId, int retailerId,
            String columnName, boolean isSynced) {
        try {
            ArrayList<Junction_RetailerRetailerType> junctions = new ArrayList<>();
            if (retailerTypeIds != null) {
                for (int i = 0; i < retailerTypeIds.size(); i++) {
                    if (isSynced) {
                        junctions.add(new Junction_RetailerRetailerType(retailerId, 0, retailerTypeIds.get(i)));
                    } else {
                        junctions.add(new Junction_RetailerRetailerType(retailerId, retailerAppId, retailerTypeIds.get(i)));
                    }
                }
            }
            // The delete key is retailerId or retailerAppId depending on columnName, and 0 for any
            // other name. The existing links are deleted before the new ones are written.
            deleteRetailerTypes(columnName, isSynced,
                    columnName.equalsIgnoreCase("retailerId") ? retailerId
                            : columnName.equalsIgnoreCase("retailerAppId") ? retailerAppId : 0,
                    retailerId, retailerAppId);
            if (!junctions.isEmpty()) {
                for (int i = 0; i < junctions.size(); i++) {
                    getJunctionRetailerDao().createOrUpdate(junctions.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each category's SQLException is caught inside the batch, so one failure does not stop the
     * rest.
     */
    public void saveExpenseCategories(final List<ExpenseCategory> expenseCategories) {
        try {
            getExpenseCategoryDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() {
                    for (ExpenseCategory expenseCategory : expenseCategories) {
                        try {
                            getExpenseCategoryDao().createOrUpdate(expenseCategory);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            String message = "Expense Category Exception"
                    + e.getMessage();
        }
    }

    /**
     * The "id" column is matched against the app order id. No row is changed if none matches.
     */
    public void updateOrderStatusId(int appOrderId, int orderStatusId) {
        try {
            UpdateBuilder<Orders, Integer> updateBuilder = getOrdersDao()
                    .updateBuilder();
            updateBuilder.updateColumnValue("OrderStatusId", orderStatusId);
            Where<Orders, Integer> where = updateBuilder.where();
            where.eq("id", appOrderId);
            updateBuilder.update();


        } catch (SQLException e) {
            String message = "Database Helper Update Order Status Id Exception "
                    + e.getMessage();
            e.printStackTrace();
        }
    }

    /**
     * delete() returns a row count, so even 0 deleted rows leads to the status update. Only a
     * return of -1 skips it.
     */
    public void deleteOrderFulfillment(int orderId, int orderStatusId) {
        try {
            DeleteBuilder<AllOrderFulfillment, Integer> deleteBuilder = getAllOrderFulfillmentDao().deleteBuilder();
            deleteBuilder.where().eq("OrderId", orderId);
            int deletedRows = deleteBuilder.delete();
            if (deletedRows != -1) {
                updateOrderStatusId(orderId, orderStatusId);
                String message = "Database Helper All Order Fulfillment Return Row Delete Sucessful" + deletedRows;
            } else {
                String message = "Database Helper All Order Fulfillment Return Row Delete UnSucessful" + deletedRows;
            }
        } catch (SQLException e) {
            String message = "Database Helper All Order Fulfillment Deelte Exception" + e.getMessage();
            e.printStackTrace();
        }
    }

    /**
     * The date part is derived from the attendance date-time by reformatting "yyyy-MM-dd HH:mm:ss"
     * to "yyyy-MM-dd" in the default zone, which drops the time. Returns 0 if saving fails.
     */
    public int saveAttendance(Attendance attendance) {
        int attendanceNumber = 0;
        //Correcting the Attendance Date according to the Default Time zone
        String attendanceDate = DateTimeUtils.convertDateFormat(
                "yyyy-MM-dd HH:mm:ss", DateTimeUtils.getDefaultTimeZone(),
                "yyyy-MM-dd", DateTimeUtils.getDefaultTimeZone(), attendance.getAttendanceDateTime());

        attendance.setAttendanceDate(attendanceDate);
        try {
            getAttendanceDao().createOrUpdate(attendance);
            // The attendance number is computed from the id assigned by createOrUpdate, so it must
            // run after the save.
            attendanceNumber = updateAttendanceNumber(attendance.getId());
        } catch (SQLException e) {
            e.printStackTrace();
            String message = "Attendance Add Exception"
                    + e.getMessage();
        }
        return attendanceNumber;
    }

    /**
     * Runs in one batch. An SQLException from any assignment stops the remaining ones and is
     * logged.
     */
    public void saveRouteAssignments(final ArrayList<RouteAssignment> routeAssignments) {
        try {
            getRouteAssignmentDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    for (RouteAssignment routeAssignment : routeAssignments) {
                        getRouteAssignmentDao().createOrUpdate(routeAssignment);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateCollectionImages(OutstandingCollection oc){

        try {
            UpdateBuilder<OutstandingCollection, Integer> updateBuilder =
                    getOutstandingCollectionDao().updateBuilder();
            // Every row with this CollectionNo gets both image columns overwritten. A null image
            // in the model writes null over the stored value.
            updateBuilder.where().eq("CollectionNo", oc.getCollectionNo());
            updateBuilder.updateColumnValue("Image1", oc.getImage1());
            updateBuilder.updateColumnValue("Image2", oc.getImage2());
            int row = updateBuilder.update();
            String msg = "update collection : " + row;
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns true only when both the save and the follow-up number update finish without an
     * SQLException. createOrUpdate inserts or updates depending on whether the id already exists.
     */
    public boolean insertAttendanceDetail(AttendanceDetail model) {
        boolean flag = false;
        try {
            getAttendanceDetailDao().createOrUpdate(model);
            // This runs after the save so it can use the model's id. That id is only assigned once
            // createOrUpdate has run for a new row.
            updateAttendanceDetailNo(model.getId());
            flag = true;
        } catch (SQLException e) {
            e.printStackTrace();
            String msg = "Attendance Detail Add Exception" + e.getMessage();
        }
        return flag;
    }

    public void clearFulfillments() {
        try {
            // Detail rows are cleared before their parent fulfillment rows. If the second delete
            // throws, the details are already gone.
            getFulfillmentDetailDao().deleteBuilder().delete();

            getFulfillmentDao().deleteBuilder().delete();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * column names the field matched against id, so the same method can delete by different keys.
     * Returns true only when at least one row was removed. An SQLException also returns false.
     */
    public boolean deleteMelvero(int id, String column) {
        int result = 0;
        try {
            DeleteBuilder<Melvero, Integer> delete = getMelveroDao()
                    .deleteBuilder();
            delete.where().eq(column, id);
            result = delete.delete();
        } catch (SQLException e) {
            e.printStackTrace();
            String msg = "Melvero Delete Exception " + e.getMessage();
            return false;
        }
        return result > 0 ? true : false;
    }

    /**
     * Active retailers on a route whose stored position falls inside the box from min to max
     * latitude and longitude. Each one is marked with whether it has an order or a no-order for
     * today. Returns null if reading the rows fails.
     */
    public ArrayList<Retailer> getRetailersInRoute(int routeId, int assignmentId,
                                                   boolean showAppRetailers, double minLat, double minLon, double maxLat,
                                                   double maxLon) {
        ArrayList<Retailer> retailers = new ArrayList<Retailer>();
        StringBuilder query = new StringBuilder();
        query.append(
                "SELECT  distinct(re.retailerDbId),  re.name,re.addressLine1,re.addressLine2,re.territoryId,re.territoryName,  re.assignmentId,re.contact,re.contactPerson,re.CreatedById,re.CreateDateTime,re.BirthDate,  re.AnniversaryDate, re.id,re.retailerAppId, re.isActive,re.isVerified,re.email,re.name, re.pinCode,re.id,re.retailerAppId,re.isSync,re.latitude, re.longitude FROM Retailer re  JOIN  routeRetailer rRe on  (  rRe.retailerId = re.id ) ");
        query.append(" JOIN routes r  ON  r.routesid = rRe.routesid WHERE re.isActive");
        query.append(" = ");
        query.append(" 1 ");
        query.append(" and r.routesId = ");
        query.append(routeId);
        query.append("");
        // Server-known retailers have a nonzero id and a zero retailerAppId. When showAppRetailers
        // is set, rows created on the device (id 0 with a nonzero retailerAppId) are allowed in
        // too.
        query.append(
                " AND  (  (  re.id <> 0   AND  re.retailerAppId  =  0  ) ");
        if (showAppRetailers)
            query.append(" OR   (  re.id  =   0  AND  re.retailerAppId  <>  0  )");
        query.append(" ) ");

        // An assignmentId of 0 means no assignment filter.
        if (assignmentId != 0) {
            query.append(" and r.assignmentId = ");
            query.append(assignmentId);
            query.append("");

        }
        // Rows with a 0 coordinate are dropped before the box test. As a result, a retailer lying
        // exactly on the equator or the prime meridian never matches.
        query.append(" AND ( re.latitude <> 0 AND re.longitude <> 0 )");
        // The bounds are compared inclusively. For example, minLat 12.9, maxLat 13.1 keeps
        // latitudes from 12.9 to 13.1.
        query.append(" AND (  (re.latitude >= ");
        query.append(minLat);
        query.append(" AND re.longitude >= ");
        query.append(minLon);
        query.append(" ) AND ( re.latitude <= ");
        query.append(maxLat);
        query.append(" AND  re.longitude <= ");
        query.append(maxLon);
        query.append(" ) )");

        String msg = "Retailer Fetch By Id =" + query.toString();

        Cursor cursor = executeQuery(query.toString());
        Retailer tRetailer = null;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    tRetailer = new Retailer();
                    tRetailer.setRetailerAppId(cursor.getInt(cursor
                            .getColumnIndex("retailerAppId")));
                    tRetailer.setAddressLine1(cursor.getString(cursor
                            .getColumnIndex("addressLine1")));
                    tRetailer.setAddressLine2(cursor.getString(cursor
                            .getColumnIndex("addressLine2")));
                    tRetailer.setTerritoryId(cursor.getInt(cursor
                            .getColumnIndex("territoryId")));
                    tRetailer.setTerritoryName(cursor.getString(cursor
                            .getColumnIndex("territoryName")));
                    tRetailer.setContact(cursor.getString(cursor
                            .getColumnIndex("contact")));
                    tRetailer.setContactPerson(cursor.getString(cursor
                            .getColumnIndex("contactPerson")));
                    tRetailer.setCreatedById(cursor.getInt(cursor
                            .getColumnIndex("CreatedById")));
                    tRetailer.setCreatedDateTime(cursor.getString(cursor
                            .getColumnIndex("CreateDateTime")));
                    tRetailer.setRetailerId(cursor.getInt(cursor
                            .getColumnIndex("id")));
                    tRetailer.setActive(AppUtils.isNonZero(cursor.getInt(cursor
                            .getColumnIndex("isActive"))));
                    tRetailer.setIsSync(AppUtils.isNonZero(cursor.getInt(cursor
                            .getColumnIndex("isSync"))));
                    tRetailer.setVerified(AppUtils.isNonZero(cursor.getInt(cursor
                            .getColumnIndex("isVerified"))));
                    tRetailer.setLatitude(cursor.getDouble(cursor
                            .getColumnIndex("latitude")));
                    tRetailer.setLongitude(cursor.getDouble(cursor
                            .getColumnIndex("longitude")));

                    tRetailer.setMail(cursor.getString(cursor
                            .getColumnIndex("email")));
                    tRetailer.setName(cursor.getString(cursor
                            .getColumnIndex("name")));
                    tRetailer.setPinCode(cursor.getString(cursor
                            .getColumnIndex("pinCode")));

                    tRetailer.setRetailerBirthDate(cursor.getString(cursor
                            .getColumnIndex("BirthDate")));
                    tRetailer.setRetailerAnniversaryDate(cursor.getString(cursor
                            .getColumnIndex("AnniversaryDate")));
                    // This only drops a repeat if Retailer's equals treats the two objects as
                    // equal.
                    if (!retailers.contains(tRetailer)) {
                        // Retailers created on the device have id 0 and cannot have synced orders
                        // yet. Their ordered and no-order flags keep their defaults.
                        if (tRetailer.getRetailerId() != 0) {
                            // Today's window runs from the start of the current day to its end.
                            // Order type 0 is the type checked here.
                            tRetailer
                                    .setOrdered(hasOrders(
                                            tRetailer.getRetailerId(),
                                            DateTimeUtils.formatStartOfDay(DateTimeUtils
                                                    .getCurrentDate()),
                                            DateTimeUtils.endOfDayDate(DateTimeUtils
                                                    .getCurrentDate()),
                                            0));
                            tRetailer.setNoOrdered(hasNoOrder(tRetailer.getRetailerId(),
                            DateTimeUtils.formatStartOfDay(DateTimeUtils.getCurrentDate()),
                                    DateTimeUtils.endOfDayDate(DateTimeUtils.getCurrentDate())));
                        }
                        tRetailer.setTerritories(getTerritoryById(tRetailer
                                .getTerritoryId()));
                        retailers.add(tRetailer);
                    }
                    cursor.moveToNext();
                }
            }
            if (cursor != null)
                cursor.close();

            // The result is sorted only when the flag is on. Otherwise it keeps the cursor's row
            // order.
            if (AppFlags.enabled)
                Collections.sort(retailers, new Retailer.RetailerComparator());

        } catch (Exception e) {
            msg = "Retailer Fetch By Id Exception" + e.toString();
            return null;
        }

        return retailers;
    }

    public final Dao<ExpensePolicyMileageRate, Integer> getMileageRateDao() throws SQLException {
        if (expensePolicyMileageRateDao == null) {
            expensePolicyMileageRateDao = getDao(ExpensePolicyMileageRate.class);
        }
        return expensePolicyMileageRateDao;
    }

    public final Dao<OrderScheme, Integer> getOrderSchemeDao() throws SQLException {
        if (orderSchemeDao == null) {
            orderSchemeDao = getDao(OrderScheme.class);
        }
        return orderSchemeDao;
    }

    /**
     * True when any NoOrder row exists for the retailer with OrderDateTime between from and to,
     * inclusive. Both bounds are compared as strings, so they must use the stored date format. An
     * SQLException gives false.
     */
    public final boolean hasNoOrder(int retailerId, String from, String to) {
        boolean  hasOrders = false;
        List<NoOrder> list;
        try {
            list = getNoOrderDao().queryBuilder().where().eq(
                    "retailerId",
                    retailerId)
                    .and().between("OrderDateTime", from, to)
                    .query();
            if (list != null && list.size() != 0)
                hasOrders = true;
        } catch (SQLException e) {
            e.printStackTrace();
            hasOrders = false;
        }
        return hasOrders;
    }

    /**
     * column names the field matched against retailerId. Returns null when the query fails, not an
     * empty list.
     */
    public ArrayList<Integer> getMelveroIdsForRetailer(int retailerId,
                                                        String column) {
        SelectArg retailerIdObj = new SelectArg(retailerId);
        try {
            QueryBuilder<RetailerHasStockiest, Integer> qb = getRetailerHasStockiestDao()
                    .queryBuilder();
            qb.where().eq(column, retailerIdObj);
            // This cast assumes query() returns an ArrayList.
            ArrayList<RetailerHasStockiest> retailerStockists = (ArrayList<RetailerHasStockiest>) qb
                    .query();
            ArrayList<Integer> stockists = new ArrayList<Integer>();
            for (RetailerHasStockiest retailerHasStockiest : retailerStockists) {
                stockists.add(retailerHasStockiest.getStockiestId());
                String msg = "Stockists are " + retailerHasStockiest.getStockiestId();
            }
            return stockists;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Updates the API record only when one already exists for this url. Unknown urls are ignored
     * rather than inserted.
     */
    public void saveWhenValid(String url, boolean isGet, String mapKey,
                              int settingsId, boolean refreshData) {
        if (apiUrlExists(url))
            updateApiDetailByUrl(url, isGet, mapKey, settingsId, refreshData);
    }

    /**
     * Replaces the whole stored policy. All policies, details and mileage rates are deleted first,
     * so a null policy leaves all three tables empty.
     */
    public void saveExpensePolicy(ExpensePolicy expensePolicy) {
        try {
            getExpensePolicyDao().deleteBuilder().delete();
            getExpensePolicyDetailDao().deleteBuilder().delete();
            getMileageRateDao().deleteBuilder().delete();
            if (expensePolicy != null) {

                getExpensePolicyDao().create(expensePolicy);
                // Save Details
                if (expensePolicy.getDetails() != null && !expensePolicy.getDetails().isEmpty()) {
                    // A failure while saving details stops the remaining details. The mileage
                    // rates are still attempted afterward.
                    try {
                        for (ExpensePolicyDetail detail : expensePolicy.getDetails()) {
                            // Policy-level limits apply unless the detail overrides them
                            if(!detail.isOverRide()) {
                                // The policy id is set only on details that are not overridden.
                                // Overriding details keep whatever policy id they already carry.
                                detail.setExpensePolicyId(expensePolicy.getExpensePolicyId());
                                detail.setMaxAmountApplied(expensePolicy.isMaxAmountApplied());
                                detail.setIsReceiptRequiredLimit(expensePolicy.isReceiptRequiredLimit());
                                detail.setReceiptRequiredLimit(expensePolicy.getReceiptRequiredLimit());
                                detail.setMaxAmount(expensePolicy.getMaxAmount());
                                detail.setDescriptionRequired(expensePolicy.isDescriptionRequired());
                            }
                            getExpensePolicyDetailDao().create(detail);
                        }
                    } catch (SQLException e) {
                        String msg = "Expense Policy Detail Add Update Exception"
                                + e.getMessage();
                        e.printStackTrace();
                    }
                }
                try {
                    if(expensePolicy.getMileageRates() != null && !expensePolicy.getMileageRates().isEmpty())
                    for(ExpensePolicyMileageRate rate: expensePolicy.getMileageRates()){
                        getMileageRateDao().create(rate);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the activity is judged a duplicate and nothing is written. A
     * successful save, or a failure, returns false.
     */
    public boolean saveUserGeoActivity(UserGeoActivity model) {
        boolean result = false;
        try {
            if (!isDuplicateGeoActivity(model)) {
                getUserGeoActivityDao().createOrUpdate(model);
            } else {
                result = true;
            }

        } catch (SQLException e) {

            String msg = "Add User Geo Activity Save Exception" + e.getMessage();
        }

        return result;
    }

    /**
     * Marks each collection the server accepted as synced and stores the server id. All updates
     * run inside one batch on the melvero payment DAO.
     */
    public void syncCollectionStatuses(final ArrayList<AddOutstandingCollectionResponse.CollectionStatus> collectionStatuses) {
        try {
            getMelveroPaymentDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    UpdateBuilder builder = getOutstandingCollectionDao().updateBuilder();
                    for (AddOutstandingCollectionResponse.CollectionStatus status : collectionStatuses) {
                        if(status.isStatus()) {
                            // One builder is reused for every status. where() starts a fresh
                            // clause each time, so each update targets only the current
                            // CollectionNo.
                            builder.where().eq("CollectionNo", status.getCollectionNo());
                            builder.updateColumnValue("Id", status.getId());
                            builder.updateColumnValue("isSync", 1);
                            int row = builder.update();
                            // getCollectionNo must hold an integer string, or parseInt throws
                            // NumberFormatException. That exception ends the batch and is only
                            // printed by the outer catch. Activity type 7 is the value this
                            // visit-detail update expects for a collection.
                            updateVisitDetailActivityId(7, Integer.parseInt(status.getCollectionNo()), status.getId());
                            String tag = TAG;
                            String msg = "update collection : " + row;
                        } else {
                            String tag = TAG;
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addTempOrderDetail(TempOrderDetail orderDetail) {
        try {
            getTempOrderDetailDao().create(orderDetail);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void clearGpsLocations() {
        try {
            getGpsLatLngDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes synced invoices, except any invoice still referenced by an unsynced melvero
     * payment. This keeps those invoices available until the payment syncs.
     */
    public void deleteUnsyncedMelveroInvoices() {
        try {
            // Non Synced Melvero Sync Payments. We will not delete these
            // payment's invoice
            ArrayList<MelveroPayment> payments = getUnsyncedMelveroPayments();
            ArrayList<Integer> invoiceNos = new ArrayList<>();
            for (int i = 0; i < payments.size(); i++) {
                invoiceNos.add(payments.get(i).getMelveroInvoiceNo());
            }
            // to get distinct values (avoid duplicates)
            HashSet<Integer> uniqueInvoiceNos = new HashSet<>(invoiceNos);
            invoiceNos.clear();
            invoiceNos.addAll(uniqueInvoiceNos);

            DeleteBuilder<MelveroInvoice, Integer> db = getMelveroInvoiceDao().deleteBuilder();
            // When there are no unsynced payments, the list is empty and the exclusion has nothing
            // in it.
            db.where().eq("isSync", 1)
                    .and().notIn("MelveroInvoiceNo", invoiceNos);
            int count = getMelveroInvoiceDao().delete(db.prepare());
            String msg = "Deleted Melvero invoice count: " + count;
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Published schemes whose date range covers today and whose Name or Description contains term,
     * one page at a time. start is the row offset and limit is the page size. For example, start
     * 20 with limit 10 returns rows 21 to 30 in name order.
     */
    public ArrayList<Scheme> searchSchemes(String term, int start, int limit) {
        ArrayList<Scheme> schemes = new ArrayList<Scheme>();
        StringBuilder query = new StringBuilder();
        query.append("select * FROM ").append("Scheme").append("  WHERE ");

        // Date() reduces both sides to the calendar day. A scheme therefore stays active through
        // its whole end date, whatever time is stored with it.
        query.append("IsPublished").append(" = 1 and Date(")
                .append("EndDate").append(" ) ").append(" >= Date('")
                .append(DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", DateTimeUtils.getDefaultTimeZone()))
                .append("') ").append(" and ").append("Date(")
                .append("StartDate").append(" ) ").append(" <= ")
                .append("Date('")
                .append(DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", DateTimeUtils.getDefaultTimeZone()))
                .append("' ) ");
        query.append(" AND ");
        query.append(" ( ");
        // Single quotes are doubled so that a term like O'Neil stays inside the SQL string
        // literal. % and _ in term still act as LIKE wildcards.
        query.append(" ( ").append("Name").append(" LIKE '%")
                .append(term.replace("'", "''")).append("%' ")
                .append(" ) ").append(" OR ").append(" ( ")
                .append("Description").append(" LIKE '%")
                .append(term.replace("'", "''")).append("%' ").append(" ) ")
                .append(" ) ")
                .append(" ORDER BY ").append("Name").append(" COLLATE NOCASE ASC");
        query.append(" LIMIT ").append(limit).append(" OFFSET ").append(start);

        String msg = "Scheme All Search Scheme By Name " + query.toString();
        Cursor cursor = executeQuery(query.toString());
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                Scheme scheme = new Scheme();
                scheme.setSchemeId(cursor.getInt(cursor
                        .getColumnIndex("SchemeId")));
                scheme.setName(cursor.getString(cursor
                        .getColumnIndex("Name")));
                scheme.setCummulativeDiscount(AppUtils
                        .isNonZero(cursor.getInt(
                                cursor.getColumnIndex("IsCumulative"))));
                scheme.setDescription(cursor.getString(cursor
                        .getColumnIndex("Description")));
                scheme.setEndDate(cursor.getString(cursor
                        .getColumnIndex("EndDate")));
                scheme.setStartDate(cursor.getString(cursor
                        .getColumnIndex("StartDate")));
                scheme.setForced(AppUtils.isNonZero(cursor.getInt(cursor
                        .getColumnIndex("IsForced"))));
                scheme.setPublished(AppUtils.isNonZero(cursor.getInt(cursor
                        .getColumnIndex("IsPublished"))));
                scheme.setNTimes(cursor.getInt(cursor.getColumnIndex("NTimes")));
                scheme.setPriority(cursor.getInt(cursor.getColumnIndex("Priority")));
                scheme.setSchemeAppliedOn(cursor.getInt(cursor.getColumnIndex("SchemeAppliedOn")));
                scheme.setSchemeType(cursor.getInt(cursor.getColumnIndex("SchemeType")));
                schemes.add(scheme);
                cursor.moveToNext();
            }
        }
        if (cursor != null)
            cursor.close();

        // When the flag is on, sorting happens after LIMIT. It reorders only the current page, not
        // the whole result.
        if (AppFlags.enabled)
            Collections.sort(schemes, new Scheme.SchemeComparator());

        return schemes;
    }

    /**
     * Loads a report with its expenses and each expense's details. Each detail is filled with its
     * category name when that category exists. Returns null when the report is missing or any load
     * fails.
     */
    public ExpenseReport getExpenseReport(Integer expenseReportId) {

        try{
            ExpenseReport expenseReport = getExpenseReportDao().queryBuilder().where().eq("ExpenseReportId", expenseReportId).queryForFirst();
            if(expenseReport != null){
                List<Expense> expenses = getExpenseDao().queryBuilder().where().eq("ExpenseReportId", expenseReport.getExpenseReportId()).query();
                for (Expense expense: expenses){
                    List<ExpenseDetail> details = getExpenseDetailDao().queryBuilder().where().eq("ExpenseId", expense.getExpenseId()).query();
                    for (ExpenseDetail detail: details){
                        ExpenseCategory expenseCategory = getExpenseCategoryDao().queryBuilder().where().eq("ExpenseCategoryId", detail.getExpenseCategoryId()).queryForFirst();
                        if(expenseCategory != null)
                            detail.setExpenseCategoryName(expenseCategory.getName());
                    }
                    expense.setDetails(details);
                }
                expenseReport.setExpenses(expenses);
                return expenseReport;
            }
        } catch (Throwable t){
            t.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when nothing matches or the query fails. If several rows match, the last one
     * read is kept.
     */
    public  OrderStatus getOrderStatus(int orderStatusId) {
        String query;
        Cursor cursor;
        OrderStatus orderStatus = null;
        try {
            // The id is compared against the quoted text ' <id>' with a leading space, not against
            // the bare number.
            query = "select * from OrderStatus " + "WHERE " + "OrderStatusId" + " =' " + orderStatusId + "' ";


            String msg = "query Fetch Order Status Detail=" + query;
            cursor = this.getReadableDatabase().rawQuery(query, null);

            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    orderStatus = new OrderStatus();
                    orderStatus.setOrderStatusId(cursor.getInt(cursor
                            .getColumnIndex("OrderStatusId")));
                    orderStatus.setStatus(cursor.getString(cursor
                            .getColumnIndex("Status")));
                    orderStatus
                            .setIsOrderStatus(AppUtils
                                    .isNonZero(cursor.getInt(cursor
                                            .getColumnIndex("IsOrderStatus"))));

                    orderStatus.setOrderStatusType(cursor.getInt(cursor
                            .getColumnIndex("OrderStatusType")));
                    orderStatus.setDescription(cursor.getString(cursor
                            .getColumnIndex("Description")));
                    cursor.moveToNext();
                }
            }

            if (cursor != null)
                cursor.close();


        } catch (Exception e) {
            e.printStackTrace();
        }


        return orderStatus;

    }

    /**
     * True when the retailer has any order of orderType with orderDateTime between from and to,
     * inclusive. The sort by TotalAmount does not change the result.
     */
    public final boolean hasOrders(int retailerId, String from, String to, int orderType) {
        boolean  hasOrders = false;
        List<?> list;
        try {
            list = getOrdersDao().queryBuilder().orderBy("TotalAmount", false).where().eq(
                    "retailerId",
                    retailerId)
                    .and().eq("orderType", orderType)
                    .and().between("orderDateTime", from, to)
                    .query();
            if (list != null && list.size() != 0)
                hasOrders = true;
        } catch (SQLException e) {
            e.printStackTrace();
            hasOrders = false;
        }
        return hasOrders;
    }

    public MelveroInvoice getMelveroInvoice(int melveroInvoiceNo) {

        MelveroInvoice melveroInvoice = null;

        try {

            melveroInvoice = getMelveroInvoiceDao().queryBuilder().where()
                    .eq("MelveroInvoiceNo", melveroInvoiceNo).queryForFirst();

        } catch (SQLException e) {

            String msg = "" + e;
        }

        return melveroInvoice;
    }

    /**
     * Marks each detail as synced and saves it. A missing or empty detail list returns early, so
     * the attendance sync flag is left untouched.
     */
    public void prepareAttendanceDetails(Attendance attendance, int attendanceNo, boolean isLastAttendanceSync) {

        if (attendance.getAttendanceDetailList() == null || attendance.getAttendanceDetailList().isEmpty())
            return;
        List<AttendanceDetail> details = attendance
                .getAttendanceDetailList();
        if (details == null || details.isEmpty())
            return;

        for (int i = 0; i < details.size(); i++) {

            if(isLastAttendanceSync){
                // This happens just before the last detail is saved, so that detail is not yet
                // stored when the unsynced check runs.
                if(i == details.size() - 1){
                    // The attendance sync flag is updated once, before the last detail
                    boolean isSync = hasUnsyncedAttendance(attendance.getAttendanceDate());
                    attendance.setSync(isSync);
                    updateAttendanceSync(attendance.getAttendanceNo(), attendance.getAttendanceId(), isSync);
                }
            }
            AttendanceDetail tAttendanceDetail = details.get(i);
            // The given attendanceNo is filled in only where the detail has none. It never
            // overwrites an existing number, and 0 means none is given.
            if (attendanceNo != 0 && tAttendanceDetail.getAttendanceNo() == 0) {
                tAttendanceDetail.setAttendanceNo(attendanceNo);
            }
            if (!StringUtils.sanitize(tAttendanceDetail.getInTime())
                    .equalsIgnoreCase("")) {
                tAttendanceDetail.setPunchInSync(true);
            }
            if (!StringUtils.sanitize(tAttendanceDetail.getOutTime())
                    .equalsIgnoreCase("")) {
                tAttendanceDetail.setPunchOutSync(true);
                // If working hours are not set, derive them from the punch-in and punch-out times
                if(StringUtils.sanitize(tAttendanceDetail.getWorkingHours())
                        .equalsIgnoreCase("") || StringUtils.sanitize(tAttendanceDetail.getWorkingHours())
                        .equalsIgnoreCase("0"))
                    tAttendanceDetail.setWorkingHours(DateTimeUtils.hoursBetweenTimes(tAttendanceDetail.getOutTime(), tAttendanceDetail.getInTime()));
            }
            if (!StringUtils.sanitize(tAttendanceDetail.getInImage())
                    .equalsIgnoreCase("")) {
                // A non-empty image marks the punch as synced even when its time is empty.
                tAttendanceDetail
                        .setPunchInImageType(2);
                tAttendanceDetail.setPunchInSync(true);
            }
            if (!StringUtils.sanitize(tAttendanceDetail.getOutImage())
                    .equalsIgnoreCase("")) {
                tAttendanceDetail
                        .setPunchOutImageType(2);
                tAttendanceDetail.setPunchOutSync(true);
            }

            tAttendanceDetail.setSync(true);
            saveAttendanceDetail(tAttendanceDetail);
        }
    }

    public void saveExpenseReport(ExpenseReport expenseReport) {
        try {

            // A deleted report is removed only if a row with its ExpenseReportId exists locally;
            // otherwise nothing happens.
            if (expenseReport.isDeleted()) {
                if (getExpenseReportDao().queryBuilder().where().eq("ExpenseReportId", expenseReport.getExpenseReportId()).countOf() > 0L) {
                    DeleteBuilder<ExpenseReport, Integer> builder = getExpenseReportDao().deleteBuilder();
                    builder.where().eq("ExpenseReportId", expenseReport.getExpenseReportId());
                    builder.delete();

                    UpdateBuilder<Expense, Integer> whereExpense = getExpenseDao().updateBuilder();
                    whereExpense.updateColumnValue("ExpenseReportId", 0);
                    whereExpense.updateColumnValue("Status", 1);
                }
            } else {
                getExpenseReportDao().createOrUpdate(expenseReport);

                // Map expenses
                List<Integer> previousExpenseIds = new ArrayList<>();
                // Read the expenses currently linked to this report so they can be compared with
                // the new list. The report row itself is already saved on the line above.
                List<Expense> previousExpenses = getExpensesByReportId(expenseReport.getExpenseReportId());
                if (previousExpenses != null && !previousExpenses.isEmpty()) {
                    for (Expense item : previousExpenses) {
                        previousExpenseIds.add(item.getExpenseId());
                    }
                }

                List<Integer> changeExpenseIds = new ArrayList<>();
                if (expenseReport.getExpenseIdStatus() != null && !expenseReport.getExpenseIdStatus().isEmpty()) {
                    for (ExpenseReport.IdStatus item : expenseReport.getExpenseIdStatus()) {
                        // Each listed expense takes this report's id and the status sent with it,
                        // so an expense moved from another report is re-pointed here.
                        Expense expense = getExpenseWithDetails(item.getExpenseId());
                        expense.setExpenseReportId(expenseReport.getExpenseReportId());
                        expense.setStatusCode(item.getStatus());
                        getExpenseDao().update(expense);
                        changeExpenseIds.add(item.getExpenseId());
                    }
                }

                // Expenses no longer listed in the report are detached from it
                if (!previousExpenseIds.isEmpty()) {
                    // Expenses linked before but missing from the new list are detached. For
                    // example, previously {4, 7, 9} minus listed {7, 9} leaves {4}, so only
                    // expense 4 is removed from the report.
                    Set<Integer> set1 = new HashSet<>(previousExpenseIds);
                    set1.removeAll(new HashSet<Integer>(changeExpenseIds));

                    if (!set1.isEmpty()) {
                        for (Integer item : set1) {
                            clearExpenseReport(item, expenseReport.getExpenseReportId());
                        }
                    }
                }

                // Full expense objects sent with the report are saved after the id and status
                // mapping above.
                if (expenseReport.getExpenses() != null && !expenseReport.getExpenses().isEmpty())
                    saveExpenses(expenseReport.getExpenses());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the result of processAddVisit for the newly created row, or 0 if a database error
     * occurs.
     */
    public int saveAddVisit(AddVisit visit) {
        try {
            // The visit is created first so that its generated id can be passed on below.
            getAddVisitDao().create(visit);
            return updateAddVisitId(visit.getId(), visit);
        } catch (SQLException e) {
            e.printStackTrace();
            String message = "Add Visit Exception" + e.getMessage();
            return 0;
        }
    }

    public void updatePaymentSyncStatus(ArrayList<SetPaymentResponse.PaymentStatus> statuses) {
        try {
            // All status updates run as one batch through callBatchTasks instead of one write per
            // payment.
            getPaymentDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    UpdateBuilder builder = getPaymentDao().updateBuilder();
                    for (SetPaymentResponse.PaymentStatus status : statuses) {
                        // Payments the server neither accepted nor reported as already existing
                        // stay unsynced and can be sent again. Payments that already exist are
                        // still marked as synced.
                        if (!status.isStatus() && !status.isIsAlreadyExists()) {
                            DatabaseHelper.getTag();
                            continue;
                        }
                        // The payment's collection number is matched against the local id column.
                        builder.where().eq("id", status.getPaymentCollectionNo());
                        builder.updateColumnValue("isSync", 1);
                        int update = builder.update();
                        DatabaseHelper.getTag();
                        String message = "update payment : " + update;
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void insertGpsLatLng(GPSLatLng latLng) {
        try {
            getGpsLatLngDao().create(latLng);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public final void saveModernTradeRetailerStockists(int retailerAppId, ArrayList<Integer> melveroIds, int retailerId, boolean fromServer) throws SQLException {
        String column;
        int value;
        // An app id of 0 means the retailer is known only by its server id, so links are keyed on
        // retailerId. Otherwise the locally created app id is the key.
        if (retailerAppId == 0) {
            column = "retailerId";
            value = retailerId;
        } else {
            column = "retailerAppId";
            value = retailerAppId;
        }
        // Existing links are cleared before inserting, so the given list replaces the old set
        // rather than adding to it. An empty or null list leaves the retailer with no stockists.
        deleteModernTradeRetailerStockists(value, column, retailerAppId, retailerId, fromServer);
        if (melveroIds != null && !melveroIds.isEmpty()) {
            for (Integer melveroId : melveroIds) {
                String message = "Modern Trade Inside Modern Trade  Retailer  Melvero\n" + retailerId + "\n melveroID" + melveroId;
                if (fromServer) {
                    // Rows coming from the server store app id 0, which marks them as keyed by
                    // server id only.
                    getModernTradeRetailerHasMelveroDao().create(new ModernTradeRetailerHasMelvero(retailerId, 0, melveroId.intValue()));
                    continue;
                }
                getModernTradeRetailerHasMelveroDao().create(new ModernTradeRetailerHasMelvero(retailerId, retailerAppId, melveroId.intValue()));
            }
        }
    }

    public void deleteSyncedPayments() {
        try {
            DeleteBuilder builder = getMelveroPaymentDao().deleteBuilder();
            // Only payments flagged as synced are deleted; unsynced ones are kept for the next
            // upload.
            builder.where().eq("isSync", 1);
            String message = "Deleted Payment count: " + getMelveroPaymentDao().delete(builder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<Retailer> searchRouteRetailers(String query, int routeId, int assignmentId, boolean includeUnsynced, boolean onlyWithLocation, boolean loadOrderStatus) {
        ArrayList<Retailer> retailers = new ArrayList<>();
        // Today's date is formatted as yyyy-MM-dd so that SQLite's Date() can compare it with the
        // assignment start and end dates.
        String today = DateTimeUtils.formatNow("yyyy-MM-dd", DateTimeUtils.getDefaultTimeZone());
        StringBuilder builder = new StringBuilder();
        // DISTINCT on retailerDbId stops a retailer linked through several routes or assignments
        // from appearing twice. Only assignments whose date range covers today are joined.
        builder.append("select distinct(re.retailerDbId), re.name,re.addressLine1,re.addressLine2,re.territoryId, re.territoryName, re.assignmentId,re.contact,re.contactPerson,re.CreatedById,re.CreateDateTime,re.BirthDate, re.AnniversaryDate, re.id,re.retailerAppId, re.isActive,re.isVerified,re.email,re.name,re.pinCode,re.id,re.retailerAppId,re.latitude, re.longitude,re.isSync from assignment  a  join routes r on r.assignmentId= a.id  join routeRetailer rRe on r.routesid = rRe.routesid join retailer re on  (  (rRe.retailerId = re.id  ) ");
        builder.append(" )  where Date('");
        builder.append(today);
        builder.append("') ");
        builder.append("between Date(a.startDate) and Date(a.endDate) ");
        builder.append(" AND  r.routesId = ");
        builder.append(routeId);
        builder.append("");
        if (assignmentId != 0) {
            builder.append(" and r.assignmentId = ");
            builder.append(assignmentId);
            builder.append("");
        }
        if (onlyWithLocation) {
            // With this option set, retailers at coordinate 0 are treated as having no location
            // and are left out.
            builder.append(" and ( re.latitude <> 0 AND re.longitude <> 0 )");
        }
        builder.append(" AND   re.name   LIKE '%");
        // Single quotes are doubled to keep the search text inside the SQL string literal. The %
        // and _ characters in the text still act as LIKE wildcards.
        builder.append(query.replace("'", "''"));
        builder.append("%'  AND ");
        builder.append("  re.");
        builder.append("IsActive");
        builder.append(" = ");
        builder.append(" 1 ");
        // A synced retailer has a server id and app id 0. A retailer created on the device and not
        // yet uploaded has id 0 and a nonzero app id. The second case is included only on request.
        builder.append(" AND  (  (  re.id <> 0   AND  re.retailerAppId  =  0  ) ");
        if (includeUnsynced) {
            builder.append(" OR   (  re.id  =   0  AND  re.retailerAppId  <>  0  )");
        }
        builder.append(" ) ");
        builder.append(" ORDER BY ");
        builder.append("re.");
        builder.append("name");
        builder.append(" COLLATE NOCASE ASC");
        // At most 50 rows are returned, sorted by name case-insensitively.
        builder.append(" LIMIT 50");
        String message = "Retailer All Search Retailer " + builder.toString();
        Cursor cursor = executeQuery(builder.toString());
        try {
            // An empty result gives an empty list. Any exception while reading gives null instead.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    Retailer retailer = new Retailer();
                    retailer.setRetailerId(cursor.getInt(cursor.getColumnIndex("id")));
                    retailer.setRetailerAppId(cursor.getInt(cursor.getColumnIndex("retailerAppId")));
                    retailer.setActive(AppUtils.intToBoolean(cursor.getInt(cursor.getColumnIndex("isActive"))));
                    retailer.setName(cursor.getString(cursor.getColumnIndex("name")));
                    retailer.setAddressLine1(cursor.getString(cursor.getColumnIndex("addressLine1")));
                    retailer.setAddressLine2(cursor.getString(cursor.getColumnIndex("addressLine2")));
                    retailer.setTerritoryId(cursor.getInt(cursor.getColumnIndex("territoryId")));
                    retailer.setTerritoryName(cursor.getString(cursor.getColumnIndex("territoryName")));
                    retailer.setContact(cursor.getString(cursor.getColumnIndex("contact")));
                    retailer.setContactPerson(cursor.getString(cursor.getColumnIndex("contactPerson")));
                    retailer.setCreatedById(cursor.getInt(cursor.getColumnIndex("CreatedById")));
                    retailer.setCreatedDateTime(cursor.getString(cursor.getColumnIndex("CreateDateTime")));
                    retailer.setAssignmentId(cursor.getInt(cursor.getColumnIndex("assignmentId")));
                    retailer.setVerified(AppUtils.intToBoolean(cursor.getInt(cursor.getColumnIndex("isVerified"))));
                    retailer.setRetailerAppId(cursor.getInt(cursor.getColumnIndex("retailerAppId")));
                    retailer.setMail(cursor.getString(cursor.getColumnIndex("email")));
                    retailer.setPinCode(cursor.getString(cursor.getColumnIndex("pinCode")));
                    retailer.setRetailerId(cursor.getInt(cursor.getColumnIndex("id")));
                    retailer.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
                    retailer.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
                    retailer.setRetailerBirthDate(cursor.getString(cursor.getColumnIndex("BirthDate")));
                    retailer.setRetailerAnniversaryDate(cursor.getString(cursor.getColumnIndex("AnniversaryDate")));
                    if (loadOrderStatus) {
                        if (retailer.getRetailerId() != 0) {
                            // Order and no-order flags cover today from start to end of day. They
                            // are checked only for retailers that have a server id.
                            retailer.setOrdered(hasOrders(retailer.getRetailerId(), DateTimeUtils.formatStartOfDay(DateTimeUtils.getCurrentDate()), DateTimeUtils.endOfDayDate(DateTimeUtils.getCurrentDate()), 0));
                            retailer.setNoOrdered(hasNoOrder(retailer.getRetailerId(), DateTimeUtils.formatStartOfDay(DateTimeUtils.getCurrentDate()), DateTimeUtils.endOfDayDate(DateTimeUtils.getCurrentDate())));
                        }
                        retailer.setTerritories(getTerritoryById(retailer.getTerritoryId()));
                    }
                    retailers.add(retailer);
                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return retailers;
        } catch (Exception e) {
            String error = "" + e.toString();
            return null;
        }
    }

    /**
     * The DAO is created on first use and then reused.
     */
    public final Dao<ExpenseReport, Integer> getExpenseReportDao() throws SQLException {
        if (expenseReportDao == null) {
            expenseReportDao = getDao(ExpenseReport.class);
        }
        return expenseReportDao;
    }

    /**
     * The DAO is created on first use and then reused.
     */
    public final Dao<OrderStatus, Integer> getOrderStatusDao() throws SQLException {
        if (orderStatusDao == null) {
            orderStatusDao = getDao(OrderStatus.class);
        }
        return orderStatusDao;
    }

    /**
     * Returns null both when no rating has this id and on any error.
     */
    public RetailerRating getRetailerRating(int ratingId) {
        try {
            return getRetailerRatingDao().queryBuilder().where().eq("RetailerRatingId", ratingId).queryForFirst();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The DAO is created on first use and then reused.
     */
    public final Dao<MelveroInvoice, Integer> getMelveroInvoiceDao() throws SQLException {
        if (melveroInvoiceDao == null) {
            melveroInvoiceDao = getDao(MelveroInvoice.class);
        }
        return melveroInvoiceDao;
    }

    public void insertNewSurveyFeedback(NewSurveyFeedback feedback, boolean flag) {
        try {
            // Only one feedback row is kept per survey and retailer; saving again updates that
            // row.
            if (!hasSurveyFeedback(feedback.getNSurveyId(), feedback.getRetailerId())) {
                getNewSurveyFeedbackDao().create(feedback);
            } else {
                updateNewSurveyFeedback(feedback);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            String message = "Save New Survey Feedback Exception" + e.getMessage();
        }
    }

    /**
     * Each report has its own try block, so a failing report is logged and the rest are still
     * processed.
     */
    public void saveExpenseReports(List<ExpenseReport> expenseReports) {
        for (ExpenseReport expenseReport : expenseReports) {
            try {
                // A deleted report that is not stored locally is skipped.
                if (expenseReport.isDeleted()) {
                    if (getExpenseReportDao().queryBuilder().where().eq("ExpenseReportId", expenseReport.getExpenseReportId()).countOf() > 0L) {
                        DeleteBuilder<ExpenseReport, Integer> builder = getExpenseReportDao().deleteBuilder();
                        builder.where().eq("ExpenseReportId", expenseReport.getExpenseReportId());
                        builder.delete();

                        UpdateBuilder<Expense, Integer> whereExpense = getExpenseDao().updateBuilder();
                        whereExpense.updateColumnValue("ExpenseReportId", 0);
                        whereExpense.updateColumnValue("Status", 1);
                    }
                    continue;
                }
                getExpenseReportDao().createOrUpdate(expenseReport);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public void saveAddVisitDetails(AddVisitDetails details) {
        try {
            getAddVisitDetailsDao().create(details);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every listed column is overwritten with the values from the given object, including the sync
     * flag.
     */
    public void updateRetailerFieldValues(RetailerFieldValues values, int retailerAppId) {
        try {
            UpdateBuilder builder = getRetailerFieldValuesDao().updateBuilder();
            builder.updateColumnValue("RetailerId", values.getRetailerId());
            builder.updateColumnValue("RetailerAppId", values.getRetailerAppId());
            builder.updateColumnValue("RetailerFieldId", values.getRetailerFieldId());
            builder.updateColumnValue("RetailerFieldValueId", values.getRetailerFieldValueId());
            builder.updateColumnValue("Value", values.getValue());
            builder.updateColumnValue("CreateDateTime", values.getCreateDateTime());
            builder.updateColumnValue("CreatedById", values.getCreatedById());
            builder.updateColumnValue("ModifiedById", values.getModifiedById());
            builder.updateColumnValue("ModifiedDateTime", values.getModifiedDateTime());
            builder.updateColumnValue("isSync", values.isSync());
            // ((appId AND id = 0) OR (appId AND id)) AND fieldId
            Where where = builder.where();
            where.eq("RetailerAppId", retailerAppId);
            where.eq("RetailerId", 0);
            where.and(2);
            where.eq("RetailerAppId", retailerAppId);
            where.eq("RetailerId", values.getRetailerId());
            where.and(2);
            where.or(2);
            where.and().eq("RetailerFieldId", values.getRetailerFieldId());
            // This updates every row for this field that matches either the app id with server id
            // 0 (not yet synced) or the app id with the given server id. More than one row can
            // change.
            builder.update();
            String message = "Retailer Field Value Query " + builder.prepareStatementString();
        } catch (SQLException e) {
            e.printStackTrace();
            String message = "Retailer Field Values Exception" + e.getMessage();
        }
    }

    /**
     * Only one of the two retailer ids is set, depending on isAppId. The other keeps its default.
     */
    public void saveModernTradeRouteRetailer(int id, int routeId, boolean isAppId) {
        ModernTradeRouteRetailer retailer = new ModernTradeRouteRetailer();
        retailer.setRouteId(routeId);
        if (isAppId) {
            retailer.setRetailerAppId(id);
        } else {
            retailer.setRetailerId(id);
        }
        try {
            getModernTradeRouteRetailerDao().createOrUpdate(retailer);
        } catch (SQLException e) {
            e.printStackTrace();
            String message = "Modern Trade Route Retailer Exception" + e.getMessage();
        }
    }

    public final void saveRetailerStockists(int retailerAppId, ArrayList<Integer> melveroIds, int retailerId, boolean fromServer) throws SQLException {
        String column;
        int value;
        if (retailerAppId == 0) {
            column = "retailerId";
            value = retailerId;
        } else {
            column = "retailerAppId";
            value = retailerAppId;
        }
        // Clearing first makes the given melvero list replace the existing links. An empty or
        // null list leaves none.
        deleteRetailerStockiest(value, column, retailerAppId, retailerId, fromServer);
        if (melveroIds != null && !melveroIds.isEmpty()) {
            for (Integer melveroId : melveroIds) {
                if (fromServer) {
                    // Server-sourced links carry app id 0, so they are identified by the server
                    // retailer id alone.
                    getRetailerHasStockiestDao().create(new RetailerHasStockiest(retailerId, 0, melveroId.intValue()));
                    continue;
                }
                getRetailerHasStockiestDao().create(new RetailerHasStockiest(retailerId, retailerAppId, melveroId.intValue()));
            }
        }
    }

    /**
     * Removes every stock row with this stock number. No match deletes nothing.
     */
    public void deleteMelveroStock(int stockNo) {
        try {
            DeleteBuilder<MelveroStock, Integer> builder = getMelveroStockDao().deleteBuilder();
            builder.where().eq("MelveroProductStockNo", stockNo);
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<Retailer> searchRetailers(String query, boolean includeUnsynced, boolean matchWords, boolean loadOrderStatus) {
        ArrayList<Retailer> retailers = new ArrayList<>();
        String today = DateTimeUtils.formatNow("yyyy-MM-dd", DateTimeUtils.getDefaultTimeZone());
        StringBuilder builder = new StringBuilder();
        builder.append("select distinct(re.retailerDbId), re.name,re.addressLine1,re.addressLine2,re.assignmentId,re.contact,re.contactPerson,re.CreatedById,re.CreateDateTime,re.BirthDate, re.AnniversaryDate, re.id,re.retailerAppId, re.isActive,re.isVerified,re.email,re.name,re.pinCode,re.id,re.retailerAppId,re.isSync  from assignment  a  join routes r on r.assignmentId= a.id  join routeRetailer rRe on r.routesid = rRe.routesid join retailer re on  (  rRe.retailerId = re.id  ) ");
        builder.append(" where Date('");
        builder.append(today);
        builder.append("') ");
        builder.append(" between Date(a.startDate) and Date(a.endDate) ");
        builder.append(" AND (  re.name   LIKE '%");
        builder.append(query.replace("'", "''"));
        builder.append("%'");
        if (matchWords) {
            // When the query has two or more words separated by whitespace, each word is also
            // matched on its own. For example, "Ram Store" also finds "Ram Traders". A single word
            // adds no extra clauses.
            String[] words = query.split("\\s+");
            if (words.length >= 2) {
                for (String word : words) {
                    builder.append(" OR ( re.name Like '%");
                    builder.append(word.replace("'", "''"));
                    builder.append("%'");
                    builder.append(" ) ");
                }
            }
        }
        builder.append(") AND ");
        builder.append("  re.");
        builder.append("IsActive");
        builder.append(" = ");
        builder.append(" 1 ");
        builder.append(" AND  (  (  re.id <> 0  AND  re.retailerAppId  =  0  ) ");
        if (includeUnsynced) {
            builder.append(" OR   (  re.id  =   0  AND  re.retailerAppId  <>  0  ) ");
        }
        builder.append(" ) ");
        builder.append(" ORDER BY ");
        builder.append("re.");
        builder.append("name");
        // No direction is given here, so SQLite sorts ascending by default, ignoring case.
        builder.append(" COLLATE NOCASE  LIMIT 50");
        String message = "Retailer All Search Retailer " + builder.toString();
        Cursor cursor = executeQuery(builder.toString());
        try {
            // An empty result gives an empty list. An exception while reading gives null.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    Retailer retailer = new Retailer();
                    retailer.setRetailerId(cursor.getInt(cursor.getColumnIndex("id")));
                    retailer.setRetailerAppId(cursor.getInt(cursor.getColumnIndex("retailerAppId")));
                    retailer.setActive(AppUtils.intToBoolean(cursor.getInt(cursor.getColumnIndex("isActive"))));
                    retailer.setName(cursor.getString(cursor.getColumnIndex("name")));
                    retailer.setAddressLine1(cursor.getString(cursor.getColumnIndex("addressLine1")));
                    retailer.setAddressLine2(cursor.getString(cursor.getColumnIndex("addressLine2")));
                    retailer.setContact(cursor.getString(cursor.getColumnIndex("contact")));
                    retailer.setContactPerson(cursor.getString(cursor.getColumnIndex("contactPerson")));
                    retailer.setCreatedById(cursor.getInt(cursor.getColumnIndex("CreatedById")));
                    retailer.setCreatedDateTime(cursor.getString(cursor.getColumnIndex("CreateDateTime")));
                    retailer.setAssignmentId(cursor.getInt(cursor.getColumnIndex("assignmentId")));
                    retailer.setVerified(AppUtils.intToBoolean(cursor.getInt(cursor.getColumnIndex("isVerified"))));
                    retailer.setRetailerAppId(cursor.getInt(cursor.getColumnIndex("retailerAppId")));
                    retailer.setMail(cursor.getString(cursor.getColumnIndex("email")));
                    retailer.setPinCode(cursor.getString(cursor.getColumnIndex("pinCode")));
                    retailer.setRetailerId(cursor.getInt(cursor.getColumnIndex("id")));
                    retailer.setRetailerBirthDate(cursor.getString(cursor.getColumnIndex("BirthDate")));
                    retailer.setRetailerAnniversaryDate(cursor.getString(cursor.getColumnIndex("AnniversaryDate")));
                    if (loadOrderStatus) {
                        if (retailer.getRetailerId() != 0) {
                            retailer.setOrdered(hasOrders(retailer.getRetailerId(), DateTimeUtils.formatStartOfDay(DateTimeUtils.getCurrentDate()), DateTimeUtils.endOfDayDate(DateTimeUtils.getCurrentDate()), 0));
                            retailer.setNoOrdered(hasNoOrder(retailer.getRetailerId(), DateTimeUtils.formatStartOfDay(DateTimeUtils.getCurrentDate()), DateTimeUtils.endOfDayDate(DateTimeUtils.getCurrentDate())));
                        }
                        retailer.setTerritories(getTerritoryById(retailer.getTerritoryId()));
                    }
                    // An exact name match goes to the top of the list
                    if (retailer.getName().equalsIgnoreCase(query)) {
                        // An exact name match, ignoring case, is inserted at index 0. If several
                        // rows match exactly, the later one ends up first.
                        retailers.add(0, retailer);
                    } else {
                        retailers.add(retailer);
                    }
                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return retailers;
        } catch (Exception e) {
            String error = "" + e.toString();
            return null;
        }
    }

    /**
     * Returns only expenses that are not deleted, each with its details attached, or null on
     * error.
     */
    public List<Expense> getExpenseList(int status) {
        try {
            List<Expense> expenses = getExpenseDao().queryBuilder().where().eq("Status", status).and().eq("IsDeleted", Boolean.FALSE)
                    .query();
            for (Expense expense : expenses) {
                List<ExpenseDetail> details = getExpenseDetailDao().queryBuilder().where().eq("ExpenseId", expense.getExpenseId()).query();
                for (ExpenseDetail detail : details) {
                    ExpenseCategory category = getExpenseCategoryDao().queryBuilder().where()
                            .eq("ExpenseCategoryId", detail.getExpenseCategoryId()).queryForFirst();
                    // A detail whose category is not stored locally keeps no category name.
                    if (category != null) {
                        detail.setExpenseCategoryName(category.getName());
                    }
                }
                expense.setDetails(details);
            }
            return expenses;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each DAO is made once and then reused; this is not guarded against two threads at once.
     */
    public final Dao<RetailerRating, Integer> getRetailerRatingDao() throws SQLException {
        if (retailerRatingDao == null) {
            retailerRatingDao = getDao(RetailerRating.class);
        }
        return retailerRatingDao;
    }

    public final Dao<MelveroPayment, Integer> getMelveroPaymentDao() throws SQLException {
        if (melveroPaymentDao == null) {
            melveroPaymentDao = getDao(MelveroPayment.class);
        }
        return melveroPaymentDao;
    }

    public final void saveProductDetailTerritories(ArrayList<Integer> territoryIds, ProductDetails productDetails)
            throws SQLException {
        for (Integer territoryId : territoryIds) {
            ProductDetailTerritories territories = new ProductDetailTerritories();
            territories.setProductId(productDetails.getProductId());
            territories.setProduuctDetailId(productDetails.getId());
            territories.setTerritoryId(territoryId);
            getProductDetailTerritoriesDao().createOrUpdate(territories);
        }
    }

    public void addVisitDetail(int visitId, int activityId, int activityType) {
        // Visit details are recorded only when visits are turned on in shared preferences.
        if (AppPreferences.getInstance()
                .getBooleanFrom("mivavan_shared_pref", "IsVisitEnable")) {
            AddVisitDetails details = new AddVisitDetails();
            details.setVisitId(visitId);
            details.setActivityId(activityId);
            details.setActivityType(activityType);
            saveAddVisitDetails(details);
        }
    }

    public void addVisitActivity(int activityId, int activityType) {
        if (AppPreferences.getInstance()
                .getBooleanFrom("mivavan_shared_pref", "IsVisitEnable")) {
            // A visit id of 0 means no visit is open, so nothing is recorded.
            if (AppPreferences.getInstance().getIntOrDefault("visit_id", 0) != 0) {
                AddVisitDetails details = new AddVisitDetails();
                details.setVisitId(AppPreferences.getInstance().getIntOrDefault("visit_id", 0));
                details.setActivityId(activityId);
                details.setActivityType(activityType);
                saveAddVisitDetails(details);
            }
        }
    }

    public int getOrderStatusId(int orderId) {
        int orderStatusId = 0;
        try {
            String query = "select OrderStatusId from orders  WHERE id =' " + orderId + "' ";
            String message = "query Single Order Detail=" + query;
            Cursor cursor = getReadableDatabase().rawQuery(query, null);
            // When more than one row matches, the loop keeps the status of the last row; with no
            // match it returns 0.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    orderStatusId = cursor.getInt(cursor.getColumnIndex("OrderStatusId"));
                    cursor.moveToNext();
                }
            }
            if (cursor != null)
                cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderStatusId;
    }

    public List<RetailerRating> getActiveRetailerRatings() {
        try {
            List<RetailerRating> retailerRatings = getRetailerRatingDao().queryBuilder().where()
                    .eq("IsActive", true).query();
            // Always returns a list, which is empty on error or when no rows match.
            if (retailerRatings != null) return retailerRatings;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public int countUnsyncedInvoices() {
        try {
            return (int) getMelveroInvoiceDao().queryBuilder().where().eq("isSync", 0).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void saveSurveyFeedbacks(final List<NewSurveyFeedback> feedbacks, final boolean sync,
                                    final boolean isSurveyForStock) {
        try {
            // All feedbacks are written in one batch, and an error stops the rest of the batch.
            getNewSurveyFeedbackDao().callBatchTasks(new Callable<Void>() {
                public Void call() throws SQLException {
                    for (NewSurveyFeedback feedback : feedbacks) {
                        feedback.setSync(sync);
                        // For stock surveys, feedback for the same survey and retailer is updated
                        // rather than added again.
                        if (isSurveyForStock) {
                            if (!hasSurveyFeedback(feedback.getNSurveyId(), feedback.getRetailerId())) {
                                getNewSurveyFeedbackDao().create(feedback);
                            } else {

                                updateNewSurveyFeedback(feedback);
                            }
                        } else {
                            getNewSurveyFeedbackDao().create(feedback);
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            String error = "Survey Feedback Exception Error Message" + e.getMessage();
        }
    }

    public void insertFulfillment(Fulfillment fulfillment, int appOrderId, String appOrderIdStr) {
        try {

            fulfillment.setAppOrderId(appOrderId);
            // Insert Fulfillment

            if (!orderFulfillmentExists(appOrderId, "AppOrderId")) {
                getFulfillmentDao().create(fulfillment);
                // The row id exists only after create(), so the fulfillment number and id are
                // copied from it and then written back with a second update; reordering these
                // steps would store an id of 0.
                fulfillment.setFulfillmentNo(String.valueOf(fulfillment.getId()));
                fulfillment.setFulfillmentId(fulfillment.getId());
                getFulfillmentDao().update(fulfillment);
            } else {
                updateFulfillment(fulfillment, appOrderId, appOrderIdStr);
            }

            // Insert Fulfillment Details
            List<FulfillmentDetail> fulfillmentDetailList = fulfillment.getFulfillmentDetails();
            for (FulfillmentDetail fulfillmentDetail : fulfillmentDetailList) {

                try {
                    fulfillmentDetail.setAppOrderId(appOrderId);
                    fulfillmentDetail.setFulfilmentId(fulfillment.getFulfillmentId());

                    // A detail counts as existing when a row matches this app order id and
                    // OrderDetailNo; new rows go through createOrUpdate, and matching rows are
                    // updated in place instead.
                    if (!fulfillmentDetailExists(appOrderId, "AppOrderId", fulfillmentDetail.getOrderDetailNo(), "OrderDetailNo")) {

                        // On first insert the whole quantity is marked unsynced, so that later
                        // sync can report it.
                        fulfillmentDetail.setUnSyncQuantity(fulfillmentDetail.getQuantity());

                        getFulfillmentDetailDao().createOrUpdate(fulfillmentDetail);

                    /*
                     * Set FulfillmentDetailId and FulfillmentDetailNo if
                     * fulfillmentId returned 0 or null
                     */

                        if (fulfillmentDetail.getFulFillmentDetailId() == 0)
                            fulfillmentDetail.setFulFillmentDetailId(fulfillmentDetail.getId());

                        // Only an empty or blank number is replaced with the generated row id; a
                        // number that is already set is kept.
                        if (StringUtils.sanitize(fulfillmentDetail.getFulFillmentDetailNo())
                                .equalsIgnoreCase(""))
                            fulfillmentDetail.setFulFillmentDetailNo(String.valueOf(fulfillmentDetail
                                    .getId()));

                        // This second write is needed because the id-based fallbacks above were
                        // only set on the object after the row was created.
                        getFulfillmentDetailDao().update(fulfillmentDetail);
                    } else {
                        // Existing details are updated with the parent fulfillment's sync flag, so
                        // a synced fulfillment also marks its details.
                        updateFulfillmentDetail(fulfillmentDetail, appOrderId, "AppOrderId", fulfillmentDetail.getOrderDetailNo(),
                                "OrderDetailNo", fulfillment.isSync());
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                    String error = "Fulfillment Exception" + e.getMessage();
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
            String error = "Fulfillment Exception" + e.getMessage();
        }
    }

    public void saveOrderFulfillments(List<Fulfillment> fulfillments, String orderIdStr) {
        for (Fulfillment fulfillment : fulfillments) {
            try {
                SimpleDateFormat format = DateTimeUtils.newFormatter("MM/dd/yyyy HH:mm:ss",
                        AppConstants.TimeZones.utcTimeZone);
                Date date;
                // the time may also come in 12-hour format with am/pm
                if (!fulfillment.getFulfillmentDateTime().toLowerCase().contains("pm")
                        && !fulfillment.getFulfillmentDateTime().toLowerCase().contains("am")) {
                    date = format.parse(fulfillment.getFulfillmentDateTime());
                } else {
                    date = DateTimeUtils.newFormatter("MM/dd/yyyy hh:mm:ss a", AppConstants.TimeZones.utcTimeZone)
                            .parse(fulfillment.getFulfillmentDateTime());
                }
                // The stored text is always rewritten in the 24-hour pattern, so both input forms
                // are saved the same way, along with the epoch milliseconds.
                if (date != null)
                    fulfillment.setFulfillmentDateTime(format.format(date));
                fulfillment.setFulfillmentDateTimeLong(date.getTime());

                if (TextUtils.isEmpty(fulfillment.getFulfillmentNo()))
                    fulfillment.setFulfillmentNo(String.valueOf(fulfillment.getFulfillmentId()));
                // Rows saved here are marked as synced, unlike those from saveFulfillment, which
                // keep the flag they came with.
                fulfillment.setSync(true);

                // The existence check here uses OrderId rather than AppOrderId, so rows from this
                // path are matched by order id.
                if (!orderFulfillmentExists(fulfillment.getOrderId(), "OrderId")) {
                    String message = "false order Id" + fulfillment.getOrderId();
                    getFulfillmentDao().createOrUpdate(fulfillment);

                    if (StringUtils.sanitize(fulfillment.getFulfillmentNo()).equalsIgnoreCase(""))
                        fulfillment.setFulfillmentNo(String.valueOf(fulfillment.getId()));

                    // A fulfillment id of 0 falls back to the local row id, so details below can
                    // still link to their parent.
                    if (fulfillment.getFulfillmentId() == 0)
                        fulfillment.setFulfillmentId(fulfillment.getId());

                    String updateMessage = "Order Fulfillment Updated Row Count" + getFulfillmentDao().update(fulfillment);
                } else {
                    String message = "true order Id" + fulfillment.getOrderId();
                    updateFulfillment(fulfillment, fulfillment.getOrderId(), orderIdStr);
                }

                for (FulfillmentDetail fulfillmentDetail : fulfillment.getFulfillmentDetails()) {
                    try {
                        // Each detail takes its parent's ids, which are final only after the
                        // create or update above, so this loop must run after the parent is saved.
                        fulfillmentDetail.setFulfilmentId(fulfillment.getFulfillmentId());
                        fulfillmentDetail.setAppOrderId(fulfillment.getAppOrderId());
                        fulfillmentDetail.setOrderId(fulfillment.getOrderId());

                        // An empty detail number falls back to the detail id; if that id is also
                        // 0, it is replaced again after the insert below.
                        if (TextUtils.isEmpty(fulfillmentDetail.getFulFillmentDetailNo()))
                            fulfillmentDetail.setFulFillmentDetailNo(String.valueOf(fulfillmentDetail
                                    .getFulFillmentDetailId()));

                        if (!fulfillmentDetailExists(fulfillment.getOrderId(), "orderId", fulfillmentDetail.getOrderDetailId(),
                                "OrderDetailId")) {
                            getFulfillmentDetailDao().createOrUpdate(fulfillmentDetail);

                            if (fulfillmentDetail.getFulFillmentDetailId() == 0)
                                fulfillmentDetail.setFulFillmentDetailId(fulfillmentDetail.getId());

                            if (StringUtils.sanitize(fulfillmentDetail.getFulFillmentDetailNo())
                                    .equalsIgnoreCase(""))
                                fulfillmentDetail.setFulFillmentDetailNo(String.valueOf(fulfillmentDetail
                                        .getId()));

                            getFulfillmentDetailDao().update(fulfillmentDetail);
                        } else {
                            updateFulfillmentDetail(fulfillmentDetail, fulfillment.getOrderId(), "orderId",
                                    fulfillmentDetail.getOrderDetailId(), "OrderDetailId", fulfillment.isSync());
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                        String error = "order Fulfillment Save Exception" + e.getMessage();
                    }
                }
            } catch (Throwable t) {
                String error = "order Fulfillment Save Exception" + t.getMessage();
            }
        }
    }

    public int updateRetailerAppId(int retailerId, boolean updateAppId) {
        int hashCode = -1;
        try {
            // The hash replaces retailerDbId on every row that had the old id; retailerAppId
            // changes only when updateAppId is set. If an exception is thrown after the hash is
            // made, the hash is still returned even though no row was changed.
            hashCode = AppUtils.generateHash(retailerId);
            UpdateBuilder<Retailer, Integer> updateBuilder = getRetailerDao().updateBuilder();
            if (updateAppId)
                updateBuilder.updateColumnValue("retailerAppId", hashCode);
            updateBuilder.updateColumnValue("retailerDbId", hashCode);
            updateBuilder.where().eq("retailerDbId", retailerId);

            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return hashCode;
    }

    public int updateRetailerFieldValuesId(int id) {
        int hashCode = -1;
        try {
            // Every RetailerFieldValues row with this Id gets the hashed Id; the new Id is
            // returned so callers can carry it.
            hashCode = AppUtils.generateHash(id);
            UpdateBuilder<RetailerFieldValues, Integer> updateBuilder = getRetailerFieldValuesDao()
                    .updateBuilder();
            updateBuilder.updateColumnValue("Id", hashCode);
            updateBuilder.where().eq("Id", id);

            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return hashCode;
    }

    public void saveTempOrderDetail(TempOrderDetail tempOrderDetail) {
        try {
            // insert free products only if they are not already inserted
            if (!hasFreeProductDetail(tempOrderDetail.getProductId(), tempOrderDetail.isFree())) {
                getTempOrderDetailDao().create(tempOrderDetail);
            } else {
                TempOrderDetail detail = getTempOrderDetailDao().queryBuilder().where()
                        .eq("ProductId", tempOrderDetail.getProductId()).and().eq("IsFree", false).queryForFirst();
                detail.setQuantity(tempOrderDetail.getQuantity());
                detail.setProductPrice(tempOrderDetail.getProductPrice());
                detail.setMRP(tempOrderDetail.getMRP());
                detail.setRsp(tempOrderDetail.getRsp());
                detail.setTotal(tempOrderDetail.getTotal());
                detail.setActualTotal(tempOrderDetail.getActualTotal());
                getTempOrderDetailDao().update(detail);
                // The caller's object takes the id of the row that was updated, so later scheme
                // rows can refer to it.
                tempOrderDetail.setID(detail.getID());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void saveTempOrderScheme(TempOrderScheme tempOrderScheme) {
        try {
            /*
             * insert schemes only if they are not already inserted
             * against orderdetail
             */
            if (!isOrderDetailSchemeApplied(tempOrderScheme.getOrderDetailId(),
                    tempOrderScheme.getSchemeIdApplied())) {
                getTempOrderSchemeDao().create(tempOrderScheme);
            } else {
                TempOrderScheme orderScheme = getTempOrderSchemeDao().queryBuilder().where()
                        .eq("OrderDetailId", tempOrderScheme.getOrderDetailId()).and()
                        .eq("SchemeApplied", tempOrderScheme.getSchemeIdApplied()).queryForFirst();

                orderScheme.setFree(tempOrderScheme.isFree());
                orderScheme.setAppliedOnCategory(tempOrderScheme.isAppliedOnCategory());

                orderScheme.setOrderScheme(tempOrderScheme.isOrderScheme());

                getTempOrderSchemeDao().update(orderScheme);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteTempOrderDetails() {
        try {
            // This clears the table behind getJunctionRetailerDao, whatever the method's name
            // suggests.
            getJunctionRetailerDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public boolean deleteStockists() {
        try {
            int i = getMelveroDao().deleteBuilder().delete();
            String message = "Table Melvero deleted " + i;
            // Returns true only when at least one row was deleted; an empty table gives false,
            // just as an error does.
            return i > 0;
        } catch (SQLException e) {
            e.printStackTrace();
            String error = "Delete Territory Exception" + e.getMessage();
        }
        return false;
    }

    /**
     * Delete records from ModernTradeRetailerMelvero
     *
     * @param retailerAppId Value to match in the given column
     * @param column        Name of the column of database to check in
     * @param retailerDbId  Id in server database
     * @param includeZeros  Also require retailerAppId or retailerId to be 0
     */
    public void deleteModernTradeRetailerStockists(int retailerAppId, String column,
                                                   int melveroId, int retailerDbId, boolean includeZeros) {
        StringBuilder query = new StringBuilder();
        query.append("DELETE FROM ");
        query.append("ModernTradeRetailerMelvero");
        query.append(" WHERE ");

        query.append(column);
        query.append(" = ");
        query.append(retailerAppId);
        query.append("");

        // With includeZeros, the extra conditions are added without brackets, so SQL operator
        // order decides how OR and AND combine.
        if (includeZeros) {
            if (column.equalsIgnoreCase("retailerAppId")) {
                query.append(" OR retailerId = ");
                query.append(retailerDbId);
                query.append("");
            }
            query.append(" AND  ( retailerAppId = '0' OR retailerId =' 0' ) ");
        }

        try {
            getModernTradeRetailerHasMelveroDao().executeRaw(query.toString());
        } catch (SQLException e) {
            e.printStackTrace();
            String error = "Delete Modern Trade Retailer Melvero Exception" + e.getMessage();
        }
    }

    public void deleteOldSurveyFeedbacks() {
        // Only synced feedback rows are removed; the date compared against is 70 days after now.
        String query = "DELETE FROM surveyfeedback WHERE issync = ' 1 " + "' AND  DateTime(surveydatetime) " + "<= " + "DateTime('now', " + "'" +
                        "+70" + " day " + "')";
        getWritableDatabase().execSQL(query);
        String message = "Delete Old days Survey Feedback  Query" + query;

    }

    public ArrayList<Melvero> searchStockists(String searchText, boolean allStockists,
                                               int offset, int limit) {
        ArrayList<Melvero> list = new ArrayList<Melvero>();

        // build the query
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("select * FROM ");
        stringBuilder.append("melvero");
        stringBuilder.append(" ");

        // match name, contact person or contact
        stringBuilder.append(" WHERE ");
        stringBuilder.append(" ( ");
        stringBuilder.append(" ( ");
        stringBuilder.append("name");
        stringBuilder.append(" LIKE '%");
        // Single quotes are doubled so that search text can sit inside a SQL string literal.
        stringBuilder.append(searchText.replace("'", "''"));
        stringBuilder.append("%' ");
        stringBuilder.append(" ) ");

        stringBuilder.append(" OR ");
        stringBuilder.append(" ( ");
        stringBuilder.append("contactPerson");
        stringBuilder.append(" LIKE '%");
        stringBuilder.append(searchText.replace("'", "''"));
        stringBuilder.append("%' ");
        stringBuilder.append(" ) ");

        stringBuilder.append(" OR ");
        stringBuilder.append(" ( ");
        stringBuilder.append("contact");
        stringBuilder.append(" LIKE '%");
        stringBuilder.append(searchText.replace("'", "''"));
        stringBuilder.append("%' ");
        stringBuilder.append(" ) ");
        stringBuilder.append(" ) ");

        // only active stockists
        stringBuilder.append("  AND ");
        stringBuilder.append("isActive");
        stringBuilder.append(" = ");
        stringBuilder.append(" 1 ");

        // With allStockists false, the OR clause is added after the other conditions without
        // brackets, so app-created rows matching it are returned whatever the name filter or
        // active flag says.
        stringBuilder.append("  AND  ( MelveroAppId ='  0' AND isSync ='  1' ) ");

        if (!allStockists) {
            // also include stockists created in the app without a server id
            stringBuilder.append(
                    " OR  ( MelveroAppId <>'  0'  AND id ='  0' ) ");
        }
        stringBuilder.append(" ORDER BY ");
        stringBuilder.append("name");
        stringBuilder.append(" COLLATE NOCASE ASC");
        // Paging is done in SQL; the list is sorted again below only when AppFlags.enabled is set,
        // which reorders items within this page only.
        stringBuilder.append(" LIMIT " + limit);
        stringBuilder.append(" OFFSET " + offset);

        String message = "Melvero All Search Melvero " + stringBuilder.toString();

        Cursor retailerCursor = executeQuery(stringBuilder.toString());
        if (retailerCursor != null && retailerCursor.moveToFirst()) {
            while (!retailerCursor.isAfterLast()) {
                Melvero melvero = new Melvero();

                melvero.setAddressLine1(
                        retailerCursor.getString(retailerCursor.getColumnIndex("addressLine1")));
                melvero.setAddressLine2(
                        retailerCursor.getString(retailerCursor.getColumnIndex("addressLine2")));
                melvero.setContact(retailerCursor.getString(retailerCursor.getColumnIndex("contact")));
                melvero.setContactPerson(
                        retailerCursor.getString(retailerCursor.getColumnIndex("contactPerson")));
                melvero.setDistributorId(retailerCursor.getInt(retailerCursor.getColumnIndex("DistributorId")));
                melvero.setDistributorIds(
                        retailerCursor.getString(retailerCursor.getColumnIndex("DistributorIds")));
                melvero.setImage(retailerCursor.getString(retailerCursor.getColumnIndex("image")));
                melvero.setActive(AppUtils.isNonZero(
                        retailerCursor.getInt(retailerCursor.getColumnIndex("isActive"))));
                melvero.setImageUploadRequired(AppUtils.isNonZero(retailerCursor
                        .getInt(retailerCursor.getColumnIndex("isImageUploadRequired"))));
                melvero.setSync(AppUtils
                        .isNonZero(retailerCursor.getInt(retailerCursor.getColumnIndex("isSync"))));
                melvero.setLatitude(retailerCursor.getString(retailerCursor.getColumnIndex("latitude")));
                melvero.setLongitude(retailerCursor.getString(retailerCursor.getColumnIndex("longitude")));
                melvero.setMail(retailerCursor.getString(retailerCursor.getColumnIndex("email")));
                melvero.setMelveroCode(retailerCursor.getString(retailerCursor.getColumnIndex("MelveroCode")));
                melvero.setName(retailerCursor.getString(retailerCursor.getColumnIndex("name")));
                melvero.setPinCode(retailerCursor.getString(retailerCursor.getColumnIndex("PinCode")));
                melvero.setMelveroAddUpdateErrorMessage(retailerCursor.getString(retailerCursor.getColumnIndex("MelveroAddUpdateErrorMessage")));
                melvero.setMelveroAppId(retailerCursor.getInt(retailerCursor.getColumnIndex("MelveroAppId")));
                melvero.setMelveroServerId(retailerCursor.getInt(retailerCursor.getColumnIndex("id")));

                String commaSep = melvero.getDistributorIds();
                if (!StringUtils.sanitize(commaSep).equalsIgnoreCase("")) {
                    // Distributor ids are split on commas, with spaces around them ignored; for
                    // example "3, 7 ,9" gives [3, 7, 9]. A piece that is not a number throws
                    // NumberFormatException.
                    String[] array = commaSep.split("\\s*,\\s*");
                    ArrayList<Integer> distributors = new ArrayList<>();
                    for (String s : array) {
                        distributors.add(Integer.parseInt(s));
                    }
                    melvero.setDistributors(distributors);
                }
                // Add the details into list
                list.add(melvero);
                // next row
                retailerCursor.moveToNext();

            }
        }
        if (retailerCursor != null)
            retailerCursor.close();

        if (AppFlags.enabled)
            Collections.sort(list, new Melvero.StockiestComparator());

        return list;
    }

    public double getTempOrderTotal() {
        try {
            String query = "select sum(Total) from temporderdetail";

            Cursor cursor = executeQuery(query);

            double result = 0;

            // The sum of an empty table is one row holding NULL, which getDouble reads as 0; any
            // failure also returns 0.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getDouble(0);
            }

            if (cursor != null)
                cursor.close();

            return result;
        } catch (Throwable t) {
            return 0;
        }
    }

    public ArrayList<AddVisit> getFilteredVisits(String todayDate, int activityType, int selectEmployeeUserId) {
        String query;
        ArrayList<AddVisit> arrVisits = new ArrayList<>();
        ArrayList<Integer> savedVisitIds = new ArrayList<>();
        AddVisit visit;

        // Only visits whose date starts with todayDate are kept, and only those not joined to
        // another visit, tied to the user and having a detail of the given activity type. They are
        // ordered newest start time first.
        query = "Select Id, VisitId from AddVisit" + " where " + "VisitDateTime" + " like " + "'"
                + String.valueOf(todayDate).replace("'", "''") + "%" + "'  " + "AND  " + "JointVisitId" + "  = " + "0"
                + "  and VisitId in (select " + "visitId" + " from " + "AddVisitDetail" +
                        " where " + "ActivityType" + " = " +
                        activityType + ") and BackEndUserId" + " =  " + selectEmployeeUserId + " ORDER BY " + "datetime(" + "StartTime" +
                        ") DESC";

        String message = "Filtered Visit Query" + query;
        Cursor cursor = executeQuery(query);
        // The cursor is not checked for null before use here, so executeQuery is expected to
        // always return one.
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {

            do {
                savedVisitIds.add(cursor.getInt(cursor.getColumnIndex("VisitId")));
            } while (cursor.moveToNext());
        }

        if (cursor != null)
            cursor.close();

        for (int count = 0; count < savedVisitIds.size(); count++) {
            // Add visit
            visit = getAddVisitBy(savedVisitIds.get(count), "VisitId");
            if (visit != null) {
                // Each visit carries only the details of the requested activity type.
                visit.setDetails((ArrayList<AddVisitDetails>) findVisitDetailsByType(visit.getVisitId(), activityType));
                // A blank retailer name is filled in from the retailer table when that retailer
                // exists.
                if (StringUtils.sanitize(visit.getRetailerName()).equalsIgnoreCase("")) {
                    Retailer retailer = MonefsmApp.getDataManager().getAssignedRetailerById(visit.getRetailerId());
                    if (retailer != null)
                        visit.setRetailerName(retailer.getName());
                }
                arrVisits.add(visit);
            }
        }
        return arrVisits;
    }

    /**
     * Search All Routes
     *
     * @param searchText
     * @param searchAny
     * @return
     */
    public ArrayList<Routes> searchRoutes(String searchText, boolean searchAny) {
        ArrayList<Routes> list = new ArrayList<Routes>();
        String todaysDate = DateTimeUtils.formatNow("yyyy-MM-dd",
                AppConstants.TimeZones.utcTimeZone);

        StringBuilder query = new StringBuilder();
        query.append("select distinct r.routesid,r.IsActive,r.routesname," +
                "Group_Concat(r.retailerId ) ");
        query.append("as retailerId ,r.assignmentId ");
        // A route is listed only when today's UTC date lies within its assignment's start and end
        // dates.
        query.append("from assignment a join routes r on r.assignmentId=a.id  where Date('" + todaysDate + "' )");
        query.append(" between Date(a.startDate) and Date(a.endDate) AND (r.routesname LIKE " +
                "'%" + searchText.replace("'", "''") + "%' ");

        // With searchAny, each word separated by spaces also matches on its own; for example
        // "north west" also finds "west zone".
        if (searchAny) {
            String[] tokens = searchText.split("\\s+");
            for (String token : tokens) {
                query.append(" OR ( r.routesname Like '%");
                token = token.replace("'", "''");
                query.append(token);
                query.append("%'");
                query.append(" ) ");
            }
        }
        query.append(")" + " AND " + " " + "r.IsActive" + " =  " + "1 ");
        // Grouping by route id joins its retailer ids into one comma-separated value.
        query.append(" GROUP BY ");
        query.append("r.routesid");
        query.append("  ORDER BY trim(" + "r.routesname" + ") COLLATE NOCASE ASC");
        query.append(" LIMIT " + 50);
        String message = "Route All Search Retailer " + query;
        Cursor cursor = executeQuery(query.toString());
        try {
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    Routes routes = new Routes();
                    routes.setRouteId(cursor.getInt(cursor.getColumnIndex("routesid")));
                    routes.setActive(AppUtils.isNonZero(cursor.getColumnIndex("IsActive")));
                    routes.setName(cursor.getString(cursor.getColumnIndex("routesname")));
                    routes.setUserAssignmentId(cursor.getInt(cursor.getColumnIndex("assignmentId")));

                    // A route whose name equals the search text, ignoring case, is moved to the
                    // front of the list.
                    if (routes.getName().equalsIgnoreCase(searchText)) {
                        list.add(0, routes);
                    } else {
                        list.add(routes);
                    }
                    cursor.moveToNext();
                }
            }
            if (cursor != null)
                cursor.close();
            return list;
        } catch (Exception exp) {
            String error = "" + exp.toString();
            return null;
        }
    }

    public ExpenseCategory getDefaultExpenseCategory() {
        ExpenseCategory expenseCategory;
        try {
            // The category with Type 2 is used as the default. If there is none, or the query
            // fails, null is returned.
            expenseCategory = getExpenseCategoryDao().queryBuilder().where().eq("Type", 2).queryForFirst();
        } catch (SQLException e) {
            expenseCategory = null;
            e.printStackTrace();
        }
        return expenseCategory;
    }

    /**
     * Get Order Scheme Discount Total By Order Id
     */
    public Pair<Integer, Pair<Boolean, Pair<Double, Double>>> getOrderSchemeDiscount(int appOrderId) {
        int schemeId = 0;
        double orderDiscountTotal = 0;
        boolean hasUsePercentage = false;
        double discountFactor = 0;


        Cursor orderCursor = null;
        try {

            // Only order-level scheme rows are summed. UsePercentage, DiscountFactor and SchemeId
            // come from a row SQLite picks, so they are reliable only when one scheme is applied
            // per order.
            String sqliteQuery = "select sum(DiscountTotal) as DiscountTotal , UsePercentage, " +
                    "DiscountFactor,SchemeId from orderscheme where appOrderId = "
                    + appOrderId + " and IsOrderScheme = 1 ";
            String tag = "Order Total Discount By Id" + sqliteQuery;

            orderCursor = executeQuery(sqliteQuery);
            // sum() without GROUP BY always returns exactly one row, even when nothing matches. In
            // that case the sum and the other columns are NULL, and getDouble and getInt read them
            // as 0.
            if (orderCursor.getCount() > 0) {

                orderCursor.moveToFirst();

                orderDiscountTotal = Double.parseDouble(String
                        .valueOf(orderCursor.getDouble(orderCursor
                                .getColumnIndex("DiscountTotal"))));
                hasUsePercentage = AppUtils.isNonZero(orderCursor.getInt(orderCursor
                        .getColumnIndex("UsePercentage")));
                discountFactor = Double.parseDouble(String.valueOf(orderCursor.getDouble(orderCursor
                        .getColumnIndex("DiscountFactor"))));
                schemeId = orderCursor.getInt(orderCursor
                        .getColumnIndex("SchemeId"));
            }
        } catch (NumberFormatException ne) {
            ne.printStackTrace();
            String msg = "NumberFormat Exception" + ne.getMessage();
        } finally {
            if (orderCursor != null) {
                orderCursor.close();
            }
        }
        // The result nests as (schemeId, (usesPercentage, (discountTotal, discountFactor))). When
        // nothing matches, the result is (0, (false, (0.0, 0.0))).
        Pair<Integer, Pair<Boolean, Pair<Double, Double>>> finalResult = new Pair<>(schemeId, new Pair<>(hasUsePercentage, new Pair<>(orderDiscountTotal, discountFactor)));
        return finalResult;
    }

    /**
     * Get a RetailerStock DAO
     */
    public final Dao<RetailerStock, Integer> getRetailerStockDao() throws SQLException {

        if (retailerStockDao == null) {

            retailerStockDao = getDao(RetailerStock.class);
        }

        return retailerStockDao;
    }

    /**
     * Check whether a fulfillment exists for the given app order id
     */
    public final boolean hasAllOrderFulfillment(int appOrderId) {
        boolean result = false;
        try {
            // True when at least one fulfillment row has this app order id; a query failure also
            // gives false.
            if (getAllOrderFulfillmentDao().queryBuilder().where().eq("AppOrderId", Integer.valueOf(appOrderId)).countOf() > 0) {
                result = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            result = false;

        }
        return result;
    }

    /**
     * Get a StockDetails DAO
     */
    public final Dao<StockDetails, Integer> getStockDetailsDao() throws SQLException {

        if (stockDetailsDao == null) {

            stockDetailsDao = getDao(StockDetails.class);
        }

        return stockDetailsDao;
    }

    public final Dao<FulfillmentDetail, Integer> getFulfillmentDetailDao() throws SQLException {

        if (fulfillmentDetailDao == null) {

            fulfillmentDetailDao = getDao(FulfillmentDetail.class);
        }

        return fulfillmentDetailDao;
    }

    public final Dao<Fulfillment, Integer> getFulfillmentDao() throws SQLException {

        if (fulfillmentDao == null) {

            fulfillmentDao = getDao(Fulfillment.class);
        }

        return fulfillmentDao;
    }

    public int countUnsyncedMelveroPayments() {
        int count = 0;
        try {
            // A query failure is reported as 0, the same as having nothing to sync.
            long countOf = getMelveroPaymentDao().queryBuilder().where().eq("isSync", 0).countOf();
            count = (int) countOf;
        } catch (SQLException e) {
            count = 0;
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Save routes directly, or through saveRoute when they are app routes
     */
    public final void  saveRoutesWithoutBatch(List<Routes> routesList, boolean is_app_routes) throws SQLException
    {
        for(Routes routes : routesList)

        {
            // Routes that are not app routes are upserted as they are; app routes go through
            // saveRoute.
            if (!is_app_routes) {
                getRoutesDao().createOrUpdate(routes);

            } else {
                saveRoute(routes);
            }}}

    /**
     * Save Manufacturer Info locally
     */
    public void saveManufacturerInfo(final ManufacturerInfo manufacturerInfo) {
        try {
            // A failure is only logged, so the caller cannot tell whether the info was saved.
            getManufacturerInfoDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    getManufacturerInfoDao().createOrUpdate(manufacturerInfo);
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            String msg = "Manufacture Info Exception" + e.getMessage();
        }
    }

    /**
     * Update Retailer Location (Lat/Long)
     */
    public void updateRetailerLocation(RetailerLatLong retailerLatLong) {
        try {
            UpdateBuilder<Retailer, Integer> updateBuilder = getRetailerDao().updateBuilder();


            updateBuilder.updateColumnValue("latitude", retailerLatLong.getLatitude());
            updateBuilder.updateColumnValue("longitude", retailerLatLong.getLongitude());
            // Only the retailer whose server id matches is updated; a retailer known only by its
            // app id is not changed.
            updateBuilder.where().eq("id", retailerLatLong.getRetailerId());
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Save Modern Trade Retailers with their route and melvero mappings
     */
    public void saveModernTradeRetailers(final ArrayList<ModernTradeRetailer> retailers, final boolean isSync) {
        try {
            getModernTradeRetailerDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() {
                    for (ModernTradeRetailer retailer : retailers) {
                        DatabaseHelper.getLogTag();
                        String msg = "Modern Trade Route Id\n" + retailer.getRouteId() + "\n Retailer Id"
                                + retailer.getRetailerId();
                        // A route id of 0 deletes the retailer by id instead of linking it to a
                        // route. The modern trade row is still created afterwards.
                        if (retailer.getRouteId() != 0) {
                            updateModernTradeRouteRetailer(retailer.getRetailerId(), retailer.getRouteId(), false, false);
                        } else {
                            deleteRetailerRoutesByRetailer(retailer.getRetailerId());
                        }
                        try {
                            // A missing creation time is filled with the current UTC time in
                            // "yyyy-MM-dd HH:mm:ss" format.
                            if (StringUtils.sanitize(retailer.getCreatedDateTime()).equalsIgnoreCase("")) {
                                retailer.setCreatedDateTime(DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone));
                            }
                            retailer.setIsSync(isSync);
                            // create() inserts a new row, so saving the same retailer twice adds a
                            // duplicate unless the table constraints reject it.
                            getModernTradeRetailerDao().create(retailer);
                            updateModernTradeRetailerId(retailer.getRetailerAppId(), false);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        addRetailerStockists(0, retailer.getRetailerId(), retailer.getStockiestArray(), false, isSync);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fill in the retailer name of a visit when it is missing
     */
    public final void fillVisitRetailerName(AddVisit visit) {
        // A name that is empty or only whitespace counts as missing.
        if (StringUtils.sanitize(visit.getRetailerName()).equalsIgnoreCase("")) {
            // The lookup goes through the app-wide helper instead of this instance.
            Retailer retailer = MonefsmApp.getDatabaseHelper().getRetailerById(visit.getRetailerId());
            if (retailer != null) {
                visit.setRetailerName(retailer.getName());
            }
        }
    }

    /**
     * Update Route For Server Id.
     */
    public void updateRoute(Routes routes) {
        try {

            UpdateBuilder<Routes, Integer> updateBuilder = getRoutesDao().updateBuilder();

            updateBuilder.updateColumnValue("IsActive", routes.getActive());
            updateBuilder.updateColumnValue("routesname", routes.getName());
            updateBuilder.updateColumnValue("assignmentId", routes.getUserAssignmentId());
            // The route's retailerAppId is set to null on every update.
            updateBuilder.updateColumnValue("retailerAppId", null);
            // Every row with this routesid is updated; if no row matches, nothing is inserted.
            updateBuilder.where().eq("routesid", routes.getRouteId());
            updateBuilder.update();

        } catch (SQLException e) {
            e.printStackTrace();
            String msg = "Route Retailer Update Exception" + e.getMessage();
        }
    }

    /**
     * Add RetailerId, RouteId Mapping
     */
    public void addRouteRetailer(int retailerId, int routeId, boolean hasRetailerAppId) {
        RouteRetailer routeRetailer = new RouteRetailer();
        routeRetailer.setRouteId(routeId);
        // The id is stored as the app id or as the server id, depending on the flag; the other
        // field keeps its default.
        if (hasRetailerAppId) {
            routeRetailer.setRetailerAppId(retailerId);
        } else {
            routeRetailer.setRetailerId(retailerId);
        }

        try {
            getRouteRetailerDao().createOrUpdate(routeRetailer);
        } catch (SQLException e) {
            e.printStackTrace();
            String msg = "Route Retailer Exception" + e.getMessage();
        }
    }

    public int saveSyncedAttendance(Attendance attendance) {
        int attendanceNo = 0;
        // The date-only column is taken from the timestamp in the default time zone; "2024-03-05
        // 23:10:00" becomes "2024-03-05".
        attendance.setAttendanceDate(DateTimeUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", DateTimeUtils.getDefaultTimeZone(), "yyyy-MM-dd", DateTimeUtils.getDefaultTimeZone(), attendance.getAttendanceDateTime()));
        // When a matching attendance already exists, the method returns the caller's number and
        // does not save.
        if (!attendanceExists(attendance.getBackEndUserId(), attendance.getAttendanceNo(), attendance.getAttendanceDate())) {
            attendance.setSync(true);
            try {
                // The row is saved already marked as synced.
                getAttendanceDao().createOrUpdate(attendance);
                // A save failure returns 0, the same value as an unset number.
                attendanceNo = updateAttendanceNumber(attendance.getId());
            } catch (SQLException e) {
                attendanceNo = 0;
                e.printStackTrace();
                String msg = "Attendance Add Exception" + e.getMessage();
            }
        } else {
            attendanceNo = attendance.getAttendanceNo();
        }
        return attendanceNo;
    }

    /**
     * Delete All Previous Modern Trade Retailers
     */
    public void deleteAllModernTradeRetailers() {
        try {
            // With no where clause, this deletes every row in the table.
            getModernTradeRetailerDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Delete All Modern Trade Retailer Stockists
     */
    public void deleteAllModernTradeRetailerStockists() {
        try {
            getModernTradeRetailerHasMelveroDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteAllSurveyFeedbacks() {
        try {
                getSurveyFeedbackDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get one page of active stockists
     *
     * @param syncedOnly leave out stockists created in the app
     * @param offset
     * @param limit
     * @return
     */
    public ArrayList<Melvero> getMelveroPage(boolean syncedOnly, int offset, int limit) {
        ArrayList<Melvero> stockists = new ArrayList<Melvero>();

        Cursor melveroCursor = null;
        StringBuilder sqliteQuery = new StringBuilder();
        sqliteQuery
                .append("SELECT  * FROM melvero  WHERE isActive =  1 ");
        // Each value is compared as a quoted string with two leading spaces, so a row matches only
        // if its stored text equals that string exactly; SQLite's type affinity on the column
        // decides whether an integer 0 or 1 matches at all.
        sqliteQuery.append("  AND  ( MelveroAppId ='  0' AND isSync ='  1' ) ");

        if(!syncedOnly)
            sqliteQuery.append(" OR  ( MelveroAppId <>'  0'  AND id ='  0' ) ");
        // limit and offset are concatenated straight into the SQL; limit 20 with offset 40 returns
        // rows 41 to 60 of the name order, compared without case.
        sqliteQuery.append(" ORDER BY name COLLATE NOCASE ASC limit "+limit+" OFFSET "+offset);


        String tag = "Get All Melvero Pagination =" + sqliteQuery.toString();

        melveroCursor = executeQuery(sqliteQuery.toString());

        Melvero melvero = null;

        if ((melveroCursor != null) && (melveroCursor.moveToFirst())) {
            while (!melveroCursor.isAfterLast()) {
                melvero = new Melvero();
                melvero.setAddressLine1(melveroCursor.getString(melveroCursor.getColumnIndex("addressLine1")));
                melvero.setAddressLine2(melveroCursor.getString(melveroCursor.getColumnIndex("addressLine2")));
                melvero.setContact(melveroCursor.getString(melveroCursor.getColumnIndex("contact")));
                melvero.setContactPerson(melveroCursor.getString(melveroCursor.getColumnIndex("contactPerson")));
                melvero.setDistributorId(melveroCursor.getInt(melveroCursor.getColumnIndex("DistributorId")));
                melvero.setDistributorIds(melveroCursor.getString(melveroCursor.getColumnIndex("DistributorIds")));
                melvero.setImage(melveroCursor.getString(melveroCursor.getColumnIndex("image")));
                melvero.setActive(AppUtils.isNonZero(melveroCursor.getInt(melveroCursor.getColumnIndex("isActive"))));
                melvero.setImageUploadRequired(AppUtils.isNonZero(melveroCursor.getInt(melveroCursor.getColumnIndex("isImageUploadRequired"))));
                melvero.setSync(AppUtils.isNonZero(melveroCursor.getInt(melveroCursor.getColumnIndex("isSync"))));
                melvero.setLatitude(melveroCursor.getString(melveroCursor.getColumnIndex("latitude")));
                melvero.setLongitude(melveroCursor.getString(melveroCursor.getColumnIndex("longitude")));
                melvero.setMail(melveroCursor.getString(melveroCursor.getColumnIndex("email")));
                melvero.setMelveroCode(melveroCursor.getString(melveroCursor.getColumnIndex("MelveroCode")));
                melvero.setName(melveroCursor.getString(melveroCursor.getColumnIndex("name")));
                melvero.setPinCode(melveroCursor.getString(melveroCursor.getColumnIndex("PinCode")));
                melvero.setMelveroAddUpdateErrorMessage(melveroCursor.getString(melveroCursor.getColumnIndex("MelveroAddUpdateErrorMessage")));
                melvero.setMelveroAppId(melveroCursor.getInt(melveroCursor.getColumnIndex("MelveroAppId")));
                melvero.setMelveroServerId(melveroCursor.getInt(melveroCursor.getColumnIndex("id")));

                String distributorIds = melvero.getDistributorIds();
                if (!StringUtils.sanitize(distributorIds).equalsIgnoreCase("")) {
                    final ArrayList<Integer> backendIds = new ArrayList<>();

                    // The split drops whitespace around each comma, so "3 , 7" gives 3 and 7; any
                    // piece that is not an integer makes parseInt throw, and the method does not
                    // catch it.
                    final String[] splitBackendIds = distributorIds.split("\\s*,\\s*");
                    int melveroId = 0;
                    for (String backendId : splitBackendIds) {
                        melveroId = Integer.parseInt(backendId);
                        backendIds.add(melveroId);
                    }
                    melvero.setDistributors(backendIds);
                }

                stockists.add(melvero);
                melveroCursor.moveToNext();
            }
        }

        if (melveroCursor != null) {
            melveroCursor.close();
        }

        // The sort runs after the page is read, so it reorders only the rows of this page and not
        // the whole melvero table.
        if (AppFlags.enabled) {
            Collections.sort(stockists, new Melvero.StockiestComparator());
        }

        return stockists;

    }

    public void deleteOldSyncedSurveyFeedbacks(){

        try {
            ArrayList<SurveyFeedback> feedbacks = new ArrayList<>();

            Cursor cursor = null;
            StringBuilder s = new StringBuilder();
            s.append("SELECT  id FROM surveyfeedback WHERE");
            // The flag is compared with the quoted text ' 1 ', spaces included, so the match
            // depends on how SQLite's column affinity converts that literal.
            s.append(" issync = ' 1 '");
            // Rows older than now, and rows dated up to 70 days ahead, all pass this test, because
            // it compares against now plus 70 days.
            s.append(" AND  DateTime(surveydatetime) <= DateTime('now', '+70 day ')");

            String query = "query=" + s.toString();
            cursor = this.getReadableDatabase().rawQuery(s.toString(), null);
            SurveyFeedback surveyFeedback;

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                surveyFeedback = new SurveyFeedback();
                surveyFeedback.setId(cursor.getInt(cursor.getColumnIndex("id")));
                feedbacks.add(surveyFeedback);
                cursor.moveToNext();

            }
            if (cursor != null) {
                cursor.close();
            }



            // Only the question feedback rows tied to each matched id are deleted, one statement
            // per id; the surveyfeedback rows are kept.
            for (int i=0 ; i<feedbacks.size() ; i++){
                DeleteBuilder<SurveyQuestionFeedbacks,Integer> deleteBuilder = getSurveyQuestionFeedbacksDao().deleteBuilder();
                deleteBuilder.where().eq("surveyfeedbackid", feedbacks.get(i).getId());
                deleteBuilder.delete();
            }
        } catch (SQLException e) {
            e.printStackTrace();

        }
    }

    public ArrayList<AddVisit> getVisitsToUpload() {
        ArrayList<AddVisit> visitToBeUploaded = new ArrayList<AddVisit>();
        try {
            final int sharedPrefVisitId = AppPreferences.getInstance().getIntOrDefault("visit_id", 0);

            String msg = "Chat Head Service Visit Id  Upload SharedPreference " + sharedPrefVisitId;

            for (AddVisit visit : getAddVisitDao().queryBuilder().where().eq("SyncStatus", Boolean.FALSE).query()) {


                // Details are loaded for every unsynced visit, even the ones that are left out of
                // the returned list.
                visit.setDetails((ArrayList) findVisitDetails(visit.getVisitId()));

                String msg2 = "Chat Head Service Visit Id  Upload List" + visit.getVisitNo();
                // The visit whose number is stored under "visit_id" in preferences is held back;
                // when that value is 0, every unsynced visit is checked.
                if (sharedPrefVisitId == 0 || sharedPrefVisitId != visit.getVisitNo()) {
                    // A joint visit is queued only once isSyncAddJointVisit is true; a visit with
                    // joint id 0 is always queued.
                    if (visit.getJointVisitId() != 0) {
                        if (visit.isSyncAddJointVisit()) {
                            visitToBeUploaded.add(visit);
                        }
                    } else if (visit.getJointVisitId() == 0 || visit.isSyncAddJointVisit()) {
                        if (visit.getJointVisitId() == 0) {
                            visitToBeUploaded.add(visit);
                        }
                    }

                    String msg1 = "Chat Head Service Visit Id SharedPreference " + sharedPrefVisitId + "Upload List Visit No" + visit.getVisitNo();


                }

                String msg1 = "Chat Head Service Visit Id SharedPreference " + sharedPrefVisitId + "Upload List Visit No" + visit.getVisitNo();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            String msg = "Chat Head Service Visit Upload Exception" + e.getMessage();
        }
        return visitToBeUploaded;
    }

    /**
     * Get All Order History
     */
    public ArrayList<Orders> getOrderHistory(int orderTypeId, int orderStatusId) {
        ArrayList<Orders> orders = new ArrayList<Orders>();


        StringBuilder orderQuery = new StringBuilder();

        orderQuery
                .append("select orders.id, orders.orderNO, orders.retailerId,orders.melveroId,");
        orderQuery
                .append("Retailer.name, orders.RetailerName as orderRetailerName,Retailer.contactPerson, orders.orderDateTime,");
        orderQuery
                .append("melvero.name as stokiestName,  orders.melveroName as orderMelveroName,  orders.TotalAmount,  orders.isSync,  ");
        orderQuery
                .append("OrderStatus.Description,  OrderStatus.IsOrderStatus,  OrderStatus.OrderStatusId,  OrderStatus.Status,  OrderStatus.OrderStatusType from orders  ");
        orderQuery
                .append("LEFT JOIN Retailer ON orders.retailerId = Retailer.id  ");
        orderQuery
                .append("LEFT JOIN Melvero ON orders.melveroId = Melvero.id  ");
        orderQuery
                .append("LEFT JOIN OrderStatus ON orders.OrderStatusId  = OrderStatus.OrderStatusId   ");
        // These WHERE tests on the left-joined tables let an order through when it has no matching
        // retailer or melvero. They drop orders whose retailer or melvero has a non-zero app id.
        orderQuery
                .append("where  (Retailer.retailerAppId  IS NULL or Retailer.retailerAppId  =  0 ) AND  ");
        orderQuery
                .append("  (melvero.MelveroAppId  IS NULL or melvero.MelveroAppId  =   0 ) ");
        if (orderStatusId != 0) {
            orderQuery
                    .append(" AND   orders.OrderStatusId = " + orderStatusId + " ");
        }

        orderQuery
                .append(" AND   orders.orderType = " + orderTypeId + "  order by  DateTime(orders.orderDateTime) desc ");

        String tag = "query Get All Order for Search Order History="
                + orderQuery.toString();


        // This cursor is not closed if reading a row throws before the loop ends.
        Cursor c = getReadableDatabase().rawQuery(orderQuery.toString(), null);


        Orders order;

        c.moveToFirst();
        while (!c.isAfterLast()) {
            order = new Orders();

            order.setId(c.getInt(c.getColumnIndex("id")));
            order.setAppOrderNo(c.getInt(c.getColumnIndex("orderNO")));
            order.setRetailerId(c.getInt(c.getColumnIndex("retailerId")));
            order.setMelveroId(c.getInt(c.getColumnIndex("melveroId")));
            order.setRetailerName(c.getString(c.getColumnIndex("orderRetailerName")));
            order.setMelveroName(c.getString(c.getColumnIndex("orderMelveroName")));
            order.setOrderDateTime(DateTimeUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone, "dd MMM yyyy hh:mm:ss a", DateTimeUtils.getDefaultTimeZone(), c.getString(c.getColumnIndex("orderDateTime"))));
            // The date-only value is parsed from the same UTC timestamp with just the "yyyy-MM-dd"
            // pattern and shown in the device time zone.
            order.setDateOnly(DateTimeUtils.convertDateFormat("yyyy-MM-dd", AppConstants.TimeZones.utcTimeZone, "dd MMM yyyy", DateTimeUtils.getDefaultTimeZone(), c.getString(c.getColumnIndex("orderDateTime"))));
            order.setTotalAmount(c.getDouble(c.getColumnIndex("TotalAmount")));
            order.setSync(AppUtils.isNonZero(c.getInt(c.getColumnIndex("isSync"))));

            OrderStatus orderStatus = new OrderStatus();

            orderStatus.setDescription(c.getString(c.getColumnIndex("Description")));
            orderStatus.setIsOrderStatus(AppUtils.isNonZero(c.getInt(c.getColumnIndex("IsOrderStatus"))));
            orderStatus.setOrderStatusId(c.getInt(c.getColumnIndex("OrderStatusId")));
            orderStatus.setOrderStatusType(c.getInt(c.getColumnIndex("OrderStatusType")));
            orderStatus.setStatus(c.getString(c.getColumnIndex("Status")));

            order.setOrderStatus(orderStatus);
            order.setOrderStatusId(orderStatus.getOrderStatusId());

            Retailer retailer = new Retailer();
            // Retailer and melvero names are passed through decryptIfEnabled, but the order's own
            // retailer and melvero name columns are used as stored.
            retailer.setName(AesStringCrypto.decryptIfEnabled(c.getString(c.getColumnIndex("name"))));
            retailer.setContactPerson(AesStringCrypto.decryptIfEnabled(c.getString(c.getColumnIndex("contactPerson"))));
            order.setmRetailer(retailer);

            Melvero melvero = new Melvero();
            melvero.setName(AesStringCrypto.decryptIfEnabled(c.getString(c.getColumnIndex("stokiestName"))));
            order.setmMelvero(melvero);

            orders.add(order);

            c.moveToNext();
        }

        if (c != null) {
            c.close();
        }

        return orders;

    }

    /**
     * get All the Payments For Invoice No
     *
     * @param invoiceId
     * @return
     */
    public ArrayList<MelveroPayment> getMelveroPayments(int invoiceId) {
        ArrayList<MelveroPayment> payments = new ArrayList<MelveroPayment>();

        try {
            QueryBuilder<MelveroPayment, Integer> queryBuilder = getMelveroPaymentDao().queryBuilder();

            queryBuilder.where().eq("MelveroInvoiceNo", invoiceId);

            // Newest payment first.
            queryBuilder.orderBy("PaymentDate", false);
            payments = (ArrayList<MelveroPayment>) queryBuilder.query();
        } catch (SQLException e) {
            // On failure the method returns null, not an empty list, so callers must check for
            // null.
            payments = null;
            e.printStackTrace();
        }
        return payments;
    }

    /**
     * Returns orders of the given type for one retailer, newest first by parsed order time. Rows
     * are kept only when the joined Retailer and Melvero have no app id (NULL or 0); the INNER
     * JOIN also drops orders whose melvero row is missing, while the LEFT JOINs keep orders with
     * no retailer or status row. Never returns null; an empty result gives an empty list.
     */
    public final ArrayList<Orders> getRetailerOrderHistory(int id, int orderType) {
        ArrayList<Orders> list = new ArrayList<Orders>();
        StringBuilder sql = new StringBuilder();
        // Names and melvero names are read from the order row itself (orderRetailerName,
        // orderMelveroName) and separately from the joined tables (name, stokiestName), so the
        // aliases must stay distinct from the bare column names read below.
        sql.append("select orders.id,orders.retailerId,orders.melveroId,orders.isSync,Retailer.name,orders.RetailerName as orderRetailerName,Retailer.contactPerson, orders.orderDateTime,orders.orderNO," +
                "melvero.name as stokiestName," +
                "  orders.melveroName as orderMelveroName," +
                "  orders.TotalAmount," +
                "  OrderStatus.Description," +
                "  OrderStatus.IsOrderStatus," +
                "  OrderStatus.OrderStatusId," +
                "  OrderStatus.Status," +
                "  OrderStatus.OrderStatusType" +
                " from orders " +
                " LEFT JOIN Retailer" +
                " ON Retailer.id=orders.retailerId " +
                " INNER JOIN Melvero" +
                " ON Melvero.id=orders.melveroId  " +
                " LEFT JOIN OrderStatus" +
                " ON OrderStatus.OrderStatusId = orders.OrderStatusId " +
                " where orders.retailerId = " + id + " AND (Retailer.retailerAppId " +
                " IS NULL or Retailer.retailerAppId " +
                " =  0 )" +
                " AND (melvero.MelveroAppId " +
                " IS NULL or melvero.MelveroAppId " +
                " =   0 )" +
                " AND orders." +
                " orderType = " + orderType + " order by DateTime(orders.orderDateTime) desc");

        String query = "query Get All Order for Order Retailer History=" + sql.toString();
        Cursor cursor = getReadableDatabase().rawQuery(sql.toString(), null);
        // The loop relies on moveToFirst leaving the cursor after the last row when the result is
        // empty, so no row is read.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Orders orders = new Orders();
            orders.setId(cursor.getInt(cursor.getColumnIndex("id")));
            orders.setAppOrderNo(cursor.getInt(cursor.getColumnIndex("orderNO")));
            orders.setRetailerId(cursor.getInt(cursor.getColumnIndex("retailerId")));
            orders.setMelveroId(cursor.getInt(cursor.getColumnIndex("melveroId")));
            orders.setRetailerName(cursor.getString(cursor.getColumnIndex("orderRetailerName")));

            orders.setMelveroName(cursor.getString(cursor.getColumnIndex("orderMelveroName")));

            String orderDate = cursor.getString(cursor.getColumnIndex("orderDateTime"));
            // Empty or null order dates leave both date fields unset. Stored dates are UTC
            // "yyyy-MM-dd HH:mm:ss"; e.g. "2020-01-05 18:30:00" is shown in the device zone as "dd
            // MMM yyyy hh:mm:ss a" and, separately, as a date-only "dd MMM yyyy".
            if (!StringUtils.sanitize(orderDate).equalsIgnoreCase("")) {
                orders.setOrderDateTime(DateTimeUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone, "dd MMM yyyy hh:mm:ss a", DateTimeUtils.getDefaultTimeZone(), orderDate));

                orders.setDateOnly(DateTimeUtils.convertDateFormat("yyyy-MM-dd", AppConstants.TimeZones.utcTimeZone, "dd MMM yyyy", DateTimeUtils.getDefaultTimeZone(), orderDate));

            }
            orders.setTotalAmount(cursor.getDouble(cursor.getColumnIndex("TotalAmount")));
            orders.setSync(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("isSync"))));
            OrderStatus orderStatus = new OrderStatus();
            orderStatus.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
            orderStatus.setIsOrderStatus(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("IsOrderStatus"))));
            orderStatus.setOrderStatusId(cursor.getInt(cursor.getColumnIndex("OrderStatusId")));
            orderStatus.setStatus(cursor.getString(cursor.getColumnIndex("Status")));
            orderStatus.setOrderStatusType(cursor.getInt(cursor.getColumnIndex("OrderStatusType")));
            orders.setOrderStatus(orderStatus);
            // Copies the status id from the joined row, so it reads 0 when the LEFT JOIN found no
            // status.
            orders.setOrderStatusId(orderStatus.getOrderStatusId());

            Retailer retailer = new Retailer();
            // Joined retailer and melvero text is stored encrypted when encryption is on, so it
            // is decrypted here; the order's own name columns are used as read.
            retailer.setName(AesStringCrypto.decryptIfEnabled(cursor.getString(cursor.getColumnIndex("name"))));
            retailer.setContactPerson(AesStringCrypto.decryptIfEnabled(cursor.getString(cursor.getColumnIndex("contactPerson"))));
            orders.setmRetailer(retailer);

            Melvero melvero = new Melvero();
            melvero.setName(AesStringCrypto.decryptIfEnabled(cursor.getString(cursor.getColumnIndex("stokiestName"))));
            orders.setmMelvero(melvero);

            list.add(orders);
            cursor.moveToNext();
        }
        if (cursor != null)
            cursor.close();
        return list;
    }

    /**
     * Each DAO getter creates its DAO on first use and caches it in the public field; there is no
     * locking, so the first calls from two threads may both call getDao.
     */
    public final Dao<RetailerHasStockiest, Integer> getRetailerHasStockiestDao() throws SQLException {
        if (retailerHasStockiests == null) {
            retailerHasStockiests = getDao(RetailerHasStockiest.class);
        }
        return retailerHasStockiests;
    }

    public final Dao<MelveroStock, Integer> getMelveroStockDao() throws SQLException {
        if (melveroStockDao == null) {
            melveroStockDao = getDao(MelveroStock.class);
        }
        return melveroStockDao;
    }

    public final Dao<GPSLatLng, Integer> getGpsLatLngDao() throws SQLException {
        if (gpsLatLngDao == null) {
            gpsLatLngDao = getDao(GPSLatLng.class);
        }
        return gpsLatLngDao;
    }

    public final Dao<OutstandingCollection, Integer> getOutstandingCollectionDao()
            throws SQLException {
        if (outstandingCollectionDao == null) {
            outstandingCollectionDao = getDao(OutstandingCollection.class);
        }
        return outstandingCollectionDao;
    }

    /**
     * True only when at least one feedback row matches both survey and retailer; a query failure
     * is treated as no feedback.
     */
    public final boolean hasSurveyFeedback(int surveyId, int retailerId) {
        try {
            QueryBuilder<NewSurveyFeedback, Integer> qb = getNewSurveyFeedbackDao().queryBuilder();
            Where<NewSurveyFeedback, Integer> where = qb.where();
            where.eq("NSurveyId", surveyId);
            where.and();
            where.eq("RetailerId", retailerId);
            long count = qb.countOf();
            return count > 0;
        } catch (SQLException e) {
            e.printStackTrace();
            String log = "Survey Feedback Exception" + e.getMessage();
        }

        return false;
    }

    /**
     * A NoOrder with number 0 is new: it is inserted, then given a number from its generated id
     * and recorded as visit activity type 4. A nonzero number updates the matching row when one
     * exists for the same user, time and retailer, else goes to insertNoOrder. A SQL failure in
     * either path also falls back to insertNoOrder.
     */
    public boolean saveNoOrder(NoOrder noOrder) {
        boolean isNoOrderSaved = false;
        try {
            if (noOrder.getNoOrderNo() == 0) {
                getNoOrderDao().create(noOrder);
                // Must follow create, because the row id is only assigned by the insert.
                int noOrderNo = updateNoOrderId(noOrder.getId(), true);
                addVisitActivity(noOrderNo, 4);
                isNoOrderSaved = true;
            } else {
                if (noOrderExists(noOrder.getNoOrderNo(), noOrder.getUserId(), noOrder.getOrderDateTime(), noOrder.getRetailerId())) {
                    isNoOrderSaved = updateNoOrder(noOrder);
                } else {
                    isNoOrderSaved = insertNoOrder(noOrder);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            String log = "No Order Save Database Exception" + e.getMessage();
            isNoOrderSaved = insertNoOrder(noOrder);
        }
        return isNoOrderSaved;
    }

    /**
     * True when a StockInfo row matches all three keys; a query failure returns false.
     */
    public final boolean existsDdhProduct(int DDHId, int DDHTyp, int productId) {
        long count = 0;
        try {
            QueryBuilder<StockInfo, Integer> qb = getStockInfoDao().queryBuilder();
            Where<StockInfo, Integer> where = qb.where();
            where.eq("DDHId", DDHId);
            where.and();
            where.eq("DDHType", DDHTyp);
            where.and();
            where.eq("ProductId", productId);
            count = qb.countOf();

        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return count >= 1;
    }

    /**
     * Rewrites route and retailer on matching RouteRetailer rows and always sets retailerAppId to
     * 0. With byRetailerAppId, rows keyed by the app id are matched and, before that, existing
     * rows for the same retailer and route are removed so the update does not leave duplicates.
     */
    public void updateRouteRetailer(RouteRetailer routeRetailer, boolean byRetailerAppId) {
        try {
            UpdateBuilder updateBuilder = getRouteRetailerDao().updateBuilder();
            updateBuilder.updateColumnValue("routesid", routeRetailer.getRouteId());
            updateBuilder.updateColumnValue("retailerId", routeRetailer.getRetailerId());

            if (byRetailerAppId) {
                // Runs before the update is executed, so the rows about to take over these ids are
                // still keyed by their app id and are not deleted.
                deleteRouteRetailers(routeRetailer.getRetailerId(), routeRetailer.getRouteId(), 0);
                updateBuilder.updateColumnValue("retailerAppId", 0);
                updateBuilder.where().eq("retailerAppId", routeRetailer.getRetailerAppId());
            } else {
                updateBuilder.updateColumnValue("retailerAppId", 0);
                updateBuilder.where().eq("retailerId", routeRetailer.getRetailerId());
            }

            int count = updateBuilder.update();
            String log = "Route Retailer Update Count" + count;
        } catch (SQLException e) {
            e.printStackTrace();
            String log = "Route Retailer Update Exception" + e.getMessage();
        }
    }

    /**
     * Stores attendances from the server in one batch. Each is marked synced and its date derived
     * from its date-time, e.g. "2020-01-05 09:10:00" gives "2020-01-05". New ones are inserted and
     * numbered; existing ones are updated by AttendanceNo. A failure on one record is logged and
     * the loop goes on.
     */
    public void saveAttendances(final List<Attendance> attendances) {
        try {
            getAddAttendanceDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() {
                    for (final Attendance attendance : attendances) {
                        attendance.setSync(true);
                        attendance.setAttendanceDate(DateTimeUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", DateTimeUtils.getDefaultTimeZone(), "yyyy-MM-dd", DateTimeUtils.getDefaultTimeZone(), attendance.getAttendanceDateTime()));
                        // Existence is checked by user, attendance number and the date just
                        // derived, so the date must be set first.
                        boolean isAlreadyExisting = attendanceExists(attendance.getBackEndUserId(), attendance.getAttendanceNo(), attendance.getAttendanceDate());
                        if (!isAlreadyExisting) {
                            try {
                                getAttendanceDao().createOrUpdate(attendance);
                                int attendanceNo = 0;
                                // A number of 0 means the server sent none, so one is assigned
                                // from the new row id.
                                if (attendance.getAttendanceNo() == 0) {
                                    attendanceNo = updateAttendanceNumber(attendance.getId());
                                } else {
                                    attendanceNo = attendance.getAttendanceNo();
                                }
                                prepareAttendanceDetails(attendance, attendanceNo, false);

                            } catch (SQLException e) {
                                e.printStackTrace();
                                String log = DatabaseHelper.TAG + "Attendance Add Exception" + e.getMessage();
                            }

                        } else {
                            int attendaceNo = attendance.getAttendanceNo();
                            try {
                                UpdateBuilder updateBuilder = getAttendanceDao().updateBuilder();
                                updateBuilder.updateColumnValue("AttendanceId", attendance.getAttendanceId());
                                updateBuilder.updateColumnValue("BackEndUserID", attendance.getBackEndUserId());
                                // Text columns set through UpdateBuilder bypass the DAO field
                                // mapping, so values are encrypted and escaped here by hand.
                                updateBuilder.updateColumnValue("AttendanceDateTime", AesStringCrypto.encryptEscaped(attendance.getAttendanceDateTime()));
                                // The date column is only overwritten when a date-time is present,
                                // so a blank value keeps the stored date.
                                if (!StringUtils.sanitize(attendance.getAttendanceDateTime()).equalsIgnoreCase("")) {
                                    attendance.setAttendanceDate(DateTimeUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", DateTimeUtils.getDefaultTimeZone(), "yyyy-MM-dd", DateTimeUtils.getDefaultTimeZone(), attendance.getAttendanceDateTime()));
                                    updateBuilder.updateColumnValue("AttendanceDate", AesStringCrypto.encryptEscaped(attendance.getAttendanceDate()));
                                }
                                updateBuilder.updateColumnValue("IsSync", attendance.isSync());
                                updateBuilder.where().eq("AttendanceNo", attendance.getAttendanceNo());
                                int updateCount = updateBuilder.update();
                                // Details are refreshed only when at least one row matched the
                                // AttendanceNo.
                                if (updateCount >= 1) {
                                    prepareAttendanceDetails(attendance, attendaceNo, true);
                                }
                            } catch (SQLException e) {
                                e.printStackTrace();
                                String log = TAG + "Attendance Detail Update Exception" + e.getMessage();
                            }
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            String log = "Attendance Detail Fro Server Exception" + e.getMessage();
        }
    }

    /**
     * Removes all ModernTradeRouteRetailer rows of one retailer; failures are only logged.
     */
    public final void deleteRetailerRoutesByRetailer(int id) {
        StringBuilder deleteQuery = new StringBuilder();
        deleteQuery.append("DELETE FROM ");
        deleteQuery.append("ModernTradeRouteRetailer");
        deleteQuery.append(" WHERE ");
        deleteQuery.append("retailerId");
        deleteQuery.append(" = ");
        deleteQuery.append(id);
        deleteQuery.append("");
        try {
            int rowCount = getModernTradeRouteRetailerDao().executeRaw(deleteQuery.toString());
            String log = "Delete Routes Success" + deleteQuery.toString() + "Delete Row Count" + rowCount;
        } catch (SQLException e) {
            e.printStackTrace();
            String log = "Delete Routes Exception" + e.getMessage();
        }
    }

    public void deleteAllSurveyQuestions() {
        try {
            DeleteBuilder<SurveyQuestions, Integer> deleteBuilder = getSurveyQuestionsDao()
                    .deleteBuilder();
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /*
    Get all targets whose date range includes today
     */
    public List<Targets> getTodayTargets() {
        List<Targets> list = new ArrayList<Targets>();
        // The current time is formatted in the device zone and passed to SQLite Date(), which
        // keeps only the "yyyy-MM-dd" part.
        String sql = "SELECT * FROM Target WHERE  Date( StartDate) <= Date('" + DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", DateTimeUtils.getDefaultTimeZone()) + "') AND  Date( EndDate ) >=  Date('" + DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", DateTimeUtils.getDefaultTimeZone()) + "')";
        String query = "Target All Target Fetch Query" + sql;
        Cursor cursor = executeQuery(sql);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    Targets t = new Targets();
                    t.setDBTargetAssignment(cursor.getString(cursor.getColumnIndex("TargetAssignment")));
                    t.setStartDate(cursor.getString(cursor.getColumnIndex("StartDate")));
                    t.setEndDate(cursor.getString(cursor.getColumnIndex("EndDate")));
                    t.setIndividual(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("IsIndividual"))));
                    t.setName(cursor.getString(cursor.getColumnIndex("Name")));
                    t.setAchieved(cursor.getDouble(cursor.getColumnIndex("Achieved")));
                    t.setBackEndUserId(cursor.getInt(cursor.getColumnIndex("BackEndUserId")));
                    t.setTargetId(cursor.getInt(cursor.getColumnIndex("TargetId")));
                    t.setTargetType(cursor.getInt(cursor.getColumnIndex("TargetType")));
                    t.setTotalDays(cursor.getInt(cursor.getColumnIndex("TotalDays")));
                    t.setTotalTarget(cursor.getDouble(cursor.getColumnIndex("TotalTarget")));
                    list.add(t);
                    cursor.moveToNext();
                }
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            String log = "Target All Fetch Exception " + e.toString();
            list = null;
        }
        return list;
    }

    // Loads every retailer stock together with its stock detail rows
    public List<RetailerStock> getRetailerStocks() {
        List<RetailerStock> list = new ArrayList<RetailerStock>();
        try {
            list.addAll(getRetailerStockDao().queryBuilder().query());
            QueryBuilder<StockDetails, Integer> qb = getStockDetailsDao().queryBuilder();
            for (RetailerStock retailerStock : list) {
                qb.where().eq("RetailerProductstockNo", retailerStock.getRetailerProductStockNo());
                retailerStock.setStockDetails(qb.query());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * A count larger than int range would be truncated by the cast; a failure returns 0.
     */
    public int getMelveroStockCount() {
        long count;
        try {
            count = getMelveroStockDao().queryBuilder().countOf();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
        return (int) count;
    }

    /**
     * idKey is placed in the SQL as a column name, so it must be a known column of Fulfillment.
     */
    public final boolean orderFulfillmentExists(int id, String idKey) {
        String sql = " SELECT * FROM Fulfillment WHERE " + idKey + " = " + id;
        String query = "Order Fulfillment Update query=" + sql;
        Cursor cursor = executeQuery(sql);
        // getCount is taken before the null check below, so a null cursor from executeQuery would
        // fail here.
        long countOf = cursor.getCount();
        if (cursor != null) {
            cursor.close();
        }
        if (countOf >= 1) {
            String log = "Order Fulfillment Exists : true, " + id;
            return true;
        } else {
            String log = "Order Fulfillment Exists : false, " + id;
            return false;
        }
    }

    /**
     * Inserts or updates every NoOrderType in one batch; a failure on one item is logged and the
     * rest are still stored.
     */
    public void saveNoOrderTypes(final List<NoOrderType> noOrderTypes) {
        try {
            getNoOrderTypeDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() {
                    for (NoOrderType noOrderType : noOrderTypes) {
                        try {
                            getNoOrderTypeDao().createOrUpdate(noOrderType);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            String log = "No Order Type Exception" + e.getMessage();
        }
    }

    /**
     * With a backend id, a melvero matches by id or by contact number; id 0 skips the id test so
     * only the contact is compared, and a null contact becomes "contact = NULL", which matches no
     * row in SQL. Without a backend id only the id column is tested.
     */
    public final boolean melveroExists(int melveroId, boolean isBackendId, String contactNo, String melveroIdKey) {
        StringBuilder sql = new StringBuilder();
        if (isBackendId) {
            sql.append(" SELECT * FROM melvero WHERE  ");
            if (melveroId != 0) {
                sql.append(melveroIdKey);
                sql.append(" = ");
                sql.append(melveroId);
                sql.append("");
                sql.append(" OR ");
            }
            sql.append("contact = ");
            // The contact is quoted and escaped because it is text placed straight into the query.
            sql.append(contactNo == null ? "NULL" : DatabaseUtils.sqlEscapeString(contactNo));
            sql.append("");
        } else {
            sql.append(" SELECT * FROM melvero WHERE  ");
            sql.append(melveroIdKey);
            sql.append(" = ");
            sql.append(melveroId);
            sql.append("");
        }
        String query = "Melvero Add Update query=" + sql.toString();
        Cursor cursor;
        cursor = executeQuery(sql.toString());
        long countOf = cursor.getCount();
        if (cursor != null) {
            cursor.close();
        }
        if (countOf >= 1) {
            String log = "Melvero Exists : true, " + melveroId + " " + contactNo;
            return true;
        } else {
            String log = "Melvero Exist : false, " + melveroId + " " + contactNo;
            return false;
        }
    }

    /**
     * Like updateRouteRetailer, but the app id is reset to 0 and old duplicate rows deleted only
     * when isToReset is true; otherwise the app id is kept and only route and retailer change.
     */
    public void updateRouteRetailerAndReset(RouteRetailer routeRetailer, boolean byRetailerAppId, boolean isToReset) {
        try {
            UpdateBuilder updateBuilder = getRouteRetailerDao().updateBuilder();
            updateBuilder.updateColumnValue("routesid", routeRetailer.getRouteId());
            updateBuilder.updateColumnValue("retailerId", routeRetailer.getRetailerId());

            if (byRetailerAppId) {
                if (isToReset) {
                    deleteRouteRetailers(routeRetailer.getRetailerId(), routeRetailer.getRouteId(), 0);
                    updateBuilder.updateColumnValue("retailerAppId", 0);
                }
                updateBuilder.where().eq("retailerAppId", routeRetailer.getRetailerAppId());
            } else {
                if (isToReset) {
                    updateBuilder.updateColumnValue("retailerAppId", 0);
                }
                updateBuilder.where().eq("retailerId", routeRetailer.getRetailerId());
            }
            int count = updateBuilder.update();
            String log = "Route Retailer Update Count" + count;
        } catch (SQLException e) {
            e.printStackTrace();
            String log = "Route Retailer Update Exception" + e.getMessage();
        }
    }

    /**
     * Updates the detail matching its AttendanceDetailNo when one exists, else inserts it and
     * gives it a number from its row id when it has none. Returns true only on a matched update or
     * a successful insert.
     */
    public boolean saveAttendanceDetail(AttendanceDetail attendanceDetail) {
        boolean isAttendanceDetailExists = attendanceDetailExists((int) attendanceDetail.getAttendanceDetailNo(), attendanceDetail.getAttendanceNo());
        if (isAttendanceDetailExists) {
            try {
                UpdateBuilder updateBuilder = getAttendanceDetailDao().updateBuilder();
                updateBuilder.updateColumnValue("AttendanceId", attendanceDetail.getAttendanceId());
                updateBuilder.updateColumnValue("AttendanceDetailId", attendanceDetail.getAttendanceDetailId());
                updateBuilder.updateColumnValue("InTime", AesStringCrypto.encryptEscaped(attendanceDetail.getInTime()));
                updateBuilder.updateColumnValue("OutTime", AesStringCrypto.encryptEscaped(attendanceDetail.getOutTime()));
                updateBuilder.updateColumnValue("WorkingHours", AesStringCrypto.encryptEscaped(attendanceDetail.getWorkingHours()));
                updateBuilder.updateColumnValue("InLatitude", attendanceDetail.getInLatitude());
                updateBuilder.updateColumnValue("OutLatitude", attendanceDetail.getOutLatitude());
                updateBuilder.updateColumnValue("InLongitude", attendanceDetail.getInLongitude());
                updateBuilder.updateColumnValue("OutLongitude", attendanceDetail.getOutLongitude());
                updateBuilder.updateColumnValue("InImage", AesStringCrypto.encryptEscaped(attendanceDetail.getInImage()));
                updateBuilder.updateColumnValue("OutImage", AesStringCrypto.encryptEscaped(attendanceDetail.getOutImage()));
                updateBuilder.updateColumnValue("InBatteryStatus", attendanceDetail.getInBatteryStatus());
                updateBuilder.updateColumnValue("OutBatteryStatus", attendanceDetail.getOutBatteryStatus());
                // Server times are only written when present, so a blank value does not erase a
                // stored time.
                if (!StringUtils.sanitize(attendanceDetail.getInServerDateTime()).equalsIgnoreCase(""))
                    updateBuilder.updateColumnValue("InServerDateTime", attendanceDetail.getInServerDateTime());
                if (!StringUtils.sanitize(attendanceDetail.getOutServerDateTime()).equalsIgnoreCase(""))
                    updateBuilder.updateColumnValue("OutServerDateTime", attendanceDetail.getOutServerDateTime());
                updateBuilder.updateColumnValue("IsSync", attendanceDetail.isSync());
                updateBuilder.updateColumnValue("IsPunchInSync", attendanceDetail.isPunchInSync());
                updateBuilder.updateColumnValue("IsPunchOutSync", attendanceDetail.isPunchOutSync());
                updateBuilder.updateColumnValue("PunchInImageType", attendanceDetail.getPunchInImageType());
                updateBuilder.updateColumnValue("PunchOutImageType", attendanceDetail.getPunchOutImageType());
                updateBuilder.where().eq("AttendanceDetailNo", attendanceDetail.getAttendanceDetailNo());
                int updateCount = updateBuilder.update();
                if (updateCount >= 1) {
                    return true;
                } else {
                    return false;
                }
            } catch (SQLException e) {
                e.printStackTrace();
                String log = "Attendance Detail Update Exception" + e.getMessage();
            }
        } else {
            try {
                getAttendanceDetailDao().createOrUpdate(attendanceDetail);
                if (attendanceDetail.getAttendanceDetailNo() == 0)
                    updateAttendanceDetailNo(attendanceDetail.getId());
                return true;
            } catch (SQLException e) {
                e.printStackTrace();
                String log = "Attendance Detail Add Exception" + e.getMessage();
            }
        }
        return false;
    }

    /**
     * Deletes the route's rows; a nonzero retailer id or assignment id narrows the delete, and 0
     * means no filter on that column, so (0, routeId, 0) removes every row of the route.
     */
    public final void deleteModernTradeRouteRetailers(int retailerId, int routeId, int assignmentId) {
        StringBuilder deleteQuery = new StringBuilder();
        deleteQuery.append("DELETE FROM ");
        deleteQuery.append("ModernTradeRouteRetailer");
        deleteQuery.append(" WHERE ");
        deleteQuery.append("routesid");
        deleteQuery.append(" ='");
        deleteQuery.append(routeId);
        deleteQuery.append("'");
        if (retailerId != 0) {
            deleteQuery.append(" AND ");
            deleteQuery.append("retailerId");
            deleteQuery.append(" =");
            deleteQuery.append(retailerId);
            deleteQuery.append("");
        }
        if (assignmentId != 0) {
            deleteQuery.append(" AND ");
            deleteQuery.append("assignmentId");
            deleteQuery.append(" =");
            deleteQuery.append(assignmentId);
            deleteQuery.append("");
        }
        try {
            int rowCount = getModernTradeRouteRetailerDao().executeRaw(deleteQuery.toString());
            String log = "Delete Routes Success" + deleteQuery.toString() + "Delete Row Count" + rowCount;
        } catch (SQLException e) {
            e.printStackTrace();
            String log = "Delete Routes Exception" + e.getMessage();
        }
    }

    public void deleteAllSurveyQuestionFeedbacks() {
        try {
            DeleteBuilder<SurveyQuestionFeedbacks, Integer> deleteBuilder = getSurveyQuestionFeedbacksDao()
                    .deleteBuilder();
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one Attendance per joined row and lets addAttendanceDetail fold rows that belong to
     * the same attendance into one entry. Only details with IsSync '0' for the current user are
     * returned; an empty match gives an empty list, never null.
     */
    public List<Attendance> getUnSyncAttendances() {
        // ad.* also carries AttendanceNo, AttendanceId and IsSync, so the parent's values are read
        // through the AttendanceMain* aliases to keep the two apart.
        String query = "select ad.*,a.BackEndUserID,a.AttendanceDate, a.AttendanceDateTime,A.AttendanceId,a.AttendanceNo as AttendanceMainNo,a.AttendanceId as AttendanceMainId,a.IsSync as AttendanceMainSync from AttendanceDetail as ad " +
                " join Attendance as a ON  ad.AttendanceNo = a.AttendanceNo " +
                " AND  a.BackEndUserID = " + AppUtils.getUserIdString() +
                " AND ad.IsSync = '0' ";


        Attendance attendance = null;
        List<Attendance> resultList = new ArrayList<>();

        AttendanceDetail attendanceDetail = null;
        String message = "Attendance Get All UnSync Attendance" + query;
        Cursor cursor = executeQuery(query);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    attendance = new Attendance();

                    attendance.setAttendanceNo(cursor.getInt(cursor.getColumnIndex("AttendanceMainNo")));
                    attendance.setAttendanceId(cursor.getInt(cursor.getColumnIndex("AttendanceMainId")));
                    attendance.setAttendanceDate(cursor.getString(cursor.getColumnIndex("AttendanceDate")));
                    attendance.setAttendanceDateTime(cursor.getString(cursor.getColumnIndex("AttendanceDateTime")));
                    attendance.setBackEndUserId(cursor.getInt(cursor.getColumnIndex("BackEndUserID")));
                    attendance.setSync(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("AttendanceMainSync"))));

                    // These locals are read but not used further; the values actually stored come
                    // from the setters above.
                    String date = cursor.getString(cursor.getColumnIndex("AttendanceDate"));
                    Boolean attendanceSync = AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("AttendanceMainSync")));

                    {
                        attendanceDetail = new AttendanceDetail();

                        attendanceDetail.setId(cursor.getInt(cursor.getColumnIndex("Id")));
                        attendanceDetail.setAttendanceNo(cursor.getInt(cursor.getColumnIndex("AttendanceNo")));
                        attendanceDetail.setAttendanceId(cursor.getInt(cursor.getColumnIndex("AttendanceId")));
                        attendanceDetail.setAttendanceDetailNo(cursor.getInt(cursor.getColumnIndex("AttendanceDetailNo")));
                        attendanceDetail.setAttendanceDetailId(cursor.getInt(cursor.getColumnIndex("AttendanceDetailId")));
                        attendanceDetail.setInTime(cursor.getString(cursor.getColumnIndex("InTime")));
                        attendanceDetail.setOutTime(cursor.getString(cursor.getColumnIndex("OutTime")));
                        attendanceDetail.setWorkingHours(cursor.getString(cursor.getColumnIndex("WorkingHours")));
                        attendanceDetail.setInLatitude(cursor.getDouble(cursor.getColumnIndex("InLatitude")));
                        attendanceDetail.setInLongitude(cursor.getDouble(cursor.getColumnIndex("InLongitude")));
                        attendanceDetail.setOutLatitude(cursor.getDouble(cursor.getColumnIndex("OutLatitude")));
                        attendanceDetail.setOutLongitude(cursor.getDouble(cursor.getColumnIndex("OutLongitude")));
                        attendanceDetail.setInImage(cursor.getString(cursor.getColumnIndex("InImage")));
                        attendanceDetail.setOutImage(cursor.getString(cursor.getColumnIndex("OutImage")));
                        attendanceDetail.setInBatteryStatus(cursor.getFloat(cursor.getColumnIndex("InBatteryStatus")));
                        attendanceDetail.setOutBatteryStatus(cursor.getFloat(cursor.getColumnIndex("OutBatteryStatus")));
                        attendanceDetail.setInServerDateTime(cursor.getString(cursor.getColumnIndex("InServerDateTime")));
                        attendanceDetail.setOutServerDateTime(cursor.getString(cursor.getColumnIndex("OutServerDateTime")));
                        attendanceDetail.setSync(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("IsSync"))));
                        attendanceDetail.setPunchInSync(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("IsPunchInSync"))));
                        attendanceDetail.setPunchOutSync(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("IsPunchOutSync"))));
                        attendanceDetail.setPunchInImageType(cursor.getInt(cursor.getColumnIndex("PunchInImageType")));
                        attendanceDetail.setPunchOutImageType(cursor.getInt(cursor.getColumnIndex("PunchOutImageType")));

                        // Each row makes a fresh Attendance, so grouping depends on how
                        // Attendance.equals matches two instances for the same parent.
                        addAttendanceDetail(resultList, attendance, attendanceDetail);


                    }
                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ex) {
            message = "" + ex.toString();
        }

        message = "Attendance Detail List " + resultList.toString();

        return resultList;


    }

    /**
     * Adds attndDetail to the entry in resultList that equals newAttendance, or appends
     * newAttendance carrying just this detail. Matching uses contains and indexOf, so it follows
     * Attendance.equals.
     */
    public void addAttendanceDetail(List<Attendance> resultList, Attendance newAttendance, AttendanceDetail attndDetail) {

        int index = 0;

        // A new parent gets a detail list on first sight; later rows for the same parent go to the
        // existing entry, not to newAttendance.
        if (!resultList.contains(newAttendance)) {
            //If Attendance Not in Full Detail List
            if (newAttendance.getAttendanceDetailList() == null) {
                List<AttendanceDetail> attndList = new ArrayList<>();
                attndList.add(attndDetail);
                newAttendance.setAttendanceDetailList(attndList);
            } else {
                newAttendance.getAttendanceDetailList().add(attndDetail);

            }
            //Add attendance to List
            resultList.add(newAttendance);
        } else {
            //Update Attendance Detail in list
            index = resultList.indexOf(newAttendance);
            if (index != -1) {
                Attendance existingAttendance = resultList.get(index);
                if (existingAttendance != null) {
                    if (existingAttendance.getAttendanceDetailList() == null) {
                        List<AttendanceDetail> attndList = new ArrayList<>();
                        attndList.add(attndDetail);
                        existingAttendance.setAttendanceDetailList(attndList);
                    } else {
                        existingAttendance.getAttendanceDetailList().add(attndDetail);

                    }
                    //Replace Attendance Detail
                    resultList.set(index, existingAttendance);
                }

            }
        }
    }

    /**
     * A read failure yields an empty list rather than null, so callers can iterate without a
     * check.
     */
    public List<LatLng> getExpenseLocations() {
        List<LatLng> gpsLatLngs = new ArrayList<>();


        try {
            for (GPSLatLng gpsLatLng : getGpsLatLngDao().queryForAll()) {
                gpsLatLngs.add(new LatLng(gpsLatLng.getLatitude(), gpsLatLng.getLongitude()));
            }
        } catch (SQLException e) {
            return new ArrayList<>();
        }

        return gpsLatLngs;
    }

    public int countUnSyncOutstandingCollections() {
        try {
            // Counts rows whose isSync is 0. A query failure is reported as 0, which looks the
            // same as nothing pending.
            return (int) getOutstandingCollectionDao().queryBuilder().where().eq("isSync", 0).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void deleteModernTradeRouteRetailers() {
        try {
            getModernTradeRouteRetailerDao()
                    .deleteBuilder()
                    .delete();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteSurveys() {
        try {
            getSurveyDao()
                    .deleteBuilder()
                    .delete();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the query fails, unlike the empty list from getExpenseLocations, so callers
     * must check.
     */
    public ArrayList<Invoice> getUnSyncInvoices() {
        ArrayList<Invoice> invoices = new ArrayList<>();
        try {
            return (ArrayList<Invoice>) getInvoiceDao().queryBuilder().where().eq("isSync", 0).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Result is (total pieces, (total price, matching rows)) for non-free temp order lines in the
     * category. For example, lines with quantity 3 and total 30, and quantity 2 and total 20, give
     * (5.0, (50.0, [both lines])). Returns null on a query failure.
     */
    public Pair<Double, Pair<Double, List<TempOrderDetail>>> getOrderTotals(int categoryId) {
        try {
            double totalPrice = 0D;
            double totalPcs = 0D;

            List<Integer> productIds = getProductIdsInCategory(categoryId);

            // Free lines are left out, so they count toward neither pieces nor price.
            List<TempOrderDetail> resultOrderDetails = getTempOrderDetailDao().queryBuilder().where().
                    in("ProductId", productIds).and().
                    eq("IsFree", false).query();

            for (TempOrderDetail orderDetail : resultOrderDetails) {
                totalPcs += orderDetail.getQuantity();
                totalPrice += orderDetail.getActualTotal();
            }

            return new Pair<>(totalPcs, new Pair<>(totalPrice, resultOrderDetails));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int countRetailerStocks() {
        try {
            // A query failure is reported as 0.
            return (int) getRetailerStockDao().queryBuilder().countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public List<MelveroStock> getMelveroStocks() {
        List<MelveroStock> stocks = new ArrayList<>();
        try {
            // Copied into a new list so the caller always gets a non-null, mutable list, empty on
            // failure.
            stocks.addAll(getMelveroStockDao().queryBuilder().query());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return stocks;
    }

    /**
     * Walks from the given territory up through parents, listing ids child first. For example, 7
     * with parent 3, and 3 with parent 0, gives "7,3". A territory with parent 0 ends the walk,
     * and an unknown id gives "".
     */
    public final String getTerritoryHierarchy(int territoryId) {
        Territories territory = getTerritoryById(territoryId);

        if (territory != null && territory.getParentTerritoryId() == 0) {
            return String.valueOf(territory.getTerritoryId());
        } else if (territory != null) {
            return territory.getTerritoryId() + "," + getTerritoryHierarchy(territory.getParentTerritoryId());
        }

        return "";
    }

    public final RetailerType getRetailerTypeById(int retailerTypeId) {
        try {
            QueryBuilder<RetailerType, Integer> queryBuilder = getRetailerTypeDao().queryBuilder();
            queryBuilder.where().eq("RetailerTypeId", retailerTypeId);
            return queryBuilder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks up a melvero by contact among rows that match the isSync and MelveroAppId
     * conditions. When several rows match, the last one read wins. Returns null when none match.
     */
    public Melvero getMelveroByContact(String contact) {

        Melvero melvero = null;

        StringBuilder query = new StringBuilder();

        query.append("SELECT * FROM melvero WHERE ");

        //Contact
        query.append("contact");
        query.append(" = ");
        // sqlEscapeString quotes and escapes the contact, so it goes into the SQL as a literal
        // value.
        query.append(DatabaseUtils.sqlEscapeString(contact));
        query.append("");

        query.append(" AND ");
        query.append("( ");

        query.append("(");
        query.append("isSync");
        query.append(" ='");
        query.append(" 1'");
        query.append(" AND ");

        query.append("MelveroAppId");
        query.append(" ='");
        query.append("0'");
        query.append(" ) ");
        query.append(")");

        String queryString = "query=" + query.toString();
        Cursor cursor = executeQuery(query.toString());
        try {
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    melvero = new Melvero();

                    melvero.setAddressLine1(cursor.getString(cursor.getColumnIndex("addressLine1")));
                    melvero.setAddressLine2(cursor.getString(cursor.getColumnIndex("addressLine2")));
                    melvero.setContact(cursor.getString(cursor.getColumnIndex("contact")));
                    melvero.setContactPerson(cursor.getString(cursor.getColumnIndex("contactPerson")));
                    melvero.setDistributorId(cursor.getInt(cursor.getColumnIndex("DistributorId")));
                    melvero.setDistributorIds(cursor.getString(cursor.getColumnIndex("DistributorIds")));
                    melvero.setImage(cursor.getString(cursor.getColumnIndex("image")));
                    melvero.setActive(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("isActive"))));
                    melvero.setImageUploadRequired(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("isImageUploadRequired"))));
                    melvero.setSync(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("isSync"))));
                    melvero.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
                    melvero.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
                    melvero.setMail(cursor.getString(cursor.getColumnIndex("email")));
                    melvero.setMelveroCode(cursor.getString(cursor.getColumnIndex("MelveroCode")));
                    melvero.setName(cursor.getString(cursor.getColumnIndex("name")));
                    melvero.setPinCode(cursor.getString(cursor.getColumnIndex("PinCode")));
                    melvero.setMelveroAddUpdateErrorMessage(cursor.getString(cursor.getColumnIndex("MelveroAddUpdateErrorMessage")));
                    melvero.setMelveroAppId(cursor.getInt(cursor.getColumnIndex("MelveroAppId")));
                    melvero.setMelveroServerId(cursor.getInt(cursor.getColumnIndex("id")));

                    // DistributorIds is stored as a comma-separated text; it is expanded into the
                    // integer list only when non-blank. Spaces around commas are allowed, so "4,
                    // 9" gives [4, 9].
                    String d = melvero.getDistributorIds();
                    if (!StringUtils.sanitize(d).equalsIgnoreCase("")) {
                        ArrayList<Integer> distributors = new ArrayList<>();
                        String[] distributorIds = d.split("\\s*,\\s*");
                        for (String distributorId : distributorIds) {
                            // A non-numeric entry throws here; the catch below swallows it and the
                            // partly filled melvero is still returned.
                            distributors.add(Integer.parseInt(distributorId));
                        }
                        melvero.setDistributors(distributors);
                    }

                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ex) {
            String message = "" + ex.toString();
            message = "Melvero Exception" + ex.getMessage();
        }
        return melvero;
    }

    /**
     * property and property2 are joined into the SQL as written, so they must be column names of
     * FulFillmentDetails. Returns true when at least one row matches both values.
     */
    public final boolean fulfillmentDetailExists(int propertyValue, String property, int propertyValue2, String property2) {

        String logMessage1 = "";
        logMessage1 = logMessage1 + " SELECT * FROM FulFillmentDetails WHERE ";
        logMessage1 = logMessage1 + property + " = " + propertyValue + " AND ";
        logMessage1 = logMessage1 + property2 + " = " + propertyValue2;
        String query = logMessage1;
        String logMessage = "Order Detail Fulfillment Update query=" + query;

        java.lang.String message = "";
        boolean result = false;

        Cursor cursor = executeQuery(query);
        long count = cursor.getCount();
        if (cursor != null) {
            cursor.close();
        }
        if (count >= 1) {
            result = true;
            message = "Order Detail Fulfillment Exists : true, " + propertyValue + "Order Detail Id" + propertyValue2;
        } else {
            result = false;
            message = "Order Fulfillment Exists : false, " + propertyValue + "Order Detail Id" + propertyValue2;
        }

        return result;
    }

    /**
     * With addUpdate the query depends on which ids are set. An app-only record (retailerAppId
     * set, id 0) is matched by app id on rows with RetailerId 0. When id is set, rows with
     * RetailerId equal to id are matched, and also rows whose RetailerFieldValueId is 0 or
     * retailerId. Otherwise RetailerFieldId and RetailerAppId always filter, and usersUserId and
     * retailerId narrow further only when non-zero. Returns true when any row matches.
     */
    public final boolean retailerFieldValueExists(int retailerId, int id, int usersUserId, int retailerAppId, int getRetailerFieldId, boolean addUpdate) {
        StringBuilder query = new StringBuilder();

        boolean result = false;

        if (addUpdate) {
            query.append(" SELECT * FROM RetailerFieldValues WHERE  ");

            if (retailerAppId != 0 && id == 0) {
                query.append(" ( RetailerAppId = " + retailerAppId + "  AND RetailerFieldId = " + getRetailerFieldId
                        + "  AND RetailerId =  0  ) ");
            } else if (id != 0) {
                query.append(" (  ( RetailerFieldValueId =  0  AND RetailerFieldId = " + getRetailerFieldId
                        + " )  OR  ( RetailerFieldValueId = " + retailerId + "  AND RetailerFieldId = " + getRetailerFieldId + " )  ) ");

                // Keeps app-created rows apart from server rows for the same RetailerId.
                if (retailerAppId != 0) {
                    query.append(" AND RetailerAppId <>  0 ");
                } else {
                    query.append(" AND RetailerAppId ==  0 ");
                }

                query.append(" AND RetailerId == " + id + " ");
            }

        } else {
            query.append(" SELECT * FROM RetailerFieldValues WHERE RetailerFieldId = " + getRetailerFieldId + " ");

            if (usersUserId != 0) {
                query.append(" AND ");
                query.append("Id = " + usersUserId + " ");
            }

            query.append(" AND RetailerAppId = ");
            query.append(retailerAppId);
            query.append(" ");

            if (retailerId != 0) {
                query.append(" AND    (  (RetailerFieldValueId = ");
                query.append(retailerId);
                query.append(" ");

                if (id != 0) {
                    query.append(" AND RetailerId = ");
                    query.append(id);
                    query.append(" ");
                    query.append(" ) ");
                } else {
                    query.append(" ) ");
                }

                query.append(" ) ");
            }
        }

        String logMessage1 = "Retailer Field  Add Update query=" + query.toString();

        Cursor cursor = executeQuery(query.toString());
        long count = cursor.getCount();
        if (cursor != null) {
            cursor.close();
        }
        if (count >= 1) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Mandatory and APIUrl are always written. Status, LastSyncDateTime and APIPageNo change only
     * when updateStatusFields is set. Rows are matched by APINo, and a failure leaves the row
     * unchanged.
     */
    public final void updateApiDetail(APIDetail apiDetail, boolean updateStatusFields) {
        java.lang.String message = "";
        try {
            UpdateBuilder<APIDetail, Integer> builder = getApiDetailDao().updateBuilder();
            if (updateStatusFields) {
                builder.updateColumnValue("Status", apiDetail.isApiStatus());
                builder.updateColumnValue("LastSyncDateTime", apiDetail.getLastSyncDateTime());
                builder.updateColumnValue("APIPageNo", apiDetail.getPageNo());
            }
            builder.updateColumnValue("Mandatory", apiDetail.isApiMandatory());
            builder.updateColumnValue("APIUrl", apiDetail.getApiUrl());
            builder.where().eq("APINo", apiDetail.getApiNo());
            builder.update();
        } catch (SQLException e) {
            e.printStackTrace();
            message = "APi Detail Update API Fail " + e.getMessage();
        }
    }

    /**
     * Rows are matched by APIUrl, so every row sharing that URL is updated.
     */
    public final void updateApiDetailByUrl(String apiUrl, boolean status, String lastSyncDateTime, int pageNo, boolean updateStatusFields) {
        java.lang.String message = "";
        try {
            UpdateBuilder<APIDetail, Integer> builder = getApiDetailDao().updateBuilder();
            if (updateStatusFields) {
                builder.updateColumnValue("Status", status);
                builder.updateColumnValue("APIPageNo", pageNo);

                // A blank lastSyncDateTime keeps the stored value instead of clearing it.
                if (!StringUtils.sanitize(lastSyncDateTime).equalsIgnoreCase("")) {
                    builder.updateColumnValue("LastSyncDateTime", lastSyncDateTime);
                }
            }
            builder.where().eq("APIUrl", apiUrl);
            builder.update();
        } catch (SQLException e) {
            e.printStackTrace();
            message = "APi Detail Update API Fail " + e.getMessage();
        }
    }

    /**
     * Returns the number of rows updated, 0 if none matched, or -1 on failure.
     */
    public final int updateMelvero(Melvero melvero, boolean byAppId) {
        try {
            UpdateBuilder<Melvero, Integer> builder = getMelveroDao().updateBuilder();
            builder.updateColumnValue("addressLine1", melvero.getAddressLine1());
            builder.updateColumnValue("addressLine2", melvero.getAddressLine2());
            builder.updateColumnValue("contact", melvero.getContact());
            builder.updateColumnValue("contactPerson", melvero.getContactPerson());
            builder.updateColumnValue("DistributorIds", melvero.getDistributorIds());
            builder.updateColumnValue("DistributorId", melvero.getDistributorId());
            builder.updateColumnValue("image", melvero.getImage());
            builder.updateColumnValue("isActive", melvero.isActive());
            builder.updateColumnValue("isImageUploadRequired", melvero.isImageUploadRequired());
            builder.updateColumnValue("latitude", melvero.getLatitude());
            builder.updateColumnValue("longitude", melvero.getLongitude());
            builder.updateColumnValue("email", melvero.getMail());
            builder.updateColumnValue("MelveroCode", melvero.getMelveroCode());
            builder.updateColumnValue("name", melvero.getName());
            builder.updateColumnValue("PinCode", melvero.getPinCode());
            builder.updateColumnValue("MelveroAddUpdateErrorMessage", melvero.getMelveroAddUpdateErrorMessage());
            // A synced melvero no longer has a local app id
            if (melvero.isSync()) {
                builder.updateColumnValue("MelveroAppId", 0);
            }
            // The server id is written before matching; when byAppId is false it also serves as
            // the key, so it must already be correct.
            builder.updateColumnValue("id", melvero.getMelveroServerId());
            builder.updateColumnValue("isSync", melvero.isSync());
            if (byAppId) {
                builder.where().eq("MelveroAppId", melvero.getMelveroAppId());
            } else {
                builder.where().eq("id", melvero.getMelveroServerId());
            }
            return builder.update();
        } catch (SQLException e) {
            e.printStackTrace();
            String message = "Update Melvero Exception" + e.getMessage();
            return -1;
        }
    }

    /**
     * Existing settings are cleared before the new ones are inserted, so nothing from the old set
     * is kept.
     */
    public void updateSettings(GetSettingResponseJson settings) {
        clearSettings();
        insertSetting(settings);
    }

    public void updateAttendanceDetails(final List<AttendanceDetail> attendanceDetailList) {

        try {

            // All saves run inside one callBatchTasks call. Any failure is only printed and logged
            // here and is not passed to the caller.
            getAttendanceDetailDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() {
                    for (AttendanceDetail attendanceDetail : attendanceDetailList) {
                        saveAttendanceDetail(attendanceDetail);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            String message = "Attendnace Detail Exception" + e.getMessage();
        }
    }

    /**
     * With isUpdate the order is created or updated. Otherwise a plain create is tried, and if it
     * reports 0 rows or throws, the single-argument saveOrder is used instead.
     */
    public void saveOrder(Orders order, boolean isUpdate) {
        java.lang.String message = "";
        try {
            if (isUpdate) {
                getOrdersDao().createOrUpdate(order);
            } else if (getOrdersDao().create(order) == 0) {
                message = "Database Place Order Save Order Status" + saveOrder(order);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            message = "Database Save Order Exception" + e.getMessage();
            message = "Database Place Order Save Order Status" + saveOrder(order);
        }
    }

    /**
     * Every NoOrder is marked synced before it is checked, so whichever path handles it sees
     * isSync true.
     */
    public void saveNoOrders(final ArrayList<NoOrder> noOrders, final boolean checkExisting) {
        try {
            getNoOrderDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() {
                    for (NoOrder noOrder : noOrders) {
                        noOrder.setSync(true);
                        if (checkExisting) {

                            // With checkExisting, records that pass checkProductStock go to
                            // checkNoOrderPending; all others go straight to isNoOrderValid.
                            if (noOrderExists(noOrder.getNoOrderNo(), noOrder.getUserId(), noOrder.getOrderDateTime(), noOrder.getRetailerId())) {
                                updateNoOrder(noOrder);
                            } else {
                                insertNoOrder(noOrder);
                            }


                        } else {
                            insertNoOrder(noOrder);
                        }
                    }
                    return null;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void deleteAllMelveroRecords() {
        try {
            // Clears the table behind getNewRetailerDao, despite the method's name.
            getNewRetailerDao().deleteBuilder().delete();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteTargets() {
        try {
            // Failures are ignored silently.
            getTargetsDao().deleteBuilder().delete();

        } catch (SQLException e) {

        }
    }

    public ArrayList<NoOrder> getUnSyncNoOrders() {
        try {
            // Returns null when the query fails; callers must check.
            return (ArrayList<NoOrder>) getNoOrderDao().queryBuilder().where().eq("isSync", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Creates the DAO on first use and reuses the cached one after that.
     */
    public final Dao<Payment, Integer> getPaymentDao() throws SQLException {
        if (paymentDao == null) {
            paymentDao = getDao(Payment.class);
        }
        return paymentDao;
    }

	// Returns the retailer types linked to the given id column ("retailerAppId" or "retailerId")
	public ArrayList<RetailerType> getRetailerTypes(int value, String Type) {
		ArrayList<RetailerType> retailerTypes = new ArrayList<>();
		try {
			QueryBuilder<Junction_RetailerRetailerType, Integer> junctionQueryBuilder = getJunctionRetailerDao().queryBuilder();
			junctionQueryBuilder.where().eq(Type, value);
			List<Junction_RetailerRetailerType> junctionTypes = junctionQueryBuilder.query();
			for (Junction_RetailerRetailerType tempJunction : junctionTypes) {
				try {
					// Retailer types that cannot be found are skipped, so the result may have
					// fewer entries than there are junction rows. It is empty when the query
					// fails.
					RetailerType type = getRetailerTypeDao().queryBuilder()
							.where().eq("RetailerTypeId", tempJunction.getRetailerTypeId()).queryForFirst();
					if (type != null) {
						retailerTypes.add(type);
					}
				} catch (Throwable throwable) {

				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			String data = "Retailer Type Database Exception" + e.getMessage();
		}
		return retailerTypes;
	}

	/**
	 * Returns The Unsynced Melvero Count
	 */
	public int countUnsyncedStockists() {
		try {
			QueryBuilder<Melvero, Integer> melveroIntegerQueryBuilder = getMelveroDao().queryBuilder();
			melveroIntegerQueryBuilder.where().eq("isSync", Boolean.FALSE);
			return (int) melveroIntegerQueryBuilder.countOf();
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Returns the temp schemes of the given temp detail that are not order-level schemes
	 */
	public final List<TempOrderScheme> getTempDetailSchemes(TempOrderDetail tempOrderDetail) throws SQLException {
		// Order-level schemes are stored in the same table and are left out by the IsOrderScheme
		// filter.
		return getTempOrderSchemeDao().queryBuilder().where().eq("OrderDetailId", tempOrderDetail.getID()).and()
				.eq("IsOrderScheme", Boolean.FALSE).query();
	}

	/**
	 * Creates or updates a single order detail and returns its detail number
	 */
	public int insertOrderDetail(OrdersDetails orderDetail, int orderId) {
		int orderDetailNo = 0;
		try {
			if (orderDetail.getOrderId() == 0) {
				orderDetail.setOrderId(orderId);
			}
			// This check runs after the order id has been filled in, so a detail that arrives with
			// order id 0 is looked up under the order it is being saved to.
			if (!orderDetailExists(orderDetail.getOrderId(), orderDetail.getAppOrderId(), orderDetail.getId(), orderDetail.getProductId(), orderDetail.isFree())) {
				// After create, the generated detail number is copied into the id and written back
				// with a second update, so id and detail number hold the same value on new rows.
				getOrdersDetailsDao().create(orderDetail);
				orderDetailNo = orderDetail.getOrderDetailNo();
				orderDetail.setOrderDetailNo(orderDetailNo);
				orderDetail.setId(orderDetailNo);
				getOrdersDetailsDao().update(orderDetail);
			} else {
				// An existing row with id 0 is given its detail number as id. The returned number
				// is 0 only when saving fails.
				if (orderDetail.getId() == 0) {
					orderDetail.setId(orderDetail.getOrderDetailNo());
				}
				orderDetailNo = orderDetail.getOrderDetailNo();
				getOrdersDetailsDao().update(orderDetail);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderDetailNo;
	}

	/**
	 * Delete Old No Order from no Order Table
	 */
	public void deleteOldNoOrders() {
		// This removes only no-order rows marked as synced, and only those whose OrderDateTime is
		// no later than 70 days ahead of the current time.
		String deleteNoOrderDaysQuery = "DELETE FROM noorder WHERE isSync = ' 1 ' AND  DateTime(OrderDateTime) <= DateTime('now', '+70 day ')";
		getWritableDatabase().execSQL(deleteNoOrderDaysQuery);
		String data = "Delete Old days No order Query" + deleteNoOrderDaysQuery;
	}

	/**
	 * Deletes the temporary order details of a product
	 *
	 * @param productId
	 */
	public void deleteTempOrderDetail(int productId) {
		try {
			// This delete matches every temp detail row for the product, not only the first row
			// that is inspected below.
			DeleteBuilder<TempOrderDetail, Integer> tempDeleteDetails = getTempOrderDetailDao().deleteBuilder();
			tempDeleteDetails.where().eq("ProductId", productId);
			TempOrderDetail detailToBeDeleted = getTempOrderDetailDao()
					.queryBuilder()
					.where()
					.eq("ProductId", productId)
					.queryForFirst();
			if (detailToBeDeleted != null) {
				try {
					// Rows for this product are deleted only when this check passes, and the
					// applied scheme is removed before the rows are deleted. When the check fails,
					// nothing is deleted.
					if (hasFreeProductDetail(detailToBeDeleted.getProductId(), detailToBeDeleted.isFree())) {
						removeAppliedScheme(detailToBeDeleted.getProductId());
						tempDeleteDetails.delete();
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the invoices of a melvero, ordered by invoice date.
	 *
	 * @param melveroId
	 */
	public ArrayList<MelveroInvoice> getMelveroInvoices(int melveroId) {
		ArrayList<MelveroInvoice> invoices = new ArrayList<>();
		try {
			QueryBuilder<MelveroInvoice, Integer> melveroIntegerQueryBuilder = getMelveroInvoiceDao().queryBuilder();
			melveroIntegerQueryBuilder.where().eq("MelveroId", melveroId);
			melveroIntegerQueryBuilder.orderBy("InvoiceDate", true);
			invoices = (ArrayList<MelveroInvoice>) melveroIntegerQueryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
			// A database error returns null, which is different from an empty list meaning there
			// are no invoices, so callers need to handle both.
			return null;
		}
		return invoices;
	}

	/**
	 * Returns the unsynced orders with their order details.
	 */
	public ArrayList<Orders> getUnsyncedOrders() {
		try {
			// Each unsynced order gets its details attached, matched by its app order number. Null
			// means the query failed.
			ArrayList<Orders> orderList = (ArrayList<Orders>) getOrdersDao().queryBuilder()
					.where()
					.eq("isSync", Boolean.FALSE)
					.query();
			for (Orders order : orderList) {
				ArrayList<OrdersDetails> orderDetailList = (ArrayList<OrdersDetails>) getOrdersDetailsDao().queryBuilder().where()
						.eq("appOrderId", order.getAppOrderNo())
						.query();
				order.setOrderDetails(orderDetailList);
			}
			return orderList;
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns Number of Payments Unsynced in Database
	 */
	public int countUnsyncedPayments() {
		try {
			// The sync flag is compared with 0 here, while other queries in this class compare it
			// with Boolean.FALSE.
			return (int) getPaymentDao().queryBuilder().where().eq("isSync", 0).countOf();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public final Pair<List<Integer>, List<String>> getRetailerTypeIdsAndNames(int value, String type) {
		List<Integer> retailerIds = new ArrayList<>();
		List<String> retailerNames = new ArrayList<>();
		try {
			QueryBuilder<Junction_RetailerRetailerType, Integer> retailQueryBuilder = getJunctionRetailerDao().queryBuilder();
			Where<Junction_RetailerRetailerType, Integer> where = retailQueryBuilder.where().eq(type, value);
			// When matching by server retailer id, the rows must also have retailerAppId 0. For
			// example, with type "retailerId" and value 12, this matches rows where retailerId =
			// 12 and retailerAppId = 0.
			if (type.equalsIgnoreCase("retailerId")) {
				where.and().eq("retailerAppId", 0);
			}
			// query the matching junction rows
			List<Junction_RetailerRetailerType> allJunctionTypes = retailQueryBuilder.query();
			for (Junction_RetailerRetailerType tempJunction : allJunctionTypes) {
				try {
					RetailerType retailerType = getRetailerTypeDao().queryBuilder()
							.where().eq("RetailerTypeId", tempJunction.getRetailerTypeId()).queryForFirst();
					// A junction row with no matching retailer type makes these calls throw. The
					// catch below skips that row, so the two lists stay the same length and in the
					// same order.
					retailerIds.add(retailerType.getRetailerTypeId());
					retailerNames.add(retailerType.getName());
				} catch (Throwable throwable) {

				}
			}
		} catch (SQLException e) {
			String data = "Database Helper Get Retailer By Retailer Id Exception" + e.getMessage();
			e.printStackTrace();
		}
		return new Pair<>(retailerIds, retailerNames);
	}

	/**
	 * Returns Melvero From Database By Melvero AppId
	 *
	 * @param melveroAppId
	 */
	public Melvero getMelveroByAppId(int melveroAppId) {
		SelectArg selectArg = new SelectArg(melveroAppId);
		try {
			QueryBuilder<Melvero, Integer> melveroIntegerQueryBuilder = getMelveroDao().queryBuilder();
			melveroIntegerQueryBuilder.where().eq("MelveroAppId", selectArg);
			return melveroIntegerQueryBuilder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Return True If Temp Order Schemes Stored Against Any Current Temp Detail(TempOrderDetails)
	 */
	public boolean isSchemeApplied() {
		boolean hasTempOrderScheme = false;
		try {
			QueryBuilder<TempOrderScheme, Integer> orderQueryBuilder = getTempOrderSchemeDao().queryBuilder();
			// This counts every temp scheme row, whether it is tied to a detail or to the whole
			// order. An error is reported as false.
			hasTempOrderScheme = orderQueryBuilder.countOf() > 0;
		} catch (SQLException e) {

		}
		return hasTempOrderScheme;
	}

	public final void saveOrderDetails(ArrayList<OrdersDetails> ordersDetails, int orderId, int appOrderId, boolean isAlreadyOrderPresent) {
		try {
			for (OrdersDetails orderDetail : ordersDetails) {

				if (orderDetail.getOrderId() == 0) {
					orderDetail.setOrderId(orderId);
				}
				if (orderDetail.getAppOrderId() == 0) {
					orderDetail.setAppOrderId(appOrderId);
				}
				// A line is marked free as soon as any one of its schemes is free. This has to
				// happen before the existence check and before the read-back below, because both
				// of them match on the free flag.
				if (orderDetail.getOrderSchemes() != null && !orderDetail.getOrderSchemes().isEmpty()) {
					for (OrderScheme orderScheme : orderDetail.getOrderSchemes()) {
						if (orderScheme.isFree()) {
							orderDetail.setFree(true);
						}
					}

				}

				if (isAlreadyOrderPresent) {
					// Order Is Already Present.- Compare OrderDetails Id And If Found, Update Else Create
					if (!orderDetailExists(orderDetail.getOrderId(), orderDetail.getAppOrderId(), orderDetail.getId(), orderDetail.getProductId(), orderDetail.isFree())) {
						// Insert the Order OrderDetail
						getOrdersDetailsDao().create(orderDetail);
					} else {
						// update the order detail
						getOrdersDetailsDao().update(orderDetail);
					}

				} else {
					// Insert the Order OrderDetail
					getOrdersDetailsDao().create(orderDetail);

				}
				if (orderDetail.getOrderSchemes() != null && !orderDetail.getOrderSchemes().isEmpty()) {
					// The detail is read back from the table by order id, product id and free flag
					// so the schemes below get its stored id. A paid and a free line for the same
					// product are two separate rows, which is why the free flag is part of the
					// match.
					OrdersDetails ordersDetail = getOrdersDetailsDao().queryBuilder()
							.where().eq("orderId", orderId).and().eq("productId", orderDetail.getProductId()).and()
							.eq("IsFree", orderDetail.isFree()).queryForFirst();

					for (OrderScheme orderScheme : orderDetail.getOrderSchemes()) {
						if (orderScheme.getOrderDetailId() == 0) {
							orderScheme.setOrderDetailId(ordersDetail.getId());
						}
						orderScheme.setOrderId(ordersDetail.getOrderId());
						orderScheme.setAppOrderId(appOrderId);
						if(ordersDetail.getId() == 0){
							ordersDetail.setId(ordersDetail.getOrderDetailNo());
						}

						// store the scheme: create when missing, else update
						if (isAlreadyOrderPresent) {

							// In this branch a scheme row is created only when no row already
							// exists for this detail id and scheme id; otherwise the existing row
							// is re-pointed, so re-saving an order never adds a second copy of the
							// same scheme.
							long orderSchemeCount = getOrderSchemeDao().queryBuilder().where().
									eq("OrderDetailId", orderScheme.getOrderDetailId()).and().
									eq("SchemeId", orderScheme.getSchemeId()).
									countOf();
							if (orderSchemeCount == 0) {
								int status = getOrderSchemeDao().create(orderScheme);
								String updateStatus = "Scheme Order Update Status\n" + "No of Line Changed" +
										status + "Scheme Order Order Id "
										+ orderId + "\n" + "Scheme Id" + orderScheme.getSchemeId();
							} else {
								UpdateBuilder<OrderScheme, Integer> updateBuilder = getOrderSchemeDao().updateBuilder();
								updateBuilder.updateColumnValue("OrderDetailId", ordersDetail.getId());
								updateBuilder.updateColumnValue("OrderId", ordersDetail.getOrderId());
								updateBuilder.updateColumnValue("AppOrderId", appOrderId);
								updateBuilder.where().eq("OrderDetailId", ordersDetail.getId()).and().eq("SchemeId", orderScheme.getSchemeId());
								int status = updateBuilder.update();
								String updateStatus = "Scheme Order Update Status\n" + "No of Line Changed"
										+ status + "Scheme Order Order Id "
										+ orderId + "\n" + "Scheme Id" + orderScheme.getSchemeId();
							}

						} else {
							int status = getOrderSchemeDao().create(orderScheme);
							String updateStatus = "Scheme Order Update Status\n" + "No of Line Changed" +
									status + "Scheme Order Order Id "
									+ orderId + "\n" + "Scheme Id" + orderScheme.getSchemeId();
						}
						if (orderScheme.isFree()) {
							orderDetail.setFree(true);
							getOrdersDetailsDao().update(orderDetail);
						}

					}
				}
				try {
					List<FulfillmentDetail> fulfillmentDetails = getFulfillmentDetailDao().queryBuilder()
							.where()
							.eq("OrderDetailId", orderDetail.getOrderDetailNo() != 0 ? orderDetail.getOrderDetailNo() : orderDetail.getId())
							.query();
					for (FulfillmentDetail fulfillmentDetail : fulfillmentDetails) {
						fulfillmentDetail.setOrderDetailId(orderDetail.getId());
						getFulfillmentDetailDao().update(fulfillmentDetail);
					}

				} catch (Throwable throwable) {
					throwable.printStackTrace();

					String data = "Exception while getFulfillmentDetailDao update " + (!TextUtils.isEmpty(throwable.getMessage()) ? throwable.getMessage() : "");
				}
			}
		} catch (Throwable throwable) {
			String data = "Order Detail Exception" + throwable.getMessage();
		}
	}

	public void syncNoOrders(final ArrayList<NoOrder> noOrders) {
		try {
			// All the updates run as one batch. A failure anywhere is caught below and only
			// printed.
			getNoOrderDao().callBatchTasks(new Callable<Void>() {
				@Override
				public Void call() throws SQLException {
					for (NoOrder order : noOrders) {
						// These updates go through the route dao, but they are filtered by
						// NoOrderNo and set no-order columns.
						UpdateBuilder noOrderIntegerUpdateBuilder = getNoOrderDao().updateBuilder();
						noOrderIntegerUpdateBuilder.updateColumnValue("noOrderServerId", order.getServerId());
						noOrderIntegerUpdateBuilder.updateColumnValue("isSync", order.isSync());
						noOrderIntegerUpdateBuilder.where().eq("NoOrderNo", order.getNoOrderNo());
						noOrderIntegerUpdateBuilder.update();
					}
					return null;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			String data = "No Order Sync Server Exception" + e.getMessage();
		}
	}

	/**
	 * Replaces the melvero's database id with a generated hash
	 *
	 * @param melveroId
	 * @return the new app id (hash + 1000), or only the hash if the update fails
	 */
	public int updateMelveroDbId(int melveroId, boolean isAppId) {
		int updatedMelveroDbId = -1;
		try {
			// The new database id is a hash of the old one. The app id, when it is set, is that
			// hash plus 1000. For example, a hash of 5 gives MelveroDbId 5 and MelveroAppId
			// 1005.
			updatedMelveroDbId = AppUtils.generateHash(melveroId);
			UpdateBuilder<Melvero, Integer> updateBuilder = getMelveroDao().updateBuilder();
			if (isAppId) {
				updateBuilder.updateColumnValue("MelveroAppId", updatedMelveroDbId + 1000);
			}
			updateBuilder.updateColumnValue("MelveroDbId", updatedMelveroDbId);
			// The row is matched by its old MelveroDbId, so this update changes the very column
			// it filters on.
			updateBuilder.where().eq("MelveroDbId", melveroId);
			updateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
			// On failure the method returns the bare hash, not the hash plus 1000. If the hash
			// itself could not be generated, it returns -1.
			return updatedMelveroDbId;
		}
		return updatedMelveroDbId + 1000;
	}

	/**
	 * Adds the retailer to the modern trade route, or updates the existing entry on a new upload
	 */
	public void updateModernTradeRouteRetailer(final int retailerId, final int modernTradeRouteId, final boolean isAppId, boolean isNewUpload) {
		// Check First In Our Database if Retailer Exists.
		if (isNewUpload) {
			// On a new upload an existing route link is updated in place. Otherwise a new link is
			// always added, without checking first.
			if (!hasModernTradeRoute(modernTradeRouteId, retailerId, isAppId)) {
				saveModernTradeRouteRetailer(retailerId, modernTradeRouteId, isAppId);
			} else {
				// New Upload
				ModernTradeRouteRetailer routeRetailer = new ModernTradeRouteRetailer();
				routeRetailer.setRouteId(modernTradeRouteId);
				if (isAppId) {
					routeRetailer.setRetailerAppId(retailerId);
				} else {
					routeRetailer.setRetailerId(retailerId);
				}
				updateModernTradeRouteRetailer(routeRetailer, false, false);

			}
		} else {
			String data = "Modern Trade Inside Modern Trade Route Retailer \n" + modernTradeRouteId + "\n Retailer Id" + retailerId;
			saveModernTradeRouteRetailer(retailerId, modernTradeRouteId, isAppId);
		}
	}

	/**
	 * Adds the retailer to the route, or updates the existing entry on a new upload
	 */
	public void updateRouteRetailer(final int retailerId, final int cityId, final boolean isAppId, boolean isNewUpload) {
		// Check First In Our Database if Retailer Exists.
		if (isNewUpload) {
			// On a new upload an existing route link is updated in place. Otherwise a new link is
			// always added, without checking first.
			if (!isRetailerOnRoute(cityId, retailerId, isAppId)) {
				addRouteRetailer(retailerId, cityId, isAppId);
			} else {
				// New Upload
				RouteRetailer routeRetailer = new RouteRetailer();
				routeRetailer.setRouteId(cityId);
				if (isAppId) {
					routeRetailer.setRetailerAppId(retailerId);
				} else {
					routeRetailer.setRetailerId(retailerId);
				}
				updateRouteRetailerAndReset(routeRetailer, false, false);

			}
		} else {

			addRouteRetailer(retailerId, cityId, isAppId);
		}


	}

	/**
	 * Update Order Fulfillment
	 *
	 * @param orderFulfillment
	 */
	public void updateOrderFulfillment(AllOrderFulfillment orderFulfillment) throws SQLException {
		UpdateBuilder<AllOrderFulfillment, Integer> orderFulfillmentIntegerUpdateBuilder = getAllOrderFulfillmentDao().updateBuilder();
		orderFulfillmentIntegerUpdateBuilder.updateColumnValue("BackEndUserId", orderFulfillment.getBackEndUserId());
		if (orderFulfillment.getOrderStatusId() != 0) {
			orderFulfillmentIntegerUpdateBuilder.updateColumnValue("OrderStatusId", orderFulfillment.getOrderStatusId());
		}
		orderFulfillmentIntegerUpdateBuilder.updateColumnValue("OrderStatusDateTime", orderFulfillment.getOrderStatusDateTime());
		if (orderFulfillment.getOrderId() != 0) {
			orderFulfillmentIntegerUpdateBuilder.updateColumnValue("OrderId", orderFulfillment.getOrderId());
		}
		if (orderFulfillment.getAppOrderId() != 0) {
			orderFulfillmentIntegerUpdateBuilder.updateColumnValue("AppOrderId", orderFulfillment.getAppOrderId());
		}
		// Rows are matched on the incoming AppOrderId. Status, order id and app order id are only
		// overwritten when the incoming value is non-zero, but the user id and status time are
		// always written.
		orderFulfillmentIntegerUpdateBuilder.where().eq("AppOrderId", orderFulfillment.getAppOrderId());
		orderFulfillmentIntegerUpdateBuilder.update();
	}

	public final void updatePaymentInvoiceIds(ArrayList<SetMelveroInvoiceResponse.InvoiceStatus> statuses) {
		try {
			for (SetMelveroInvoiceResponse.InvoiceStatus invoiceStatus : statuses) {
				// The server invoice id is stored both when the invoice was accepted and when the
				// server reports that it already exists.
				if (invoiceStatus.isStatus() || invoiceStatus.isIsAlreadyExists()) {
					UpdateBuilder paymentBuilder =
							getMelveroPaymentDao().updateBuilder();
					paymentBuilder.where().eq("MelveroInvoiceNo", invoiceStatus.getMelveroInvoiceNo());
					paymentBuilder.updateColumnValue("MelveroInvoiceId", invoiceStatus.getId());
					int status = paymentBuilder.update();
					String s = "update payment : " + status;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Detaches an expense from its expense report and resets its status
	 *
	 * @param expenseCategoryId
	 * @param ExpenseReportId
	 */
	public void clearExpenseReport(int expenseCategoryId, int ExpenseReportId) {
		try {
			UpdateBuilder<Expense, Integer> updateExpense = getExpenseDao().updateBuilder();
			// Detaching resets the report id to 0 and the status to 1. It only affects rows that
			// currently belong to the given report.
			updateExpense.updateColumnValue("ExpenseReportId", 0);
			updateExpense.updateColumnValue("Status", 1);
			updateExpense.where()
					.eq("ExpenseId", expenseCategoryId)
					.and()
					.eq("ExpenseReportId", ExpenseReportId);
			updateExpense.update();
		} catch (SQLException e) {
			e.printStackTrace();
			String data = "Delete Expesne Exception" + e.getMessage();
		}
	}

	/**
	 * Deletes All No order entries from database
	 */
	public void deleteAllNoOrders() {
		try {
			DeleteBuilder<NoOrder, Integer> deleteBuilder = getNoOrderDao().deleteBuilder();
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public boolean deleteAllTerritories() {
		try {
			int status = getTerritoriesDao().deleteBuilder().delete();
			String data = "Delete Territory Table " + status;
			// Returns true only if at least one row was deleted, so an already empty table gives
			// false.
			return status > 0;
		} catch (SQLException e) {
			e.printStackTrace();
			String data = "Delete Territory Exception" + e.getMessage();
		}
		return false;
	}

	/**
	 * Returns List Of Unsynced Outstanding Collections Report
	 */
	public ArrayList<OutstandingCollection> getUnsyncedOutstandingCollections() {
		try {
			return (ArrayList<OutstandingCollection>) getOutstandingCollectionDao().queryBuilder().where().eq("isSync", 0).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public final Dao<Invoice, Integer> getInvoiceDao() throws SQLException {
		// The dao is created on first use and then reused.
		if (invoiceDao == null) {
			invoiceDao = getDao(Invoice.class);
		}
		return invoiceDao;
	}

	public ExpensePolicy getExpensePolicyByCategory(int expenseCategoryId) {
		ExpensePolicy expensePolicy = null;
		try {
			ExpensePolicyDetail detail = getExpensePolicyDetailDao().queryBuilder()
					.where()
					.eq("ExpenseCategoryId", expenseCategoryId)
					.queryForFirst();
			if (detail != null) {
				// The returned policy carries only the single detail that matched the category,
				// not all of its details.
				expensePolicy = getExpensePolicyDao().queryBuilder()
						.where()
						.eq("ExpensePolicyId", detail.getExpensePolicyId())
						.queryForFirst();
				if (expensePolicy != null) {
					List<ExpensePolicyDetail> details = new ArrayList<>();
					details.add(detail);
					expensePolicy.setDetails(details);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return expensePolicy;
	}

	public final Dao<RetailerType, Integer> getRetailerTypeDao() throws SQLException {
		// The dao is created on first use and then reused.
		if (retailerTypeDao == null) {
			retailerTypeDao = getDao(RetailerType.class);
		}
		return retailerTypeDao;
	}

	public ArrayList<Melvero> getStockistsBy(int value, String whereValue) {
		try {
			QueryBuilder<Melvero, Integer> stockistsQueryBuilder =
					getMelveroDao().queryBuilder();
			stockistsQueryBuilder.where().eq("isActive", Boolean.TRUE).and().eq(whereValue, value);
			stockistsQueryBuilder.orderBy("MelveroAppId", false).query();
			return (ArrayList<Melvero>) stockistsQueryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	public final boolean isDuplicateGeoActivity(UserGeoActivity geoActivity) {
		// Two activities count as duplicates when they have the same user and the same latitude
		// and longitude, and the device time either matches exactly or the new time minus the
		// stored time is at most 30 seconds.
		String geoActivityQuery =
				" SELECT * FROM " +
						"UserGeoActivity " +
						"WHERE Latitude = " +
						geoActivity.getLatitude() + "  " +
						"AND Longitude = " + geoActivity.getLongitude() + "  " +
						"AND  ( (DateTime(DeviceDateTime )  ='" + geoActivity.getDateTime() + "'  )" +
						"  OR ( strftime('%s',datetime('" + geoActivity.getDateTime() + "'))  " +
						"- strftime('%s',datetime(DeviceDateTime)) <= 30)) " +
						"AND BackEndUserId =" + geoActivity.getBackEndUserId() + " ";
		String geoActivityUpdate = "Add User Geo Activity Update query=" + geoActivityQuery;
		Cursor cursor = executeQuery(geoActivityQuery);
		// The row count is read before the cursor is closed, because the count is the only value
		// the method keeps.
		long count = cursor.getCount();
		if (cursor != null)
			cursor.close();
		String geoActivityUpdate1 = "Add User Geo Activity " +
				": " + (count >= 1) +
				", Latitude" + geoActivity.getLatitude() + "\n" +
				"Longitude" + geoActivity.getLongitude() + "\n" +
				"Use Device Date Time" + geoActivity.getDateTime() + "\n" +
				"User Backend USer Id" + geoActivity.getBackEndUserId();
		// Duplicate: same user and position, same time or a time difference of at most 30 seconds.
		return count >= 1;
	}

	/**
	 * Copies the order-level temp schemes to the given order
	 *
	 * @param orderId
	 * @param appOrderNo
	 */
	public void linkSchemesToOrder(int orderId, int appOrderNo) {
		try {
			QueryBuilder<TempOrderScheme, Integer> tempOrderSchemeQuery = getTempOrderSchemeDao().queryBuilder();
			// Only order-level temp schemes are copied. Product-level schemes are left out here.
			tempOrderSchemeQuery.where().eq("isOrderScheme", Boolean.TRUE);
			List<TempOrderScheme> tempOrderSchemes = tempOrderSchemeQuery.query();
			for (TempOrderScheme tempOrderScheme : tempOrderSchemes) {
				OrderScheme orderScheme = new OrderScheme();
				orderScheme.setOrderId(orderId);
				orderScheme.setAppOrderId(appOrderNo);
				orderScheme.setFree(tempOrderScheme.isFree());
				orderScheme.setDiscountFactor(tempOrderScheme.getDiscountFactor());
				orderScheme.setDiscountTotal(tempOrderScheme.getDiscountTotal());
				orderScheme.setUsePercentage(tempOrderScheme.isUsePercentage());
				// The scheme id comes from the scheme that was applied to the temp row. Detail ids
				// are not set, so the copied rows belong only to the order.
				orderScheme.setSchemeId(tempOrderScheme.getSchemeIdApplied());
				orderScheme.setOrderScheme(tempOrderScheme.isOrderScheme());
				int status = getOrderSchemeDao().create(orderScheme);
				String updateStatus = "Scheme Order Update Status\n" + "No of Line Changed" +
						status + "Scheme Order Order Id "
						+ orderId + "\n" + "Scheme Id" + orderScheme.getSchemeId();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

    public void updateOrders(ArrayList<Orders> orders) {
        try {

            String threadName = "Place Order Current Thread Name" + Thread.currentThread().getName();

            // The whole loop runs as one ORMLite batch. Each order has its own try, so an
            // SQLException skips only the rest of that order's steps, and the next order is still
            // processed.
            getOrdersDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() {
                    String threadName = "Place Order Database Operation Current Thread Name" + Thread.currentThread().getName();

                    UpdateBuilder<Orders, Integer> orderUpdateBuilder = null;
                    for (Orders order : orders) {
                        try {
                            orderUpdateBuilder = getOrdersDao().updateBuilder();
                            // The server-side values, including the id, are written over the local
                            // row. The row is found by its app order number, not by id, because
                            // the id itself is being replaced.
                            orderUpdateBuilder.updateColumnValue("id", order.getId());
                            orderUpdateBuilder.updateColumnValue("TotalAmount", order.getTotalAmount());
                            orderUpdateBuilder.updateColumnValue("ActualAmount", order.getActualAmount());
                            orderUpdateBuilder.updateColumnValue("OrderStatusId", order.getOrderStatusId());
                            orderUpdateBuilder.updateColumnValue("isSync", order.isSync());
                            orderUpdateBuilder.updateColumnValue("retailerId", order.getRetailerId());
                            orderUpdateBuilder.updateColumnValue("retailerName", order.getRetailerName());
                            orderUpdateBuilder.updateColumnValue("melveroId", order.getMelveroId());
                            orderUpdateBuilder.updateColumnValue("melveroName", order.getMelveroName());
                            orderUpdateBuilder.updateColumnValue("routesId", order.getRouteId());
                            orderUpdateBuilder.updateColumnValue("routeName", order.getRouteName());
                            orderUpdateBuilder.where().eq("orderNO", order.getAppOrderNo());
                            int affectedOrderLines = orderUpdateBuilder.update();
                            // This order matters. The order row is updated first, then its
                            // schemes, fulfillments and stock plan rows pick up the new order id,
                            // and only then are the detail items handled.
                            saveOrderSchemes(order);
                            List<Fulfillment> fulfillments = getFulfillmentDao().queryBuilder().where().eq("AppOrderId", order.getAppOrderNo()).query();
                            for (Fulfillment fulfillment : fulfillments) {
                                fulfillment.setOrderId(order.getId());
                                fulfillment.setAppOrderId(order.getAppOrderNo());
                                boolean fulfillmentExists = orderFulfillmentExists(order.getAppOrderNo(), "AppOrderId");
                                if (!fulfillmentExists) {
                                    // The row must be created first so ORMLite assigns an id. A
                                    // blank fulfillment number, or a zero fulfillment id, then
                                    // defaults to that id, and the second update stores those
                                    // values.
                                    getFulfillmentDao().create(fulfillment);
                                    if (StringUtils.sanitize(fulfillment.getFulfillmentNo()).equalsIgnoreCase(""))
                                        fulfillment.setFulfillmentNo(String.valueOf(fulfillment.getId()));
                                    if (fulfillment.getFulfillmentId() == 0) fulfillment.setFulfillmentId(fulfillment.getId());
                                    getFulfillmentDao().update(fulfillment);
                                } else {
                                    updateFulfillment(fulfillment, order.getAppOrderNo(), "AppOrderId");
                                }
                            }
                            // Stock plan rows are either created or updated. Which one depends on
                            // whether the order number already counts as synced.
                            List<AllOrderFulfillment> orderStockList = getAllOrderFulfillmentDao().queryBuilder().where().eq("AppOrderId", order.getAppOrderNo()).query();
                            for (AllOrderFulfillment orderStock : orderStockList) {
                                orderStock.setOrderId(order.getId());
                                orderStock.setAppOrderId(order.getAppOrderNo());
                                boolean recordExists = hasAllOrderFulfillment(order.getAppOrderNo());
                                if (!recordExists) {
                                    getAllOrderFulfillmentDao().create(orderStock);
                                } else {
                                    updateOrderFulfillment(orderStock);
                                }
                            }
                            updateOrderDetails(order.getOrderDetails(),order.getId(),order.getAppOrderNo());
                        } catch (SQLException e) {
                            e.printStackTrace();
                            String message = "Place Order Database Operation Exception" + e.getMessage();
                        }
                    }
                    return null;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            String message = "Place Order Database Operation Exception" + e.getMessage();
        }
    }

    public void updateInvoiceStatuses(ArrayList<SetMelveroInvoiceResponse.InvoiceStatus> invoiceStatuses) {
        try {
            getMelveroInvoiceDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    // Only entries the server accepted, or reported as already existing, are
                    // marked synced and given the server id. Rejected entries keep their local
                    // state, so they can be sent again.
                    UpdateBuilder uB = getMelveroInvoiceDao().updateBuilder();
                    for (SetMelveroInvoiceResponse.InvoiceStatus invoice : invoiceStatuses) {
                        if (invoice.isStatus() || invoice.isIsAlreadyExists()) {
                            uB.where().eq("MelveroInvoiceNo", invoice.getMelveroInvoiceNo());
                            uB.updateColumnValue("id", invoice.getId());
                            uB.updateColumnValue("isSync", 1);
                            int affectedRows = uB.update();
                            String message = "update invoice : " + affectedRows;
                        }
                    }
                    return null;
                }
            });


            // Runs after the batch so the second status pass sees the ids and sync flags written
            // above. It is skipped if the batch throws.
            updatePaymentInvoiceIds(invoiceStatuses);

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean apiNoExists(int apiNo) {
        try {
            if (getApiDetailDao().queryBuilder().where().eq("APINo", apiNo).countOf() >= 1L) {
                String message = "API Exists : true, " + apiNo;
                return true;
            }
            String message = "API exist : false, " + apiNo;
            return false;
        } catch (SQLException e) {
            String message = "APi Detail API Exists " + e.getMessage();
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Removes every no-order type row. Errors are silently ignored.
     */
    public void deleteAllNoOrderTypes() {
        try {
            getNoOrderTypeDao().deleteBuilder().delete();
        } catch (SQLException e) {
        }
    }

    public void deleteVisit(AddVisit visit) {
        try {
            DeleteBuilder<AddVisit, Integer> deleteBuilder = getAddVisitDao().deleteBuilder();
            deleteBuilder.where().eq("VisitId", visit.getVisitId());
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<Payment> getUnsyncedPayments() {
        new ArrayList<>();
        try {
            return (ArrayList<Payment>) getPaymentDao().queryBuilder().where().eq("isSync", 0).query();
        } catch (SQLException e) {
            e.printStackTrace();
            // Returns null on failure instead of an empty list.
            return null;
        }
    }

    /**
     * Returns 0 both when nothing is pending and when the query fails.
     */
    public int getPendingRecordCount() {
        long countOf;
        try {
            countOf = getPaymentDao().queryBuilder().where().eq("isSync", 0).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
        return (int) countOf;
    }

    public final ArrayList<ProductCategory> getActiveSubCategories(int parentCategoryId) {
        // The parent id is bound through a SelectArg instead of being joined into the query text.
        SelectArg parentArg = new SelectArg(Integer.valueOf(parentCategoryId));
        try {
            QueryBuilder<ProductCategory, Integer> queryBuilder = getProductCategoryDao().queryBuilder();
            queryBuilder.where().eq("productcategoryId", parentArg).and().eq("isActive", Boolean.TRUE);
            queryBuilder.orderByRaw("trim(name) COLLATE NOCASE").query();
            ArrayList<ProductCategory> categories = (ArrayList<ProductCategory>) queryBuilder.query();
            // When the flag is set, the comparator re-sorts the list after SQL has already ordered
            // it by trimmed name, ignoring case.
            if (AppFlags.enabled) {
                Collections.sort(categories, new ProductCategory.ProductCatComparator());
            }
            return categories;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Any failure, including a Throwable, yields the empty list created above, never null.
     */
    public List<RetailerType> getRetailerTypes() {
        List<RetailerType> retailerTypes = new ArrayList<>();
        try {
            retailerTypes = getRetailerTypeDao().queryBuilder().query();
        } catch (Throwable e) {
        }
        return retailerTypes;
    }

    /**
     * Lazily creates and caches the Survey DAO on first use.
     */
    public final Dao<Survey, Integer> getSurveyDao() throws SQLException {
        if (surveyDao == null) {
            surveyDao = getDao(Survey.class);
        }
        return surveyDao;
    }

    public final boolean modernTradeRetailerExists(int retailerId, boolean checkContact, String contact, String columnName) {
        String query;
        // The column name is wrapped in double quotes, and any inner quote is doubled, so it is
        // read as a single identifier. The contact is passed as a bound argument rather than
        // joined into the SQL.
        String column = "\"" + columnName.replace("\"", "\"\"") + "\"";
        Cursor cursor;
        if (checkContact) {
            query = " SELECT * FROM ModernTradeRetailer WHERE  " + column + " = " + retailerId + " AND contact = ?";
            cursor = getReadableDatabase().rawQuery(query, new String[]{String.valueOf(contact)});
        } else {
            query = " SELECT * FROM ModernTradeRetailer WHERE  " + column + " = " + retailerId;
            cursor = executeQuery(query);
        }
        String message = "Retailer Add Update query=" + query;
        // The count is read before the cursor is closed, because a closed cursor cannot be
        // queried.
        long count = cursor.getCount();
        if (cursor != null) {
            cursor.close();
        }
        if (count >= 1L) {
            String existsMessage = "Retailer Exists : true, " + retailerId + " " + contact;
            return true;
        }
        String existsMessage = "Retailer Exist : false, " + retailerId + " " + contact;
        return false;
    }

    // Copies the temporary schemes of an order detail into OrderScheme rows
    public void updateTempDetailOrderIds(int tempOrderDetailId, int orderDetailId, int orderId, int appOrderId) {
        try {
            Iterator<TempOrderScheme> iterator = getTempOrderSchemeDao().queryBuilder().where().eq("OrderDetailId", tempOrderDetailId).query().iterator();
            // Only schemes flagged as order-level schemes add to this sum. Line-level schemes are
            // copied but leave the grand total unchanged.
            double orderSchemeDiscount = 0.0;
            while (iterator.hasNext()) {
                TempOrderScheme tempScheme = iterator.next();
                OrderScheme orderScheme = new OrderScheme();
                orderScheme.setOrderDetailId(orderDetailId);
                orderScheme.setOrderId(orderId);
                orderScheme.setAppOrderId(appOrderId);
                // The same detail id is stored as both the detail id and the app detail id of the
                // copied scheme.
                orderScheme.setAppOrderDetailId(orderDetailId);
                orderScheme.setFree(tempScheme.isFree());
                orderScheme.setDiscountFactor(tempScheme.getDiscountFactor());
                orderScheme.setDiscountTotal(tempScheme.getDiscountTotal());
                orderScheme.setUsePercentage(tempScheme.isUsePercentage());
                orderScheme.setSchemeId(tempScheme.getSchemeIdApplied());
                orderScheme.setOrderScheme(tempScheme.isOrderScheme());
                if (tempScheme.isOrderScheme()) {
                    orderSchemeDiscount += tempScheme.getDiscountTotal();
                }
                String message = "Scheme Order Update Status\nNo of Line Changed" + getOrderSchemeDao().create(orderScheme)
                        + "Scheme Order Order Id " + orderId + "\nScheme Id" + orderScheme.getSchemeId();
            }
            // The summed order-level discount is subtracted from the detail's grand total once,
            // after all copies are made. For example, discounts of 10 and 5 on a grand total of
            // 200 leave 185. Nothing is written when the sum is zero.
            if (orderSchemeDiscount > 0.0) {
                OrdersDetails details = getOrdersDetailsDao().queryForId(orderDetailId);
                details.setGrandTotal(details.getGrandTotal() - orderSchemeDiscount);
                getOrdersDetailsDao().update(details);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void markProductStocksSynced(ArrayList<Integer> ids) {
        try {
            UpdateBuilder<ProductStock, Integer> updateBuilder = getProductStockDao().updateBuilder();
            updateBuilder.updateColumnValue("isSync", Boolean.TRUE);
            updateBuilder.where().in("id", ids);
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updatePaymentStatuses(ArrayList<SetMelveroPaymentResponse.PaymentStatus> paymentStatuses) {
        try {
            getMelveroPaymentDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    // Same rule as for invoices. Only accepted or already-existing payments get
                    // the server id and isSync = 1, matched by their collection number.
                    UpdateBuilder uB = getMelveroPaymentDao().updateBuilder();
                    for (SetMelveroPaymentResponse.PaymentStatus payment : paymentStatuses) {
                        if (payment.isStatus() || payment.isIsAlreadyExists()) {
                            uB.where().eq("PaymentCollectionNo", payment.getPaymentCollectionNo());
                            uB.updateColumnValue("id", payment.getId());
                            uB.updateColumnValue("isSync", 1);
                            int affectedRows = uB.update();
                            String message = "update payment : " + affectedRows;
                        }
                    }
                    return null;
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean apiUrlExists(String apiUrl) {
        try {
            if (getApiDetailDao().queryBuilder().where().eq("APIUrl", apiUrl).countOf() >= 1L) {
                String message = "API Exists : true, " + apiUrl;
                return true;
            }
            String message = "API exist : false, " + apiUrl;
            return false;
        } catch (SQLException e) {
            String message = "APi Detail API Exists " + e.getMessage();
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Removes all order detail rows, for every order.
     */
    public void deleteAllOrderDetails() {
        try {
            DeleteBuilder<OrdersDetails, Integer> deleteBuilder = getOrdersDetailsDao().deleteBuilder();
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteVisitDetails(int visitId) {
        try {
            DeleteBuilder<AddVisitDetails, Integer> deleteBuilder = getAddVisitDetailsDao().deleteBuilder();
            deleteBuilder.where().eq("VisitId", visitId);
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<PlaceOrder> getUnsyncedPlaceOrders() {
        try {
            ArrayList<PlaceOrder> placeOrders = new ArrayList<>();
            for (Orders order : (ArrayList<Orders>) getOrdersDao().queryBuilder().where().eq("isSync", Boolean.FALSE)
                    .query()) {
                List<OrderScheme> orderSchemes = new ArrayList<>();
                // Only order-level schemes of this app order are read here, with their discount
                // totals summed in SQL.
                String query = "select distinct(SchemeId) as SchemeId , sum(DiscountTotal) as DiscountTotal, IsFree , UsePercentage , DiscountFactor from orderscheme  where appOrderId = "
                        + order.getAppOrderNo() + " and IsOrderScheme = 1";
                Cursor cursor = executeQuery(query);
                String message = "Place Order All UnSync Order Scheme Query" + query;
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        OrderScheme scheme = new OrderScheme();
                        scheme.setDiscountFactor(cursor.getDouble(cursor.getColumnIndex("DiscountFactor")));
                        scheme.setDiscountTotal(cursor.getDouble(cursor.getColumnIndex("DiscountTotal")));
                        int isFree = cursor.getInt(cursor.getColumnIndex("IsFree"));
                        boolean usePercentage = false;
                        scheme.setFree(isFree == 1);
                        if (cursor.getInt(cursor.getColumnIndex("UsePercentage")) == 1) {
                            usePercentage = true;
                        }
                        scheme.setUsePercentage(usePercentage);
                        scheme.setSchemeId(cursor.getInt(cursor.getColumnIndex("SchemeId")));
                        // Rows with SchemeId 0 are dropped, so a missing scheme is never sent.
                        if (scheme.getSchemeId() != 0) {
                            orderSchemes.add(scheme);
                        }
                    } while (cursor.moveToNext());
                }
                // An order with no schemes gets null rather than an empty list.
                if (!orderSchemes.isEmpty()) {
                    order.setOrderSchemes(orderSchemes);
                } else {
                    order.setOrderSchemes(null);
                }
                List<Integer> schemeIds = new ArrayList<>();
                for (OrderScheme scheme : orderSchemes) {
                    schemeIds.add(Integer.valueOf(scheme.getSchemeId()));
                }
                ArrayList<OrdersDetails> ordersDetails = (ArrayList<OrdersDetails>) getOrdersDetailsDao().queryBuilder().where()
                        .eq("appOrderId", order.getAppOrderNo()).query();
                if (ordersDetails != null && !ordersDetails.isEmpty()) {
                    for (OrdersDetails details : ordersDetails) {
                        if (details.getId() != 0) {
                            // A detail with a non-zero id takes its OrderDetailNo as its id. This
                            // happens before its schemes are looked up, so the lookup uses that
                            // number as OrderDetailId.
                            details.setId(details.getOrderDetailNo());
                        }
                        List<OrderScheme> detailSchemes = new ArrayList<>();
                        if (!schemeIds.isEmpty()) {
                            detailSchemes.addAll(getOrderSchemeDao().queryBuilder().where()
                                    .eq("OrderDetailId", Integer.valueOf(details.getId())).and()
                                    .eq("appOrderId", Integer.valueOf(details.getAppOrderId())).query());
                        } else {
                            detailSchemes.addAll(getOrderSchemeDao().queryBuilder().where()
                                    .eq("OrderDetailId", Integer.valueOf(details.getId())).and()
                                    .eq("appOrderId", Integer.valueOf(details.getAppOrderId())).query());
                        }
                        details.setOrderSchemes(detailSchemes);
                    }
                    order.setOrderDetails(ordersDetails);
                }
                // Orders without any detail rows are left out of the result entirely.
                if (ordersDetails != null && !ordersDetails.isEmpty()) {
                    placeOrders.add(buildPlaceOrder(order, convertToPlaceOrderDetails(ordersDetails)));
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
            return placeOrders;
        } catch (SQLException e) {
            e.printStackTrace();
            // Returns null on a database error, while an empty list means there is nothing to
            // sync. Callers must tell the two apart.
            return null;
        }
    }

    public Dao<JointVisit, Integer> getJointVisitDao() throws SQLException {
        if (jointVisitDao == null) {
            jointVisitDao = getDao(JointVisit.class);
        }
        return jointVisitDao;
    }

    public final Dao<Product, Integer> getProductDao() throws SQLException {
        if (productDao == null) {
            productDao = getDao(Product.class);
        }
        return productDao;
    }

    public int getUnsyncedRetailerCount() {
        long countOf;
        try {
            countOf = getRetailerDao().queryBuilder().where().eq("isSync", Boolean.FALSE).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
        return (int) countOf;
    }

    public final Dao<SurveyFeedback, Integer> getSurveyFeedbackDao() throws SQLException {

        if (surveyFeedbackDao == null) {
            surveyFeedbackDao = getDao(SurveyFeedback.class);
        }
        return surveyFeedbackDao;
    }

    /**
     * True only when all four fields match an existing no-order row. On a database error it
     * returns false.
     */
    public final boolean noOrderExists(int noOrderNo, int backEndUserId, String orderDateTime, int retailerId) {
        try {
            return getNoOrderDao().queryBuilder().where().eq("NoOrderNo", Integer.valueOf(noOrderNo)).and()
                    .eq("BackEndUserId", Integer.valueOf(backEndUserId)).and().eq("OrderDateTime", orderDateTime).and()
                    .eq("retailerId", Integer.valueOf(retailerId)).countOf() >= 1L;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * createOrUpdate replaces a row with the same id, so receiving the same status twice does not
     * duplicate it.
     */
    public void saveOrderStatuses(ArrayList<OrderStatus> orderStatuses) {
        try {
            getOrderStatusDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    for (int i = 0; i < orderStatuses.size(); i++) {
                        getOrderStatusDao().createOrUpdate(orderStatuses.get(i));
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            String message = "Order Status Excepption" + e.getMessage();
        }
    }

    /**
     * Date strings are normalized to "MM/dd/yyyy HH:mm:ss" in UTC before each update. For example,
     * a time of "02:30:00 PM" is stored as "14:30:00". A ParseException leaves the batch, is
     * caught below, and the remaining feedbacks are not updated.
     */
    public void updateSurveyFeedbacks(ArrayList<SurveyFeedback> surveyFeedbacks)
    {
        try {
            getSurveyFeedbackDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws SQLException, ParseException {

                    for(SurveyFeedback surveyFeedback : surveyFeedbacks)
                    {
                        if(!TextUtils.isEmpty(surveyFeedback.getDatetime())) {
                            SimpleDateFormat sdf = DateTimeUtils.newFormatter("MM/dd/yyyy HH:mm:ss", AppConstants.TimeZones.utcTimeZone);
                            String currentDateandTime = "";
                            Date currentDate = null;

                            // 12-hour values are parsed separately but always stored in the 24-hour format
                            if (!surveyFeedback.getDatetime().toLowerCase().contains("pm") && !surveyFeedback.getDatetime().toLowerCase().contains("am") ) {
                                currentDate = sdf.parse(surveyFeedback.getDatetime());
                            }else{
                                currentDate = DateTimeUtils.newFormatter("MM/dd/yyyy hh:mm:ss a", AppConstants.TimeZones.utcTimeZone).parse(surveyFeedback.getDatetime());
                            }

                            currentDateandTime = sdf.format(currentDate);
                            surveyFeedback.setDatetime(currentDateandTime);
                        }
                        getSurveyFeedbackDao().update(surveyFeedback);
                    }

                    return null;
                }
            });
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless syncStatus is true. The visit row is found by VisitNo and receives the
     * server VisitId.
     */
    public void updateVisitSyncStatus(int visitid, int visitNo, boolean syncStatus)
    {
        if(syncStatus) {
            try {

                UpdateBuilder<AddVisit, Integer> addVisitbuildUpdate = getAddVisitDao().updateBuilder();
                addVisitbuildUpdate.updateColumnValue("SyncStatus", syncStatus);
                addVisitbuildUpdate.updateColumnValue("VisitId", visitid);
                addVisitbuildUpdate.where().eq("VisitNo", visitNo);
                addVisitbuildUpdate.update();


                // Detail rows are matched on VisitId equal to the visit number. Their VisitId is
                // then rewritten to the server visit id.
                UpdateBuilder<AddVisitDetails, Integer> addVisitDetailbuildUpdate = getAddVisitDetailsDao().updateBuilder();
                addVisitDetailbuildUpdate.updateColumnValue("VisitId", visitid);
                addVisitDetailbuildUpdate.where().eq("VisitId", visitNo);
                addVisitDetailbuildUpdate.update();
            }catch (SQLException e1) {
                e1.printStackTrace();
            }
        }
    }

    public final boolean attendanceDetailExists(long attendanceDetailNo, int attendanceNo) {
        // Both numbers are numeric parameters, so they are joined directly into the SQL text.
        String query = " SELECT * FROM AttendanceDetail WHERE  AttendanceDetailNo = " + attendanceDetailNo + " AND AttendanceNo = " + attendanceNo;
        String message = "Attendance Detail Add Update query=" + query;
        Cursor cursor = executeQuery(query);
        long count = cursor.getCount();
        cursor.close();
        if (count >= 1L) {
            String existsMessage = "Attendance Detail Exists : true, " + attendanceDetailNo + " " + attendanceNo;
            return true;
        }
        String existsMessage = "Attendance Detail Exist : false, " + attendanceDetailNo + " " + attendanceNo;
        return false;
    }

    // Removes synced orders, together with their details, selected by the query below
    public void deleteOldSyncedOrders() {
        // The ids are first collected and the cursor closed, and only then are the rows deleted.
        try {
            ArrayList<Orders> syncedOrders = new ArrayList<>();
            StringBuilder query = new StringBuilder();
            query.append("SELECT  id FROM orders WHERE isSync = ' 1 ' AND  'DateTime(orderDateTime) <= DateTime('now', '+70 day ')");
            String message = "query=" + query.toString();
            Cursor cursor = getReadableDatabase().rawQuery(query.toString(), null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Orders order = new Orders();
                order.setId(cursor.getInt(cursor.getColumnIndex("id")));
                syncedOrders.add(order);
                cursor.moveToNext();
            }
            if (cursor != null) {
                cursor.close();
            }
            // Detail rows are deleted before their order rows, so no detail is left pointing at a
            // removed order.
            for (int i = 0; i < syncedOrders.size(); i++) {
                DeleteBuilder<OrdersDetails, Integer> detailsDeleteBuilder = getOrdersDetailsDao().deleteBuilder();
                detailsDeleteBuilder.where().eq("orderId", syncedOrders.get(i).getId());
                detailsDeleteBuilder.delete();
            }
            for (Orders order : syncedOrders) {
                DeleteBuilder<Orders, Integer> orderDeleteBuilder = getOrdersDao().deleteBuilder();
                orderDeleteBuilder.where().eq("id", order.getId());
                orderDeleteBuilder.delete();
                String deletedMessage = "order deleted=" + order.getId();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteVisitByNo(int visitNo) {
        try {
            DeleteBuilder<AddVisit, Integer> deleteBuilder = getAddVisitDao().deleteBuilder();
            deleteBuilder.where().eq("VisitNo", visitNo);
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
            String message = "Visit Delete Exception" + e.getMessage();
        }
    }

    public ArrayList<ProductStock> getUnsyncedProductStocks() {
        try {
            // The cast holds only if ORMLite returns an ArrayList. On an SQL error this returns
            // null, not an empty list.
            return (ArrayList<ProductStock>) getProductStockDao().queryBuilder().where().eq("isSync", false).query();
        }
        catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The DAO is created on first use and cached in the public field. The check is not
     * synchronized.
     */
    public final Dao<Junction_RetailerRetailerType, Integer> getJunctionRetailerDao() throws SQLException {
        if (junctionRetailerDao == null) {
            junctionRetailerDao = getDao(Junction_RetailerRetailerType.class);
        }
        return junctionRetailerDao;
    }

    public Product getProductById(int productAppId) {
        try {
            QueryBuilder<Product, Integer> queryBuilder = getProductDao().queryBuilder();
            queryBuilder.where().eq("id", productAppId);
            Product product = queryBuilder.queryForFirst();
            if (product != null) {
                // Images are attached only when the product exists; a missing product returns
                // null.
                ArrayList<String> imageList = getProductImageUrls(productAppId);
                product.setImages(imageList);
            }
            return product;

        }
        catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public ArrayList<Retailer> getActiveRetailers() {
        try {
            QueryBuilder<Retailer, Integer> queryBuilder = getRetailerDao().queryBuilder();
            queryBuilder.where().eq("isActive", true);
            // The first query() result is thrown away; only the second call's list is used. Name
            // order ignores case and surrounding spaces.
            queryBuilder.orderByRaw("trim(name) COLLATE NOCASE").query();
            ArrayList<Retailer> retailers = (ArrayList<Retailer>)queryBuilder.query();
            // When the flag is on, the comparator's order replaces the SQL name order.
            if (AppFlags.enabled){
                Collections.sort(retailers, new Retailer.RetailerComparator());
            }
            for (Retailer retailer : retailers) {
                retailer.setTerritories(getTerritoryById(retailer.getTerritoryId()));
                // Images are looked up by server retailer id here.
                retailer.setImageList(findRetailerImageUrls(retailer.getRetailerId(),"RetailerServerId"));
            }
            return retailers;
        }
        catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int countUnsyncedSurveyFeedbacks() {
        try {
            // The count is cut to int, and an SQL error reads as zero unsynced rows.
            long l = this.getSurveyFeedbackDao().queryBuilder().where().eq("issync", false).countOf();
            return (int)l;
        }
        catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public final boolean insertNoOrder(NoOrder noOrder){

        try {
            int result = 0;
            // create returns the number of rows inserted; zero falls back to saveNoOrder below.
            result = getNoOrderDao().create(noOrder);
            if(result!= 0){
                // A new record with NoOrderNo 0 gets its number from its generated id. If the
                // record already has a number, the result is false even though the insert
                // succeeded.
                if(noOrder.getNoOrderNo() == 0){
                    result = updateNoOrderId(noOrder.getId(),true);
                    return true;

                }


            }
            else{
                return saveNoOrder(noOrder, false);
            }

        } catch (SQLException e) {
            e.printStackTrace();
            String s="No Order Sqlite Exception"+e.getMessage();

            // On an SQL error the save is retried through saveNoOrder with the flag false, and its
            // result is returned.
            return saveNoOrder(noOrder, false);

        }

        return false;
    }

    public void syncOrders(final ArrayList<Orders> ordersList, final boolean isOrdersAvailableForElse) {
        try {
            // callBatchTasks runs the whole list as one batch on the orders DAO, so the many small
            // writes are not committed one by one.
            getOrdersDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() {
                    try {
                        for (Orders orders : ordersList) {
                            // Ensure AppOrderNo is set correctly
                            if (orders.getAppOrderNo() == 0) {
                                orders.setAppOrderNo(orders.getId());
                            }
                            orders.setSync(true);

                            // Only when local orders may already exist is isFieldValueValid asked
                            // whether to go through saveOrder; otherwise every order is created
                            // directly.
                            if (isOrdersAvailableForElse) {
                                if (orderExists(orders.getId(), orders.getAppOrderNo(), orders.getOrderDateTime())){
                                    updateOrder(orders);
                                }
                                else {
                                    createOrder(orders);
                                }
                            } else {

                                createOrder(orders);
                            }
                            // Order details and schemes are saved only after the order row, using
                            // the now-final id and AppOrderNo.
                            if (!orders.getOrderDetails().isEmpty()) {
                                saveOrderDetails(orders.getOrderDetails(), orders.getId(),orders.getAppOrderNo(),isOrdersAvailableForElse);
                            }
                            if (!orders.getOrderSchemes().isEmpty()) {
                                for (OrderScheme scheme: orders.getOrderSchemes()){

                                    QueryBuilder<OrderScheme, Integer> queryBuilder = getOrderSchemeDao().queryBuilder();
                                    // This looks only for order-level schemes (OrderDetailId 0,
                                    // IsOrderScheme true) already linked to this app order. If
                                    // none exist, the incoming scheme is written; otherwise the
                                    // existing rows are relinked below.
                                    List<OrderScheme> schemeOrderList = queryBuilder.where()
                                            .eq("SchemeId", scheme.getSchemeId())
                                            .and()
                                            .eq("AppOrderId", orders.getAppOrderNo())
                                            .and()
                                            .eq("IsOrderScheme", true)
                                            .and()
                                            .eq("OrderDetailId", 0)
                                            .query();

                                    String aa="Scheme Order Order Id "+orders.getId()+"\nScheme Id"+scheme.getSchemeId()+"\nOrder Scheme Size"+schemeOrderList.size();
                                    // When the list is empty the loop below does nothing, so each
                                    // scheme goes through only one of the two paths.
                                    if(schemeOrderList.isEmpty()){
                                        scheme.setOrderId(orders.getId());
                                        scheme.setAppOrderId(orders.getAppOrderNo());
                                        scheme.setOrderScheme(true);
                                        try {
                                            // Get the Dao
                                            Dao<OrderScheme, Integer> schemeDao = getOrderSchemeDao();

                                            // Create or update the entity
                                            Dao.CreateOrUpdateStatus createOrUpdateStatus = schemeDao.createOrUpdate(scheme);

                                            // Access the status details
                                            boolean isCreated = createOrUpdateStatus.isCreated();
                                            boolean isUpdated = createOrUpdateStatus.isUpdated();
                                            int linesChanged = createOrUpdateStatus.getNumLinesChanged();
                                            String schemeCreateOrder="Scheme Order Update Status\n" +
                                                    "isCreated" + isCreated +"\n"+
                                                    "isUpdated" + isUpdated +"\n"+
                                                    "No of Line Changed" + linesChanged +
                                                    "Scheme Order Order Id "+orders.getId()+"\nScheme Id"+scheme.getSchemeId();
                                            getTag();
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                            String aaa = "Scheme Order Exception" + e.getMessage();
                                            getTag();
                                        }


                                    }
                                    for (OrderScheme orderScheme:schemeOrderList){
                                        orderScheme.setOrderId(orders.getId());
                                        orderScheme.setAppOrderId(orders.getAppOrderNo());
                                        orderScheme.setOrderScheme(true);
                                        // Existing rows that pass validateCounts go through
                                        // saveOrderScheme; the others are written with
                                        // createOrUpdate.
                                        if(hasOrderScheme(orderScheme.getOrderId(), orderScheme.getAppOrderId(), orderScheme.getSchemeId())){
                                            updateOrderScheme(orders.getAppOrderNo(), orderScheme);
                                        }else{
                                            Dao.CreateOrUpdateStatus createOrUpdateStatus = getOrderSchemeDao().createOrUpdate(orderScheme);

                                            // Access the status details
                                            boolean isCreated = createOrUpdateStatus.isCreated();
                                            boolean isUpdated = createOrUpdateStatus.isUpdated();
                                            int linesChanged = createOrUpdateStatus.getNumLinesChanged();
                                            String schemeCreateOrder="Scheme Order Update Status Database Query\n" +
                                                    "isCreated" + isCreated +"\n"+
                                                    "isUpdated" + isUpdated +"\n"+
                                                    "No of Line Changed" + linesChanged +
                                                    "Scheme Order Order Id "+orders.getId()+"\nScheme Id"+scheme.getSchemeId();
                                            getTag();
                                        }

                                    }

                                }

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        String aaa = "Order  Exception" + e.getMessage();
                        getTag();
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            String aaa = "Order Exception" + e.getMessage();
        }
    }

    public void markGeoActivitiesSynced(ArrayList<UserGeoActivity> userGeoActivities) {
        try {
            // All updates run in one batch. The local flag is set first, and that value is the one
            // written to SyncStatus.
            getUserGeoActivityDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    Iterator<UserGeoActivity> iterator = userGeoActivities.iterator();

                    while(iterator.hasNext()) {
                        UserGeoActivity geoActivity = iterator.next();
                        geoActivity.setSync(true);
                        UpdateBuilder<UserGeoActivity, Integer> updateBuilder = getUserGeoActivityDao().updateBuilder();
                        updateBuilder.updateColumnValue("SyncStatus", geoActivity.isSync());
                        // Rows are matched on LocationNo alone, so every row sharing that number
                        // is marked synced.
                        updateBuilder.where().eq("LocationNo", geoActivity.getLocationNo());
                        updateBuilder.update();
                    }

                    return null;
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean updateVisit(AddVisit addVisit) {
        int affectedRows = 0; // Initialize affectedRows to 0
        try {
            UpdateBuilder<AddVisit, Integer> updateBuilder = getAddVisitDao().updateBuilder();
            updateBuilder.updateColumnValue("VisitId", addVisit.getVisitId());
            updateBuilder.updateColumnValue("RetailerId", addVisit.getRetailerId());
            updateBuilder.updateColumnValue("BackEndUserId", addVisit.getBackEndUserId());
            // Start and end times are stored decrypted when encryption is enabled, so the table
            // holds the same form other readers expect.
            updateBuilder.updateColumnValue("StartTime", AesStringCrypto.decryptIfEnabled(addVisit.getStartTime()));
            updateBuilder.updateColumnValue("EndTime", AesStringCrypto.decryptIfEnabled(addVisit.getEndTime()));
            updateBuilder.updateColumnValue("Duration", addVisit.getDuration());
            updateBuilder.updateColumnValue("VisitDateTime", addVisit.getVisitDateTime());
            updateBuilder.updateColumnValue("StartLatitude", addVisit.getStartLatitude());
            updateBuilder.updateColumnValue("StartLongitude", addVisit.getStartLongitude());
            updateBuilder.updateColumnValue("EndLatitude", addVisit.getEndLatitude());
            updateBuilder.updateColumnValue("EndLongitude", addVisit.getEndLongitude());

            updateBuilder.updateColumnValue("SyncStatus", addVisit.isSync());
            // A zero joint visit id or number leaves the stored value unchanged instead of
            // clearing it.
            if (addVisit.getJointVisitId() != 0)
                updateBuilder.updateColumnValue("JointVisitId", addVisit.getJointVisitId());
            if (addVisit.getJointVisitNo() != 0)
                updateBuilder.updateColumnValue("JointVisitNo", addVisit.getJointVisitNo());
            // Both VisitNo and Id must match, so a visit without its server Id updates nothing and
            // this returns false.
            updateBuilder.where()
                    .eq("VisitNo", addVisit.getVisitNo())
                    .and()
                    .eq("Id", addVisit.getId());
            affectedRows = updateBuilder.update();
            String msg="Chat Head Service Update Visit Count"+affectedRows;

        } catch (SQLException e) {
            e.printStackTrace();
            String msg="Chat Head Service Exception "+e.getMessage();
        }
        // A false result covers both a failed update and zero matching rows.
        if (affectedRows > 0) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean attendanceExists(int key, int value, String tableName) {

        // Only the date part of AttendanceDate is compared, so any time on the same day matches.
        // The parameter named tableName carries that date string and is escaped; key and value are
        // ints and go in unquoted.
        String queryString = " SELECT * FROM Attendance" + " WHERE " + " " + " Date(AttendanceDate) = " + DatabaseUtils.sqlEscapeString(String.valueOf(tableName)) + " AND BackEndUserID = " + key + "  AND " + " AttendanceNo" + " = " + value;

        String msg="Attendance Exists check  "+"query="+queryString;

        // The cursor is read before the null check below, so a null cursor from executeQuery would
        // throw here rather than be skipped.
        Cursor c = executeQuery(queryString);
        long count = c.getCount();

        if (c != null) {
            c.close();
        }

        // Any matching row counts, so duplicates still return true. Both branches build the same
        // "true" message; only the return value differs.
        if (count >= 1) {

            String msg2="Attendance Exists : true, "+value+" "+tableName;
            return true;

        } else {
            String msg2="Attendance Exists : true, "+value+" "+tableName;
            return false;
        }
    }

    public void clearOrderSchemes() {
        DeleteBuilder<OrderScheme, Integer> db;
        try {

            db = getOrderSchemeDao().deleteBuilder();
            // This deletes every OrderScheme row, since no where clause is set.
            db.delete();
        }
        catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Statements end at a line ending in ';'. Any text after the last such line is never run. A
     * failing statement is printed and skipped, so the script carries on.
     */
    public final void executeSqlScript(final SQLiteDatabase db, final BufferedReader reader) throws IOException {
        String line = null;
        StringBuilder statement = new StringBuilder();
        while ((line = reader.readLine()) != null) {
            statement.append(line).append("\n");
            if (line.endsWith(";")) {
                final String statementString = statement.toString();
                final String msg = "Executing script: " + statementString;
                try {
                    db.execSQL(statementString);
                }
                catch (android.database.SQLException ex) {
                    ex.printStackTrace();
                    String sxx="Database Exception "+ex.getMessage();

                }
                statement = new StringBuilder();
            }
        }
    }

    public ArrayList<Retailer> getUnsyncedRetailers(boolean isSync) {
        String query;
        ArrayList<Retailer> retailerList = new ArrayList<Retailer>();
        if (isSync) {
            // With isSync true every unsynced retailer is returned. Otherwise rows are also
            // skipped if they have an error message or an app id equal to the literal '  0'.
            query = "SELECT * FROM Retailer WHERE isSync = '0'";
        }
        else {
            query = "SELECT * FROM Retailer WHERE isSync = '0' AND retailerAppId <>'  0'  AND "+"" +" ifnull(length(retailerAddUpdateErrorMessage), 0) = 0 ";
        }
        String msg = "query=" + query;
        Cursor cursor = executeQuery(query);
        try {
            // A null or empty cursor yields an empty list, never null.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    Retailer retailer = new Retailer();
                    retailer.setRetailerAppId(cursor.getInt(cursor.getColumnIndex("retailerAppId")));
                    retailer.setCreditDays(cursor.getInt(cursor.getColumnIndex("CreditDays")));
                    retailer.setCreditLimit(cursor.getDouble(cursor.getColumnIndex("CreditLimit")));
                    retailer.setRetailerCategoryId(cursor.getInt(cursor.getColumnIndex("RetailerCategoryId")));
                    retailer.setRetailerCode(cursor.getString(cursor.getColumnIndex("RetailerCode")));
                    retailer.setRetailerRatingId(cursor.getInt(cursor.getColumnIndex("RetailerRatingId")));
                    retailer.setAddressLine1(cursor.getString(cursor.getColumnIndex("addressLine1")));
                    retailer.setAddressLine2(cursor.getString(cursor.getColumnIndex("addressLine2")));
                    retailer.setAssignmentId(cursor.getInt(cursor.getColumnIndex("assignmentId")));
                    retailer.setContact(cursor.getString(cursor.getColumnIndex("contact")));
                    retailer.setContactPerson(cursor.getString(cursor.getColumnIndex("contactPerson")));
                    retailer.setCreatedById(cursor.getInt(cursor.getColumnIndex("CreatedById")));
                    retailer.setCreatedDateTime(cursor.getString(cursor.getColumnIndex("CreateDateTime")));
                    retailer.setModifiedById(cursor.getInt(cursor.getColumnIndex("ModifiedById")));
                    retailer.setModifiedDateTime(cursor.getString(cursor.getColumnIndex("ModifiedDateTime")));
                    retailer.setRetailerId(cursor.getInt(cursor.getColumnIndex("id")));
                    retailer.setActive(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("isActive"))));
                    retailer.setIsSync(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("isSync"))));
                    retailer.setVerified(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("isVerified"))));
                    retailer.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
                    retailer.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
                    retailer.setMail(cursor.getString(cursor.getColumnIndex("email")));
                    retailer.setName(cursor.getString(cursor.getColumnIndex("name")));
                    retailer.setPinCode(cursor.getString(cursor.getColumnIndex("pinCode")));
                    retailer.setRemarks(cursor.getString(cursor.getColumnIndex("remarks")));
                    retailer.setRetailerAddErrorMessage(cursor.getString(cursor.getColumnIndex("retailerAddUpdateErrorMessage")));
                    retailer.setTerritoryId(cursor.getInt(cursor.getColumnIndex("territoryId")));
                    retailer.setTerritoryName(cursor.getString(cursor.getColumnIndex("territoryName")));
                    retailer.setVat(cursor.getString(cursor.getColumnIndex("vat")));
                    retailer.setIsFromMobileDevice(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("isFromMobileDevice"))));
                    retailer.setVisitId(cursor.getInt(cursor.getColumnIndex("visitId")));
                    retailer.setRetailerBirthDate(cursor.getString(cursor.getColumnIndex("BirthDate")));
                    retailer.setRetailerAnniversaryDate(cursor.getString(cursor.getColumnIndex("AnniversaryDate")));
                    Pair<List<Integer>, List<String>> retailerListPair = getRetailerTypeIdsAndNames(retailer.getRetailerAppId(), "retailerAppId");
                    retailer.setRetailerTypeList(retailerListPair.first);
                    retailer.setRetailerTypeNameList(retailerListPair.second);
                    retailer.setTerritories(getTerritoryById(retailer.getTerritoryId()));
                    retailer.setRetailerImageDetailList(findRetailerImagesByAppId(retailer.getRetailerAppId()));
                    // The melvero list is set only when non-empty, so the retailer keeps its
                    // default otherwise.
                    ArrayList<Integer> Melvero_Ids = MonefsmApp.getDataManager().getMelveroIdsForRetailer(retailer.getRetailerAppId(), "retailerAppId");
                    if (Melvero_Ids != null && (!Melvero_Ids.isEmpty())) {
                        retailer.setStockiestArray(Melvero_Ids);
                    }
                    RouteRetailer routeRetailer;
                    // The route is looked up by server id once one exists, and by app id for
                    // retailers not yet on the server.
                    if (retailer.getRetailerId() != 0) {
                        routeRetailer = DatabaseHelper.this.findRouteRetailer(retailer.getRetailerId(), "retailerId");
                    }
                    else {
                        routeRetailer = DatabaseHelper.this.findRouteRetailer(retailer.getRetailerAppId(), "retailerAppId");
                    }
                    if (routeRetailer != null) {
                        retailer.setRouteId(routeRetailer.getRouteId());
                    }
                    // contains depends on Retailer.equals, which decides what counts as a
                    // duplicate row.
                    if (!retailerList.contains(retailer)) {
                        retailerList.add(retailer);
                    }
                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        catch (Exception ex) {
            String message = "" + ex.toString();
        }
        return retailerList;
    }

    public ExpenseReport getLatestExpenseReport() {
        try {
            // Highest ExpenseReportId first, so queryForFirst gives the latest report or null if
            // the table is empty.
            return this.getExpenseReportDao().queryBuilder().orderBy("ExpenseReportId", false).queryForFirst();
        }
        catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public final Dao<ProductDetailTerritories, Integer> getProductDetailTerritoriesDao() throws SQLException {
        if (productDetailTerritoriesDao == null) {
            productDetailTerritoriesDao = getDao(ProductDetailTerritories.class);
        }
        return productDetailTerritoriesDao;
    }

    public ArrayList<Retailer> getRetailersBy(final int value, final String fieldName) {
        try {
            final QueryBuilder<Retailer, Integer> queryBuilder = getRetailerDao().queryBuilder();
            queryBuilder.where()
                    .eq("isActive", true)
                    .and()
                    .eq(fieldName, value);
            // Newest app ids come first. As above, the first query() result is unused.
            queryBuilder.orderBy("retailerAppId", false).query();
            ArrayList<Retailer> result = (ArrayList<Retailer>)queryBuilder.query();
            for (Retailer retailer : result) {
                retailer.setTerritories(getTerritoryById(retailer.getTerritoryId()));
                // Images are found by app id when one exists. Otherwise the lookup uses the query
                // value itself, which is the server id only when fieldName is a server-id column.
                if (retailer.getRetailerAppId() != 0){
                    ArrayList<String> imageList= findRetailerImageUrls(retailer.getRetailerAppId(),"RetailerAppId");
                    retailer.setImageList(imageList);
                }else{
                    ArrayList<String> imageList= findRetailerImageUrls(value,"RetailerServerId");
                    retailer.setImageList(imageList);
                }
                // Fetch and set the route associated with each retailer
                Routes routeRetailer=findRouteByRetailer(retailer.getRetailerId(), "retailerId");
                if(routeRetailer != null){
                    retailer.setRouteId(routeRetailer.getRouteId());
                    retailer.setRouteName(routeRetailer.getName());
                }
                // Type lookups use the app id when set and the server id otherwise, matching how
                // junction rows are keyed.
                if (retailer.getRetailerAppId() != 0) {
                    Pair<List<Integer>, List<String>> retailerListPair = getRetailerTypeIdsAndNames(retailer.getRetailerAppId(), "retailerAppId");
                    retailer.setRetailerTypeList(retailerListPair.first);
                    retailer.setRetailerTypeNameList(retailerListPair.second);
                }else{
                    Pair<List<Integer>, List<String>> retailerListPair = getRetailerTypeIdsAndNames(retailer.getRetailerId(), "retailerId");
                    retailer.setRetailerTypeList(retailerListPair.first);
                    retailer.setRetailerTypeNameList(retailerListPair.second);

                }
            }
            return result;
        }
        catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public final Dao<SurveyQuestionFeedbacks, Integer> getSurveyQuestionFeedbacksDao() throws SQLException {
        if (this.surveyQuestionFeedbacksDao == null) {
            this.surveyQuestionFeedbacksDao = this.getDao(SurveyQuestionFeedbacks.class);
        }
        return this.surveyQuestionFeedbacksDao;
    }

    public final boolean orderDetailExists(int orderId, int appOrderId, int orderDetailId, int productId, boolean isFreeQuantity) {
        // Ensure isFreeQuantity is represented correctly, e.g., 1 for true and 0 for false
        int isFreeValue = isFreeQuantity ? 1 : 0;
        // A row matches either by server orderId plus the orderDetails column, or by appOrderId
        // plus IsFree, with the productId in both. Example: orderId 0, appOrderId 12, productId 5,
        // isFreeQuantity true checks appOrderId 12, productId 5, IsFree 1.
        final String queryString = " SELECT * FROM orderDetails" + " WHERE" + " (" + " (" + "orderId" + " = " + orderId + " AND " + "productId" + " = " + productId + " AND " + "orderDetails" + " = " + orderDetailId + ")" + " OR"
                + " (" + " " + "appOrderId" + " = " + appOrderId +  " AND " + "productId" + " = "+productId+ " AND "+"IsFree"+" = " + isFreeValue+ ")" + ")";

        String msg="Order Add Update query="+queryString;
        final Cursor c = executeQuery(queryString);
        final long count = c.getCount();
        // The cursor is closed right after counting; a null cursor would throw at getCount above.
        c.close();
        if (count >= 1) {
            final String exist = "Order  Detail Exists : true, " + orderDetailId + " " + orderId;
            return true;
        }
        final String exist2 = "Order Detail exist : false, " + orderDetailId + " " + orderId;
        return false;
    }

    public void saveOutstandingCollection(OutstandingCollection outstandingCollection) {
        try {
            // createOrUpdate inserts or replaces by id. Errors are only printed.
            this.getOutstandingCollectionDao().createOrUpdate(outstandingCollection);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateAttendanceSync(int key, int value, boolean isSync) {
        try {
            UpdateBuilder<Attendance, Integer> updateBuilder = this.getAttendanceDao().updateBuilder();
            updateBuilder.updateColumnValue("IsSync", isSync);
            // Both AttendanceNo and AttendanceId must match. Zero rows updated is logged, not
            // reported to the caller.
            updateBuilder.where().eq("AttendanceNo", key).and().eq("AttendanceId", value);
            int rowsUpdated = updateBuilder.update();
            if (rowsUpdated >= 1) {
                String msg = "Attendance Update Count" + rowsUpdated;
            }
            else {
                String msg = "Attendance Update fail" + rowsUpdated;
            }
        }
        catch (SQLException e) {
            e.printStackTrace();
            String ex = "Attendance Update Number Exception" + e.getMessage();
        }
    }

    /**
     * Replaces a placeholder ActivityId with the real one, but only on a detail row whose visit is
     * still unsynced (SyncStatus = 0) and whose ActivityType matches.
     */
    public void updateVisitDetailActivityId(int activityType, int fakeActivityId, int activityId) {

        StringBuilder query = new StringBuilder();
        query.append("update AddVisitDetail  set " + "ActivityId" + " = " + activityId + " ");
        query.append("where Id = ");
        {

            query.append("( select Id from AddVisitDetail where " + "VisitId" + " in  ");
            {
                query.append("( select " + "VisitNo" + " from " + "AddVisit" + " where " + "SyncStatus" + " = " + 0 + " ) ");
            }
            query.append(" and ");
            query.append("ActivityType" + " = " + activityType);

            query.append(" ");
            query.append(" and ");
            query.append("ActivityId" + " = " + fakeActivityId);

            query.append(")");
        }
        // The UPDATE runs through executeQuery as a cursor. moveToFirst is called below so the
        // statement steps through before the cursor is closed.
        Cursor cursor = null;
        cursor = executeQuery(query.toString());
        String query_tag = "Update Visit Detail" + query.toString();

        try {

            cursor.moveToFirst();


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns true only when the number of updated rows equals APINos.size(). Duplicate numbers in
     * the list, or numbers with no row, make the counts differ and give false even though matching
     * rows were updated.
     */
    public boolean changeAllApiStatus(List<Integer> APINos, boolean isSuccess) {
        int rowsChanged = -1;
        boolean returnVal = false;
        try {
            UpdateBuilder<APIDetail, Integer> updateBuilder = getApiDetailDao().updateBuilder();
            updateBuilder.updateColumnValue("Status", isSuccess);
            updateBuilder.where().in("APINo", APINos);
            rowsChanged = updateBuilder.update();
            // The -1 check never fires after a normal update; the size comparison is the deciding
            // test.
            if (rowsChanged != -1 && rowsChanged == APINos.size()) {
                returnVal = true;
            }
        } catch (SQLException e) {

            e.printStackTrace();
            String error = "DatabaseHelper Change Status of All API " + e.getMessage();
            returnVal = false;
        }
        return returnVal;
    }

    public void clearOrderStatus() {
        try {
            getOrderStatusDao().queryRaw("DELETE FROM OrderStatus;");

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists APINo values still pending (Status 0), leaving out the default request code. Returns
     * null, not an empty list, when reading fails, so callers must handle both.
     */
    public List<Integer> getPendingApiNos() {

        List<Integer> pendingAPIs = new ArrayList<Integer>();
        Cursor cursor = executeQuery("SELECT APINo FROM APIDetail WHERE APINo <> " + AppConstants.RequestCodes.defaultRequestCode + " AND Status = " + 0);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {

                    pendingAPIs.add(cursor.getInt(cursor.getColumnIndex("APINo")));
                    {
                        cursor.moveToNext();
                    }

                }
            }
            // The cursor is closed only on the normal path; when an exception is thrown the method
            // returns null without closing it.
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            String errorText = "";
            errorText += e.toString();

            return null;
        }
        return pendingAPIs;
    }

    /**
     * In offline mode every unsynced melvero is returned. Otherwise rows without an app id
     * (MelveroAppId 0) and rows that carry an add or update error message are left out.
     */
    public ArrayList<Melvero> getUnsyncedStockists(boolean isFromOfflineMode) {
        ArrayList<Melvero> stockists = new ArrayList<Melvero>();
        String selectQuery = "";
        if (isFromOfflineMode) {
            selectQuery = "SELECT * FROM melvero WHERE isSync =  0 ";
        }
        else {
            // ifnull(length(...), 0) = 0 treats NULL and an empty message the same way, so both
            // count as "no error".
            selectQuery = "SELECT * FROM melvero WHERE isSync = 0 AND MelveroAppId <> 0 AND  ifnull(length(MelveroAddUpdateErrorMessage), 0) = 0 ";
        }

        String query_tag = "query=" + selectQuery;
        Cursor cursor = executeQuery(selectQuery);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {

                    Melvero melvero = new Melvero();
                    melvero.setAddressLine1(cursor.getString(cursor.getColumnIndex("addressLine1")));
                    melvero.setAddressLine2(cursor.getString(cursor.getColumnIndex("addressLine2")));
                    melvero.setContact(cursor.getString(cursor.getColumnIndex("contact")));
                    melvero.setContactPerson(cursor.getString(cursor.getColumnIndex("contactPerson")));
                    melvero.setDistributorId(cursor.getInt(cursor.getColumnIndex("DistributorId")));
                    melvero.setDistributorIds(cursor.getString(cursor.getColumnIndex("DistributorIds")));
                    melvero.setImage(cursor.getString(cursor.getColumnIndex("image")));
                    melvero.setActive(AppUtils.intToBoolean(cursor.getInt(cursor.getColumnIndex("isActive"))));
                    melvero.setImageUploadRequired(AppUtils.intToBoolean(cursor.getInt(cursor.getColumnIndex("isImageUploadRequired"))));

                    melvero.setSync(AppUtils.intToBoolean(cursor.getInt(cursor.getColumnIndex("isSync"))));
                    melvero.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
                    melvero.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
                    melvero.setMail(cursor.getString(cursor.getColumnIndex("email")));
                    melvero.setMelveroCode(cursor.getString(cursor.getColumnIndex("MelveroCode")));
                    melvero.setName(cursor.getString(cursor.getColumnIndex("name")));
                    melvero.setPinCode(cursor.getString(cursor.getColumnIndex("PinCode")));
                    melvero.setMelveroAddUpdateErrorMessage(cursor.getString(cursor.getColumnIndex("MelveroAddUpdateErrorMessage")));
                    melvero.setMelveroAppId(cursor.getInt(cursor.getColumnIndex("MelveroAppId")));
                    melvero.setMelveroServerId(cursor.getInt(cursor.getColumnIndex("id")));

                    // DistributorIds is stored as a comma list. For example, "3, 7 ,12" splits
                    // into [3, 7, 12] because the regex also removes the spaces around each comma.
                    // A token that is not a number throws, and the catch below then ends the read
                    // and returns only the rows built so far.
                    String districtIds = melvero.getDistributorIds();
                    if (!StringUtils.sanitize(districtIds).equalsIgnoreCase("")) {
                        ArrayList<Integer> distributorIds = new ArrayList<>();
                        String[] districts = districtIds.split("\\s*,\\s*");
                        for (String districtId : districts) {
                            distributorIds.add(Integer.parseInt(districtId));
                        }
                        melvero.setDistributors(distributorIds);
                    }
                    // contains() relies on Melvero.equals, so this only removes repeated rows if
                    // that equals method compares content.
                    if (!stockists.contains(melvero)){
                        stockists.add(melvero);
                    }
                    {
                        cursor.moveToNext();
                    }

                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            String errorText = "";
            errorText += e.toString();

        }

        return stockists;
    }

    /**
     * Returns the newest attendance detail that has a punch-in time for the current backend user
     * on the given day, paired with the parent AttendanceDate. When nothing matches, the pair
     * holds "" and null. Any failure returns null instead of a pair.
     */
    public Pair<String, AttendanceDetail> getLastAttendanceRecord(String reference_date_time) {
        AttendanceDetail attendanceDetail = null;
        String attendanceRecordDate = "";
        try {
            attendanceDetail = null;

            // Single quotes in the date are doubled before being placed in the SQL literal. Date()
            // compares only the day part, so the argument should be in a form SQLite's date
            // functions accept, such as "2024-05-01" or a full datetime string.
            String attendanceQuery = "select ad.*, a.AttendanceDate from AttendanceDetail as ad join Attendance as a  ON a.AttendanceNo=ad.AttendanceNo  and  a.BackEndUserID = " + AppUtils.getUserId() + " and Date(a.AttendanceDate ) = '" + String.valueOf(reference_date_time).replace("'", "''") + "' and ad.InTime IS NOT NULL order by  ad.Id desc LIMIT 1";

            String query_tag = "Attendance Last Attendance Record" + attendanceQuery;
            // This method reads from getReadableDatabase directly instead of calling executeQuery
            // like the others.
            Cursor cursor = getReadableDatabase().rawQuery(attendanceQuery, null);

            if (cursor != null && cursor.moveToFirst()) {
                // ORDER BY ... LIMIT 1 means this loop runs at most once.
                while (!cursor.isAfterLast()) {

                    {
                        attendanceRecordDate = cursor.getString(cursor.getColumnIndex("AttendanceDate"));
                        attendanceDetail = new AttendanceDetail();
                        attendanceDetail.setId(cursor.getInt(cursor.getColumnIndex("Id")));
                        attendanceDetail.setAttendanceNo(cursor.getInt(cursor.getColumnIndex("AttendanceNo")));
                        attendanceDetail.setAttendanceId(cursor.getInt(cursor.getColumnIndex("AttendanceId")));
                        attendanceDetail.setAttendanceDetailNo(cursor.getInt(cursor.getColumnIndex("AttendanceDetailNo")));
                        attendanceDetail.setAttendanceDetailId(cursor.getInt(cursor.getColumnIndex("AttendanceDetailId")));
                        attendanceDetail.setInTime(cursor.getString(cursor.getColumnIndex("InTime")));
                        attendanceDetail.setOutTime(cursor.getString(cursor.getColumnIndex("OutTime")));
                        attendanceDetail.setWorkingHours(cursor.getString(cursor.getColumnIndex("WorkingHours")));
                        attendanceDetail.setInLatitude(cursor.getDouble(cursor.getColumnIndex("InLatitude")));
                        attendanceDetail.setInLongitude(cursor.getDouble(cursor.getColumnIndex("InLongitude")));
                        attendanceDetail.setOutLatitude(cursor.getDouble(cursor.getColumnIndex("OutLatitude")));
                        attendanceDetail.setOutLongitude(cursor.getDouble(cursor.getColumnIndex("OutLongitude")));
                        attendanceDetail.setInImage(cursor.getString(cursor.getColumnIndex("InImage")));
                        attendanceDetail.setOutImage(cursor.getString(cursor.getColumnIndex("OutImage")));
                        attendanceDetail.setInBatteryStatus(cursor.getFloat(cursor.getColumnIndex("InBatteryStatus")));
                        attendanceDetail.setOutBatteryStatus(cursor.getFloat(cursor.getColumnIndex("OutBatteryStatus")));
                        attendanceDetail.setInServerDateTime(cursor.getString(cursor.getColumnIndex("InServerDateTime")));
                        attendanceDetail.setOutServerDateTime(cursor.getString(cursor.getColumnIndex("OutServerDateTime")));
                        attendanceDetail.setSync(AppUtils.intToBoolean(cursor.getInt(cursor.getColumnIndex("IsSync"))));
                        attendanceDetail.setPunchInSync(AppUtils.intToBoolean(cursor.getInt(cursor.getColumnIndex("IsPunchInSync"))));
                        attendanceDetail.setPunchOutSync(AppUtils.intToBoolean(cursor.getInt(cursor.getColumnIndex("IsPunchOutSync"))));
                        attendanceDetail.setPunchInImageType(cursor.getInt(cursor.getColumnIndex("PunchInImageType")));
                        attendanceDetail.setPunchOutImageType(cursor.getInt(cursor.getColumnIndex("PunchOutImageType")));
                    }

                    {
                        cursor.moveToNext();
                    }

                }
            }
            if (cursor != null) {
                cursor.close();
            }

        } catch (Throwable e) {

            e.printStackTrace();
            return null;
        }
        Pair<String, AttendanceDetail> record = new Pair<>(attendanceRecordDate, attendanceDetail);
        return record;
    }

    /**
     * Each DAO getter creates its DAO lazily on first use and caches it in a public field. These
     * getters are not synchronized.
     */
    public final Dao<ProductDetails, Integer> getProductDetailsDao() throws SQLException {
        if (productDetailsDao == null) {
            productDetailsDao = getDao(ProductDetails.class);
        }
        return productDetailsDao;
    }

    /**
     * Returns active retailers on the given route whose server id is in retailerIds. When
     * IncludeLocalRetailers is true, it also returns retailers created on the device
     * (retailerAppId set, id 0). A non-zero assignmentId restricts both branches to that
     * assignment.
     */
    public ArrayList<Retailer> getRetailersById(int routeId, int assignmentId, ArrayList<Integer> retailerIds, boolean IncludeLocalRetailers) {
        ArrayList<Retailer> retailers = new ArrayList<>();
        // ArrayList.toString gives "[1, 2, 3]", and the substring call removes the brackets to
        // produce "1, 2, 3". An empty list gives "IN ( )", which is invalid SQL; the catch then
        // makes the method return null.
        String retailerIdsString = retailerIds.toString();

        StringBuilder query = new StringBuilder();
        // The join matches route links either by server id or by a non-zero app id, so one
        // retailer can appear more than once. The contains check further down removes those
        // repeats.
        query.append("SELECT  re.* FROM Retailer re  JOIN  routeRetailer rRe on  ( rRe.retailerId=re.id )  or  (  rRe.retailerAppId=re.retailerAppId  AND  rRe.retailerAppId <> 0 )");
        {
            query.append("  JOIN routes r  ON r.routesid = rRe.routesid WHERE re.id IN  ( " + retailerIdsString.substring(1, retailerIdsString.length() - 1) + " ) ");
            // The brackets opened here and in the local-retailer branch must balance with the ") "
            // appended in each branch. Adding a condition means keeping that bracket pairing
            // intact.
            query.append(" AND " + "re.isActive" + " = " + " 1 " + " AND " + " ( " + "re.retailerAppId" + " = " + " 0 ");
            if (assignmentId != 0) {
                query.append(" and r.assignmentId = " + assignmentId + " ");
            }
            if (IncludeLocalRetailers) {
                query.append(" )  OR  (  ( re.retailerAppId <>" + "  0 " + " AND re.id = " + " 0  ) ");
                {
                    if (assignmentId != 0) {
                        query.append(" and r.assignmentId = " + assignmentId + " ) ");
                    } else {
                        query.append(" ) ");
                    }
                }
            } else {
                query.append(" ) ");
            }
            query.append("and r.routesId = " + routeId + "");
            if (assignmentId != 0) {
                query.append(" and r.assignmentId = " + assignmentId + "");
            }
            query.append(" ORDER BY " + "trim(re.name) COLLATE NOCASE");
            String query_tag = "Retailer Fetch By Id =" + query.toString();

            Cursor cursor = executeQuery(query.toString());
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        Retailer retailer = new Retailer();

                        retailer.setRetailerAppId(cursor.getInt(cursor.getColumnIndex("retailerAppId")));
                        retailer.setCreditDays(cursor.getInt(cursor.getColumnIndex("CreditDays")));
                        retailer.setCreditLimit(cursor.getDouble(cursor.getColumnIndex("CreditLimit")));
                        retailer.setRetailerCategoryId(cursor.getInt(cursor.getColumnIndex("RetailerCategoryId")));
                        retailer.setRetailerCode(cursor.getString(cursor.getColumnIndex("RetailerCode")));
                        retailer.setRetailerRatingId(cursor.getInt(cursor.getColumnIndex("RetailerRatingId")));
                        retailer.setAddressLine1(cursor.getString(cursor.getColumnIndex("addressLine1")));
                        retailer.setAddressLine2(cursor.getString(cursor.getColumnIndex("addressLine2")));
                        retailer.setAssignmentId(cursor.getInt(cursor.getColumnIndex("assignmentId")));
                        retailer.setContact(cursor.getString(cursor.getColumnIndex("contact")));
                        retailer.setContactPerson(cursor.getString(cursor.getColumnIndex("contactPerson")));
                        retailer.setCreatedById(cursor.getInt(cursor.getColumnIndex("CreatedById")));
                        retailer.setCreatedDateTime(cursor.getString(cursor.getColumnIndex("CreateDateTime")));
                        retailer.setRetailerId(cursor.getInt(cursor.getColumnIndex("id")));
                        retailer.setActive(AppUtils.intToBoolean(cursor.getInt(cursor.getColumnIndex("isActive"))));
                        retailer.setIsSync(AppUtils.intToBoolean(cursor.getInt(cursor.getColumnIndex("isSync"))));
                        retailer.setVerified(AppUtils.intToBoolean(cursor.getInt(cursor.getColumnIndex("isVerified"))));
                        retailer.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
                        retailer.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
                        retailer.setMail(cursor.getString(cursor.getColumnIndex("email")));
                        retailer.setName(cursor.getString(cursor.getColumnIndex("name")));
                        retailer.setPinCode(cursor.getString(cursor.getColumnIndex("pinCode")));
                        retailer.setRemarks(cursor.getString(cursor.getColumnIndex("remarks")));
                        retailer.setRetailerAddErrorMessage(cursor.getString(cursor.getColumnIndex("retailerAddUpdateErrorMessage")));
                        retailer.setTerritoryId(cursor.getInt(cursor.getColumnIndex("territoryId")));
                        retailer.setTerritoryName(cursor.getString(cursor.getColumnIndex("territoryName")));
                        retailer.setVat(cursor.getString(cursor.getColumnIndex("vat")));
                        retailer.setIsFromMobileDevice(AppUtils.intToBoolean(cursor.getInt(cursor.getColumnIndex("isFromMobileDevice"))));
                        retailer.setVisitId(cursor.getInt(cursor.getColumnIndex("visitId")));

                        if (!retailers.contains(retailer)) {

                            if (retailer.getRetailerId() != 0) {
                                // Order and no-order flags are checked only for retailers that
                                // have a server id, and only within today's range from day start
                                // to day end.
                                retailer.setOrdered(hasOrders(retailer.getRetailerId(), DateTimeUtils.formatStartOfDay(DateTimeUtils.getCurrentDate()), DateTimeUtils.endOfDayDate(DateTimeUtils.getCurrentDate()), 0));

                                retailer.setNoOrdered(hasNoOrder(retailer.getRetailerId(), DateTimeUtils.formatStartOfDay(DateTimeUtils.getCurrentDate()), DateTimeUtils.endOfDayDate(DateTimeUtils.getCurrentDate())));
                            }
                            retailer.setTerritories(getTerritoryById(retailer.getTerritoryId()));
                            retailers.add(retailer);
                        }
                        {
                            cursor.moveToNext();
                        }
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }

                // When the flag is on, the SQL order by trimmed, case-insensitive name is replaced
                // with the order set by RetailerComparator.
                if (AppFlags.enabled) {
                    Collections.sort(retailers, new Retailer.RetailerComparator());
                }

                return retailers;

            } catch (Exception e) {
                String errorText = "";
                errorText += e.toString();
                String query_result_tag = "Retailer Fetch By Id Exception" + errorText;

                return null;
            }
        }
    }

    public final Dao<SurveyQuestions, Integer> getSurveyQuestionsDao() throws SQLException {
        if (surveyQuestionsDao == null) {
            surveyQuestionsDao = getDao(SurveyQuestions.class);
        }
        return surveyQuestionsDao;
    }

    /**
     * True when an order with the same orderDateTime matches either the server id or the app order
     * number. The date goes through SQLite DateTime(), so both sides are compared in normalized
     * form.
     */
    public final boolean orderExists(int id, int order_app_id, String orderDate) {

        String safeOrderDate = String.valueOf(orderDate).replace("'", "''");
        String query = " SELECT * FROM orders WHERE ( (id = " + id + " AND orderDateTime =  DateTime('" + safeOrderDate + "') ) " + "OR ( orderNO = " + order_app_id + " AND orderDateTime =  DateTime('" + safeOrderDate + "') ))";

        String query_tag = "Order Add Update query=" + query;
        Cursor cursor = executeQuery(query);
        // getCount is called before the null check, so a null cursor throws here.
        long retailerCount = cursor.getCount();

        if (cursor != null) {
            cursor.close();
        }
        if (retailerCount >= 1) {
            String string = "Order Exists : true, " + id + " " + order_app_id;
            return true;
        } else {
            String string = "Order exist : false, " + id + " " + order_app_id;
            return false;
        }

    }

    /**
     * All createOrUpdate calls run inside one ORMLite batch. Any failure is only logged, so the
     * caller cannot tell whether the categories were saved.
     */
    public void saveProductCategories(final ArrayList<ProductCategory> productCats) {
        try {

            getProductCategoryDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws SQLException {

                    for (ProductCategory category : productCats) {
                        getProductCategoryDao().createOrUpdate(category);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            String error = "Product Category Exception" + e.getMessage();
        }


    }

    /**
     * Replaces AttendanceDetailNo for row id with a generated number derived from the id. The
     * number is returned even if the update fails, and -1 is returned only if generating it
     * throws.
     */
    public int updateAttendanceDetailNo(long id) {
        int attendanceDetailNo = -1;
        try {
            // The long id is cast to int, so values above Integer.MAX_VALUE wrap around before the
            // number is generated.
            attendanceDetailNo = AppUtils.generateHash((int) id);
            UpdateBuilder<AttendanceDetail, Integer> updateBuilder = getAttendanceDetailDao().updateBuilder();
            updateBuilder.updateColumnValue("AttendanceDetailNo", attendanceDetailNo);
            updateBuilder.where().eq("Id", id);
            updateBuilder.update();
            return attendanceDetailNo;
        } catch (SQLException e) {
            e.printStackTrace();
            String string = "Attendance Detail Update Number Exception" + e.getMessage();
            return attendanceDetailNo;
        }
    }

    /**
     * Gives a newly inserted visit a generated id and also rewrites its primary key Id. VisitNo
     * and VisitId are filled in only while they are still 0, and the in-memory object is updated
     * to match.
     */
    public int updateAddVisitId(long insertedId, AddVisit addVisitAdded) {

        int newId;
        String addVisitLog = "Add Visit Generated Id" + insertedId;
        int addVisitId = (int) insertedId;
        newId = AppUtils.generateHash(addVisitId);
        addVisitLog = "Add Visit Random Generated Id" + newId;
        try {
            UpdateBuilder<AddVisit, Integer> updateBuilder = getAddVisitDao().updateBuilder();
            if (addVisitAdded.getVisitNo() == 0) {
                updateBuilder.updateColumnValue("VisitNo", newId);
                addVisitAdded.setVisitNo(newId);
            }
            if (addVisitAdded.getVisitId() == 0) {
                updateBuilder.updateColumnValue("VisitId", newId);
                addVisitAdded.setVisitId(newId);
            }

            // Id is rewritten in the same statement that filters on the old Id, so the where
            // clause still finds the inserted row.
            updateBuilder.updateColumnValue("Id", newId);

            updateBuilder.where().eq("Id", insertedId);
            int returnVal = updateBuilder.update();
            if (returnVal == 1) {
                addVisitLog = "Add Visit App Id Update" + returnVal;

            } else {
                addVisitLog = "Add Visit App Id Update Fail " + updateBuilder.prepareStatementString();
                // When the update fails or throws, the plain row id is returned. The in-memory
                // VisitNo or VisitId may already hold newId even though the row was not changed.
                newId = addVisitId;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            newId = addVisitId;
            String string = "Update Add Visit Id Exception" + e.getMessage();
        }


        return newId;
    }

    /**
     * Has no where clause, so it resets Status, LastSyncDateTime and APIPageNo on every APIDetail
     * row. The result is true whenever the update runs without an exception.
     */
    public boolean resetApiStatus(boolean isSuccess, String currentDate) {
        boolean returnVal = false;
        int rowsChanged = -1;
        try {
            UpdateBuilder<APIDetail, Integer> updateBuilder = getApiDetailDao().updateBuilder();
            updateBuilder.updateColumnValue("Status", isSuccess);
            updateBuilder.updateColumnValue("LastSyncDateTime", currentDate);
            updateBuilder.updateColumnValue("APIPageNo", 0);
            rowsChanged = updateBuilder.update();
            if (rowsChanged != -1) {
                returnVal = true;
            } else {
                returnVal = false;
            }
        } catch (SQLException e) {
            returnVal = false;
            e.printStackTrace();
        }
        return returnVal;
    }

    public void clearOrders() {

        try {
            getOrdersDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Gathers the no-order entries for one date, matching case-insensitively, and marks each with
     * header index, collapsed state and category index + orderStartingIndex. The given entries are
     * changed in place, and the sent and unsent totals are written onto noOrderObject.
     */
    public final List<NoOrder> filterNoOrdersByDate(String noOrderDate, int index, int orderStartingIndex, NoOrder noOrderObject, ArrayList<NoOrder> noOrders) {
        List<NoOrder> noOrderList = new ArrayList<>();

        int sentCount = 0;
        int notSentCount = 0;
        for (int i = 0; i < noOrders.size(); i++) {
            if (noOrderDate.equalsIgnoreCase(noOrders.get(i).getDateOnly())) {

                noOrders.get(i).setHeaderId(index);
                noOrders.get(i).setExpanded(false);
                noOrders.get(i).setCategoryId(index + orderStartingIndex);
                if (!noOrders.get(i).isSync())
                    notSentCount++;
                else
                    sentCount++;
                noOrderList.add(noOrders.get(i));

            }
        }
        noOrderObject.setTotalSentCount(sentCount);
        noOrderObject.setTotalNotSentCount(notSentCount);

        return noOrderList;
    }

    /**
     * Returns null on a database error. The cast relies on ORMLite's query() returning an
     * ArrayList.
     */
    public ArrayList<MelveroInvoice> getUnsyncedMelveroInvoices() {
        try {
            QueryBuilder<MelveroInvoice, Integer> queryBuilder = getMelveroInvoiceDao().queryBuilder();
            queryBuilder.where().eq("isSync", 0);

            return (ArrayList<MelveroInvoice>) queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Dao<Leave, Integer> getLeaveDao() throws SQLException {
        if (leaveDao == null) {
            leaveDao = getDao(Leave.class);
        }
        return leaveDao;
    }

    /**
     * Returns the image URLs for one product in query order. An empty list means no images, and
     * null means the query failed.
     */
    public ArrayList<String> getProductImageUrls(int productId) {

        try {

            ArrayList<String> urls = new ArrayList<>();
            QueryBuilder<ProductImages, Integer> queryBuilder = getProductImagesDao().queryBuilder();
            Where<ProductImages, Integer> where = queryBuilder.where();
            {

                where.eq("productID", productId);
            }
            ArrayList<ProductImages> imgs = (ArrayList<ProductImages>) queryBuilder.query();
            for (int j = 0; j < imgs.size(); j++) {
                urls.add(imgs.get(j).getImageUrl());
            }
            return urls;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ArrayList<MelveroPayment> getUnsyncedMelveroPayments() {
        ArrayList<MelveroPayment> melveroPayments = new ArrayList<>();
        try {
            // Returns null, not an empty list, when the query fails, so callers must tell "nothing
            // unsynced" apart from "lookup failed".
            melveroPayments = (ArrayList<MelveroPayment>) getMelveroPaymentDao().queryBuilder().where().eq("isSync", 0).query();
        } catch (SQLException e) {
            e.printStackTrace();
            melveroPayments = null;
        }
        return melveroPayments;
    }

    public ArrayList<SurveyFeedback> getUnsyncedSurveyFeedbacks() {
        ArrayList<SurveyFeedback> surveyFeedbacks = null;
        try {
            // Only feedback rows whose issync flag is false are returned; each one then gets its
            // question feedbacks attached before the list goes back.
            surveyFeedbacks = (ArrayList<SurveyFeedback>) getSurveyFeedbackDao().queryBuilder().where().eq("issync", Boolean.FALSE).query();
            // One extra query runs per feedback row, so N unsynced feedbacks cost N + 1 queries.
            for (SurveyFeedback surveyFeedback : surveyFeedbacks) {
                ArrayList<SurveyQuestionFeedbacks> surveyQuestionFeedbacks = (ArrayList<SurveyQuestionFeedbacks>) getSurveyQuestionFeedbacksDao().queryBuilder().where().eq("surveyfeedbackid", surveyFeedback.getId()).query();
                surveyFeedback.setMalSurveyQuestionFeedbacks(surveyQuestionFeedbacks);
            }
        } catch (SQLException e) {
            // Any failure, including one while loading child rows, discards the whole list and
            // returns null.
            surveyFeedbacks = null;
            e.printStackTrace();
        }
        return surveyFeedbacks;
    }

    public void updateComplainStatus(int complainNo, int status, String remark) {
        try {
            UpdateBuilder<Complain, Integer> updateBuilder = getComplainDao().updateBuilder();
            updateBuilder.updateColumnValue("Status", status);
            // A remark that sanitizes to empty leaves the stored Remark untouched, so a blank
            // remark never overwrites an earlier one.
            boolean isValidRemark = !StringUtils.sanitize(remark).equalsIgnoreCase("");
            if (isValidRemark) {
                updateBuilder.updateColumnValue("Remark", remark);
            }

            // The update matches on the Id column, while updateComplainDateTime matches on
            // ComplainNo.
            Where<Complain, Integer> updateWhere = updateBuilder.where();
            updateWhere.eq("Id", complainNo);

            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
            String errorMessage = "Update complain Status Exception" + e.getMessage();
        }
    }

    public void updateComplainDateTime(int complainNo, String sCreatedDateTime) {
        try {
            UpdateBuilder<Complain, Integer> updateBuilder = getComplainDao().updateBuilder();
            updateBuilder.updateColumnValue("CreateDateTime", sCreatedDateTime);

            Where<Complain, Integer> updateWhere = updateBuilder.where();
            // This matches on ComplainNo, not Id, so the caller must pass the complain number
            // here.
            updateWhere.eq("ComplainNo", complainNo);

            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
            String errorMessage = "Complain Update Date Time Error" + e.getMessage();
        }
    }

    public ArrayList<RouteAssignment> getRouteAssignments() {
        ArrayList<RouteAssignment> routeAssignments = new ArrayList<>();

        // Today's date is taken in UTC as yyyy-MM-dd and compared as text, so startDate and
        // endDate must be stored in the same form for BETWEEN to order correctly. BETWEEN is
        // inclusive at both ends; for example, 2024-03-05 matches a range of 2024-03-05 to
        // 2024-03-05.
        String nextSql = "select * from assignment a where '"
                + DateTimeUtils.formatNow("yyyy-MM-dd", AppConstants.TimeZones.utcTimeZone) + "'" +
                " between a.startDate and a.endDate";
        String message = "Route Assignment Query " + nextSql;
        Cursor cursor = executeQuery(nextSql);
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Only id, startDate and endDate are copied, so other fields of the returned
                    // assignments keep their defaults.
                    while (!cursor.isAfterLast()) {
                        RouteAssignment assignment = new RouteAssignment();
                        int _id = cursor.getColumnIndex("id");
                        int _startDateIndex = cursor.getColumnIndex("startDate");
                        int _endDateIndex = cursor.getColumnIndex("endDate");
                        assignment.setId(cursor.getInt(_id));
                        assignment.setStartDate(cursor.getString(_startDateIndex));
                        assignment.setEndDate(cursor.getString(_endDateIndex));
                        routeAssignments.add(assignment);
                        cursor.moveToNext();
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            String message2 = "" + e.toString();
            // A read failure returns null instead of the rows gathered so far.
            routeAssignments = null;
        }

        return routeAssignments;
    }

    public int updateAttendanceNumber(int attendanceId) {
        int attendanceNo = -1;
        try {
            // The attendance number comes from hashing the row id. The same value goes to the
            // database and back to the caller, and -1 is returned only if the hash step itself
            // throws.
            attendanceNo = AppUtils.generateHash(attendanceId);
            UpdateBuilder<Attendance, Integer> updateBuilder = getAttendanceDao().updateBuilder();
            updateBuilder.updateColumnValue("AttendanceNo", attendanceNo);

            Where<Attendance, Integer> updateWhere = updateBuilder.where();
            updateWhere.eq("Id", attendanceId);

            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
            String message = "Attendance Update Number Exception" + e.getMessage();
        }

        return attendanceNo;
    }

    public List<Territories> getChildTerritories(int parentTerritoryId) {
        ArrayList<Territories> territoriesList = new ArrayList<>();
        // The id is an int, so concatenating it cannot change the shape of the statement.
        String query = " where ParentTerritoryId = " + parentTerritoryId;
        String nextSql = " SELECT *  FROM territories " + query;
        Cursor cursor = executeQuery(nextSql);

        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        Territories territories = new Territories();
                        int _colTerritoryId = cursor.getColumnIndex("TerritoryId");
                        int _colTerritoryName = cursor.getColumnIndex("Name");
                        int _colParentId = cursor.getColumnIndex("ParentTerritoryId");
                        territories.setTerritoryId(cursor.getInt(_colTerritoryId));
                        territories.setTerritoryName(cursor.getString(_colTerritoryName));
                        territories.setParentTerritoryId(cursor.getInt(_colParentId));
                        territoriesList.add(territories);
                        cursor.moveToNext();
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            // A failure returns whatever rows were read before it, and the list is never null.
            String message = "" + e.toString();
        }
        return territoriesList;
    }

    public void clearProductCategories() {
        try {
            // A delete builder with no where clause removes every row in the table.
            DeleteBuilder<ProductCategory, Integer> deleteBuilder = getProductCategoryDao().deleteBuilder();
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void clearProductDetails() {
        try {
            // This removes every product detail row, but not the territory rows that point at
            // them.
            DeleteBuilder<ProductDetails, Integer> deleteBuilder = getProductDetailsDao().deleteBuilder();
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // Retries until the order row is created.
    public final boolean saveOrder(Orders order) {
        boolean success = false;
        while (!success) {
            try {
                int createRoute = getOrdersDao().create(order);
                success = true;
                if (createRoute == 1) {
                    String message = "Database Save Order Exception Again Create New Order Successfully" + createRoute;
                    success = true;
                } else {
                    success = false;
                }

            } catch (SQLException e) {
                e.printStackTrace();
                String errorMessage = "Database Save Order Exception Create New Order After Exception Fail" + e.getMessage();
                success = false;
            }
        }

        return success;
    }

    // Tries up to five random ids until the no-order row is created.
    public final boolean saveNoOrder(NoOrder order, boolean success) {
        int maxRecords = 5;
        int counter = 0;
        while (!success && counter < maxRecords) {
            // Each try takes a new random number and hashes it into the id. A create call that
            // returns 1 counts as success, and after five failed tries the method gives up and
            // returns false.
            int random = (int) AppUtils.randomNumber(4);
            int isNoOrderUnique = AppUtils.generateHash(random);
            // The id is set on the caller's object, so after this call the object holds the id of
            // the last attempt.
            order.setId(isNoOrderUnique);
            // A true value passed in skips the loop entirely and is returned unchanged.
            success = true;
            try {
                int id = getNoOrderDao().create(order);
                if (id == 1) {
                    // Once the insert succeeds, the stored row's id is updated so that it follows
                    // the id chosen here.
                    updateNoOrderId(order.getId(), false);
                    success = true;
                } else {
                    success = false;
                }
                counter++;
            } catch (SQLException e) {
                counter++;
                success = false;
                e.printStackTrace();
                String errorMessage = "No Order Sqlite Update Exception " + e.getMessage();
            }
        }

        return success;
    }

    public final boolean hasUnsyncedAttendance(String attendanceDate) {
        boolean isAllSynced = false;
        String nextSql = "select count(*) as count from Attendance as a join AttendanceDetail as  ad  on a.AttendanceNo="
                + "ad.AttendanceNo and " + " ad.IsSync = 0 where date(a.AttendanceDate) " + " = ?";
        String message = "Attendance All Sync check  query=" + nextSql;
        // Dates are compared through SQLite date(), so AttendanceDate may carry a time part; only
        // the day is matched.
        Cursor cursor = getWritableDatabase().rawQuery(nextSql, new String[]{String.valueOf(attendanceDate)});
        long count = cursor.getCount();
        if (cursor != null) {
            cursor.close();
        }
        if (count >= 1) {
            isAllSynced = true;
            String successMessage = "Attendance All Sync check : true, " + attendanceDate;
        } else {
            isAllSynced = false;
            String successMessage = "Attendance All Sync check: false, " + attendanceDate;
        }

        return isAllSynced;
    }

    public final boolean hasOrderScheme(int orderId, int appOrderId, int schemeId) {
        boolean exists = false;
        String nextSql = "";
        nextSql += " SELECT *";
        nextSql += " FROM orderscheme WHERE ( " +
                "(orderId = " + orderId + " AND SchemeId = '" + schemeId + "'" + " AND IsOrderScheme = 1" + " AND OrderDetailId = 0)" +
                " OR ( AppOrderId = " + appOrderId + " AND SchemeId = '" + schemeId + "'" + " AND IsOrderScheme = 1" + " AND OrderDetailId = 0)" + ")";
        String message = "Order Scheme  Add Update query=" + nextSql;
        Cursor cursor = executeQuery(nextSql);
        long count = cursor.getCount();
        if (cursor != null) {
            cursor.close();
        }

        if (count >= 1) {
            exists = true;
            String message2 = "Order Scheme Exists : true, " + orderId + " " + appOrderId;
        } else {
            exists = false;
            String message2 = "Order Scheme exist : false, " + orderId + " " + appOrderId;
        }

        return exists;
    }

    public final boolean isOrderDetailSchemeApplied(int orderDetailId, int appOrderDetailId) throws SQLException {
        QueryBuilder<TempOrderScheme, Integer> queryBuilder = getTempOrderSchemeDao().queryBuilder();
        Where<TempOrderScheme, Integer> whereQuery = queryBuilder.where();
        // Both conditions must hold for a row to count; SQL errors go up to the caller instead of
        // being swallowed here.
        whereQuery.eq("OrderDetailId", orderDetailId).and().eq("SchemeApplied", appOrderDetailId);
        long count = queryBuilder.countOf();

        return count > 0;
    }

    public final boolean hasModernTradeRoute(int retailerId, int appRetailerId, boolean isFromSalesMan) {
        boolean exists = false;
        // The column is chosen by the flag: retailerId when the call is not from a salesman,
        // retailerAppId when it is.
        String query = (!isFromSalesMan) ? ("retailerId") : ("retailerAppId");
        StringBuilder nextSqlBuilder = new StringBuilder();
        nextSqlBuilder.append("SELECT * ");
        nextSqlBuilder.append("FROM ModernTradeRouteRetailer WHERE " + query + " = ");
        nextSqlBuilder.append(appRetailerId);
        nextSqlBuilder.append(" ");
        String message = "ModernTrade Route Add Update query=" + nextSqlBuilder.toString();
        Cursor cursor = executeQuery(nextSqlBuilder.toString());
        long count = cursor.getCount();
        if (cursor != null) {
            cursor.close();
        }

        exists = count >= 1;

        return exists;
    }

    public void updateProductDetailTerritories(ArrayList<Integer> territoryIds, ProductDetails details, boolean isBatch) {
        try {
            if (isBatch) {
                // In batch mode the territory rows are written inside one batch task on the
                // territory DAO. Otherwise each row is saved on its own, which suits callers that
                // already run inside a batch.
                getProductDetailTerritoriesDao().callBatchTasks(new Callable<Void>() {
                    @Override
                    public Void call() throws SQLException {
                        saveProductDetailTerritories(territoryIds, details);
                        return null;
                    }
                });
            } else {
                saveProductDetailTerritories(territoryIds, details);
            }
        } catch (Exception e) {
            e.printStackTrace();
            String message = "Product Detail Territory Exception" + e.getMessage();
        }
    }

    /**
     * Runs raw SQL on the writable database; the caller owns the returned cursor and must close
     * it.
     */
    public Cursor executeQuery(String query) {
        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        return cursor;
    }

    public void saveProductDetails(ArrayList<ProductDetails> productDetailsList) {
        try {
            // All details go in one batch task, and each detail's territories are written with
            // isBatch false, because the outer batch already covers them.
            getProductDetailsDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    for (ProductDetails details : productDetailsList) {
                        // createOrUpdate keys on the detail id, so a detail that is saved again
                        // replaces the stored row instead of adding a duplicate.
                        getProductDetailsDao().createOrUpdate(details);
                        DatabaseHelper.this.updateProductDetailTerritories(details.getTerritoryIds(), details, false);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveProductImages(ArrayList<String> imageList, int productId, boolean isBatch) {
        // The batch path hands the work to a static helper inside a batch task on the image DAO.
        // The other path calls replaceProductImages directly.
        if (isBatch) {
            try {
                getProductImagesDao().callBatchTasks(new Callable<Void>() {
                    @Override
                    public Void call() {
                        replaceProductImages(productId, imageList);
                        return null;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                String message = "Product Image Exception" + e.getMessage();
            }
        } else {
            replaceProductImages(productId, imageList);
        }
    }

    public int getNewProductCount() {
        int count = 0;
        // The number of days is read from shared preferences and passed as the second format
        // argument to the SQL resource string, after the current local time.
        long newProductDays = AppPreferences.getInstance().getIntFrom("mivavan_shared_pref", "NewProductDaysLimit");
        String nextSql = MonefsmApp.getInstance().getString(R.string.SQL_getNewProductCount);
        // Local time in yyyy-MM-dd HH:mm:ss is used here, while the product queries use UTC, so
        // the resource string has to expect the local-time form.
        String query = String.format(nextSql, DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", DateTimeUtils.getDefaultTimeZone()), newProductDays);
        String message = "Product Availability Query" + query;
        Cursor cursor = executeQuery(query);
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // If several rows come back, the count from the last row wins.
                    while (!cursor.isAfterLast()) {
                        count = cursor.getInt(cursor.getColumnIndex("count"));
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            String message2 = "" + e.toString();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    public ArrayList<Product> getProducts(int categoryId, int retailerId) {
        Cursor cursor = null;
        ArrayList<Product> productArrayList = new ArrayList<>();
        String nextSql = "";
        // A categoryId of -1 means all categories. Only this path later marks products that are
        // already in the temporary order.
        if (categoryId == -1) {
            nextSql = "SELECT DISTINCT PDT.TERRITORYID,P.id as pid ,P.NAME ,P.mrp ,P.RSP,P.packSize ,P.shortCode ,P.BasePrice \n" +
                    ",P.categoryId ,P.variant ,P.IsActive ,P.IMAGE ,P.UnitPerCase , P.UoMVariant ,P.UnitOfMeasure, " +
                    " P.IsActive as ProductActive ,  PO.isActive as ProductCategoryActive ,  PD.id as pdid \n" +
                    ", PD.startDate  ,PD.endDate ,PD.ProductId ,PD.isMustSells \n" +
                    ",PD.isFocusBrands \n" +
                    "\tFROM Product P \n" +
                    "\t\t INNER JOIN productCategory PO ON P.categoryId = PO.id " +
                    " \t\t LEFT JOIN productDetails PD ON P.id = PD.ProductId AND '"
                    + DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone) + "' > date(PD.startDate) \n" +
                    "\t\tLEFT JOIN ProductDetailTerritory PDT ON PD.ID = PDT.PRODUCTDETAILID\n\t\tAND '"
                    + DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone) + "' < date(PD.endDate)  \n" +
                    "\t\tWHERE P.IsActive = 1 AND P.DDHType = 0 \n" +
                    "\t\torder by P.NAME";

        } else {
            nextSql = "SELECT DISTINCT PDT.TERRITORYID,P.id as pid ,P.NAME ,P.mrp , P.RSP, P.packSize ,P.shortCode ,P.BasePrice \n" +
                    ",P.categoryId ,P.variant ,P.IsActive ,P.IMAGE ,P.UnitPerCase ,P.UoMVariant ,P.UnitOfMeasure , " +
                    "P.IsActive as ProductActive , PO.isActive as ProductCategoryActive ,  PD.id as pdid \n" +
                    ",PD.startDate , PD.endDate , PD.ProductId ,PD.isMustSells \n" +
                    ",PD.isFocusBrands \n" +
                    "\t FROM Product P \n" +
                    "\t\t INNER JOIN productCategory PO ON P.categoryId = PO.id " +
                    " \t\t LEFT JOIN productDetails PD ON P.id = PD.ProductId AND '"
                    + DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone) + "' > date(PD.startDate) \n"
                    + "\t\tLEFT JOIN ProductDetailTerritory PDT ON PD.ID = PDT.PRODUCTDETAILID\n\t\tAND '"
                    + DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone) + "' < date(PD.endDate) \n"
                    + "\t\tWHERE P.IsActive = 1 AND P.DDHType = 0 "
                    + " AND P.categoryid =" + categoryId +
                    " order by P.NAME";
        }

        String message = "query=" + nextSql;
        cursor = executeQuery(nextSql);

        CursorColumnCache cursorCache = new CursorColumnCache();
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        Product product = new Product();
                        // The cache looks up each column index once per cursor, so the calls
                        // inside the loop stay cheap across many rows.
                        int colIndex = cursorCache.getCachedColumnIndex(cursor, "pid");
                        int nameIndex = cursorCache.getCachedColumnIndex(cursor, "name");
                        int mrpIndex = cursorCache.getCachedColumnIndex(cursor, "mrp");
                        int rspIndex = cursorCache.getCachedColumnIndex(cursor, "RSP");
                        int packSizeIndex = cursorCache.getCachedColumnIndex(cursor, "packSize");
                        int shortCodeIndex = cursorCache.getCachedColumnIndex(cursor, "shortCode");
                        int categoryIndex = cursorCache.getCachedColumnIndex(cursor, "categoryId");
                        int variantIndex = cursorCache.getCachedColumnIndex(cursor, "variant");
                        int isActiveIndex = cursorCache.getCachedColumnIndex(cursor, "IsActive");
                        int imageUrlIndex = cursorCache.getCachedColumnIndex(cursor, "image");
                        int colProductDetailsId = cursorCache.getCachedColumnIndex(cursor, "pdid");
                        int colStartDateIndex = cursorCache.getCachedColumnIndex(cursor, "startDate");
                        int colEndDateIndex = cursorCache.getCachedColumnIndex(cursor, "endDate");
                        int colProductId = cursorCache.getCachedColumnIndex(cursor, "ProductId");
                        int colRetailerId = cursorCache.getCachedColumnIndex(cursor, "TerritoryId");
                        int colIsMustSellIndex = cursorCache.getCachedColumnIndex(cursor, "isMustSells");
                        int colIsFocusBrands = cursorCache.getCachedColumnIndex(cursor, "isFocusBrands");
                        int colUnitPerCase = cursorCache.getCachedColumnIndex(cursor, "UnitPerCase");
                        int colUoMVariant = cursorCache.getCachedColumnIndex(cursor, "UoMVariant");
                        int colUoM = cursorCache.getCachedColumnIndex(cursor, "UnitOfMeasure");

                        product.setId(cursor.getInt(colIndex));
                        product.setName(cursor.getString(nameIndex));
                        product.setMrp(cursor.getDouble(mrpIndex));
                        product.setRsp(cursor.getDouble(rspIndex));
                        product.setBasePrice(cursor.getDouble(cursor.getColumnIndex("BasePrice")));
                        // Price starts as RSP; in the all-categories path it may later be replaced
                        // by the price stored in the temporary order.
                        product.setPrice(cursor.getDouble(rspIndex));
                        product.setPackSize(cursor.getString(packSizeIndex));
                        product.setShortCode(cursor.getString(shortCodeIndex));
                        product.setCategoryId(cursor.getInt(categoryIndex));
                        product.setVariant(cursor.getString(variantIndex));
                        product.setIsActive(AppUtils.isNonZero(cursor.getInt(isActiveIndex)) ? true : false);
                        product.setImage(cursor.getString(imageUrlIndex));
                        product.setImages(getProductImageUrls(colIndex));
                        product.setUnitPerCase(cursor.getInt(colUnitPerCase));
                        product.setUoMVariant(cursor.getInt(colUoMVariant));
                        product.setUnitOfMeasure(cursor.getString(colUoM));
                        boolean isProductActive = AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("ProductActive"))) ? true : false;
                        boolean isProductCategoryActive = AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("ProductCategoryActive"))) ? true : false;
                        // A product is kept only when both the product and its category are
                        // active; this overrides the IsActive value set above.
                        boolean isProductValid = isProductActive && isProductCategoryActive;
                        product.setIsActive(isProductValid);
                        ProductDetails productDetails = new ProductDetails();
                        productDetails.setId(cursor.getInt(colProductDetailsId));
                        productDetails.setStartDate(cursor.getString(colStartDateIndex));
                        productDetails.setEndDate(cursor.getString(colEndDateIndex));
                        productDetails.setProductId(cursor.getInt(colProductId));
                        productDetails.setTerritoryId(cursor.getInt(colRetailerId));
                        productDetails.setIsMustSells(AppUtils.isNonZero(cursor.getInt(colIsMustSellIndex)) ? true : false);
                        productDetails.setIsFocusBrands(AppUtils.isNonZero(cursor.getInt(colIsFocusBrands)) ? true : false);
                        product.setProductDetails(productDetails);
                        if (product.getIsActive()) {
                            // The DISTINCT query can return one product several times, once per
                            // territory. contains() depends on Product equality, and the first row
                            // seen for a product wins.
                            if (!productArrayList.contains(product)) {
                                productArrayList.add(product);
                            }
                        }
                        cursor.moveToNext();
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            // The cache is cleared because its indexes belong to the cursor that was just closed.
            cursorCache.clear();
            if (categoryId == -1) {
                HashMap<Integer, TempOrderDetail> tempOrderDetailList = getTempOrderDetailMap();
                for (Product product : productArrayList) {
                    // The temporary order map is keyed by product id, so a product that is already
                    // in the draft order shows as checked, with its saved quantity and price.
                    if (tempOrderDetailList.containsKey(product.getId())) {
                        product.setChecked(true);
                        final int productId = product.getId();
                        if (productId != -1) {
                            TempOrderDetail tempDetail = tempOrderDetailList.get(productId);
                            if (tempDetail != null) {
                                product.setQuantity(tempDetail.getQuantity());
                                product.setPrice(tempDetail.getProductPrice());
                            }
                        }
                    }
                    product.setProductName(product.getName());
                }
            }
        } catch (Exception e) {
            // A failure returns the products gathered so far, never null.
            String message2 = "" + e.toString();
        }
        return productArrayList;
    }

    public List<TempOrderDetail> getTempOrderDetails(boolean isFree, int checkedOrder) {
        List<TempOrderDetail> orderDetailList = new ArrayList<>();
        try {
            QueryBuilder<TempOrderDetail, Integer> orderDetailQueryBuilder = getTempOrderDetailDao().queryBuilder();
            Where<TempOrderDetail, Integer> orderDetailWhere = orderDetailQueryBuilder.where();
            // IsFree and orderType must both match, so free lines and paid lines of each order
            // type are fetched apart.
            orderDetailWhere.eq("IsFree", isFree);
            orderDetailWhere.and().eq("orderType", checkedOrder);
            orderDetailList = orderDetailQueryBuilder.query();
            for (TempOrderDetail tempOrderDetail : orderDetailList) {
                Product product = getProductById(tempOrderDetail.getProductId());
                tempOrderDetail.setProductName(product.getFullProductName());
                tempOrderDetail.setProductVariant(product.getVariant());
                tempOrderDetail.setProductShortCode(product.getShortCode());
                tempOrderDetail.setUnitPerCase(product.getUnitPerCase());
                tempOrderDetail.setUoMVariant(product.getUoMVariant());
                tempOrderDetail.setUnitOfMeasure(product.getUnitOfMeasure());
                // A detail counts as scheme-applied only when at least one temporary scheme row is
                // found for it.
                final List<TempOrderScheme> tempOrderSchemes = getTempDetailSchemes(tempOrderDetail);
                boolean isSchemeApplied = tempOrderSchemes != null && !tempOrderSchemes.isEmpty();
                tempOrderDetail.setSchemeApplied(isSchemeApplied);
                tempOrderDetail.setAppliedSchemes(tempOrderSchemes);
            }
        } catch (Throwable ignored) {

        }
        return orderDetailList;
    }

    // Marks the orders of the given date with the header's ids and stores their sent and unsent counts on the header.
    public final List<Orders> getOrdersByDate(String date, int headerId, int categoryOffset, Orders header, ArrayList<Orders> orders) {
        ArrayList<Orders> dateOrders = new ArrayList<>();
        int sentCount = 0;
        int notSentCount = 0;
        for (int i = 0; i < orders.size(); i++) {
            // Dates are matched without regard to case against each order's date-only value.
            if (date.equalsIgnoreCase(orders.get(i).getDateOnly())) {
                orders.get(i).setHeaderId(headerId);
                orders.get(i).setExpanded(false);
                // The category id is the header id shifted by the offset; for example, header 3
                // with offset 1000 gives 1003.
                orders.get(i).setCategoryId(headerId + categoryOffset);
                // Orders not yet synced count as unsent and the rest as sent, and both totals are
                // written on the header.
                if (!orders.get(i).isSync()) {
                    notSentCount++;
                } else {
                    sentCount++;
                }
                dateOrders.add(orders.get(i));
            }
        }
        header.setTotalSentCount(sentCount);
        header.setTotalNotSentCount(notSentCount);
        return dateOrders;
    }

    public final Dao<Targets, Integer> getTargetsDao() throws SQLException {
        // Each DAO is created on first use and reused after that; these checks are not
        // synchronized.
        if (targetsDao == null) {
            targetsDao = getDao(Targets.class);
        }
        return targetsDao;
    }

    public Dao<LeaveType, Integer> getLeaveTypeDao() throws SQLException {
        if (leaveTypeDao == null) {
            leaveTypeDao = getDao(LeaveType.class);
        }
        return leaveTypeDao;
    }

    public final Dao<ProductImages, Integer> getProductImagesDao() throws SQLException {
        if (productImagesDao == null) {
            productImagesDao = getDao(ProductImages.class);
        }
        return productImagesDao;
    }

    public final Dao<ManufacturerInfo, Integer> getManufacturerInfoDao() throws SQLException {
        if (manufacturerInfoDao == null) {
            manufacturerInfoDao = getDao(ManufacturerInfo.class);
        }
        return manufacturerInfoDao;
    }

    public final Dao<RouteAssignment, Integer> getRouteAssignmentDao() throws SQLException {
        if (routeAssignmentDao == null) {
            routeAssignmentDao = getDao(RouteAssignment.class);
        }
        return routeAssignmentDao;
    }

    public final Dao<TempOrderDetail, Integer> getTempOrderDetailDao() throws SQLException {
        if (tempOrderDetailDao == null) {
            tempOrderDetailDao = getDao(TempOrderDetail.class);
        }
        return tempOrderDetailDao;
    }

    public void deleteOldProductStock() {

        String query = "DELETE FROM productStock WHERE isSync = ' 1 ' AND  DateTime(DateTime) <= DateTime('now', '+70 day ')";

        getWritableDatabase().execSQL(query);
        String msg = "Delete Old days No order Query" + query;

    }

    public final Dao<APIDetail, Integer> getApiDetailDao() throws SQLException {
        // The DAO is created on first use and reused afterwards.
        if (apiDetailDao == null) {
            apiDetailDao = this.getDao(APIDetail.class);
        }
        return apiDetailDao;
    }

    public ArrayList<UserGeoActivity> getUnsyncedGeoActivities() {

        try {
            QueryBuilder<UserGeoActivity, Integer> geoActivities =
                    getUserGeoActivityDao().queryBuilder();
            // Only activities not yet marked synced are returned; a query error returns null
            // rather than an empty list.
            geoActivities.where().eq("SyncStatus", false);
            return (ArrayList<UserGeoActivity>) geoActivities.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ExpensePolicyMileageRate getLatestMileageRate(String dateTime) {

        try {
            QueryBuilder<ExpensePolicyMileageRate, Integer> mileageRateDao =
                    getMileageRateDao().queryBuilder();
            // Picks the rate whose start date is the latest one on or before the given time; none
            // yields null.
            mileageRateDao.where().le("StartDate", dateTime);
            mileageRateDao.orderBy("StartDate", false);

            return mileageRateDao.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int findRootCategoryId(int productCategoryId) {
        try {
            QueryBuilder<ProductCategory, Integer> productCategoryQueryBuilder =
                    getProductCategoryDao().queryBuilder();

            productCategoryQueryBuilder.where().eq("id", productCategoryId);

            ProductCategory productCategory = productCategoryQueryBuilder.queryForFirst();

            // Recursion stops at a category whose parent id is 0, so the root is the first
            // ancestor with no parent; a missing row throws and any throwable yields 0.
            if (productCategory.getProductCategoryId() == 0){

                return productCategory.getId();
            }
            else{

                // Each call walks one level up, e.g. 12 -> 5 -> 2 with parent 0 returns 2; there
                // is no depth limit, so a parent cycle recurses until the stack overflows and then
                // returns 0.
                return findRootCategoryId(productCategory.getProductCategoryId());
            }
        } catch (Throwable throwable) {
            return 0;
        }

    }

    public Routes getRoute(int routesId, int userAssignmentId) {

        Routes routes = null;

        String currentDate = DateTimeUtils.formatNow("yyyy-MM-dd", AppConstants.TimeZones.utcTimeZone);

        StringBuilder query = new StringBuilder();
        // The current UTC date must lie within the assignment's start and end dates, and the route
        // must have at least one retailer to match.
        query.append("select distinct r.routesid,r.IsActive,r.routesname, r.assignmentId  from assignment a  join routes r on r.assignmentId=a.id " +
                "join routeRetailer rRe on r.routesid = rRe.routesid  where '")
                .append(currentDate)
                .append("'  between a.startDate and a.endDate ")
                .append(" AND ")
                .append(" r.")
                .append("IsActive")
                .append(" = ")
                .append(" 1 ");

        query
                .append(" AND ")
                .append(" r.")
                .append("routesid")
                .append(" = ")
                .append(routesId);

        // An assignment id of 0 means the route is looked up under any assignment.
        if (userAssignmentId != 0) {
            query
                    .append(" AND r.")
                    .append("assignmentId")
                    .append(" = ")
                    .append(userAssignmentId);
        }

        query.append(" ORDER BY trim(r.routesname) COLLATE NOCASE  ");
        String msg = "Route All Retailer Id List " + query.toString();

        Cursor cursor = executeQuery(query.toString());
        try {
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {

                    routes = new Routes();


                    routes.setRouteId((cursor.getInt(cursor
                            .getColumnIndex("routesid"))));
                    routes.setActive((AppUtils.isNonZero(cursor.getColumnIndex("IsActive"))));
                    routes.setName(cursor.getString(cursor
                            .getColumnIndex("routesname")));
                    routes.setUserAssignmentId(cursor.getInt(cursor
                            .getColumnIndex("assignmentId")));
                    cursor.moveToNext();

                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            String exception = "" + e.toString();
            return null;
        }


        return routes;
    }

    /**
     * Returns quantity first, then amount paired with the detail rows; free lines are excluded
     * from both totals.
     */
    public Pair<Double, Pair<Double, List<TempOrderDetail>>> getPendingOrderTotals() {
        Double totalQuantity = 0.0;
        Double totalAmount = 0.0;
        List<TempOrderDetail> tempOrderDetails = new ArrayList<>();

        try {
            tempOrderDetails = getTempOrderDetailDao().queryBuilder().where().eq("IsFree", false).query();

            for (TempOrderDetail tempOrderDetail : tempOrderDetails) {
                Product product = getProductById(tempOrderDetail.getProductId());
                tempOrderDetail.setProductName(product.getFullProductName());
                tempOrderDetail.setProductVariant(product.getVariant());
                tempOrderDetail.setProductShortCode(product.getShortCode());


                final List<TempOrderScheme> orderSchemes = getTempDetailSchemes(tempOrderDetail);

                // A line counts as scheme-applied only when at least one scheme row exists for it.
                tempOrderDetail.setSchemeApplied(orderSchemes != null && !orderSchemes.isEmpty());
                tempOrderDetail.setAppliedSchemes(orderSchemes);
                totalQuantity += tempOrderDetail.getQuantity();
                totalAmount += tempOrderDetail.getTotal();
            }
        } catch (Throwable throwable) {
            // the totals gathered so far are still returned
        }
        return new Pair(totalQuantity, new Pair(totalAmount, tempOrderDetails));
    }

    /**
     * Counts temp order lines for the product with the given free flag; any match returns true.
     */
    public final boolean hasFreeProductDetail(int productId, final boolean isFree) throws SQLException {

        long count = getTempOrderDetailDao().queryBuilder().where().
                eq("ProductId", productId).
                and().eq("IsFree", isFree).countOf();
        return count > 0;

    }

    public void saveProducts(final ArrayList<Product> products) {

        try {
            Dao<Product, Integer> productDao = getProductDao();
            // All products are written in one batch; a failure on one product is logged and the
            // loop moves on to the next.
            productDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() {

                    for (Product product : products) {
                        try {
                            getProductDao().createOrUpdate(product);

                            // Images are saved after the product row so they refer to its id.
                            saveProductImages(product.getImages(), product.getId(), false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            String msg = ("Product Detail Exception Error" + e.getMessage());
        }

    }

    public void createOrder(Orders order) {

        // The app order number is captured before the insert so the refresh uses the value the
        // order was created with.
        int appOrderNo = order.getAppOrderNo();

        String logMessage = "Order Create App Order No " + appOrderNo;

        try {
            int result = (getOrdersDao().create(order));
            // create returns the number of rows inserted; 0 means nothing was stored, so the
            // fallback save is tried before refreshing the app order number.
            if (result != 0) {

                refreshOrderAppNo(order, appOrderNo);
            } else {
                if (saveOrder(order)) {

                    refreshOrderAppNo(order, appOrderNo);
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();

            String exmsg = ("Order Create App Order No Exception " + e.getMessage());

            // A failed insert also falls back to saveOrder, so the order is attempted twice before
            // being given up.
            if (saveOrder(order)) {

                refreshOrderAppNo(order, appOrderNo);
            }
        }

    }

    public final boolean isRetailerOnRoute(int routesId, int originalRetailerId, boolean isAppId) {

        // Selects whether the id is matched against the server retailer id or the app-local
        // retailer id.
        String Id_ColumnName = (isAppId == false ? "retailerId" : "retailerAppId");

        StringBuilder sb = new StringBuilder();
        sb.append("SELECT * FROM routeRetailer").append(" WHERE routesid = ").append(routesId).append(" ");
        sb.append("  AND ");
        sb.append(Id_ColumnName).append(" = ").append(originalRetailerId).append(" ");

        String msg = ("Route Add Update query=" + sb.toString());


        Cursor cur = executeQuery(sb.toString());
        long count = cur.getCount();
        if (cur != null) {
            cur.close();
        }
        // True when at least one route-retailer row links the retailer to the route.
        return count >= 1;
    }

    public void clearProductStock() {
        try {
            // Deletes every product stock row.
            getProductStockDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public int getApiPageNo(String apiName) {

        int pageNo = 0;
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT ").append("APIPageNo").append(" FROM ").
                append("APIDetail").
                append(" WHERE ").
                append("APIUrl").
                append(" == ? ");
        String msg = "API Detail Page No " + sb.toString();
        // The API url is bound as a parameter; if several rows share it, the last row's page
        // number wins, and no row yields 0.
        Cursor cur = getReadableDatabase().rawQuery(sb.toString(), new String[]{apiName});

        try {
            if (cur != null && cur.moveToFirst()) {
                while (!cur.isAfterLast()) {
                    pageNo = cur.getInt((cur
                            .getColumnIndex("APIPageNo")));
                    cur.moveToNext();
                }
            }
            if (cur != null) {
                cur.close();
            }
        } catch (Exception e) {
            String errMsg = ("API Detail Page No Fetch Fail Exception" + e.toString());
            return 0;
        }


        return pageNo;
    }

    public ArrayList<UserGeoActivity> getUserGeoActivities(String fromDate, String toDate) {
        ArrayList<UserGeoActivity> geoActivities = new ArrayList<UserGeoActivity>();

        String query = "SELECT  " +
                "BackEndUserId" + "," +
                "GPSType" + "," +
                "DeviceDateTime" + "," +
                "Type" + "," +
                "SyncStatus" + "," +
                "Latitude" + "," +
                "Longitude" + "," +
                "LocationNo" +
                " FROM " + "UserGeoActivity" + " as ug" +

                " WHERE DateTime(ug." + "DeviceDateTime" + ",'localtime') BETWEEN Datetime(?,'localtime') AND Datetime(?,'localtime') " +
                "ORDER BY " +
                "Datetime(" + "ug. " + "DeviceDateTime" + ",'localtime') DESC ";

        String msg = "query=" + query;
        // Dates are compared after conversion to local time on both sides, and rows come back
        // newest first.
        Cursor cur = getReadableDatabase().rawQuery(query, new String[]{fromDate, toDate});

        if (cur != null && cur.moveToFirst()) {
            while (!cur.isAfterLast()) {

                UserGeoActivity geoActivity = new UserGeoActivity();

                geoActivity.setBackEndUserId(cur.getInt(cur.getColumnIndex("BackEndUserId")));
                geoActivity.setDateTime(cur.getString(cur.getColumnIndex("DeviceDateTime")));
                geoActivity.setLatitude(cur.getDouble(cur.getColumnIndex("Latitude")));
                geoActivity.setLongitude(cur.getDouble(cur.getColumnIndex("Longitude")));
                geoActivity.setGPSType(cur.getInt(cur.getColumnIndex("GPSType")));
                geoActivity.setGeoLocationType(cur.getInt(cur.getColumnIndex("Type")));
                geoActivity.setLocationNo(cur.getInt(cur.getColumnIndex("LocationNo")));
                // SyncStatus is stored as an integer and read as true for any non-zero value.
                geoActivity.setSync(AppUtils.isNonZero(cur.getInt(cur.getColumnIndex("SyncStatus"))));

                geoActivities.add(geoActivity);
                cur.moveToNext();

            }
        }
        if (cur != null) {
            cur.close();
        }
        return geoActivities;
    }

    public ArrayList<Orders> getModernTradeOrderHistory(int orderType, int orderStatusId) {
        ArrayList<Orders> orders = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        sb.append("select orders.id, orders.orderNO, orders.retailerId,orders.mtRetailerId," +
                "orders.mtRetailerName as ModernTradeRetailerName,orders.melveroId,orders.orderBillDate , " +
                "orders.orderInvoiceValue , orders.routesId as OrderRouteId , orders.routeName as OrderRouteName , " +
                "mtr.name, orders.RetailerName as orderRetailerName,mtr.contactPerson, orders.orderDateTime," +
                "melvero.name as stokiestName,  orders.melveroName as orderMelveroName,  orders.TotalAmount,  orders.isSync,  " +
                "OrderStatus.Description,  OrderStatus.IsOrderStatus,  OrderStatus.OrderStatusId,  OrderStatus.Status,  " +
                "OrderStatus.OrderStatusType ,  r.routesname as RouteName ,  r.routesid as RouteId   from orders  " +
                "LEFT JOIN Melvero ON orders.melveroId = Melvero.id  " +
                "LEFT JOIN OrderStatus ON orders.OrderStatusId  = OrderStatus.OrderStatusId   " +
                "LEFT JOIN ModernTradeRetailer mtr ON orders.mtRetailerId = mtr.id  " +
                "LEFT JOIN ModernTradeRouteRetailer  mtrouteR  ON mtr.id = mtrouteR. retailerId  " +
                "LEFT JOIN routes  r ON mtrouteR.routesid = r. routesid  " +
                "where  (mtr.retailerAppId  IS NULL or mtr.retailerAppId  =  0 ) AND    " +
                "(melvero.MelveroAppId  IS NULL or melvero.MelveroAppId  =   0 ) ");
        // A status id of 0 means no status filter.
        if (orderStatusId != 0) {
            sb.append(" AND   orders.OrderStatusId = " + orderStatusId + " ");
        }
        sb.append(" AND   orders.orderType = " + orderType + "  order by  DateTime(orders.orderDateTime) desc ");

        // Execute the query
        String msg = "query Get All Order for Search Order History=" + sb.toString();
        Cursor cur = getReadableDatabase().rawQuery(sb.toString(), null);
        // Unlike the other readers, this assumes rawQuery returned a cursor; an empty result
        // leaves the loop at once because the cursor is already after the last row.
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            Orders order = new Orders();
            order.setId(cur.getInt(cur.getColumnIndex("id")));
            order.setAppOrderNo((cur.getInt(cur.getColumnIndex("orderNO"))));
            int routeId = cur.getInt(cur.getColumnIndex("OrderRouteId"));
            // An order with no stored route id falls back to the route reached through its modern
            // trade retailer link, which may itself be 0 when no link exists.
            if(routeId == 0) {
                routeId = cur.getInt(cur.getColumnIndex("RouteId"));
            }
            order.setRouteId(routeId);
            String routeName = cur.getString(cur.getColumnIndex("OrderRouteName"));
            // Same fallback for the name: a blank stored route name is replaced by the joined
            // route's name.
            if (StringUtils.sanitize(routeName).equalsIgnoreCase("")) {
                routeName = cur.getString(cur.getColumnIndex("RouteName"));
            }
            order.setRouteName(routeName) ;
            order.setModernTradeRetailerId((cur.getInt(cur.getColumnIndex("mtRetailerId"))));
            order.setModernTradeRetailerName(cur.getString(cur.getColumnIndex("ModernTradeRetailerName")));
            order.setMelveroId((cur.getInt(cur.getColumnIndex("melveroId"))));

            order.setRetailerName(cur.getString(cur.getColumnIndex("orderRetailerName")));
            order.setMelveroName(cur.getString(cur.getColumnIndex("orderMelveroName")));
            order.setBillDate((cur.getString(cur.getColumnIndex("orderBillDate"))));

            order.setInvoiceValue(cur.getDouble(cur.getColumnIndex("orderInvoiceValue")));

            // Stored times are UTC "yyyy-MM-dd HH:mm:ss"; they are shown in the device time zone,
            // e.g. "2024-01-05 18:30:00" UTC becomes "06 Jan 2024 12:00:00 AM" at UTC+05:30.
            order.setOrderDateTime(DateTimeUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone, "dd MMM yyyy hh:mm:ss a", DateTimeUtils.getDefaultTimeZone(), cur.getString(cur
                    .getColumnIndex("orderDateTime"))));

            // The date-only field is parsed with a date pattern from the same stored string and
            // converted to the device zone.
            order.setDateOnly(DateTimeUtils.convertDateFormat("yyyy-MM-dd", AppConstants.TimeZones.utcTimeZone, "dd MMM yyyy", DateTimeUtils.getDefaultTimeZone(), cur.getString(cur
                    .getColumnIndex("orderDateTime"))));
            order.setTotalAmount(cur.getDouble(cur.getColumnIndex("TotalAmount")));

            order.setSync(AppUtils.isNonZero(cur.getInt(cur.getColumnIndex("isSync"))));

            final OrderStatus orderStatus = new OrderStatus();
            orderStatus.setDescription(cur.getString(cur.getColumnIndex("Description")));
            orderStatus.setIsOrderStatus(AppUtils.isNonZero(cur.getInt(cur.getColumnIndex("IsOrderStatus"))));
            orderStatus.setOrderStatusId((cur.getInt(cur.getColumnIndex("OrderStatusId"))));
            orderStatus.setOrderStatusType((cur.getInt(cur.getColumnIndex("OrderStatusType"))));
            orderStatus.setStatus(cur.getString(cur.getColumnIndex("Status")));
            order.setOrderStatus(orderStatus);
            order.setOrderStatusId(orderStatus.getOrderStatusId());

            ModernTradeRetailer modernTradeRetailer = new ModernTradeRetailer();
            // Names and contact persons may be stored encrypted and are decrypted only when
            // encryption is enabled.
            modernTradeRetailer.setName(AesStringCrypto.decryptIfEnabled(cur.getString(cur.getColumnIndex("name"))));
            modernTradeRetailer.setContactPerson(AesStringCrypto.decryptIfEnabled(cur.getString(cur.getColumnIndex("contactPerson"))));
            order.setmModernTradeRetailer(modernTradeRetailer);
            Melvero melvero = new Melvero();
            melvero.setName(AesStringCrypto.decryptIfEnabled(cur.getString(cur.getColumnIndex("stokiestName"))));
            order.setmMelvero(melvero);


            orders.add(order);
            cur.moveToNext();
        }
        if (cur != null) {
            cur.close();
        }
        return orders;
    }

    public double getProductRsp(int productId) {
        try {
            final Product product = getProductDao().queryBuilder()
                    .selectColumns("RSP")
                    .where()
                    .eq("id", productId)
                    .queryForFirst();
            // Only the RSP column is loaded; a missing product or an error returns 0.
            if(product != null) {
                return product.getRsp();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    public LinkedHashMap<String, Range> getRetailerOrderCounts(String fromDate, String toDate, int orderType) {
        LinkedHashMap<String, Range> range = new LinkedHashMap<String, Range>();
        final SQLiteDatabase db = getWritableDatabase();
        // The same from/to pair is bound twice, once for each half of the union; cancelled-type
        // orders (status type 9) are left out of the order counts only.
        String query = "SELECT  o.retailerId,  count(*) as count, 'o' as type ,  o.routeName as RouteName from orders o  " +
                "LEFT JOIN  routes r on  o.routesId = r.routesid " +
                "WHERE   o.OrderStatusId <> ( SELECT OrderStatusId from OrderStatus where OrderStatusType = 9)  " +
                "AND DateTime(o.orderDateTime,'localtime') between Datetime(?,'localtime') and Datetime(?,'localtime' ) " +
                "AND o. orderType = " + orderType + " group by o.routesId  union  " +
                "SELECT   n.retailerId,count(*) as count , 'n' as type,  n.routeName as RouteName FROM noorder n  " +
                "LEFT JOIN routes r on  n.routesId = r.routesid " +
                "WHERE  DateTime(n.orderDateTime,'localtime') between Datetime(?,'localtime') and Datetime(?,'localtime') " +
                "group by n.routesid ";

        String msg = ("Query Fetch Order, No Order" + query);
        // Four bind values, matching the four placeholders in query order.
        Cursor cursor = db.rawQuery(query, new String[]{fromDate, toDate, fromDate, toDate});
        cursor.moveToFirst();
        String routeName;
        // moveToFirst has already run; the do/while reads the first row before advancing.
        if (cursor.getCount() > 0) {

            int orderCount = 0;
            int noOrderCount = 0;

            do {

                 routeName = cursor.getString(cursor.getColumnIndex("RouteName"));
                // Null or blank route names are grouped under a localized placeholder so they
                // still appear as one entry.
                if (StringUtils.sanitize(routeName).equalsIgnoreCase("")) {
                    routeName = context.getString(R.string.empty_route_message);
                }


                String type = cursor.getString(cursor.getColumnIndex("type"));

                // Each union row is tagged 'o' for orders or 'n' for no-order visits; orders fill
                // the Range end and no-order visits fill its start, keyed by route name.
                switch (type) {
                    case "o":
                        orderCount = cursor.getInt(cursor.getColumnIndex("count"));
                        if (orderCount != 0) {
                            // Two routes sharing a display name, or several routes with an empty
                            // name mapped to the same message, merge into one key and the later
                            // row overwrites that side of the Range.
                            if (range.containsKey(routeName)) { // If Key is found in Map

                                Range selectedRange = range.get(routeName);
                                if (selectedRange != null) {
                                    selectedRange.setEnd(orderCount);
                                    range.put(routeName, selectedRange);
                                }
                            } else { // Key not found so insert new range
                                Range selectedRange = new Range();
                                selectedRange.setEnd(orderCount);
                                range.put(routeName, selectedRange);
                            }
                        }


                        break;
                    case "n":
                        noOrderCount = cursor.getInt(cursor.getColumnIndex("count"));
                        if (noOrderCount != 0) {
                            if (range.containsKey(routeName)) { // If Key is found in Map

                                Range selectedRange = range.get(routeName);
                                if (selectedRange != null) {
                                    selectedRange.setStart(noOrderCount);
                                    range.put(routeName, selectedRange);
                                }
                            } else { // Key not found so insert new range
                                Range selectedRange = new Range();
                                selectedRange.setStart(noOrderCount);
                                range.put(routeName, selectedRange);
                            }
                        }


                        break;
                  }


                String msgs = ("Retailer Name" + routeName + "\n" + "Order Count" + orderCount + "\n" + "No Order Count" + noOrderCount + "");
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        // Callers get null, not an empty map, when no orders or no-order visits fall in the range.
        if (!range.isEmpty())
            return range;
        else
            return null;
    }

    public TempOrderDetail getTempOrderDetail(int productId, boolean isFree) {

        try {
            TempOrderDetail orderDetail = getTempOrderDetailDao().queryBuilder()
                    .where()
                    .eq("ProductId", productId)
                    .and()
                    .eq("IsFree", isFree)
                    .queryForFirst();

            // Product name, variant, short code and schemes are filled in from the product table
            // only when a line exists.
            if (orderDetail != null) {
                final Product product = getProductById(orderDetail.getProductId());
                orderDetail.setProductName(product.getFullProductName());
                orderDetail.setProductVariant(product.getVariant());
                orderDetail.setProductShortCode(product.getShortCode());

                final List<TempOrderScheme> orderSchemes = getTempDetailSchemes(orderDetail);

                orderDetail.setSchemeApplied(orderSchemes != null && !orderSchemes.isEmpty());
                orderDetail.setAppliedSchemes(orderSchemes);
            }

            return orderDetail;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The script is read from a raw resource; a read failure is rethrown unchecked because the
     * database cannot be set up without it.
     */
    public final void runSqlScript(SQLiteDatabase db, Integer id) {
        Resources res = context.getResources();
        try {
            // Load the SQL script from the given Raw Resource Id
            InputStream inputStream = res.openRawResource(id.intValue());
            BufferedReader buffer = new BufferedReader(new InputStreamReader(inputStream));
            executeSqlScript(db, buffer);
            buffer.close();
            inputStream.close();
        } catch (IOException e) {
            throw new RuntimeException("Unable to read SQL script", e);
        }
    }

    public void saveRetailerCategories(final List<RetailerCategory> retailerCategories) {

        try {
            Dao<RetailerCategory, Integer> retailerCategoryDao = getRetailerCategoryDao();
            retailerCategoryDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() {

                    for (RetailerCategory category : retailerCategories) {
                        try {
                            // Each category is saved separately inside the batch, so one failing
                            // row does not stop the rest.
                            getRetailerCategoryDao().createOrUpdate(category);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            String msg = ("Retailer Category Exception" + e.getMessage());
        }

    }

    /**
     * Updates the status of every expense report row with the given report id; no match changes
     * nothing.
     */
    public void updateExpenseReportStatus(UpdateExpenseReportStatus updateExpenseReportStatus) {
        try {
            UpdateBuilder<ExpenseReport, Integer> updateExpenseReportBuilder = getExpenseReportDao().updateBuilder();
            updateExpenseReportBuilder.updateColumnValue("Status", updateExpenseReportStatus.getStatus());
            updateExpenseReportBuilder.where().eq("ExpenseReportId", updateExpenseReportStatus.getExpenseReportId());
            updateExpenseReportBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

	/**
	 * Returns every invoice row with this number, or null if the query fails. A list with no rows
	 * means no match.
	 */
	public ArrayList<MelveroInvoice> getInvoicesByNo(String invoiceNo) {
		try {
			QueryBuilder<MelveroInvoice, Integer> queryBuilder = getMelveroInvoiceDao().queryBuilder();
			Where<MelveroInvoice, Integer> where = queryBuilder.where();
			where.eq("InvoiceNo", invoiceNo);
			return (ArrayList<MelveroInvoice>) queryBuilder.query();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		return null;
	}

	/**
	 * Deletes every product row without a WHERE clause. A failure is only logged.
	 */
	public void clearProducts() {
		try {
			getProductDao().deleteBuilder().delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the first row with this APINo is returned. Null means either no row or a failed query.
	 */
	public APIDetail getApiDetailById(int apiNumber) {
		try {
			QueryBuilder<APIDetail, Integer> apiDetailQueryBuilder = getApiDetailDao().queryBuilder();
			Where<APIDetail, Integer> apiDetailWhere = apiDetailQueryBuilder.where();
			apiDetailWhere.eq("APINo", apiNumber);
			APIDetail apiDetail = apiDetailQueryBuilder.queryForFirst();
			if (apiDetail != null) {
				return apiDetail;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Visits are ordered newest StartTime first. Each one gets its retailer name and detail rows
	 * filled in. If the query fails, the empty list created above is returned.
	 */
	public ArrayList<AddVisit> getAddVisitsByJointVisitId(int jointVisitAppId) {
		ArrayList<AddVisit> result = new ArrayList<AddVisit>();
		try {
			QueryBuilder<AddVisit, Integer> addVisitQueryBuilder = getAddVisitDao().queryBuilder();
			Where<AddVisit, Integer> addVisitWhere = addVisitQueryBuilder.where();
			addVisitWhere.eq("JointVisitId", jointVisitAppId);
			addVisitQueryBuilder.orderBy("StartTime", false);
			result = (ArrayList<AddVisit>) addVisitQueryBuilder.query();
			for (AddVisit addVisit : result) {
				if (addVisit != null) {
					fillVisitRetailerName(addVisit);
					addVisit.setDetails((ArrayList) findVisitDetails(addVisit.getVisitId()));
				}
			}
		} catch (SQLException e) {
		}
		return result;
	}

	/**
	 * Reads the retailer through today's assignment and its active routes, not straight from its
	 * table. A retailer on no route of a current assignment is therefore not found.
	 */
	public ModernTradeRetailer getModernTradeRetailerById(int retailerId) {
		ModernTradeRetailer result = null;
		// Today's date is taken in UTC as yyyy-MM-dd. It must fall between the assignment's start
		// and end dates.
		String currentDateTime = DateTimeUtils.formatNow("yyyy-MM-dd", AppConstants.TimeZones.utcTimeZone);
		StringBuilder sbQuery = new StringBuilder();
		sbQuery.append( "select distinct(re.retailerDbId), re.name,re.addressLine,re.contact,re.contactPerson,re.CreatedById,re.CreateDateTime,re.id,re.retailerAppId,re.territoryId,re.territoryName"
			+ " , re.isActive,re.isVerified,re.email,re.pinCode,re.id,re.retailerAppId,re.isSync"
			+ ",  r.routesname,r.routesid");
		sbQuery.append(" from assignment  a  join routes r on r.assignmentId= a.id  join ModernTradeRouteRetailer rRe on r.routesid = rRe.routesid join ModernTradeRetailer re on  (  rRe.retailerId = re.id  ) ");
		sbQuery.append(" where Date('");
		sbQuery.append(currentDateTime);
		sbQuery.append("') ");
		sbQuery.append(" between Date(a.startDate) and Date(a.endDate) ");
		sbQuery.append(" AND ");
		sbQuery.append("  re.");
		sbQuery.append("isActive");
		sbQuery.append(" = ");
		sbQuery.append(" 1 ");
		sbQuery.append(" AND ");
		sbQuery.append("  r.");
		sbQuery.append("IsActive");
		sbQuery.append(" = ");
		sbQuery.append(" 1 ");
		// Only rows with a server id and no app id match: re.id is non-zero and retailerAppId is
		// 0.
		sbQuery.append(" AND  (  (  re.id <> 0  AND  re.retailerAppId  =  0  ) ");
		sbQuery.append(" ) ");
		sbQuery.append(" AND ");
		sbQuery.append("re.");
		sbQuery.append("id");
		sbQuery.append(" = " );
		sbQuery.append(retailerId);
		Cursor cursor = executeQuery(sbQuery.toString());
		try {
			// When the retailer sits on several routes, each row overwrites result. The route of
			// the last row wins. Null is returned when no row matches.
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					result = new ModernTradeRetailer();
					result.setRetailerId(cursor.getInt(cursor.getColumnIndex("id")));
					result.setRetailerAppId(cursor.getInt(cursor.getColumnIndex("retailerAppId")));
					boolean isRetailerActive = AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("isActive")));
					result.setActive(isRetailerActive);
					result.setName(cursor.getString(cursor.getColumnIndex("name")));
					result.setAddressLine(cursor.getString(cursor.getColumnIndex("addressLine")));
					result.setContact(cursor.getString(cursor.getColumnIndex("contact")));
					result.setContactPerson(cursor.getString(cursor.getColumnIndex("contactPerson")));
					result.setCreatedById(cursor.getInt(cursor.getColumnIndex("CreatedById")));
					result.setCreatedDateTime(cursor.getString(cursor.getColumnIndex("CreateDateTime")));
					result.setVerify(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("isVerified"))));
					result.setRetailerAppId(cursor.getInt(cursor.getColumnIndex("retailerAppId")));
					result.setMail(cursor.getString(cursor.getColumnIndex("email")));
					result.setPinCode(cursor.getString(cursor.getColumnIndex("pinCode")));
					result.setRetailerId(cursor.getInt(cursor.getColumnIndex("id")));
					result.setTerritoryId(cursor.getInt(cursor.getColumnIndex("territoryId")));
					result.setTerritoryName(cursor.getString(cursor.getColumnIndex("territoryName")));
					// A separate territory lookup runs for each row read.
					result.setTerritories(getTerritoryById(result.getTerritoryId()));
					result.setRouteId(cursor.getInt(cursor.getColumnIndex("routesid")));
					result.setRouteName(cursor.getString(cursor.getColumnIndex("routesname")));
					cursor.moveToNext();
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			return result;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The DAO is created on first use and cached in the field. The other DAO getters work the same
	 * way.
	 */
	public final Dao<ProductStock, Integer> getProductStockDao() throws SQLException {
		if (productStockDao == null) {
			productStockDao = getDao(ProductStock.class);
		}
		return productStockDao;
	}

	/**
	 * page is used directly as the row OFFSET, not as a page number. For example, page 50 skips
	 * the first 50 routes and returns the next 50 at most.
	 */
	public ArrayList<Routes> getRoutesPage(int page, String assignmentStartDate) {
		ArrayList<Routes> routesArrayList = new ArrayList<Routes>();
		String currentDateTime = DateTimeUtils.formatNow("yyyy-MM-dd", AppConstants.TimeZones.utcTimeZone);
		StringBuilder sbQuery = new StringBuilder();
			sbQuery.append("select distinct r.routesid,IsActive,routesname, r.assignmentId  " + "from " +
					"assignment a  join routes r on r.assignmentId=a.id " +
					" where Date(" +
					"'" + currentDateTime + "','localtime') between Date(a.startDate,'localtime') and Date(a.endDate,'localtime') " +
					" AND r.IsActive = " +
					" 1 ");
			sbQuery.append(" GROUP BY r.routesid ");
			// Rows are ordered by name, ignoring case. When the flag is on, the list is sorted
			// again in Java with RouteComparator, so that comparator decides the final order.
			sbQuery.append(" ORDER BY r.routesname COLLATE NOCASE ASC ");
			sbQuery.append(" limit 50 ");
			sbQuery.append("OFFSET " + page);
		Cursor cursor = executeQuery(sbQuery.toString());
		try {
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					Routes routes = new Routes();
					routes.setRouteId(cursor.getInt(cursor.getColumnIndex("routesid")));
					boolean isPositionActive = AppUtils.isNonZero(cursor.getColumnIndex("IsActive"));
					routes.setActive(isPositionActive);
					routes.setName(cursor.getString(cursor.getColumnIndex("routesname")));
					routes.setUserAssignmentId(cursor.getInt(cursor.getColumnIndex("assignmentId")));
					routesArrayList.add(routes);
					cursor.moveToNext();
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			if(AppFlags.enabled) {
				Collections.sort(routesArrayList, new Routes.RouteComparator());
			}
			return routesArrayList;
		} catch (Exception e) {
			return null;
		}
	}

	public final Dao<TempOrderScheme, Integer> getTempOrderSchemeDao() throws SQLException {
		if (tempOrderSchemeDao == null) {
			tempOrderSchemeDao = getDao(TempOrderScheme.class);
		}
		return tempOrderSchemeDao;
	}

	// Undoes the item schemes of the order: restores discounted totals, removes free items and the scheme rows.
	public void applyOrderSchemes(int appOrderNo) {
		try {
			for (Integer invoiceId : MonefsmApp.getSecondValues(appOrderNo)) {
				List<TempOrderScheme> schemes = getTempOrderSchemeDao().queryBuilder().where().eq("SchemeApplied", invoiceId).and().eq("IsOrderScheme", false).query();
				for (TempOrderScheme scheme : schemes) {
					// A discount is given back by adding it to the line total. A free-item scheme
					// instead deletes the line it added.
					if (scheme.getDiscountTotal() > 0) {
						TempOrderDetail orderDetail = getTempOrderDetailDao().queryForId(scheme.getOrderDetailId());
						orderDetail.setTotal(orderDetail.getTotal() + scheme.getDiscountTotal());
						getTempOrderDetailDao().update(orderDetail);
					} else if (scheme.isFree()) {
						DeleteBuilder<TempOrderDetail, Integer> tempOrderDetailDeleteBuilder = getTempOrderDetailDao().deleteBuilder();
						Where<TempOrderDetail, Integer> tempOrderDetailWhere = tempOrderDetailDeleteBuilder.where();
						tempOrderDetailWhere.eq("ID", scheme.getOrderDetailId());
						tempOrderDetailDeleteBuilder.delete();
					}
					// This deletes all scheme rows for the id. Later passes of the loop still use
					// the list that was already fetched, so every discount in it is restored.
					DeleteBuilder<TempOrderScheme, Integer> tempOrderSchemeDeleteBuilder = getTempOrderSchemeDao().deleteBuilder();
					Where<TempOrderScheme, Integer> tempOrderSchemeWhere = tempOrderSchemeDeleteBuilder.where();
					tempOrderSchemeWhere.eq("SchemeApplied", invoiceId);
					tempOrderSchemeDeleteBuilder.delete();
				}
			}
		} catch (SQLException e1) {
		}
	}

	/**
	 * Each item is saved on its own, so one failed row is logged and the rest are still saved.
	 */
	public final void saveRetailerFieldOptions(List<RetailerFieldOptions> fields) {
		for (RetailerFieldOptions fieldOptions : fields) {
			try {
				getRetailerFieldOptionsDao().createOrUpdate(fieldOptions);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only the Status column of the expense with this ExpenseId is changed.
	 */
	public void updateExpenseStatus(UpdateExpenseStatus updateExpenseStatus) {
		try {
			UpdateBuilder<Expense, Integer> expenseIntegerUpdateBuilder = getExpenseDao().updateBuilder();
			expenseIntegerUpdateBuilder.updateColumnValue("Status", updateExpenseStatus.getStatus());
			Where<Expense, Integer> expenseIntegerWhere = expenseIntegerUpdateBuilder.where();
			expenseIntegerWhere.eq("ExpenseId", updateExpenseStatus.getExpenseId());
			expenseIntegerUpdateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Empties both temporary order tables: all detail lines and all applied schemes.
	 */
	public void clearTempOrderTables() {
		try {
			DeleteBuilder<TempOrderDetail, Integer> tempOrderDetailDeleteBuilder = getTempOrderDetailDao().deleteBuilder();
			tempOrderDetailDeleteBuilder.delete();
			DeleteBuilder<TempOrderScheme, Integer> tempOrderSchemeDeleteBuilder = getTempOrderSchemeDao().deleteBuilder();
			tempOrderSchemeDeleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes every retailer stored under this route id.
	 */
	public final void deleteRetailersByRoute(int appRouteId) {
		StringBuilder sbRetailerDeletion = new StringBuilder();
		sbRetailerDeletion.append("DELETE FROM ");
		sbRetailerDeletion.append("Retailer");
		sbRetailerDeletion.append(" WHERE ");
		sbRetailerDeletion.append("routesid");
		sbRetailerDeletion.append(" = ");
		sbRetailerDeletion.append(appRouteId);
		try {
			getRetailerDao().executeRaw(sbRetailerDeletion.toString());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public List<NewSurvey> getActiveNewSurveys() {
		try {
			QueryBuilder<NewSurvey, Integer> queryBuilder = getNewSurveyDao().queryBuilder();
			Where<NewSurvey, Integer> where = queryBuilder.where();
			where.eq("IsActive", true).and().eq("IsPublished", true);
			return queryBuilder.query();
		} catch (SQLException e) {
			return new ArrayList<NewSurvey>();
		}
	}

	/**
	 * Returns distinct order-level scheme rows. Null on failure, unlike the survey queries, which
	 * return an empty list.
	 */
	public List<TempOrderScheme> getOrderSchemes() {
		try {
			QueryBuilder<TempOrderScheme, Integer> queryBuilder = getTempOrderSchemeDao().queryBuilder();
			queryBuilder.distinct();
			Where<TempOrderScheme, Integer> where = queryBuilder.where();
			where.eq("isOrderScheme", true);
			return queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	public final Dao<ModernTradeRetailer, Integer> getModernTradeRetailerDao() throws SQLException {
		if (modernTradeRetailerDao == null) {
			modernTradeRetailerDao = getDao(ModernTradeRetailer.class);
		}

		return modernTradeRetailerDao;
	}

	/**
	 * The count comes back as a long and is narrowed to int. 0 is returned on failure.
	 */
	public int countUnsyncedProductStocks() {
		try {
			QueryBuilder<ProductStock, Integer> builder = getProductStockDao().queryBuilder();
			Where<ProductStock, Integer> where = builder.where();
			where.eq("isSync", false);
			long result = where.countOf();
			return (int) result;
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Paging is keyed by name. When routeName is given, only routes whose name sorts after it are
	 * returned, 50 at most, so the caller passes the last name of the previous page.
	 */
	public ArrayList<Routes> getRoutes(int appAssignmentId, int page, String routeName) {

		ArrayList<Routes> result = new ArrayList<Routes>();
		StringBuilder sbQuery = new StringBuilder();
		sbQuery.append("select distinct r.routesid , r.routesname,r.IsActive," +
				"r.retailerId,r.assignmentId,r.routesAppid , " +
				"Group_Concat(r.retailerId) as retailerId ");
		sbQuery.append(" from routes r join assignment a on a.id=r.assignmentId ");
		sbQuery.append(" AND r.IsActive = ");
		sbQuery.append(" 1 ");
		sbQuery.append(" ");
		sbQuery.append(" AND a.id  = '" + appAssignmentId + "' ");
		if (!StringUtils.sanitize(routeName).equalsIgnoreCase("")) {
			sbQuery.append("and r.routesname > ");
			// Single quotes in the name are doubled so the value stays inside the SQL string
			// literal.
			sbQuery.append(" (" + "'" + routeName.replace("'", "''") + "') ");
		}
		sbQuery.append(" GROUP BY routesid ");
		sbQuery.append(" ORDER BY r.routesname COLLATE NOCASE ");
		sbQuery.append(" limit 50 ");
		// OFFSET is appended only on the first page with no name, where it is 0. Every other page
		// relies on the name condition alone.
		if (page == 0 && StringUtils.sanitize(routeName).equalsIgnoreCase("")) {
			sbQuery.append("OFFSET " + page);
		}
		Cursor cursor = executeQuery(sbQuery.toString());
		try {
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					Routes routes = new Routes();
					routes.setRouteAppId(cursor.getInt(cursor.getColumnIndex("routesAppid")));
					routes.setRouteId(cursor.getInt(cursor.getColumnIndex("routesid")));
					boolean isPositionActive = AppUtils.isNonZero(cursor.getColumnIndex("IsActive"));
					routes.setActive(isPositionActive);
					routes.setName(cursor.getString(cursor.getColumnIndex("routesname")));
					routes.setUserAssignmentId(cursor.getInt(cursor.getColumnIndex("assignmentId")));
					result.add(routes);
					cursor.moveToNext();
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			return result;
		} catch (Exception e) {
			return null;
		}
	}

	public final Dao<Territories, Integer> getTerritoriesDao() throws SQLException {
		if (territories == null) {
			territories = getDao(Territories.class);
		}
		return territories;
	}

	/**
	 * For each order-level scheme, deletes the free lines it added. Then all scheme rows sharing
	 * its applied scheme id are removed.
	 */
	public void removeAppliedSchemes() {
		try {
			List<TempOrderScheme> schemes = getTempOrderSchemeDao().queryBuilder().where().eq("IsOrderScheme", true).query();
			for (TempOrderScheme schemeApplied : schemes) {
				List<TempOrderScheme> freeproducts = getTempOrderSchemeDao().queryBuilder().where().eq("SchemeApplied", schemeApplied.getSchemeIdApplied()).query();
				for (TempOrderScheme scheme : freeproducts) {
					if (scheme.isFree()) {
						DeleteBuilder<TempOrderDetail, Integer> tempOrderDetailDeleteBuilder = getTempOrderDetailDao().deleteBuilder();
						Where<TempOrderDetail, Integer> tempOrderDetailWhere = tempOrderDetailDeleteBuilder.where();
						tempOrderDetailWhere.eq("ID", scheme.getOrderDetailId());
						tempOrderDetailDeleteBuilder.delete();
					}
				}
				DeleteBuilder<TempOrderScheme, Integer> tempOrderSchemeDeleteBuilder = getTempOrderSchemeDao().deleteBuilder();
				Where<TempOrderScheme, Integer> tempOrderSchemeWhere = tempOrderSchemeDeleteBuilder.where();
				tempOrderSchemeWhere.eq("SchemeApplied", schemeApplied.getSchemeIdApplied());
				tempOrderSchemeDeleteBuilder.delete();
			}
		} catch (SQLException e1) {
		}
	}

	/**
	 * A value with id 0 takes its server id as its local id. isSync is stamped on every value
	 * before it is saved.
	 */
	public void saveRetailerFieldValues(List<RetailerFieldValues> fieldValues,boolean isSync, boolean retailerFieldValueExists) {
		for (RetailerFieldValues fieldOptions : fieldValues) {
			try {
				fieldOptions.setSync(isSync);
				if (fieldOptions.getId() == 0) {
					fieldOptions.setId(fieldOptions.getRetailerFieldValueId());
				}
				// An existing value is updated in place. When it comes from a sync, its app id is
				// cleared and the old row is deleted first. The update then uses the app id the
				// value had before.
				if(retailerFieldValueExists && retailerFieldValueExists(fieldOptions.getRetailerFieldValueId(), fieldOptions.getRetailerId(), fieldOptions.getId(),
						fieldOptions.getRetailerAppId(), fieldOptions.getRetailerFieldId(), isSync)) {
					int preRetailerAppId = fieldOptions.getRetailerAppId();
					if (isSync) {
						fieldOptions.setRetailerAppId(0);
						deleteRFV(fieldOptions);
					}
					updateRetailerFieldValues(fieldOptions, preRetailerAppId);
				} else {
					// A new value has its id reset to 0, so createOrUpdate inserts a row and
					// generates a fresh id. That id is then passed on.
					if (fieldOptions.getId() != 0) {
						fieldOptions.setId(0);
					}
					getRetailerFieldValuesDao().createOrUpdate(fieldOptions);
					updateRetailerFieldValuesId(fieldOptions.getId());
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Local fulfillments are matched by FulfillmentNo and receive the server FulfillmentId and
	 * sync flag. Their details are matched by FulFillmentDetailNo. Any exception stops the rest of
	 * the batch.
	 */
	public void updateFulfillments(ArrayList<Fulfillment> invoices) {
		try {
			for (Fulfillment fulfillment : invoices) {
				UpdateBuilder<Fulfillment, Integer> fulfillmentIntegerUpdateBuilder = getFulfillmentDao().updateBuilder();
				fulfillmentIntegerUpdateBuilder.updateColumnValue("FulfillmentId", fulfillment.getFulfillmentId());
				fulfillmentIntegerUpdateBuilder.updateColumnValue("isSync", fulfillment.isSync());
				Where<Fulfillment, Integer> fulfillmentIntegerWhere = fulfillmentIntegerUpdateBuilder.where();
				fulfillmentIntegerWhere.eq("FulfillmentNo", fulfillment.getFulfillmentNo());
				fulfillmentIntegerUpdateBuilder.update();
				for(FulfillmentDetail fulfillmentDetail : fulfillment.getFulfillmentDetails()){
					fulfillmentDetail.setFulfilmentId(fulfillment.getFulfillmentId());
					UpdateBuilder<FulfillmentDetail, Integer> fulfillmentDetailIntegerUpdateBuilder = getFulfillmentDetailDao().updateBuilder();
					// The API id is written only when non-zero, so an id already stored is not
					// overwritten with 0.
					if(fulfillmentDetail.getFulFillmentDetailId() != 0) {
						fulfillmentDetailIntegerUpdateBuilder.updateColumnValue("FulFillmentDetailAPIId", fulfillmentDetail.getFulFillmentDetailId());
					}
					// After sync no quantity is pending, so the unsynced total is reset to 0.
					fulfillmentDetailIntegerUpdateBuilder.updateColumnValue("TotalUnSyncFulfillQuantity", 0);
					fulfillmentDetailIntegerUpdateBuilder.updateColumnValue("FulfilmentId", fulfillmentDetail.getFulfilmentId());
					Where<FulfillmentDetail, Integer> fulfillmentDetailIntegerWhere = fulfillmentDetailIntegerUpdateBuilder.where();
					fulfillmentDetailIntegerWhere.eq("FulFillmentDetailNo", fulfillmentDetail.getFulFillmentDetailNo());
					fulfillmentDetailIntegerUpdateBuilder.update();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies a stored order into the upload model. Order type 1 also carries the PO number, modern
	 * trade retailer, bill date and invoice value.
	 */
	public final PlaceOrder buildPlaceOrder(Orders order, ArrayList<PlaceOrderDetails> placeOrderDetails) {
		PlaceOrder placeOrder = new PlaceOrder();
		placeOrder.setGPSType(order.getGPSType());
		placeOrder.setRemark(order.getRemark());
		placeOrder.setPlaceOrderDetails(placeOrderDetails);
		placeOrder.setOrderType(order.getOrderType());
		placeOrder.setOnPhoneOrder(order.getIsPhoneOrder());
		if (order.getOrderType() == 1) {
			placeOrder.setPoNo(order.getPoNo());
			placeOrder.setModernTradeRetailerId(order.getModernTradeRetailerId());
			placeOrder.setBillDate(order.getBillDate());
			placeOrder.setInvoiceValue(order.getInvoiceValue());
			placeOrder.setActualAmount(order.getActualAmount());
		} else {
			placeOrder.setActualAmount(order.getActualAmount());

		}
		placeOrder.setLatitude(order.getLatitude());
		placeOrder.setLongitude(order.getLongitude());
		placeOrder.setIsAdhoc(order.getisAdhoc());
		placeOrder.setRetailerId(order.getRetailerId());
		placeOrder.setMelveroId(order.getMelveroId());
		placeOrder.setOrderId(order.getAppOrderNo());
		placeOrder.setUserId(order.getUserId());
		placeOrder.setTotalAmount(order.getTotalAmount());
		placeOrder.setDiscountedAmount(order.getDiscountedAmount());
		placeOrder.setSchemeApplied(order.isSchemeApplied());
		placeOrder.setOrderDateTime(order.getOrderDateTime());
		placeOrder.setOrderStatusId(order.getOrderStatusId());
		// An empty scheme list is sent as null, the same as no schemes.
		if (order.getOrderSchemes() == null || order.getOrderSchemes().isEmpty()) {
			placeOrder.setOrderScheme(null);
		} else {
			placeOrder.setOrderScheme(order.getOrderSchemes());
		}
		return placeOrder;
	}

	/**
	 * column is placed into the SQL as given and must be a real column name. appId is compared
	 * against that column.
	 */
	public void deleteRetailerImages(String column, boolean ignoreNewRetailers, int appId, int serverId, int imageId) {
		StringBuilder sbImage = new StringBuilder();
		sbImage.append("DELETE FROM ");
		sbImage.append("RetailerImage");
		sbImage.append(" WHERE ");
		sbImage.append(column);
		sbImage.append(" = ");
		sbImage.append(appId);
		sbImage.append("");
		if (ignoreNewRetailers) {
			if (column.equalsIgnoreCase("RetailerAppId")) {
				// SQL AND binds tighter than OR. The later clause on a 0 app id or server id
				// therefore only qualifies the RetailerServerId match.
				sbImage.append(" OR ");
				sbImage.append("RetailerServerId");
				sbImage.append(" = ");
				sbImage.append(serverId);
				sbImage.append("");
			}
			sbImage.append(" AND ");
			sbImage.append(" ( ");
			sbImage.append("RetailerAppId");
			sbImage.append(" = '0' OR ");
			sbImage.append("RetailerServerId");
			sbImage.append(" =' 0'");
			sbImage.append(" ) ");
		}
		try {
			getRetailerImageDao().executeRaw(sbImage.toString());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any Throwable, not only SQLException, makes the count 0.
	 */
	public int countActiveNewSurveys() {
		try {
			QueryBuilder<NewSurvey, Integer> queryBuilder = getNewSurveyDao().queryBuilder();
			Where<NewSurvey, Integer> where = queryBuilder.where();
			where.eq("IsActive", true).and().eq("IsPublished", true);
			return (int) queryBuilder.countOf();
		} catch (Throwable throwable) {
			return 0;
		}
	}

	/**
	 * Returns null if anything throws, but an empty list when no row matches, so callers must
	 * handle both.
	 */
	public List<AttendanceDetail> loadAttendanceDetails(String todayDateTime) {
		List<AttendanceDetail> attendanceDetailList = new ArrayList<>();
		try {
			// The user id is joined into the SQL text, while the date is passed as a bound
			// argument.
			String selectQuery = "select ad.* from Attendance as a  join  AttendanceDetail as ad ON  a.AttendanceNo=ad"
					+ ".AttendanceNo where a.AttendanceDate = ? AND  a.BackEndUserID = " + AppUtils.getUserId() + " ORDER BY ad.Id asc";

			Cursor cursor = getReadableDatabase().rawQuery(selectQuery, new String[]{String.valueOf(todayDateTime)});
			// looping through all rows
			if (cursor != null && cursor.moveToFirst()) {
				do {

					AttendanceDetail attendanceDetail = new AttendanceDetail();

					attendanceDetail.setId(cursor.getInt(cursor.getColumnIndex("Id")));
					attendanceDetail.setAttendanceNo(
							cursor.getInt(cursor.getColumnIndex("AttendanceNo")));
					attendanceDetail.setAttendanceId(
							cursor.getInt(cursor.getColumnIndex("AttendanceId")));
					attendanceDetail.setAttendanceDetailNo(
							cursor.getInt(cursor.getColumnIndex("AttendanceDetailNo")));
					attendanceDetail.setAttendanceDetailId(
							cursor.getInt(cursor.getColumnIndex("AttendanceDetailId")));
					attendanceDetail.setInTime(
							cursor.getString(cursor.getColumnIndex("InTime")));
					attendanceDetail.setOutTime(
							cursor.getString(cursor.getColumnIndex("OutTime")));
					attendanceDetail.setWorkingHours(cursor
							.getString(cursor.getColumnIndex("WorkingHours")));
					attendanceDetail.setInLatitude(cursor
							.getDouble(cursor.getColumnIndex("InLatitude")));
					attendanceDetail.setInLongitude(cursor
							.getDouble(cursor.getColumnIndex("InLongitude")));
					attendanceDetail.setOutLatitude(cursor
							.getDouble(cursor.getColumnIndex("OutLatitude")));
					attendanceDetail.setOutLongitude(cursor
							.getDouble(cursor.getColumnIndex("OutLongitude")));
					attendanceDetail.setInImage(
							cursor.getString(cursor.getColumnIndex("InImage")));
					attendanceDetail.setOutImage(
							cursor.getString(cursor.getColumnIndex("OutImage")));
					attendanceDetail.setInBatteryStatus(cursor
							.getFloat(cursor.getColumnIndex("InBatteryStatus")));
					attendanceDetail.setOutBatteryStatus(cursor
							.getFloat(cursor.getColumnIndex("OutBatteryStatus")));
					attendanceDetail.setInServerDateTime(cursor.getString(
							cursor.getColumnIndex("InServerDateTime")));
					attendanceDetail.setOutServerDateTime(cursor.getString(
							cursor.getColumnIndex("OutServerDateTime")));
					// Flags are stored as integers and turned into booleans here.
					attendanceDetail.setSync(AppUtils.intToBoolean(cursor.getInt(cursor.getColumnIndex("IsSync"))));
					attendanceDetail.setPunchInSync(
							AppUtils.intToBoolean(cursor.getInt(cursor.getColumnIndex("IsPunchInSync"))));
					attendanceDetail.setPunchOutSync(
							AppUtils.intToBoolean(cursor.getInt(cursor.getColumnIndex("IsPunchOutSync"))));
					attendanceDetail.setPunchInImageType(cursor.getInt(cursor.getColumnIndex("PunchInImageType")));
					attendanceDetail.setPunchOutImageType(cursor.getInt(cursor.getColumnIndex("PunchOutImageType")));

					attendanceDetailList.add(attendanceDetail);

				} while (cursor.moveToNext());
			}


			if (cursor != null) {
				cursor.close();
			}


			return attendanceDetailList;
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}

		return null;

	}

	/**
	 * Each DAO is created on first use and cached in its field; the check is not synchronized.
	 */
	public final Dao<ModernTradeRetailerHasMelvero, Integer> getModernTradeRetailerHasMelveroDao() throws SQLException {
		if (modernTradeRetailerHasMelveroDao == null) {
			modernTradeRetailerHasMelveroDao = getDao(ModernTradeRetailerHasMelvero.class);
		}
		return modernTradeRetailerHasMelveroDao;
	}

	/**
	 * Attaches the direct subcategories one level deeper, then the products of this category,
	 * marking those already in the temporary order as checked with its quantity and price.
	 */
	public ProductCategory loadCategoryWithProducts(ProductCategory category, int categoryId) {
		category.getId();
		HashMap<Integer, TempOrderDetail> tempDetailMap;
		ArrayList<ProductCategory> categoryList = getActiveSubCategories(category.getId());
		ArrayList<Product> products;
		if (categoryList != null && !categoryList.isEmpty()) {
			for (ProductCategory pc : categoryList) {
				pc.setSubItem(true);
				pc.setLevel(category.getLevel() + 1);
				category.addSubItem(pc);
			}
		}
		tempDetailMap = getTempOrderDetailMap();
		products = getProducts(category.getId(), categoryId);
		if (products != null) {
			for (Product product : products) {
				if (product != null) {
					// A product found in the map is checked even if its stored detail is null;
					// quantity and price are then left as they were.
					if (tempDetailMap.containsKey(product.getId())) {
						TempOrderDetail tempOrderDetail = tempDetailMap.get(product.getId());
						if (tempOrderDetail != null) {
							product.setQuantity(tempOrderDetail.getQuantity());
							product.setPrice(tempOrderDetail.getProductPrice());
						}
						product.setChecked(true);
					}
					product.setLevel(category.getLevel());
				}
			}
			category.addChildItemList(products);
		}
		return category;
	}

	public final Dao<Routes, Integer> getRoutesDao() throws SQLException {
		if (routesDao == null) {
			routesDao = getDao(Routes.class);
		}

		return routesDao;
	}

	/**
	 * Adds only the direct children of the parent; deeper levels need further calls. On a read
	 * error the rows read so far are still attached.
	 */
	public Territories loadSubTerritories(Territories parentTerritory, int parentId) {

		ArrayList<Territories> subTerritoryList = new ArrayList<>();
		String selectQuery = "SELECT *  FROM territories where ParentTerritoryId = " + parentId;
		String TAG = "Territory Fetch Query" + selectQuery;
		Cursor c = executeQuery(selectQuery);
		try {
			// looping through all rows
			if (c != null && c.moveToFirst()) {
				do {
					Territories territory = new Territories();
					int territoryIdIndex = c.getColumnIndex("TerritoryId");
					int nameIndex = c.getColumnIndex("Name");
					int parentTerritoryIdIndex = c.getColumnIndex("ParentTerritoryId");
					territory.setTerritoryId(c.getInt(territoryIdIndex));
					territory.setTerritoryName(c.getString(nameIndex));
					territory.setParentTerritoryId(c.getInt(parentTerritoryIdIndex));


					subTerritoryList.add(territory);

				} while (c.moveToNext());
			}

			if (c != null) {
				c.close();
			}
		} catch (Exception e) {
			String error = "" + e.toString();
		}

		if (!subTerritoryList.isEmpty()) {
			parentTerritory.addSubItemList(subTerritoryList);
		}
		return parentTerritory;
	}

	/**
	 * Undoes the schemes applied through a product's temporary order line by restoring discounted
	 * totals and deleting the free lines they added. A SQLException stops the work partway, with
	 * no rollback.
	 */
	public void removeAppliedScheme(int productID) {

		TempOrderDetail tempOrderDetail;
		TempOrderDetail parentOrderDetail;
		Boolean isFree = false;
		try {
			// Only the paid line of the product is looked up; a free line for the same product
			// carries IsFree true and is skipped.
			tempOrderDetail =
					getTempOrderDetailDao().queryBuilder().where().eq("ProductId", productID)
							.and().eq("IsFree", isFree).queryForFirst();
			if (tempOrderDetail != null) {
				for (TempOrderScheme tempOrderScheme : getTempOrderSchemeDao().queryBuilder().where()
						.eq("OrderDetailId", tempOrderDetail.getID()).query()) {

					// Only product-level schemes are unwound here; order-level schemes on the same
					// detail are left in place.
					if (!tempOrderScheme.isOrderScheme()) {
						for (TempOrderScheme subOrderScheme : getTempOrderSchemeDao().queryBuilder().where()
								.eq("SchemeApplied", tempOrderScheme.getSchemeIdApplied())
								.and()
								.eq("IsOrderScheme", isFree)
								.query()) {
							// A sub-scheme that discounted another line has its discount added
							// back to that line's total. A sub-scheme that granted a free item has
							// that free line deleted outright.
							if (subOrderScheme.getDiscountTotal() > 0) {
								parentOrderDetail = getTempOrderDetailDao().queryForId(subOrderScheme.getOrderDetailId());
								parentOrderDetail.setTotal(parentOrderDetail.getTotal() + subOrderScheme.getDiscountTotal
										());

								getTempOrderDetailDao().update(parentOrderDetail);
							} else if (subOrderScheme.isFree()) {
								DeleteBuilder<TempOrderDetail, Integer> deleteBuilder =
										getTempOrderDetailDao().deleteBuilder();
								deleteBuilder.where().eq("ID",
										subOrderScheme.getOrderDetailId());
								deleteBuilder.delete();
							}

						}

						// All scheme rows sharing this applied scheme id are removed only after
						// every affected line has been restored, because the loop above needs them
						// to find those lines.
						DeleteBuilder<TempOrderScheme, Integer> deleteBuilder =
								getTempOrderSchemeDao().deleteBuilder();
						deleteBuilder.where().eq("SchemeApplied", tempOrderScheme.getSchemeIdApplied
								());
						deleteBuilder.delete();

					}
				}
			}

		} catch (SQLException e) {

			String TAG = "Database Helper Remove Applied Scheme Exception" + e.getMessage();

		}

	}

	/**
	 * Saves each value on its own; a SQLException skips only that value. Only background saves
	 * check for an existing row first; foreground saves always insert.
	 */
	public void saveRetailerFieldValues(List<RetailerFieldValues> retailerFieldValuesList, boolean isSync, boolean
			isBackground, boolean overwriteDifferent) {

		for (RetailerFieldValues retailerFieldValues : retailerFieldValuesList) {
			try {
				retailerFieldValues.setSync(isSync);

				// With no local id the server id is borrowed as the id, which the existence check
				// below uses.
				if (retailerFieldValues.getId() == 0) {
					retailerFieldValues.setId(retailerFieldValues.getRetailerFieldValueId());
				}

				if (isBackground) {
					if (retailerFieldValueExists(retailerFieldValues.getRetailerFieldValueId(), retailerFieldValues
							.getRetailerId(), retailerFieldValues.getId(), retailerFieldValues.getRetailerAppId(),
							retailerFieldValues.getRetailerFieldId(), isSync)) {

						// The app id is kept before it may be cleared below, so the follow-up
						// update can still match rows on the old app id.
						int tempAppId = retailerFieldValues.getRetailerAppId();

						// Synced values drop their local app id, and with overwriteDifferent the
						// stored row is deleted before this update writes it.
						if (isSync) {
							retailerFieldValues.setRetailerAppId(0);
							if (overwriteDifferent) {
								deleteRFV(retailerFieldValues);
							}
						}

						getRetailerFieldValuesDao().update(retailerFieldValues);
						updateRetailerFieldValues(retailerFieldValues, tempAppId);
					} else {
						// Id is reset to 0 so createOrUpdate inserts a new row instead of
						// overwriting one whose id was copied from the server id above.
						if (retailerFieldValues.getId() != 0) {
							retailerFieldValues.setId(0);
						}
						getRetailerFieldValuesDao().createOrUpdate(retailerFieldValues);
						updateRetailerFieldValuesId(retailerFieldValues.getId());
					}
				} else {

					if (retailerFieldValues.getId() != 0) {
						retailerFieldValues.setId(0);
					}
					getRetailerFieldValuesDao().createOrUpdate(retailerFieldValues);
					updateRetailerFieldValuesId(retailerFieldValues.getId());
				}
			} catch (SQLException e) {
				e.printStackTrace();
				String TAG = "Save New Retailer Field Value Exception" + e.getMessage();
			}
		}
	}

	/**
	 * One failing detail stops every later update, since the catch wraps both loops.
	 */
	public void updateFulfillmentQuantities(List<Fulfillment> fulfillmentList) {
		try {
			for (Fulfillment fulfillment : fulfillmentList) {
				for (FulfillmentDetail fulfillDetail : fulfillment.getFulfillmentDetails()) {
					fulfillDetail.setFulfilmentId(fulfillment.getFulfillmentId());
					UpdateBuilder<FulfillmentDetail, Integer> fulfillDetailUpdateBuilder =
							getFulfillmentDetailDao().updateBuilder();
					// The unsynced quantity is folded into RemainQuantity and then zeroed, e.g.
					// remain 5 with 2 unsynced becomes remain 7 and 0 unsynced. Running this twice
					// on the same list would add it twice.
					fulfillDetailUpdateBuilder.updateColumnValue("RemainQuantity", fulfillDetail
							.getRemainQuantity() + fulfillDetail.getUnSyncQuantity());
					fulfillDetailUpdateBuilder.updateColumnValue("TotalUnSyncFulfillQuantity",
							0);
					fulfillDetailUpdateBuilder.where().eq("FulFillmentDetailNo", fulfillDetail
							.getFulFillmentDetailNo());
					fulfillDetailUpdateBuilder.update();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			String TAG = "Update Order Fulfillment Exception" + ex.getMessage();
		}
	}

	/**
	 * Copies each order line into the upload form, with the grand total sent as Total and the
	 * local id as the detail number.
	 */
	public final ArrayList<PlaceOrderDetails> convertToPlaceOrderDetails(ArrayList<OrdersDetails> orderDetails) {

		ArrayList<PlaceOrderDetails> placeOrderDetailsList = new ArrayList<>();

		for (int i = 0; i < orderDetails.size(); i++) {

			OrdersDetails ordersDetails = orderDetails.get(i);
			PlaceOrderDetails placeOrderDetails = new PlaceOrderDetails();

			placeOrderDetails.setOrderDetailNo(String.valueOf(ordersDetails.getId()));
			placeOrderDetails.setProductId(ordersDetails.getProductId());
			placeOrderDetails.setQuantity(ordersDetails.getQuantity());
			placeOrderDetails.setMRP(ordersDetails.getMRP());
			placeOrderDetails.setRsp(ordersDetails.getRsp());
			placeOrderDetails.setActualTotal((ordersDetails.getActualTotal()));
			placeOrderDetails.setTotal((ordersDetails.getGrandTotal()));
			placeOrderDetails.setOrderSchemes((ordersDetails.getOrderSchemes()));

			placeOrderDetailsList.add(placeOrderDetails);

		}
		return placeOrderDetailsList;
	}

	public void clearRetailerImages() {
		try {
			getRetailerImageDao().deleteBuilder().delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public Pair<Double, Double> getOrderTotals() {

		// The two sums come from different tables, so they are stacked as two rows with a label
		// column rather than joined; each row leaves the other total as an empty string.
		String query = "select sum(ActualTotal) as  ActualTotal , ''as DiscountTotal, 'ActualTotal' as Total from " +
				"temporderdetail " +
				"union select '' as ActualTotal, sum(discountTotal) as DiscountTotal, 'DiscountTotal' as Total from " +
				"temporderscheme";

		Cursor cursor = executeQuery(query);
		double actualTotal = 0, discountTotal = 0;
		// The UNION always returns two rows (an aggregate without GROUP BY yields one row even on
		// an empty table), so moveToFirst is called before the count check and the loop reads
		// both.
		cursor.moveToFirst();
		if (cursor.getCount() > 0) {

			do { //looping using move to next cursor

				String Total = cursor.getString(cursor.getColumnIndex("Total"));
				// Each UNION branch tags its row through the Total column, so this switch picks
				// the sum by that tag, not by row order. An empty table yields a NULL sum, which
				// getDouble reads as 0.
				switch (Total) {
					case "ActualTotal":
						actualTotal = cursor.getDouble(cursor.getColumnIndex("ActualTotal"));
						break;
					case "DiscountTotal":
						discountTotal = cursor.getDouble(cursor.getColumnIndex("DiscountTotal"));
						break;
				}


			} while (cursor.moveToNext());

		}

		if (cursor != null) {
			cursor.close();
		}

		return new Pair<>(actualTotal, discountTotal);
	}

	public final Dao<Attendance, Integer> getAttendanceDao() throws SQLException {
		if (attendanceDao == null) {
			attendanceDao = getDao(Attendance.class);
		}

		return attendanceDao;
	}

	public final Dao<ModernTradeRouteRetailer, Integer> getModernTradeRouteRetailerDao() throws SQLException {
		if (modernTradeRouteRetailerDao == null) {
			modernTradeRouteRetailerDao = getDao(ModernTradeRouteRetailer.class);
		}
		return modernTradeRouteRetailerDao;
	}

	/**
	 * Recurses depth-first through active subcategories, ordered by trimmed name ignoring case,
	 * then adds the products of this category itself, so subcategory products come first in the
	 * list.
	 */
	public final List<Integer> getProductIdsInCategory(int id) {
		List<Integer> productIds = new ArrayList<>();
		try {
			Dao<ProductCategory, Integer> productCategoryDao;
			productCategoryDao = getProductCategoryDao();
			QueryBuilder<ProductCategory, Integer> queryBuilder = productCategoryDao.queryBuilder();
			queryBuilder.where().eq("productcategoryId", id)
					.and()
					.eq("isActive", Boolean.TRUE);

			String orderBy = "trim(name) COLLATE NOCASE";
			queryBuilder.orderByRaw(orderBy);

			for (ProductCategory productCategory : queryBuilder.query()) {
				String TAG = "getProductsIdFromCategoryId " + id;
				// The recursion has no cycle guard; a category that is its own descendant never
				// ends.
				productIds.addAll(getProductIdsInCategory(productCategory.getId()));
			}
			Dao<Product, Integer> productDao = getProductDao();
			QueryBuilder<Product, Integer> productQueryBuilder = productDao.queryBuilder();
			productQueryBuilder.where().eq("categoryId", id);
			for (Product product : productQueryBuilder.query()) {
				productIds.add(product.getId());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return productIds;
	}

	public final Dao<RouteRetailer, Integer> getRouteRetailerDao() throws SQLException {
		if (routeRetailerDao == null) {
			routeRetailerDao = getDao(RouteRetailer.class);
		}

		return routeRetailerDao;
	}

	/**
	 * Despite the parameter name the value is matched against TerritoryId; 0 returns null without
	 * a query.
	 */
	public Territories getTerritoryById(int backEndUserId) {
		Territories territory = null;
		if (backEndUserId != 0) {
			try {
				territory =
						getTerritoriesDao().queryBuilder().where().eq("TerritoryId", backEndUserId)
								.queryForFirst();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return territory;
	}

	/**
	 * Keeps the first entry per date and sets on it the count of entries in the original list with
	 * that date. Null or empty dates keep their first entry, but their count is never set.
	 */
	public final ArrayList<NoOrder> distinctNoOrderDates(ArrayList<NoOrder> list) {
		ArrayList<NoOrder> clone = new ArrayList<>(list);

		List<String> bookedDateList = new ArrayList<>();
		// Duplicates are dropped from the copy only; the caller's list stays whole and is used for
		// counting.
		for (Iterator<NoOrder> iterator = clone.iterator(); iterator.hasNext(); ) {
			NoOrder noOrder = iterator.next();
			if (bookedDateList.contains(noOrder.getDateOnly())) {
				iterator.remove();
			} else {
				bookedDateList.add(noOrder.getDateOnly());
			}
		}

		for (int viewNum = 0; viewNum < clone.size(); ++viewNum) {
			int totalCount = 0;
			for (int outerI = 0; outerI < list.size(); ++outerI) {
				if (!StringUtils.sanitize(clone.get(viewNum).getDateOnly()).equalsIgnoreCase("") && StringUtils.sanitize(clone.get
						(viewNum).getDateOnly())
						.equalsIgnoreCase(list.get(outerI).getDateOnly())) {
					totalCount++;
					clone.get(viewNum).setTotalCount(totalCount);
				}
			}
		}

		String TAG = "" + clone.size();
		return clone;
	}

	/**
	 * All fields are written in one batch; a failing field is logged and skipped while the rest
	 * continue.
	 */
	public void saveRetailerFields(final List<RetailerField> retailerFields) {
		try {
			getRetailerFieldDao().callBatchTasks(new Callable<Void>() {
				@Override
				public Void call() {
					for (RetailerField field : retailerFields) {
						try {
							getRetailerFieldDao().createOrUpdate(field);
							if (field.getRetailerFieldOptions() != null) {
								saveRetailerFieldOptions(field
										.getRetailerFieldOptions());
							}
						} catch (SQLException e) {
							e.printStackTrace();
							DatabaseHelper.getLogTag();
							String TAG = "Retailer Field Exception" + e.getMessage();
						}
					}

					return null;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updatePaymentInvoiceStatus(ArrayList<SetInvoiceResponse.InvoiceStatus> data) {

		try {
			for (SetInvoiceResponse.InvoiceStatus invoiceStatus : data) {
				// Every payment still holding the invoice number in InvoiceDataId has it replaced
				// by the returned id, so a second pass over the same response matches nothing.
				if(invoiceStatus.isStatus() || invoiceStatus.isIsAlreadyExists()) {
					// Only successful or already existing invoices get their payment's invoice id updated

					UpdateBuilder paymentUpdateBuilder = getPaymentDao().updateBuilder();
					paymentUpdateBuilder.where().eq("InvoiceDataId", invoiceStatus
							.getInvoiceNo());
					paymentUpdateBuilder.updateColumnValue("InvoiceDataId", invoiceStatus
							.getId());


					String TAG = "update payment : " + paymentUpdateBuilder.update();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public Dao<Orders, Integer> orderDao = null;

    /**
     * This is called when the database is first created. Usually you
     * should call createTable statements here to create the tables that will store
     * the data.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            Log.i(DatabaseHelper.class.getName(), "onCreate");
            // createTableIfNotExists leaves existing tables alone, so calling this again on an
            // existing database is harmless. Any SQLException is rethrown unchecked, which aborts
            // database creation.
            TableUtils.createTableIfNotExists(connectionSource, Retailer.class);
            TableUtils.createTableIfNotExists(connectionSource, AssignedArea.class);
            TableUtils.createTableIfNotExists(connectionSource, Melvero.class);
            TableUtils.createTableIfNotExists(connectionSource, ProductStock.class);
            TableUtils.createTableIfNotExists(connectionSource, ProductCategory.class);
            TableUtils.createTableIfNotExists(connectionSource, Product.class);
            TableUtils.createTableIfNotExists(connectionSource, ProductDetails.class);
            TableUtils.createTableIfNotExists(connectionSource, Orders.class);
            TableUtils.createTableIfNotExists(connectionSource, OrdersDetails.class);
            TableUtils.createTableIfNotExists(connectionSource, OrderScheme.class);
            TableUtils.createTableIfNotExists(connectionSource, Routes.class);
            TableUtils.createTableIfNotExists(connectionSource, RouteRetailer.class);
            TableUtils.createTableIfNotExists(connectionSource, RouteAssignment.class);
            TableUtils.createTableIfNotExists(connectionSource, NoOrder.class);
            TableUtils.createTableIfNotExists(connectionSource, NewRetailer.class);
            TableUtils.createTableIfNotExists(connectionSource, Survey.class);
            TableUtils.createTableIfNotExists(connectionSource, SurveyQuestions.class);
            TableUtils.createTableIfNotExists(connectionSource, SurveyFeedback.class);
            TableUtils.createTableIfNotExists(connectionSource, SurveyQuestionFeedbacks.class);
            TableUtils.createTableIfNotExists(connectionSource, RetailerHasStockiest.class);
            TableUtils.createTableIfNotExists(connectionSource, GetSettingResponseJson.class);
            TableUtils.createTableIfNotExists(connectionSource, RetailerLatLong.class);
            TableUtils.createTableIfNotExists(connectionSource, UserGeoActivity.class);
            TableUtils.createTableIfNotExists(connectionSource, AddAttendance.class);
            TableUtils.createTableIfNotExists(connectionSource, Attendance.class);
            TableUtils.createTableIfNotExists(connectionSource, AttendanceDetail.class);
            TableUtils.createTableIfNotExists(connectionSource, OrderStatus.class);
            TableUtils.createTableIfNotExists(connectionSource, DistributorInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, StockInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, ManufacturerInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, Invoice.class);
            TableUtils.createTableIfNotExists(connectionSource, Payment.class);
            TableUtils.createTableIfNotExists(connectionSource, MelveroInvoice.class);
            TableUtils.createTableIfNotExists(connectionSource, MelveroPayment.class);
            TableUtils.createTableIfNotExists(connectionSource, Territories.class);
            TableUtils.createTableIfNotExists(connectionSource, RetailerOutstandings.class);
            TableUtils.createTableIfNotExists(connectionSource, OutstandingCollection.class);
            TableUtils.createTableIfNotExists(connectionSource, RetailerType.class);
            TableUtils.createTableIfNotExists(connectionSource, Junction_RetailerRetailerType.class);
            TableUtils.createTableIfNotExists(connectionSource, RetailerStock.class);
            TableUtils.createTableIfNotExists(connectionSource, StockDetails.class);
            TableUtils.createTableIfNotExists(connectionSource, Scheme.class);
            TableUtils.createTableIfNotExists(connectionSource, SchemeAppliedProduct.class);
            TableUtils.createTableIfNotExists(connectionSource, SchemeAppliedOn.class);
            TableUtils.createTableIfNotExists(connectionSource, SchemeOrderTotal.class);
            TableUtils.createTableIfNotExists(connectionSource, SchemeProduct.class);
            TableUtils.createTableIfNotExists(connectionSource, TempOrderDetail.class);
            TableUtils.createTableIfNotExists(connectionSource, TempOrderScheme.class);
            TableUtils.createTableIfNotExists(connectionSource, NoOrderType.class);
            TableUtils.createTableIfNotExists(connectionSource, ComplaintType.class);
            TableUtils.createTableIfNotExists(connectionSource, Targets.class);
            TableUtils.createTableIfNotExists(connectionSource, Fulfillment.class);
            TableUtils.createTableIfNotExists(connectionSource, FulfillmentDetail.class);
            TableUtils.createTableIfNotExists(connectionSource, AllOrderFulfillment.class);
            TableUtils.createTableIfNotExists(connectionSource, RetailerCategory.class);
            TableUtils.createTableIfNotExists(connectionSource, ExpenseCategory.class);
            TableUtils.createTableIfNotExists(connectionSource, Expense.class);
            TableUtils.createTableIfNotExists(connectionSource, ExpenseDetail.class);
            TableUtils.createTableIfNotExists(connectionSource, Receipt.class);
            TableUtils.createTableIfNotExists(connectionSource, ExpensePolicy.class);
            TableUtils.createTableIfNotExists(connectionSource, ExpensePolicyDetail.class);
            TableUtils.createTableIfNotExists(connectionSource, ExpensePolicyMileageRate.class);
            TableUtils.createTableIfNotExists(connectionSource, ExpenseReport.class);
            TableUtils.createTableIfNotExists(connectionSource, GPSLatLng.class);
            TableUtils.createTableIfNotExists(connectionSource, RetailerField.class);
            TableUtils.createTableIfNotExists(connectionSource, RetailerFieldOptions.class);
            TableUtils.createTableIfNotExists(connectionSource, RetailerFieldValues.class);
            TableUtils.createTableIfNotExists(connectionSource, RetailerRating.class);
            TableUtils.createTableIfNotExists(connectionSource, NewSurvey.class);
            TableUtils.createTableIfNotExists(connectionSource, NewSurveyFeedback.class);
            TableUtils.createTableIfNotExists(connectionSource, AddVisit.class);
            TableUtils.createTableIfNotExists(connectionSource, AddVisitDetails.class);
            TableUtils.createTableIfNotExists(connectionSource, Complain.class);
            TableUtils.createTableIfNotExists(connectionSource, ProductDetailTerritories.class);
            TableUtils.createTableIfNotExists(connectionSource, ProductImages.class);
            TableUtils.createTableIfNotExists(connectionSource, NotificationDetail.class);
            TableUtils.createTableIfNotExists(connectionSource, ComplainImageDetail.class);
            TableUtils.createTableIfNotExists(connectionSource, APIDetail.class);
            TableUtils.createTableIfNotExists(connectionSource, RetailerImage.class);
            TableUtils.createTableIfNotExists(connectionSource, ModernTradeRouteRetailer.class);
            TableUtils.createTableIfNotExists(connectionSource, ModernTradeRetailerHasMelvero.class);
            TableUtils.createTableIfNotExists(connectionSource, ModernTradeRetailer.class);
            TableUtils.createTableIfNotExists(connectionSource, UserDetail.class);
            TableUtils.createTableIfNotExists(connectionSource, JointVisit.class);
            TableUtils.createTableIfNotExists(connectionSource, MelveroStock.class);
            TableUtils.createTableIfNotExists(connectionSource, Leave.class);
            TableUtils.createTableIfNotExists(connectionSource, LeaveType.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Both versions are saved to preferences before migrating, so other code can tell an
        // upgrade happened and from which version.
        AppPreferences sharedPrefs = AppPreferences.getInstance();
        sharedPrefs.saveInt("NewDatabaseVersion", newVersion);
        sharedPrefs.saveInt("OldDatabaseVersion", oldVersion);
        // The database is exported before any migration script runs, so a copy of the pre-upgrade
        // data exists if a script fails partway.
        FileHelper.exportDatabase();

        // run every raw migration script between the two versions, if present
        for (int v = oldVersion; v < newVersion; v++) {
            String migrationName = String.format(Locale.ENGLISH, "from_%d_to_%d", v, v + 1);
            int migrationFileResId = context.getResources().getIdentifier(migrationName,
                    "raw", context.getPackageName());
            if (migrationFileResId != 0) {
                runSqlScript(database, migrationFileResId);
            }
        }

        // Clearing these last-sync stamps makes the next sync fetch the full data again rather
        // than only changes. These checks match only an exact version pair: an upgrade from 11
        // straight to 13 does not clear the stamps for 11 to 12.
        if (oldVersion == 11 && newVersion == 12) {
            sharedPrefs.saveString("retailerLastSync", "");
            sharedPrefs.saveString("stockiestLastSync", "");
            sharedPrefs.saveString("productDetailsLastSync", "");
        }

        if (oldVersion == 13 && newVersion == 14) {
            sharedPrefs.saveString("productLastSync", "");
        }

        if (oldVersion == 14 && newVersion == 15) {
            sharedPrefs.saveString("retailerLastSync", "");
        }
    }

    /**
     * Replaces every image stored for this complaint app id: existing rows are deleted first, then
     * one row is created per URL. An empty list just clears the images. A failure after the delete
     * leaves the old images removed.
     */
    public final void saveComplainImages(int appId, List<String> imageList, int severId) {
        try {
            DeleteBuilder<ComplainImageDetail, Integer> deleteBuilder = getComplainImageDetailDao().deleteBuilder();
            deleteBuilder.where().eq("ComplainAppId", appId);
            deleteBuilder.delete();

            for (String imageUrl : imageList) {
                ComplainImageDetail complainImage = new ComplainImageDetail();
                complainImage.setComplainAppId(appId);
                complainImage.setComplainServerId(severId);
                complainImage.setImageUrl(imageUrl);

                getComplainImageDetailDao().create(complainImage);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The DAO is created on first use and cached in the field, and later calls reuse it.
     */
    public final Dao<AddAttendance, Integer> getAddAttendanceDao() throws SQLException {
        if (addAttendanceDao == null) {
            addAttendanceDao = getDao(AddAttendance.class);
        }

        return addAttendanceDao;
    }

    /**
     * Created lazily and cached in the same way as the attendance DAO.
     */
    public final Dao<AttendanceDetail, Integer> getAttendanceDetailDao() throws SQLException {
        if (attendanceDetailDao == null) {
            attendanceDetailDao = getDao(AttendanceDetail.class);
        }

        return attendanceDetailDao;
    }

    /**
     * Deletes junction rows by building raw SQL. The values are appended as integers, but column
     * is inserted into the statement as text, so it must be a real column name.
     */
    public void deleteRetailerTypes(String column, boolean needRetailerId, int appValue, int retailerId, int retailerValue) {

        StringBuilder queryString = new StringBuilder();
        queryString.append("DELETE FROM ");
        queryString.append("junctionRetailerRetailerType");
        queryString.append(" WHERE ");
        queryString.append(column);
        queryString.append(" = ");
        queryString.append(appValue);
        queryString.append("");

        // The extra conditions are added only when needRetailerId is set. The OR on retailerId is
        // added only when the column is retailerAppId.
        if (needRetailerId) {
            if (column.equalsIgnoreCase("retailerAppId")) {
                queryString.append(" OR ");
                queryString.append("retailerId");
                queryString.append(" =");
                queryString.append(retailerId);
                queryString.append("");
            }
            queryString.append(" AND ");
            queryString.append(" ( ");
            queryString.append("retailerAppId");
            queryString.append(" = '0' OR ");
            queryString.append("retailerId");
            queryString.append(" =' 0'");
            queryString.append(" ) ");
        }

        try {
            getJunctionRetailerDao().executeRaw(queryString.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks up stockists linked through the modern-trade mapping table, where strType names the
     * column compared with iScope. Only active stockists with MelveroAppId 0 are returned.
     * Returns null if any query throws.
     */
    public ArrayList<Melvero> getStockistsByRetailerId(int iScope, String strType) {
        ArrayList<Melvero> arrStockists = null;
        Dao<ModernTradeRetailerHasMelvero, Integer> retailerHasStockiestDao = null;
        Dao<Melvero, Integer> melveroDao = null;
        ArrayList<ModernTradeRetailerHasMelvero> arrRetailerMelvero = null;
        SelectArg selectArg = new SelectArg(iScope);
        try {
            retailerHasStockiestDao = getModernTradeRetailerHasMelveroDao();
            QueryBuilder<ModernTradeRetailerHasMelvero, Integer> queryBuilder = retailerHasStockiestDao.queryBuilder();
            Where<ModernTradeRetailerHasMelvero, Integer> where = queryBuilder.where();
            where = where.eq(strType, selectArg);
            // When matching by server retailer id, only mappings whose retailerAppId is 0 are
            // kept.
            if (strType.equalsIgnoreCase("retailerId")) {
                where = where.and();
                where.eq("retailerAppId", 0);
            }
            arrRetailerMelvero = (ArrayList<ModernTradeRetailerHasMelvero>) queryBuilder.query();

            ArrayList<Integer> arrId = new ArrayList<Integer>();
            for (ModernTradeRetailerHasMelvero retStock: arrRetailerMelvero) {
                arrId.add((retStock.getStockiestId()));
            }

            melveroDao = getMelveroDao();
            QueryBuilder<Melvero, Integer> queryBuilder2 = melveroDao.queryBuilder();
            queryBuilder2.where().in("id", arrId).and().eq("isActive", Boolean.TRUE).and().eq("MelveroAppId", 0);

            queryBuilder2
                    .orderByRaw("trim(name) COLLATE NOCASE")
                    .query();

            arrStockists = (ArrayList<Melvero>) queryBuilder2.query();

            if (AppFlags.enabled) {
                Collections.sort(arrStockists, new Melvero.StockiestComparator());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return arrStockists;
    }

    /**
     * Returns the SMS format from the first settings row, or null when no settings row exists or
     * the query fails.
     */
    public String getSmsFormat() {
        try {
            QueryBuilder<GetSettingResponseJson, Integer> query = getSettingDao().queryBuilder();
            GetSettingResponseJson pref = query.queryForFirst();

            if (pref != null) {
                return pref.getSMSFormat();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Sums ordered quantity per product for one order type within the date range, leaving out
     * orders whose status has OrderStatusType 9. Each row holds the summed quantity, name and
     * variant as strings. Returns null both when no rows match and when the query fails, so
     * callers must check for null.
     */
    public List<String[]> getProductSalesSummary(String strFrom, String strTo, int orderType) {
        List<String[]> result = null;

        try {
            String qry = "SELECT sum(od.quantity), p.name , p.variant from orders o join orderDetails od on o.OrderNo = od.appOrderId join product p on od.productid= p.id where (o.orderDateTime between Datetime('"
                    + strFrom + " ') AND Datetime('" + strTo + "')) and o.OrderStatusId <> (SELECT OrderStatusId from OrderStatus where OrderStatusType = 9) and o.orderType = " + orderType + " group by od.productId ";
            result = getOrdersDetailsDao().queryRaw(qry).getResults();

            if (result != null && !result.isEmpty()) {
                // Rows are reordered with ReverseLongArrayComparator after the query, so the SQL
                // has no ORDER BY.
                Collections.sort(result, new ReverseLongArrayComparator());

                return result;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns at most three name and amount pairs, highest total first, for orders whose date
     * falls in the range in local time. Orders in the default status are left out, and so are
     * retailers whose app id is set and not 0. A retailer with no matching retailer row still
     * counts, because the join is a LEFT JOIN. Returns an empty list, never null, when nothing
     * matches.
     */
    public List<Pair<String, String>> getTopRetailers(String strFrom, String strTo, int iOrderType) {
        List<Pair<String, String>> retailerWiseOrders = new ArrayList<Pair<String, String>>();
        // Stays 0 when there is no default status, and then the status filter compares against 0.
        int toSyncStatusId = 0;
        if (getDefaultOrderStatus2() != null) {
            toSyncStatusId = getDefaultOrderStatus2().getOrderStatusId();
        }

        String sqlQuery1 = "SELECT  o.retailerName as retailerName,  sum(o.TotalAmount) AS amount FROM orders AS o"
                + " LEFT JOIN retailer AS r ON o.retailerid = r.id WHERE  o.OrderStatusId  <> " + toSyncStatusId
                + " AND ( ( r.retailerAppId IS NULL  )  OR (  r.retailerAppId = 0  )  ) AND  DateTime(o.orderDateTime,'localtime')"
                + " BETWEEN Datetime('" + strFrom + "','localtime') AND Datetime('" + strTo + "','localtime')  AND o.orderType = "
                + iOrderType + " GROUP BY o.retailerId ORDER BY amount DESC limit 3";

        Cursor cursor = executeQuery(sqlQuery1);
        // A cursor with no rows is handled by the count check, so the do-while body runs only when
        // a first row exists.
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            do {
                // Locale.US fixes '.' as the decimal separator whatever the device locale. The
                // pattern keeps at least two integer digits and exactly two decimals, so 5.5
                // becomes "05.50" and 1234.567 becomes "1234.57".
                DecimalFormat formater = new DecimalFormat("#00.00", new DecimalFormatSymbols(Locale.US));
                BigDecimal decimal = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("amount")));
                retailerWiseOrders.add(new Pair<String, String>(cursor.getString(cursor.getColumnIndex("retailerName")), formater.format(decimal)));
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        return retailerWiseOrders;
    }

    /**
     * When isPending is set, the mappings are written inside a single callBatchTasks call on the
     * local retailer DAO. Otherwise they are saved one by one. Errors are only printed, so the
     * caller cannot tell whether the save succeeded.
     */
    public void saveEntriesBatch(final String entryName, final List<RetailerImage> retailerImages, final int value,
                                 final int id, final boolean isPending, final boolean isDeleted) {
        try {
            if (isPending) {
                getRetailerImageDao().callBatchTasks(new Callable<Void>() {
                    @Override
                    public Void call() {
                        try {
                            saveRetailerMappings(entryName, value, retailerImages, id, isDeleted);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                });
            } else {
                saveRetailerMappings(entryName, value, retailerImages, id, isDeleted);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collapses the orders to one row per date, keeping the first order seen for each date and
     * setting its total count. For example, orders dated A, A, B give two rows: A with count 2 and
     * B with count 1. The list copy is shallow, so setTotalCount changes the Orders objects that
     * are also in the caller's list.
     */
    public final ArrayList<Orders> groupOrdersByDate(ArrayList<Orders> ordersList) {
        ArrayList<Orders> combinedArrayList = new ArrayList<Orders>(ordersList);
        ArrayList<String> uniqueDate = new ArrayList<>();

        //keep only the first order of each date
        Iterator<Orders> iter = combinedArrayList.iterator();

        while (iter.hasNext()) {
            // Dates are compared here as returned, but the counting loop below compares sanitized
            // dates ignoring case.
            String date = iter.next().getDateOnly();
            if (uniqueDate.contains(date)) {
                iter.remove();
            } else {
                uniqueDate.add(date);
            }
        }

        //set total count against each date row
        for (int i = 0; i < combinedArrayList.size(); i++) {
            int tempcount = 0;
            for (int j = 0; j < ordersList.size(); j++) {
                if (StringUtils.sanitize(combinedArrayList.get(i).getDateOnly()).equalsIgnoreCase(StringUtils.sanitize(ordersList.get(j).getDateOnly()))) {
                    tempcount++;
                    // This runs on every match, so after the inner loop the count equals the
                    // number of orders sharing that date.
                    combinedArrayList.get(i).setTotalCount(tempcount);
                }
            }
        }

        return combinedArrayList;
    }

    /**
     * Invoice table method
     */
    public void updateInvoiceSyncStatus(final ArrayList<SetInvoiceResponse.InvoiceStatus> invoiceStatuseList) {
        try {
            // All updates run as one batch on the invoice DAO. One UpdateBuilder is reused across
            // entries, and where() is called again for each one to build that entry's condition.
            getInvoiceDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws SQLException {

                    int rows;
                    UpdateBuilder updateBuilder = getInvoiceDao().updateBuilder();

                    for (SetInvoiceResponse.InvoiceStatus invoiceStatus : invoiceStatuseList) {
                        // Rows the server accepted, and rows it reports as already present, both
                        // count as synced. Any other status leaves the local row untouched.
                        if (invoiceStatus.isStatus() || invoiceStatus.isIsAlreadyExists()) {
                            // The row is found by the invoice number and its id column is
                            // overwritten with the id the server returned. A second run with the
                            // same list therefore matches nothing once the ids differ.
                            updateBuilder.where().eq("id", invoiceStatus.getInvoiceNo());
                            updateBuilder.updateColumnValue("id", invoiceStatus.getId());
                            updateBuilder.updateColumnValue("isSync", 1);
                            rows = updateBuilder.update();
                            getTag();
                            String updateLog = "update invoice : " + rows;
                        } else {
                            getTag();
                        }
                    }
                    return null;
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void saveRetailerMappings(String backendUserQuery, int backendUserId,
                                           List<RetailerImage> images,
                                           int backendRetailerId, boolean isRetailerSync)
            throws SQLException {

        // The id whose old images get deleted depends on the query mode. It is the server id for
        // "RetailerServerId" and the app-side user id for "RetailerAppId", otherwise 0.
        int oldRetailerId = 0;

        if (backendUserQuery.equalsIgnoreCase("RetailerServerId")) {
            oldRetailerId = backendRetailerId;
        } else {
            if (backendUserQuery.equalsIgnoreCase("RetailerAppId")) {
                oldRetailerId = backendUserId;
            }
        }
        // Stale images are cleared before the new list is saved, so duplicate checks below only
        // see rows that survived the delete.
        deleteRetailerImages(backendUserQuery,
                isRetailerSync,
                oldRetailerId,
                backendRetailerId,
                backendUserId);

        if (images != null && !images.isEmpty()) {
            for (RetailerImage image : images) {
                if (!hasRetailerImage(backendUserQuery, backendUserId, backendRetailerId, image.getImageUrl())) {
                    // An image with no retailer id is tied to the app-side id only while the
                    // retailer is unsynced. After sync the app-side id is cleared to 0 and the
                    // image is keyed only by the server id set below.
                    if (image.getRetailerId() == 0 && !isRetailerSync) {
                        image.setRetailerId(backendUserId);
                    }

                    if (isRetailerSync) {
                        image.setRetailerId(0);
                    }

                    image.setRetailerServerId(backendRetailerId);
                    getRetailerImageDao().create(image);
                } else {
                    image.setRetailerServerId(backendRetailerId);
                    getRetailerImageDao().update(image);
                }
            }
        }

    }

    /**
     * Retailer Lat Long
     */
    public void deleteRetailerLatLongs(final List<RetailerLatLongResponse.RetailerLatLongData> retailerStatusList) {
        try {
            getRetailerLatLongDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    DeleteBuilder<RetailerLatLong, Integer> deleteBuilder = getRetailerLatLongDao().deleteBuilder();
                    for (RetailerLatLongResponse.RetailerLatLongData retailerLatLongData : retailerStatusList) {
                        if (retailerLatLongData.getStatus()) {
                            deleteBuilder.where().eq("RetailerId", retailerLatLongData.getRetailerId());
                            deleteBuilder.delete();
                        }
                    }

                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void insertRetailerLatLong(RetailerLatLong retailerLatLong) {
        try {
            getRetailerLatLongDao().create(retailerLatLong);
        } catch (SQLException ignored) {
        }
    }

    /**
     * AddVisit Table Method
     */

    public final Dao<AddVisit, Integer> getAddVisitDao() throws SQLException {
        if (addVisitDao == null) {
            addVisitDao = getDao(AddVisit.class);
        }
        return addVisitDao;
    }

    public final Dao<AddVisitDetails, Integer> getAddVisitDetailsDao() throws SQLException {
        if (addVisitDetailsDao == null) {
            addVisitDetailsDao = getDao(AddVisitDetails.class);
        }
        return addVisitDetailsDao;
    }

    public void updateJointVisitSync(int jointVisitId, int visitNo, boolean isJointVisit) {
        //first check the instance is joint visit or not
        // if its is not joint visit then return
        if (!isJointVisit)
            return;

        try {
            UpdateBuilder<AddVisit, Integer> updateBuilder = getAddVisitDao().updateBuilder();
            // Every AddVisit row with this JointVisitNo is marked synced and receives the
            // server-side joint visit id.
            updateBuilder.updateColumnValue("JointVisitAddSyncStatus", true);
            updateBuilder.updateColumnValue("JointVisitId", jointVisitId);
            Where<AddVisit, Integer> where = updateBuilder.where();
            where.eq("JointVisitNo", visitNo);
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //method to get all tempOrderScheme
    public List<TempOrderScheme> getAllOrderSchemes() throws SQLException {
        Where<TempOrderScheme, Integer> where = getTempOrderSchemeDao().queryBuilder().where();
        where.eq("IsOrderScheme", Boolean.TRUE);
        return where.query();
    }

    /**
     * Retailer outstanding table method
     */
    public void clearRetailerOutstandings() {
        try {
            DeleteBuilder<?, Integer> deleteBuilder = getRetailerOutstandingsDao().deleteBuilder();
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Outstanding Collection Table Method
     */
    public void updateOutstandingCollections(final ArrayList<OutstandingCollection> outstandingCollectionList) {

        try {
            getOutstandingCollectionDao()
                    .callBatchTasks(new Callable<Void>() {
                        @Override
                        public Void call() throws SQLException {
                            for (int i = 0; i < outstandingCollectionList.size(); i++) {

                                // Each collection is flagged as synced before createOrUpdate, so
                                // the stored row always has isSync = 1, whether it is inserted or
                                // replaced.
                                outstandingCollectionList.get(i).setIsSync(1);

                                getOutstandingCollectionDao().createOrUpdate(outstandingCollectionList.get(i));
                            }
                            return null;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            String errorLog = "Retailer Outstanding Collection EWxception" + e.getMessage();
        }
    }

    public final Dao<SchemeAppliedOn, Integer> getSchemeAppliedOnDao() throws SQLException {
        if (schemeAppliedOnDao == null) {
            schemeAppliedOnDao = getDao(SchemeAppliedOn.class);
        }
        return schemeAppliedOnDao;
    }

    public void deleteTempOrderDetail(TempOrderDetail tempOrderDetail) {

        try {
            // The detail and its scheme links are removed only when hasFreeProductDetail confirms
            // it for the product and free flag. Otherwise nothing is deleted.
            if (hasFreeProductDetail(tempOrderDetail.getProductId(), tempOrderDetail.isFree())) {
                removeAppliedScheme(tempOrderDetail.getProductId());
                removeAppliedSchemes();
                getTempOrderDetailDao().delete(tempOrderDetail);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

	/*-----------------------NewProduct-------------------*/

    /**
     * Returns the recently added products.
     */
    public ArrayList<Product> getNewProducts() {
        ArrayList<Product> productList = new ArrayList<>();
        String sql;
        // The preference holds the window in days. It fills the second placeholder of the SQL
        // string resource, after the current UTC time.
        int no_of_day = AppPreferences.getInstance()
                .getIntFrom("mivavan_shared_pref", "NewProductDaysLimit");
        sql = context.getResources().getString(R.string.SQL_getNewProductList);
        sql = String.format(sql, DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone), no_of_day);
        String sqlLog = "New Product List" + sql;
        Cursor product = executeQuery(sql);
        try {
            // An empty or null cursor returns an empty list. Any read error is swallowed, so the
            // caller may get only the products read before the failure.
            if (product != null && product.moveToFirst()) {
                while (!product.isAfterLast()) {
                    Product prod = new Product();

                    int pidIndex = product.getColumnIndex("pid");
                    int nameIndex = product.getColumnIndex("name");
                    int mrpIndex = product.getColumnIndex("mrp");
                    int priceIndex = product.getColumnIndex("RSP");
                    int basePriceIndex = product.getColumnIndex("BasePrice");
                    int packSizeIndex = product.getColumnIndex("packSize");
                    int shortCodeIndex = product.getColumnIndex("shortCode");
                    int categoryIdIndex = product.getColumnIndex("categoryId");
                    int variantIndex = product.getColumnIndex("variant");
                    int isActiveIndex = product.getColumnIndex("IsActive");
                    int imageIndex = product.getColumnIndex("image");
                    int productCreatedDateIndex = product.getColumnIndex("ProductCreatedDate");
                    int unitPerCaseIndex = product.getColumnIndex("UnitPerCase");
                    int uoMVariantIndex = product.getColumnIndex("UoMVariant");
                    int unitOfMeasureIndex = product.getColumnIndex("UnitOfMeasure");

                    prod.setId(product.getInt(pidIndex));
                    prod.setName(product.getString(nameIndex));
                    prod.setProductName(product.getString(nameIndex));
                    prod.setMrp(product.getDouble(mrpIndex));
                    prod.setRsp(product.getDouble(priceIndex));

                    // Price and RSP both come from the RSP column.
                    prod.setPrice(product.getDouble(priceIndex));

                    prod.setBasePrice(product.getDouble(basePriceIndex));
                    prod.setPackSize(product.getString(packSizeIndex));
                    prod.setShortCode(product.getString(shortCodeIndex));
                    prod.setCategoryId(product.getInt(categoryIdIndex));
                    prod.setVariant(product.getString(variantIndex));
                    prod.setIsActive(AppUtils.isNonZero(product.getInt(isActiveIndex)));
                    prod.setImage(product.getString(imageIndex));
                    // Extra image URLs are loaded per product, which means one more query for each
                    // row.
                    ArrayList<String> productImages = getProductImageUrls(product.getInt(pidIndex));
                    prod.setImages(productImages);
                    prod.setProductCreatedDate(product.getString(productCreatedDateIndex));
                    prod.setUnitPerCase(product.getInt(unitPerCaseIndex));
                    prod.setUoMVariant(product.getInt(uoMVariantIndex));
                    prod.setUnitOfMeasure(product.getString(unitOfMeasureIndex));
                    productList.add(prod);
                    product.moveToNext();
                }
            }
            if (product != null)
                product.close();

        } catch (Exception e) {
            String errorLog = "" + e.toString();
        }

        return productList;
    }

    public final void replaceProductImages(int productId, ArrayList<String> imageUrls) {
        try {
            // Existing images for the product are deleted first and the list is recreated, so the
            // result matches imageUrls exactly. An empty list leaves the product with no images.
            DeleteBuilder<ProductImages, Integer> deleteBuilder = getProductImagesDao().deleteBuilder();
            deleteBuilder.where().eq("productID", productId);
            deleteBuilder.delete();
            for (String imageUrl : imageUrls) {
                ProductImages productImage = new ProductImages();
                productImage.setProductId(productId);
                productImage.setImageUrl(imageUrl);
                getProductImagesDao().create(productImage);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            String errorLog = "Delete Add New Product Image" + e.getMessage();
        }
    }

    /*-----------------------End of NewProduct-------------------*/
    public int updateModernTradeRetailerId(int backendRetailerId, boolean isSync) {
        int retailerId = -1;
        try {
            // The new local id is a hash of the backend id. The matching row is found by its old
            // retailerDbId, which must equal backendRetailerId.
            retailerId = AppUtils.generateHash(backendRetailerId);
            UpdateBuilder<ModernTradeRetailer, Integer> updateBuilder =
                    getModernTradeRetailerDao().updateBuilder();
            // retailerAppId is only rewritten when the record is synced. retailerDbId is always
            // rewritten.
            if (isSync) {
                updateBuilder.updateColumnValue("retailerAppId", retailerId);
            }

            updateBuilder.updateColumnValue("retailerDbId", retailerId);
            updateBuilder.where().eq("retailerDbId", backendRetailerId);
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Returns -1 only if generateHash throws. A failed update still returns the hashed id.
        return retailerId;
    }

    /**
     * addAttendance
     */
    public void clearAddAttendance() {
        try {
            DeleteBuilder<?, Integer> deleteBuilder = getAddAttendanceDao().deleteBuilder();
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<Integer> getAvailableSchemeIds(int retailerId, int territoryId, List<Integer> retailerTypeId) {
        Territories territories = getTerritoryById(territoryId);
        String territoryIds = "";
        // A territory with a parent expands to its whole hierarchy as a comma list. A root or
        // unknown territory uses just its own id.
        if (territories != null && territories.getParentTerritoryId() != 0) {
            territoryIds = getTerritoryHierarchy(territories.getTerritoryId());
        } else {
            territoryIds = String.valueOf(territoryId);
        }
        if (!(StringUtils.sanitize(territoryIds).equalsIgnoreCase(""))) {
            // A trailing comma from the hierarchy string is dropped so the IN list stays valid
            // SQL.
            if (territoryIds.endsWith(",")) {
                territoryIds = territoryIds.substring(0, territoryIds.length() - 1);
            }
        }
        List<Integer> schemes = new ArrayList<>();


        StringBuilder query = new StringBuilder();
        query.append("select SchemeId from SchemeOrderTotal where SchemeId in (select SchemeId from Scheme where (");
        query.append(
                "SchemeId in(select SchemeId from SchemeAppliedOn where RetailerId = " + retailerId);
        // The territory filter is only added for positive ids. With no retailer types, only the
        // retailer and territory conditions apply.
        if (territoryId > 0) {
            query.append(" or TerritoryId in (" + territoryIds + ")");
        }

        if (retailerTypeId != null && !retailerTypeId.isEmpty()) {
            String retailerTypes = null;
            for (Integer id : retailerTypeId) {
                if (!TextUtils.isEmpty(retailerTypes)) {
                    retailerTypes = retailerTypes + ", " + id;
                } else {
                    retailerTypes = String.valueOf(id);
                }
            }

            query.append(" or RetailerTypeId in (" + retailerTypes + ")");
        }
        // SchemeAppliedOn = 0 admits schemes that apply to everyone, regardless of retailer,
        // territory or type.
        query.append(") or SchemeAppliedOn = 0) and IsPublished = 1 and ");
        query.append(" DateTime(EndDate ) ");
        query.append(" >=");
        query.append(
                " DateTime('" + DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", DateTimeUtils.getDefaultTimeZone()) + " ' ) ");
        query.append(" and");
        query.append(" DateTime(StartDate ) ");
        query.append(" <=");
        query.append(
                " DateTime('" + DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", DateTimeUtils.getDefaultTimeZone()) + "' ) ");
        query.append(
                ")");

        Cursor c = executeQuery(query.toString());
        // The cursor is dereferenced before its null check, so executeQuery must return a cursor
        // here.
        if (c.getCount() > 0) {
            c.moveToFirst();
            do {
                schemes.add(c.getInt(c.getColumnIndex("SchemeId")));
            } while (c.moveToNext());
        }

        if (c != null) {
            c.close();
        }

        return schemes;

    }

    public int getAttendancePunchCount(String startDate, String endDate) {
        int count = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Only the current user's punches are counted. Both stored and bound times are
            // converted to local time before comparing.
            String query = "Select count(Attendance.Id) as count from Attendance "
                    + " where DateTime(AttendanceDateTime,'localtime') between Datetime(?,'localtime') "
                    + "and Datetime(?,'localtime') " + " and BackEndUserID = " + AppUtils.getUserIdString();


            Cursor cursor = db.rawQuery(query, new String[]{startDate, endDate});
            String sqlLog = "Attendance Punch Count" + query;
            cursor.moveToFirst();
            count = cursor.getInt(
                    cursor.getColumnIndex("count")
            );
            cursor.close();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return count;
    }

    /**
     * The option argument has no effect on the query, so this counts the same as
     * getAttendancePunchCount.
     */
    public int getAttendanceCount(String startDate, String endDate, int option) {
        int count = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String query = "Select count(Attendance.Id) as count from Attendance "
                    + " where DateTime(AttendanceDateTime,'localtime') between Datetime(?,'localtime') "
                    + "and Datetime(?,'localtime') " + " and BackEndUserID = " + AppUtils.getUserIdString();
            Cursor cursor = db.rawQuery(query, new String[]{startDate, endDate});
            String sqlLog = "Attendance Punch Count" + query;
            cursor.moveToFirst();
            count = cursor.getInt(cursor.getColumnIndex("count"));
            cursor.close();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return count;
    }

    public List<Pair<String, String>> getTopRoutes(String startDate, String endDate, boolean isBelow,
                                                   int orderType) {
        List<Pair<String, String>> result = new ArrayList<>();

        StringBuilder query = new StringBuilder();
        query.append("SELECT o.routeName as RouteName,");
        query.append("SUM(o.TotalAmount) AS amount");
        query.append(" FROM orders AS o ");
        query.append(" LEFT JOIN routes r ");
        query.append(" ON o.routesId = r.routesid");

        query.append(" WHERE ");
        query.append(" o.OrderStatusId ");
        query.append(" <> ");
        // Orders in the default status are excluded. When there is no default status, the
        // comparison is against id 0.
        query.append(getDefaultOrderStatus2() != null ?
                getDefaultOrderStatus2().getOrderStatusId() : 0);
        query.append(" AND ");
        query.append(" DateTime(");
        query.append("o. ");
        query.append("orderDateTime");
        query.append(",'localtime')");
        // The dates are inserted into the SQL as literals, so a quote inside either string breaks
        // the query.
        query.append(" BETWEEN Datetime('");
        query.append(startDate);
        query.append("' ,'localtime')");
        query.append(" AND Datetime('");
        query.append(endDate);
        query.append("','localtime') ");
        query.append(" AND o.orderType = ");
        query.append(orderType);
        query.append(" group BY o.routesid ");

        query.append(" order by amount");
        // Results come ascending by amount. isBelow flips them to descending and keeps only the
        // top 3, but the final sort then reorders them by value anyway.
        if (isBelow) {
            query.append(" desc  limit 3");
        }

        String sqlLog = "Order Detail Top Route Query" + query.toString();
        try {
            Cursor c = executeQuery(query.toString());
            c.moveToFirst();

            while (!c.isAfterLast()) {


                double routeAmount = c.getDouble(c.getColumnIndex("amount"));
                String routeName = c.getString(c.getColumnIndex("RouteName"));
                // Orders with a blank route name group under the localized empty-route label.
                if (StringUtils.sanitize(routeName).equalsIgnoreCase("")) {
                    routeName = context.getString(R.string.empty_route_message);
                }

                // Routes with a zero or negative total are left out. The format keeps two decimals
                // and at least two integer digits with US symbols, so 5.5 becomes "05.50".
                if (routeAmount > 0) {
                    DecimalFormat df = new DecimalFormat("#00.00",
                            new DecimalFormatSymbols(
                                    Locale.US));

                    BigDecimal bd = new BigDecimal(routeAmount);
                    result.add(new Pair<String, String>(routeName, df.format(bd)));
                }
                c.moveToNext();
            }
            c.close();
        } catch (Throwable t) {
        }

        Collections.sort(result, new PairValueComparator());
        return result;
    }

    public Pair<Integer, Integer> getVisitCountAndDuration(String startDate, String endDate) {
        int visitCount = 0;
        int visitDuration = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Dates are compared by day only, so the end date is inclusive for the whole day. The
            // SUM of no rows reads as 0 through getInt.
            String query = "select count(*) as visitCount," + "sum(Duration) as visitDuration "
                    +
                    " from AddVisit as a where Date(a.VisitDateTime) between Date(? ) "
                    + "and Date(?) AND BackEndUserID = " + AppUtils.getUserIdString();
            String sqlLog = "Total Visit Call Count" + query;
            Cursor cursor = db.rawQuery(query, new String[]{startDate, endDate});
            cursor.moveToFirst();
            visitCount = cursor.getInt(cursor.getColumnIndex("visitCount"));
            visitDuration = cursor.getInt(cursor.getColumnIndex("visitDuration"));
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        Pair<Integer, Integer> result = new Pair<>(visitCount, visitDuration);
        return result;
    }

    /**
     * Checks whether a retailer row exists whose given id column matches the id,
     * optionally also matching the contact.
     */
    public final boolean hasRetailer(int retailerId, boolean matchContact, String contact, String idColumn) {
        String query;
        String[] args;
        if (matchContact) {
            // idColumn and retailerId are inserted into the SQL text directly, so idColumn must be
            // a real Retailer column name. Only the contact is bound as a parameter.
            query = " SELECT * FROM Retailer WHERE  " + idColumn + " = " + retailerId + " AND contact = ?";
            args = new String[]{contact};
        } else {
            query = " SELECT * FROM Retailer WHERE  " + idColumn + " = " + retailerId;
            args = null;
        }
        String sqlLog = "Retailer Add Update query=" + query;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, args);
        // Any matching row counts, so duplicates also return true.
        long count = cursor.getCount();
        if (cursor != null) {
            cursor.close();
        }
        if (count >= 1L) {
            String existsLog = "Retailer Exists : true, " + retailerId + " " + contact;
            return true;
        }
        String existsLog = "Retailer Exist : false, " + retailerId + " " + contact;
        return false;
    }

    public int getAttendanceMonthlyPunchCount(String startDate, String endDate) {
        int count = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Distinct AttendanceDate values are counted, so several punches on one day count
            // once.
            String query = "select count(distinct(AttendanceDate)) as count from Attendance "
                    + " where DateTime(AttendanceDateTime) between datetime(?,'localtime') " +
                    " and " +
                    "datetime(?,'localtime') " +
                    "AND BackEndUserID = " + AppUtils.getUserIdString();
            String sqlLog = "Attendance Monthly Punch Count" + query;

            Cursor cursor = db.rawQuery(query, new String[]{startDate, endDate});
            cursor.moveToFirst();
            count = cursor.getInt(cursor.getColumnIndex("count"));
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return count;
    }

    public void clearOutstandingCollections() {
        try {
            DeleteBuilder<OutstandingCollection, Integer> deleteBuilder = getOutstandingCollectionDao().deleteBuilder();
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns (productId, schemeId) pairs for the published, currently valid schemes
     * that apply to the retailer, its territory or any of its retailer types.
     *
     * @param retailerId      id for retailer
     * @param territoryId     id for territory
     * @param retailerTypeIds list of retailer type ids
     * @return list of (productId, schemeId) pairs
     */
    public List<Pair<Integer, Integer>> getAvailableSchemeProductCategories(int retailerId,
                                                                            int territoryId,
                                                                            List<Integer> retailerTypeIds) {

        String territoryLog = "Available Scheme Territory Id" + territoryId;

        Territories territories = getTerritoryById(territoryId);
        String territoryIds = "";
        if (territories != null && territories.getParentTerritoryId() != 0) {
            territoryIds = getTerritoryHierarchy(territories.getTerritoryId());
        } else {
            territoryIds = String.valueOf(territoryId);
        }
        if (!(StringUtils.sanitize(territoryIds).equalsIgnoreCase(""))) {
            if (territoryIds.endsWith(",")) {
                territoryIds = territoryIds.substring(0, territoryIds.length() - 1);
            }
        }
        List<Pair<Integer, Integer>> availableSchemeId = new ArrayList<>();
        StringBuilder query = new StringBuilder();
        query.append(
                "select AppliedProductId, AppliedProductCategoryId, SchemeId from SchemeAppliedProduct where SchemeId in (select SchemeId from Scheme where (");
        query.append(
                "SchemeId in(select SchemeId from SchemeAppliedOn where RetailerId = " + retailerId);
        if (territoryId > 0) {
            query.append(" or TerritoryId in (" + territoryIds + ")");
        }
        if (retailerTypeIds != null && !retailerTypeIds.isEmpty()) {
            String retailerTypes = null;
            for (Integer id : retailerTypeIds) {
                if (!TextUtils.isEmpty(retailerTypes)) {
                    retailerTypes = retailerTypes + ", " + id;
                } else {
                    retailerTypes = String.valueOf(id);
                }
            }

            query.append(" or RetailerTypeId in (" + retailerTypes + ")");
        }
        query.append(") or SchemeAppliedOn = 0) and IsPublished = 1 and ");
        // Unlike getSchemeIdsForRetailer, validity here is compared by day, so a scheme ending
        // today still counts until the day ends.
        query.append(" Date(EndDate ) ");
        query.append(" >=");
        query.append(
                " Date('" + DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", DateTimeUtils.getDefaultTimeZone()) + "' ) ");
        query.append(" and ");
        query.append(" Date(StartDate ) ");
        query.append(" <=");
        query.append(
                " Date('" + DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", DateTimeUtils.getDefaultTimeZone()) + "' ) ");
        query.append(" ) ");

        String schemeIdQuery = "Available Scheme Product Category For Retailer "
                + query.toString();

        Cursor cursor = executeQuery(query.toString());
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                int schemeId = cursor.getInt(cursor.getColumnIndex("SchemeId"));
                int categoryId = cursor.getInt(cursor.getColumnIndex("AppliedProductCategoryId"));
                // A category-level scheme expands to one pair per product in that category.
                // Otherwise the single applied product id is used. A product can appear once for
                // each scheme that covers it.
                if (categoryId > 0) {
                    List<Integer> products = getProductIdsInCategory(categoryId);
                    for (Integer id : products) {
                        availableSchemeId.add(new Pair<Integer, Integer>(id, schemeId));
                    }
                } else {
                    int productId = cursor.getInt(cursor.getColumnIndex("AppliedProductId"));
                    availableSchemeId.add(new Pair<Integer, Integer>(productId, schemeId));
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        return availableSchemeId;
    }

    /**
     * Groups attendance detail rows by the attendance date string. Each value pairs the parent
     * attendance's sync flag with all detail rows for that date. Returns an empty map when there
     * are no rows or a read fails partway.
     */
    public HashMap<String, Pair<Boolean, List<AttendanceDetail>>> getAttendanceWithDetails() {
        HashMap<String, Pair<Boolean, List<AttendanceDetail>>> responseMap = new HashMap<>();
        // Parent columns get aliases (AttendanceMainNo, AttendanceMainId, AttendanceMainSync)
        // because AttendanceDetail has columns with the same names. Without the aliases,
        // getColumnIndex could return the detail column instead of the parent one.
        String sql = "select ad.*,a.BackEndUserID,a.AttendanceDate, a.AttendanceDateTime,A.AttendanceId,a.AttendanceNo as AttendanceMainNo,a.AttendanceId as AttendanceMainId,a.IsSync as AttendanceMainSync from AttendanceDetail as ad  join Attendance as a ON  ad.AttendanceNo = a.AttendanceNo  AND  a.BackEndUserID = " + AppUtils.getUserIdString();
        Cursor cursor = executeQuery(sql);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    Attendance attendanceList = new Attendance();
                    attendanceList.setAttendanceNo(cursor.getInt(cursor.getColumnIndex("AttendanceMainNo")));
                    attendanceList.setAttendanceId(cursor.getInt(cursor.getColumnIndex("AttendanceMainId")));
                    attendanceList.setAttendanceDate(cursor.getString(cursor.getColumnIndex("AttendanceDate")));
                    attendanceList.setAttendanceDateTime(cursor.getString(cursor.getColumnIndex("AttendanceDateTime")));
                    attendanceList.setBackEndUserId(cursor.getInt(cursor.getColumnIndex("BackEndUserID")));
                    attendanceList.setSync(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("AttendanceMainSync"))));

                    // Rows whose stored AttendanceDate strings are equal share one map entry. Two
                    // formats of the same day make two separate entries.
                    String key = cursor.getString(cursor.getColumnIndex("AttendanceDate"));
                    boolean attendanceSync = AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("AttendanceMainSync")));
                    AttendanceDetail attendanceDetails = new AttendanceDetail();
                    attendanceDetails.setId(cursor.getInt(cursor.getColumnIndex("Id")));
                    attendanceDetails.setAttendanceNo(cursor.getInt(cursor.getColumnIndex("AttendanceNo")));
                    attendanceDetails.setAttendanceId(cursor.getInt(cursor.getColumnIndex("AttendanceId")));
                    attendanceDetails.setAttendanceDetailNo(cursor.getInt(cursor.getColumnIndex("AttendanceDetailNo")));
                    attendanceDetails.setAttendanceDetailId(cursor.getInt(cursor.getColumnIndex("AttendanceDetailId")));
                    attendanceDetails.setInTime(cursor.getString(cursor.getColumnIndex("InTime")));
                    attendanceDetails.setOutTime(cursor.getString(cursor.getColumnIndex("OutTime")));
                    attendanceDetails.setWorkingHours(cursor.getString(cursor.getColumnIndex("WorkingHours")));
                    attendanceDetails.setInLatitude(cursor.getDouble(cursor.getColumnIndex("InLatitude")));
                    attendanceDetails.setInLongitude(cursor.getDouble(cursor.getColumnIndex("InLongitude")));
                    attendanceDetails.setOutLatitude(cursor.getDouble(cursor.getColumnIndex("OutLatitude")));
                    attendanceDetails.setOutLongitude(cursor.getDouble(cursor.getColumnIndex("OutLongitude")));
                    attendanceDetails.setInImage(cursor.getString(cursor.getColumnIndex("InImage")));
                    attendanceDetails.setOutImage(cursor.getString(cursor.getColumnIndex("OutImage")));
                    attendanceDetails.setInBatteryStatus(cursor.getFloat(cursor.getColumnIndex("InBatteryStatus")));
                    attendanceDetails.setOutBatteryStatus(cursor.getFloat(cursor.getColumnIndex("OutBatteryStatus")));
                    attendanceDetails.setInServerDateTime(cursor.getString(cursor.getColumnIndex("InServerDateTime")));
                    attendanceDetails.setOutServerDateTime(cursor.getString(cursor.getColumnIndex("OutServerDateTime")));
                    attendanceDetails.setSync(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("IsSync"))));
                    attendanceDetails.setPunchInSync(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("IsPunchInSync"))));
                    attendanceDetails.setPunchOutSync(AppUtils.isNonZero(cursor.getInt(cursor.getColumnIndex("IsPunchOutSync"))));
                    attendanceDetails.setPunchInImageType(cursor.getInt(cursor.getColumnIndex("PunchInImageType")));
                    attendanceDetails.setPunchOutImageType(cursor.getInt(cursor.getColumnIndex("PunchOutImageType")));
                    // An existing non-empty list is appended to in place, so the list already in
                    // the map grows row by row.
                    if (responseMap.containsKey(key)) {
                        Pair<Boolean, List<AttendanceDetail>> listPair = responseMap.get(key);
                        List<AttendanceDetail> attendanceDetailList;
                        if (listPair != null) {
                            if (listPair.second != null && !listPair.second.isEmpty()) {
                                attendanceDetailList = listPair.second;
                                attendanceDetailList.add(attendanceDetails);
                                attendanceList.setAttendanceDetailList(attendanceDetailList);
                            } else {
                                attendanceDetailList = new ArrayList<>();
                                attendanceDetailList.add(attendanceDetails);
                                attendanceList.setAttendanceDetailList(attendanceDetailList);
                            }
                        }
                    } else {
                        ArrayList<AttendanceDetail> list = new ArrayList<>();
                        list.add(attendanceDetails);
                        attendanceList.setAttendanceDetailList(list);
                    }
                    // The pair is replaced on every row, so the Boolean reflects the last row read
                    // for that date.
                    responseMap.put(key, new Pair<>(attendanceSync, attendanceList.getAttendanceDetailList()));
                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ex) {
        }
        return responseMap;
    }

    /**
     * Returns the first status whose OrderStatusType is 9. Returns null when none matches or when
     * any Throwable occurs.
     */
    public OrderStatus getDefaultOrderStatus2() {
        try {
            Dao<OrderStatus, Integer> dao = getOrderStatusDao();
            return dao.queryBuilder().where().eq("OrderStatusType", 9).queryForFirst();
        } catch (Throwable e2) {
            return null;
        }
    }

    /**
     * The DAO is created on the first call and cached in the field. Later calls return the cached
     * instance.
     */
    public final Dao<NewRetailer, Integer> getNewRetailerDao() throws SQLException {
        if (newRetailerDao == null) {
            newRetailerDao = getDao(NewRetailer.class);
        }
        return newRetailerDao;
    }

    public final Dao<Receipt, Integer> getReceiptDao() throws SQLException {
        if (receiptDao == null) {
            receiptDao = getDao(Receipt.class);
        }
        return receiptDao;
    }

    public final Dao<SchemeAppliedProduct, Integer> getSchemeAppliedProductDao() throws SQLException {
        if (schemeAppliedProductDao == null) {
            schemeAppliedProductDao = getDao(SchemeAppliedProduct.class);
        }
        return schemeAppliedProductDao;
    }

    /**
     * Counts published schemes that are active today and whose Name or Description contains the
     * filter. Date() compares only the day part, so a scheme whose EndDate is today still counts
     * until the day ends.
     */
    public int getSearchSchemeCount(String filter) {
        StringBuilder countQuery = new StringBuilder();
        countQuery.append("select count(*) as totalScheme  ");
        countQuery.append(" from  ").append("Scheme").append(" WHERE ");
        countQuery.append("IsPublished = 1 and Date(EndDate )  >= Date('" + DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", DateTimeUtils.getDefaultTimeZone()));
        countQuery.append("') ");
        countQuery.append(" and ").append("Date(").append("StartDate").append(" ) ").append(" <= ");
        countQuery.append("Date('" + DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", DateTimeUtils.getDefaultTimeZone()));
        countQuery.append("' ) ");
        countQuery.append(" AND ");
        countQuery.append(" ( ");
        // Single quotes are doubled to keep the SQL literal intact, so O'Neil becomes O''Neil. The
        // % and _ characters in the filter still act as LIKE wildcards.
        countQuery.append(" ( ").append("Name").append(" LIKE '%").append(filter.replace("'", "''")).append("%' ").append(" ) ");
        countQuery.append(" OR ");
        countQuery.append(" ( ").append("Description").append(" LIKE '%").append(filter.replace("'", "''")).append("%' ").append(" ) ");
        countQuery.append(" ) ");

        int total = 0;
        Cursor cursor = null;
        try {
            cursor = executeQuery(countQuery.toString());
            if (cursor == null) {
                return 0;
            }
            // Returns 0 when the cursor is null, the result is empty, or the query throws.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                total = cursor.getInt(cursor.getColumnIndex("totalScheme"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            total = 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return total;
    }

    // Matches by server id or app id depending on the given column; any other column is matched against 0.
    public final boolean hasRetailerImage(String columnName, int retailerAppId, int retailerServerId, String imageUrl) {
        try {
            int value = retailerAppId;
            if (columnName.equalsIgnoreCase("RetailerServerId")) {
                value = retailerServerId;
            } else {
                if (!columnName.equalsIgnoreCase("RetailerAppId")) {
                    value = 0;
                }
            }
            // The image URL must match on the same row as the chosen id column.
            long count = getRetailerImageDao().queryBuilder().where().eq(columnName, Integer.valueOf(value)).and().eq("RetailerImageUrl", imageUrl).countOf();
            return (count > 0) ? true : false;
        } catch (SQLException e2) {
            e2.printStackTrace();
            return false;
        }
    }

    /**
     * All createOrUpdate calls run inside one callBatchTasks call. Any failure is printed and
     * swallowed, so callers cannot tell whether the rows were saved.
     */
    public void updateRetailerOutstandings(final ArrayList<RetailerOutstandings> outstandings) {
        try {
            getRetailerOutstandingsDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    for (int i = 0; i < outstandings.size(); i++) {
                        getRetailerOutstandingsDao().createOrUpdate(outstandings.get(i));
                    }
                    return null;
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Always writes routesid and retailerId. When ifAppId is true, rows are selected by
     * retailerAppId, otherwise by retailerId. When updateAppId is true, retailerAppId is also set
     * to 0.
     */
    public void updateModernTradeRouteRetailer(ModernTradeRouteRetailer routeRetailer, boolean ifAppId, boolean updateAppId) {
        try {
            UpdateBuilder<ModernTradeRouteRetailer, Integer> updateBuilder = getModernTradeRouteRetailerDao().updateBuilder();
            updateBuilder.updateColumnValue("routesid", routeRetailer.getRouteId());
            updateBuilder.updateColumnValue("retailerId", routeRetailer.getRetailerId());
            if (ifAppId) {
                if (updateAppId) {
                    // This delete runs before the update below. Rows it removes are therefore not
                    // touched by the update.
                    deleteModernTradeRouteRetailers(routeRetailer.getRetailerId(), routeRetailer.getRouteId(), 0);
                    updateBuilder.updateColumnValue("retailerAppId", 0);
                }
                updateBuilder.where().eq("retailerAppId", routeRetailer.getRetailerAppId());
            } else {
                if (updateAppId) {
                    updateBuilder.updateColumnValue("retailerAppId", 0);
                }
                updateBuilder.where().eq("retailerId", routeRetailer.getRetailerId());
            }
            updateBuilder.update();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes every expense category row. Errors are only printed.
     */
    public void deleteExpenseCategories() {
        try {
            getExpenseCategoryDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every retailer rating row. Errors are only printed.
     */
    public void deleteRetailerRatings() {
        try {
            getRetailerRatingDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The LEFT JOINs keep complaints that have no matching complaint type or retailer and report
     * those names as 'N/A'. The INNER JOIN on product drops complaints whose product is not in the
     * table. Results are ordered newest ComplainNo first.
     */
    public ArrayList<Complain> getComplains() {
        ArrayList<Complain> list = new ArrayList<>();
        StringBuilder query = new StringBuilder();
        query.append("SELECT CASE WHEN ct.name is NULL THEN 'N/A' ELSE ct.name END AS b2  \n");
        query.append(",p.name \n");
        query.append(",CASE WHEN r.name  is NULL THEN 'N/A' ELSE r.name  END AS r1 \n");
        query.append(",c.Status,c.Description,c.Remark,c.CreateDateTime,c.RetailerName as complainRetailerName,c.Quantity,c.ComplainNo,c.Id\n");
        query.append("from Complain c\n");
        query.append("LEFT JOIN ComplaintType ct on c.ComplaintTypeId  = ct.ComplaintTypeId \n");
        query.append("inner join product p on c.productId = p.id\n");
        query.append("Left join Retailer r on c.retailerId = r.id   order by c.ComplainNo desc");

        Cursor cursor = executeQuery(query.toString());
        try {
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    Complain complain = new Complain();
                    String complaintType = cursor.getString(cursor.getColumnIndex("b2"));
                    String productName = cursor.getString(cursor.getColumnIndex("name"));
                    String retailerNameKey = cursor.getString(cursor.getColumnIndex("r1"));
                    int status = cursor.getInt(cursor.getColumnIndex("Status"));
                    int complainServerId = cursor.getInt(cursor.getColumnIndex("Id"));
                    int complainAppId = cursor.getInt(cursor.getColumnIndex("ComplainNo"));
                    String description = cursor.getString(cursor.getColumnIndex("Description"));
                    String createDateTime = cursor.getString(cursor.getColumnIndex("CreateDateTime"));
                    int quantity = cursor.getInt(cursor.getColumnIndex("Quantity"));
                    String complainRetailerName = cursor.getString(cursor.getColumnIndex("complainRetailerName"));
                    String reason = cursor.getString(cursor.getColumnIndex("Remark"));

                    complain.setComplainServerId(complainServerId);
                    complain.setComplainAppId(complainAppId);
                    complain.setComplaintType(complaintType);
                    complain.setProductName(productName);
                    String retailerName = complainRetailerName;
                    // Prefers the joined retailer name. It falls back to the name stored on the
                    // complaint when the join gave 'N/A' or a blank value.
                    if (!StringUtils.sanitize(retailerNameKey).equalsIgnoreCase("") && !StringUtils.sanitize(retailerNameKey).equalsIgnoreCase("N/A")) {
                        retailerName = retailerNameKey;
                    }
                    complain.setRetailerName(retailerName);
                    complain.setStatusCode(status);
                    complain.setImageList(getComplainImageUrls(complainAppId));
                    complain.setDescription(description);
                    complain.setReason(reason);
                    // CreateDateTime is stored in UTC and converted to the device time zone for
                    // display. For example, 2 PM UTC becomes "… 02:00:00 PM" in UTC or later hours
                    // in zones ahead of UTC.
                    complain.setCreateDateTime(DateTimeUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone, "dd MMM yyyy hh:mm:ss a", DateTimeUtils.getDefaultTimeZone(), createDateTime));
                    complain.setQuantity(quantity);

                    list.add(complain);
                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ex) {
        }
        return list;
    }

    public Dao<ProductCategory, Integer> getProductCategoryDao() throws SQLException {
        if (productCategoryDao == null) {
            productCategoryDao = getDao(ProductCategory.class);
        }
        return productCategoryDao;
    }

    public NewSurvey getSurveyById(int surveyId) {
        try {
            Dao<NewSurvey, Integer> dao = getNewSurveyDao();
            return dao.queryBuilder().where().eq("Id", surveyId).queryForFirst();
        } catch (Throwable e2) {
            return null;
        }
    }

    /**
     * The SQL comes from a string resource and is formatted with the current time in millis, the
     * retailer id and the category id. Their order must match the placeholders in that resource.
     */
    public ArrayList<Product> getFrequentProducts(int retailerId, int categoryId) {
        ArrayList<Product> products = new ArrayList<>();
        String sql = String.format(context.getResources().getString(com.mivavan.field_sales.R.string.SQL_getFrequentProduct_Discount_DiscountDetail),
                System.currentTimeMillis(), retailerId, categoryId);
        Cursor cursor = executeQuery(sql);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    Product product = new Product();

                    int productId = cursor.getColumnIndex("pid");
                    int nameIdx = cursor.getColumnIndex("name");
                    int mrpIdx = cursor.getColumnIndex("mrp");
                    int rspIdx = cursor.getColumnIndex("RSP");
                    int packSizeIndex = cursor.getColumnIndex("packSize");
                    int imageIndex = cursor.getColumnIndex("image");
                    int shortCodeIndex = cursor.getColumnIndex("shortCode");
                    int categoryIdIndex = cursor.getColumnIndex("categoryId");
                    int variantIndex = cursor.getColumnIndex("variant");
                    int isActiveIdx = cursor.getColumnIndex("IsActive");
                    int unitOfMeasureIdx = cursor.getColumnIndex("UnitOfMeasure");
                    int unitPerCaseIdx = cursor.getColumnIndex("UnitPerCase");
                    int uoMVariantIdx = cursor.getColumnIndex("UoMVariant");
                    int productDetailIdIdx = cursor.getColumnIndex("pdid");
                    int startDateIdx = cursor.getColumnIndex("startDate");
                    int endDateIdx = cursor.getColumnIndex("endDate");
                    int pIdx = cursor.getColumnIndex("ProductId");
                    int territoryIdIdx = cursor.getColumnIndex("TerritoryId");
                    int isMustSellsIdx = cursor.getColumnIndex("isMustSells");
                    int isFocusBrandsIdx = cursor.getColumnIndex("isFocusBrands");

                    product.setId(cursor.getInt(productId));
                    product.setName(cursor.getString(nameIdx));
                    product.setMrp(cursor.getDouble(mrpIdx));
                    product.setRsp(cursor.getDouble(rspIdx));
                    // Price starts as RSP. It is overridden further down when the product already
                    // has a temporary order line.
                    product.setPrice(cursor.getDouble(rspIdx));
                    product.setPackSize(cursor.getString(packSizeIndex));
                    product.setShortCode(cursor.getString(shortCodeIndex));
                    product.setCategoryId(cursor.getInt(categoryIdIndex));
                    product.setVariant(cursor.getString(variantIndex));
                    product.setIsActive(AppUtils.isNonZero(cursor.getInt(isActiveIdx)));
                    product.setImage(cursor.getString(imageIndex));
                    product.setImages(getProductImageUrls(productId));
                    product.setUnitPerCase(cursor.getInt(unitPerCaseIdx));
                    product.setUoMVariant(cursor.getInt(uoMVariantIdx));
                    product.setUnitOfMeasure(cursor.getString(unitOfMeasureIdx));

                    ProductDetails productDetails = new ProductDetails();
                    productDetails.setId(cursor.getInt(productDetailIdIdx));
                    productDetails.setStartDate(cursor.getString(startDateIdx));
                    productDetails.setEndDate(cursor.getString(endDateIdx));
                    productDetails.setProductId(cursor.getInt(pIdx));
                    productDetails.setTerritoryId(cursor.getInt(territoryIdIdx));
                    productDetails.setIsMustSells(AppUtils.isNonZero(cursor.getInt(isMustSellsIdx)));
                    productDetails.setIsFocusBrands(AppUtils.isNonZero(cursor.getInt(isFocusBrandsIdx)));
                    product.setProductDetails(productDetails);

                    products.add(product);
                    cursor.moveToNext();
                }
            }

            // The cursor is closed before the temp-order lookup, so only one query result is open
            // at a time.
            if (cursor != null) {
                cursor.close();
            }

            // Products already present in the temporary order are marked checked and take that
            // line's quantity and price. This lets the list show what is already in the order.
            HashMap<Integer, TempOrderDetail> tempOrderDetailMap = getTempOrderDetailMap();
            for (Product product : products) {
                if (tempOrderDetailMap.containsKey(product.getId())) {
                    product.setChecked(true);
                    TempOrderDetail tempOrderDetail = tempOrderDetailMap.get(product.getId());
                    if (tempOrderDetail != null) {
                        product.setQuantity(tempOrderDetail.getQuantity());
                        product.setPrice(tempOrderDetail.getProductPrice());
                    }
                }
                // ProductName mirrors Name for every product, whether or not it is in the order.
                product.setProductName(product.getName());
            }
        } catch (Exception ex) {
        }
        return products;
    }

    public final Dao<Scheme, Integer> getSchemeDao() throws SQLException {
        if (schemeDao == null) {
            schemeDao = getDao(Scheme.class);
        }
        return schemeDao;
    }

    /**
     * Same date window as countSchemesMatching but without a text filter. Returns 0 on a null
     * cursor, an empty result or any exception.
     */
    public int getSchemeCount() {
        StringBuilder countQuery = new StringBuilder();
        countQuery.append("select count(*) as totalScheme  ");
        countQuery.append(" from  ").append("Scheme");
        countQuery.append(" WHERE ");
        countQuery.append("IsPublished = 1 and Date(EndDate )  >= Date('" + DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", DateTimeUtils.getDefaultTimeZone()));
        countQuery.append("') ");
        countQuery.append(" and ");
        countQuery.append("Date(StartDate )  <= Date('" + DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", DateTimeUtils.getDefaultTimeZone()) + "' ) ");

        int total = 0;
        Cursor cursor = null;
        try {
            cursor = executeQuery(countQuery.toString());
            if (cursor == null) {
                return 0;
            }
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                total = cursor.getInt(cursor.getColumnIndex("totalScheme"));
            }
            return total;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    // endregion

    // region TerritoriesList EditRetailer
    public List<Territories> searchTerritories(String strQuery) {

        ArrayList<Territories> territoriesArrayList = new ArrayList<>();
        strQuery = strQuery.replace("'", "''");

        String selectQuery = "SELECT *  FROM territories WHERE Name LIKE '%" + strQuery + "%'";

        Cursor cursor = executeQuery(selectQuery);

        try {
            if (cursor != null) {

                // An empty result gives an empty list. Any exception is swallowed, and the rows
                // read before it are still returned.
                if (cursor.moveToFirst()) {

                    while (!cursor.isAfterLast()) {

                        Territories territories = new Territories();
                        int territoryIdIndex = cursor.getColumnIndex("TerritoryId");
                        int territoryNameIndex = cursor.getColumnIndex("Name");
                        int territoryParentIndex = cursor.getColumnIndex("ParentTerritoryId");

                        territories.setTerritoryId(cursor.getInt(territoryIdIndex));
                        territories.setTerritoryName(cursor.getString(territoryNameIndex));
                        territories.setParentTerritoryId(cursor.getInt(territoryParentIndex));
                        territoriesArrayList.add(territories);

                        cursor.moveToNext();

                    }
                }
            }

            if (cursor != null) {
                cursor.close();
                cursor = null;
            }

        } catch (Exception e) {
            String msg = "" + e.toString();
        }


        return territoriesArrayList;

    }

    /**
     * All ratings are written inside one callBatchTasks call. Each rating is created or updated by
     * its id, so a rating passed twice ends up as one row. A failure on a single rating is printed
     * and the loop goes on with the rest.
     */
    public void saveRetailerRatings(List<RetailerRating> retailerRatingList) {

        try {
            Callable<Void> callable = new Callable<Void>() {
                @Override
                public Void call() {
                    for (RetailerRating retailerRating : retailerRatingList) {
                        try {
                            // This goes through accessRetailerRatingDao, while the batch runs on
                            // getRetailerRatingDao. Each row is written by the first DAO inside a
                            // batch opened on the second.
                            getRetailerRatingDao().createOrUpdate(retailerRating);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }
            };

            getRetailerRatingDao().callBatchTasks(callable);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rows are matched on both RetailerId and NSurveyId, so every feedback row for that pair is
     * overwritten. If nothing matches, nothing is inserted.
     */
    public void updateNewSurveyFeedback(NewSurveyFeedback feedback) {

        try {
            UpdateBuilder<NewSurveyFeedback, Integer> builder = getNewSurveyFeedbackDao().updateBuilder();

            builder.updateColumnValue("surveydatetime", feedback.getSurveyDateTime());

            builder.updateColumnValue("isSync", feedback.isSync());
            builder.updateColumnValue("latitude", feedback.getLatitude());
            builder.updateColumnValue("longitude", feedback.getLongitude());
            String retailerName = StringUtils.sanitize(feedback.getRetailerName());
            // A blank retailer name leaves the stored name as it is, so an incoming feedback
            // without a name never erases one already saved. The unsanitized value is what gets
            // written.
            if(!retailerName.equalsIgnoreCase("")){
                builder.updateColumnValue("retailerName", feedback.getRetailerName());
            }

            builder.updateColumnValue("Response", feedback.getResponseData());

            builder.where().eq("RetailerId", feedback.getRetailerId()).and().eq("NSurveyId", feedback.getNSurveyId());
            builder.update();
        } catch (SQLException e) {
            e.printStackTrace();
            String msg = "New Survey Feedback Exception" + e.getMessage();
        }
    }

    /**
     * Each table is cleared in turn. A SQLException stops the sequence, so the tables after the
     * failing one keep their rows.
     */
    public void clearAllTables() {
        try {
            deleteExpenseCategories();
            getExpensePolicyDao().deleteBuilder().delete();
            getExpensePolicyDetailDao().deleteBuilder().delete();
            getMileageRateDao().deleteBuilder().delete();
            getExpenseDao().deleteBuilder().delete();
            getExpenseDetailDao().deleteBuilder().delete();
            getReceiptDao().deleteBuilder().delete();
            getExpenseReportDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Detail rows are deleted before the stock header that shares the same RetailerProductstockNo.
     * If the second delete throws, the details are already gone, because the two deletes are not
     * in one transaction.
     */
    public void deleteRetailerStock(int stockId) {
        try {

            DeleteBuilder<StockDetails, Integer> deleteBuilder = getStockDetailsDao().deleteBuilder();
            deleteBuilder.where().eq("RetailerProductstockNo", stockId);
            deleteBuilder.delete();

            DeleteBuilder<RetailerStock, Integer> retailerStockDeleteBuilder = getRetailerStockDao().deleteBuilder();
            retailerStockDeleteBuilder.where().eq("RetailerProductstockNo", stockId);
            retailerStockDeleteBuilder.delete();

        } catch (SQLException e) {
            e.printStackTrace();

        }
    }

    public ArrayList<Complain> getComplainsByRetailer(int appId) {
        ArrayList<Complain> complains = new ArrayList<>();


        // Both CASE expressions turn a missing complaint type or a missing retailer row into the
        // text N/A. Because they are LEFT JOINs, a complaint still appears without a matching type
        // or retailer. The inner join on product drops any complaint whose productId has no
        // product row.
        String query = "SELECT CASE WHEN ct.name is NULL THEN 'N/A' ELSE ct.name END AS b2  \n" +
                ",p.name \n" +
                ",CASE WHEN r.name  is NULL THEN 'N/A' ELSE r.name  END AS r1 \n" +
                ",c.Status,c.Description,c.Remark,c.CreateDateTime,c.Quantity,c.ComplainNo,c.Id,\n" +
                "c.RetailerName as complainRetailerName from Complain c\n" +
                "LEFT JOIN ComplaintType ct on c.ComplaintTypeId  = ct.ComplaintTypeId \n" +
                "inner join product p on c.productId = p.id\n" +
                "Left join Retailer r on c.retailerId = r.id where c.retailerId = " + appId + " order by c.ComplainNo desc";

        Cursor cursor = executeQuery(query);

        try {
            if (cursor != null) {

                if (cursor.moveToFirst()) {

                    while (!cursor.isAfterLast()) {
                        Complain complain = new Complain();

                        String complainType = cursor.getString(cursor.getColumnIndex("b2"));
                        String productName = cursor.getString(cursor.getColumnIndex("name"));
                        String retailerName = cursor.getString(cursor.getColumnIndex("r1"));
                        int status = cursor.getInt(cursor.getColumnIndex("Status"));
                        int id = cursor.getInt(cursor.getColumnIndex("Id"));
                        int complainNo = cursor.getInt(cursor.getColumnIndex("ComplainNo"));
                        String description = cursor.getString(cursor.getColumnIndex("Description"));
                        String createDateTime = cursor.getString(cursor.getColumnIndex("CreateDateTime"));
                        int quantity = cursor.getInt(cursor.getColumnIndex("Quantity"));
                        String complainRetailerName = cursor.getString(cursor.getColumnIndex("complainRetailerName"));
                        String remark = cursor.getString(cursor.getColumnIndex("Remark"));

                        // ComplainNo is stored as the app id and the Id column as the server id.
                        complain.setComplainAppId(complainNo);
                        complain.setComplainServerId(id);
                        // Images are looked up by the app-side ComplainNo, not by the server Id,
                        // so complaints sharing a ComplainNo share images.
                        complain.setImageList(getComplainImageUrls(complainNo));
                        complain.setComplaintType(complainType);
                        complain.setProductName(productName);
                        // The joined retailer name comes first. The name stored on the complaint
                        // row is used only when the joined value sanitizes to an empty string, for
                        // example when no retailer row matched.
                        String retailerName1 = retailerName;
                        if (StringUtils.sanitize(retailerName1).equalsIgnoreCase("")) {
                            retailerName1 = complainRetailerName;
                        }
                        complain.setRetailerName(retailerName1);
                        complain.setStatusCode(status);
                        complain.setDescription(description);
                        complain.setReason(remark);
                        // CreateDateTime is read as "yyyy-MM-dd HH:mm:ss" in UTC and rendered in
                        // the device zone as "dd MMM yyyy hh:mm:ss a". For example, 2020-01-05
                        // 13:30:00 UTC shown in a UTC+5:30 zone becomes 05 Jan 2020 07:00:00 PM.
                        String binData = DateTimeUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss",
                                AppConstants.TimeZones.utcTimeZone,
                                "dd MMM yyyy hh:mm:ss a",
                                DateTimeUtils.getDefaultTimeZone(), createDateTime);
                        complain.setCreateDateTime(binData);
                        complain.setQuantity(quantity);

                        complains.add(complain);
                        cursor.moveToNext();
                    }
                }
            }

            if (cursor != null) {
                cursor.close();
                cursor = null;
            }

        } catch (Exception e) {
            String msg = "" + e.toString();
        }
        return complains;
    }

    public int getUnsyncedRetailerAndMelveroCount() {
        int count = 0;
        // The two counts are stacked with UNION ALL and then summed. For example, 3 unsynced
        // retailers plus 2 unsynced stockists gives 5. UNION without ALL would merge two equal
        // counts into one row and undercount.
        String selectQuery = "select sum(total) as total " +
                " from (select count(*) as total from Retailer " +
                "WHERE isSync = '0' union all " +
                " select count(*) as total FROM melvero WHERE isSync = '0' )";
        String msg = "query=" + selectQuery;
        Cursor cursor = null;
        try {
            cursor = executeQuery(selectQuery);

            if (cursor != null) {

                // With no rows, or on any exception, the method returns 0.
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        int totalIndex = cursor.getColumnIndex("total");
                        count = cursor.getInt(totalIndex);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            String emsg = "Combine Fail Retailer Melvero Count Exception" + e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    /**
     * The DAO is created on first use and cached in the field. Later calls return the same
     * instance.
     */
    public final Dao<NewSurvey, Integer> getNewSurveyDao() throws SQLException {
        if (newSurveyDao == null) {
            newSurveyDao = getDao(NewSurvey.class);
        }
        return newSurveyDao;
    }

    public List<ExpenseReport> getPendingExpenseReports() {
        try {
            // The where clause chains eq, and, or, or in the order written and the query runs the
            // result as built, so a change to the order of these calls changes which rows come
            // back. A SQLException returns null rather than an empty list.
            return getExpenseReportDao().queryBuilder().where().eq("IsDeleted", false).and().eq("Status", 1).or().eq("Status", 3).or().eq("Status",
                    6).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The scheme is assembled from its applied-on targets, its applied products and its order
     * total. Any throwable, including a scheme id that matches no row, makes the whole method
     * return null.
     */
    public Scheme getSchemeById(Integer schemeId) {
        try {


            QueryBuilder<Scheme, Integer> schemeQueryBuilder = getSchemeDao().queryBuilder();
            schemeQueryBuilder.where().eq("SchemeId", schemeId);
            Scheme scheme = schemeQueryBuilder.queryForFirst();

            QueryBuilder<SchemeAppliedOn, Integer> schemeAppliedOnQueryBuilder = getSchemeAppliedOnDao().queryBuilder();
            schemeAppliedOnQueryBuilder.where().eq("SchemeId", scheme.getSchemeId());
            List<SchemeAppliedOn> schemeAppliedOnList = schemeAppliedOnQueryBuilder.query();

            // Each target is named from the first non-zero id, checked in the order retailer,
            // retailer type, then territory. A target with all three ids at 0 keeps its name
            // unset. A failure naming one target is swallowed and the loop continues.
            for (SchemeAppliedOn schemeAppliedOn : schemeAppliedOnList) {
                try {
                    if (schemeAppliedOn.getRetailerId() != 0) {
                        Retailer retailer = getAssignedRetailerById(schemeAppliedOn.getRetailerId());
                        if (retailer != null) {
                            schemeAppliedOn.setName(retailer.getName());
                        }
                    } else if (schemeAppliedOn.getRetailerTypeId() != 0) {
                        RetailerType retailerType = getRetailerTypeById(schemeAppliedOn.getRetailerTypeId());
                        if (retailerType != null) {
                            schemeAppliedOn.setName(retailerType.getName());
                        }
                    } else if (schemeAppliedOn.getTerritoryId() != 0) {
                        Territories territories = getTerritoryById(schemeAppliedOn.getTerritoryId());
                        if (territories != null) {
                            schemeAppliedOn.setName(territories.getTerritoryName());
                        }
                    }
                } catch (Throwable throwable) {
                    String msg = "Database Helper Scheme Applied Error " + throwable.getMessage();
                }
            }

            scheme.setSchemeAppliedOns( new ArrayList<>(schemeAppliedOnList));

            QueryBuilder<SchemeAppliedProduct, Integer> schemeAppliedProductQueryBuilder = getSchemeAppliedProductDao().queryBuilder();
            schemeAppliedProductQueryBuilder.where().eq("SchemeId",scheme.getSchemeId());
            List<SchemeAppliedProduct> schemeAppliedProductList = schemeAppliedProductQueryBuilder.query();
            // An empty or null list leaves the scheme's applied products unset rather than set to
            // an empty list.
            if (schemeAppliedProductList != null && !schemeAppliedProductList.isEmpty()) {
                for (SchemeAppliedProduct schemeAppliedProduct : schemeAppliedProductList) {
                    // A category id above 0 wins over a product id, so the product name is looked
                    // up only when no category is set.
                    if (schemeAppliedProduct.getAppliedProductCategoryId() > 0) {
                        QueryBuilder<ProductCategory, Integer> categoryQueryBuilder = getProductCategoryDao().queryBuilder();
                        categoryQueryBuilder.where().eq("id", schemeAppliedProduct.getAppliedProductCategoryId());
                        ProductCategory productCategory = categoryQueryBuilder.queryForFirst();
                        if (productCategory != null) {
                            schemeAppliedProduct.setAppliedProductCategoryName(productCategory.getName());
                        }
                    } else if (schemeAppliedProduct.getAppliedProductId() > 0) {
                        QueryBuilder<Product, Integer> productQueryBuilder = getProductDao().queryBuilder();
                        productQueryBuilder.where().eq("id", schemeAppliedProduct.getAppliedProductId());
                        Product product = productQueryBuilder.queryForFirst();
                        if (product != null) {
                            schemeAppliedProduct.setAppliedProductName(product.getName());
                        }
                    }

                    //if scheme total discount than not get product
                    if (schemeAppliedProduct.getDiscountValue() == 0.0d) {
                        QueryBuilder<SchemeProduct, Integer> schemeProductQueryBuilder = getSchemeProductDao().queryBuilder();
                        schemeProductQueryBuilder.where().eq("SchemeAppliedProductId", schemeAppliedProduct.getSchemeAppliedProductId());
                        List<SchemeProduct> schemeProductList = schemeProductQueryBuilder.query();
                        for (SchemeProduct schemeProduct : schemeProductList) {
                            QueryBuilder<Product, Integer> productQueryBuilder = getProductDao().queryBuilder();
                            productQueryBuilder.where().eq("id", schemeProduct.getProductId());
                            Product product = productQueryBuilder.queryForFirst();
                            if (product != null) {
                                schemeProduct.setProductName(product.getName());
                            }
                        }
                        schemeAppliedProduct.setSchemeProducts(schemeProductList);
                    }
                }
                scheme.setSchemeAppliedProducts(schemeAppliedProductList);
            }

            QueryBuilder<SchemeOrderTotal, Integer> orderTotalQueryBuilder = getSchemeOrderTotalDao().queryBuilder();
            orderTotalQueryBuilder.where().eq("SchemeId", scheme.getSchemeId());
            // Only the first order-total row for the scheme is used. A null result is still passed
            // to setSchemeOrderTotal.
            SchemeOrderTotal schemeOrderTotal = orderTotalQueryBuilder.queryForFirst();
            if(schemeOrderTotal!=null) {
                //if scheme order total discount than not get product
                if (schemeOrderTotal.getDiscountValue() == 0.0d) {
                    QueryBuilder<SchemeProduct, Integer> productQueryBuilder = getSchemeProductDao().queryBuilder();
                    productQueryBuilder.where().eq("SchemeOrderTotalId", schemeOrderTotal.getSchemeOrderTotalId());
                    List<SchemeProduct> schemeProductList = productQueryBuilder.query();
                    for (SchemeProduct schemeProduct : schemeProductList) {
                        QueryBuilder<Product, Integer> productQueryBuilder1 = getProductDao().queryBuilder();
                        productQueryBuilder1.where().eq("id", schemeProduct.getProductId());
                        Product product = productQueryBuilder1.queryForFirst();
                        if (product != null) {
                            schemeProduct.setProductName(product.getName());
                        }
                    }
                    schemeOrderTotal.setSchemeProducts(schemeProductList);
                }
            }
            scheme.setSchemeOrderTotal(schemeOrderTotal);

            return scheme;
        }catch (Throwable throwable){
            return null;
        }
    }

    /**
     * When isSyncMelvero is false, an OR branch is appended after the AND group. The appended
     * text binds as written, and the quoted values are compared as they stand, spaces included.
     */
    public int getMelveroCount(boolean isSyncMelvero) {
        int count = 0;
        StringBuilder query = new StringBuilder();
        query.append("select count(*) as totalMelvero ");
        query.append("  from  melvero WHERE isActive =  1 ");
        query.append("  AND  ( MelveroAppId ='  0' AND isSync ='  1' ) ");
        if (!isSyncMelvero) {
            query.append(" OR  ( MelveroAppId <>'  0'  AND id ='  0' ) ");
        }

        String msg = "Melvero Total Count query=" + query.toString();
        Cursor cursor = null;
        try {
            cursor = executeQuery(query.toString());

            if (cursor != null) {

                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        int totalMelveroIndex = cursor.getColumnIndex("totalMelvero");
                        count = cursor.getInt(totalMelveroIndex);
                    }
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
            String stockmsg = "Total Melvero Count Exception" + e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    /**
     * Returns true when at least one route row has this id.
     */
    public final boolean hasRoute(int id) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT * FROM routes WHERE routesid = ");
        query.append(id);
        String msg = "Route Add Update query=" + query.toString();
        long count;

        Cursor cursor = executeQuery(query.toString());
        count = cursor.getCount();
        if (cursor != null) {
            cursor.close();
        }
        return count >= 1;
    }

    /**
     * A SQLException is printed and not rethrown, so the caller cannot tell whether the row was
     * inserted.
     */
    public void insertRetailerStock(RetailerStock retailerStock) {

        try {
            Dao<RetailerStock, Integer> dao = getRetailerStockDao();
            dao.create(retailerStock);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * The update runs only for a non-zero NoOrderNo. It counts as a success only when exactly one
     * row changed. Zero rows, or more than one, returns false and skips updateNoOrderId.
     */
    public final boolean updateNoOrder(NoOrder noOrder) {
        boolean isUpdateNoOrderSuccess = false;
        try {
            if (noOrder.getNoOrderNo() != 0) {
                UpdateBuilder<Orders, Integer> ordersIntegerUpdateBuilder = getOrdersDao().updateBuilder();
                ordersIntegerUpdateBuilder.updateColumnValue("noOrderServerId", noOrder.getServerId());
                ordersIntegerUpdateBuilder.updateColumnValue("latitude", noOrder.getLatitude());
                ordersIntegerUpdateBuilder.updateColumnValue("longitude", noOrder.getLongitude());
                ordersIntegerUpdateBuilder.updateColumnValue("retailerId", noOrder.getRetailerId());
                String retailerName = StringUtils.sanitize(noOrder.getRetailerName());
                if(!retailerName.equalsIgnoreCase("")){
                    ordersIntegerUpdateBuilder.updateColumnValue("retailerName", noOrder.getRetailerName());
                }

                ordersIntegerUpdateBuilder.updateColumnValue("OrderDateTime", noOrder.getOrderDateTime());
                ordersIntegerUpdateBuilder.updateColumnValue("NoOrderTypeId", noOrder.getNoOrderTypeId());
                ordersIntegerUpdateBuilder.updateColumnValue("remark", noOrder.getRemark());
                ordersIntegerUpdateBuilder.updateColumnValue("GPSType", noOrder.getGPSType());

                // A zero user or route id, or a blank route or retailer name, leaves the stored
                // column unchanged rather than overwriting it.
                if (noOrder.getUserId() != 0) {
                    ordersIntegerUpdateBuilder.updateColumnValue("BackEndUserId", noOrder.getUserId());
                }
                if (noOrder.getRouteId() != 0) {
                    ordersIntegerUpdateBuilder.updateColumnValue("routesId", noOrder.getRouteId());
                }
                String routeName = StringUtils.sanitize(noOrder.getRouteName());
                if(!routeName.equalsIgnoreCase("")){
                    ordersIntegerUpdateBuilder.updateColumnValue("routeName", noOrder.getRouteName());
                }

                ordersIntegerUpdateBuilder.where().eq("NoOrderNo", noOrder.getNoOrderNo());

                if (ordersIntegerUpdateBuilder.update() == 1) {
                    // update noorderId in order
                    updateNoOrderId(noOrder.getId(), false);
                    isUpdateNoOrderSuccess = true;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            String msg = "Update Order Exception" + e.getMessage();
        }
        return isUpdateNoOrderSuccess;
    }

    /**
     * Each table has its own try block, so a failure clearing surveys still lets the feedback
     * table be cleared.
     */
    public void clearSurveyTables() {
        try {
            getNewSurveyDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            getNewSurveyFeedbackDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The column name is concatenated into the SQL as given, so the caller must pass a real column
     * of retailerStackiest. When syncing by retailerAppId, rows matching the retailerId are also
     * deleted, with the trailing AND clause applied as the text stands.
     */
    public void deleteRetailerStockiest(int id, String column, int melveroId, int retailerId, boolean isSyncMelvero) {
        StringBuilder query = new StringBuilder();
        query.append("DELETE FROM retailerStackiest WHERE ");
        query.append(column);
        query.append(" = ");
        query.append(id);
        query.append("");
        if (isSyncMelvero) {
            if (column.equalsIgnoreCase("retailerAppId")) {
                query.append(" OR ");
                query.append("retailerId = ");
                query.append(retailerId);
                query.append("");
            }
            query.append(" AND  ( retailerAppId = '0' OR retailerId =' 0' ) ");
        }

        try {
            getRetailerHasStockiestDao().executeRaw(query.toString());
        } catch (SQLException e) {
            e.printStackTrace();
            String msg = "Delete Retailer Melvero Exception" + e.getMessage();
        }

    }

    public ArrayList<DistributorInfo> getDistributors() {
        ArrayList<DistributorInfo> distributorInfos;
        try {

            Dao<DistributorInfo, Integer> distributorInfoIntegerDao = getDistributorInfoDao();
            // The cast assumes queryForAll returns an ArrayList. On a SQLException the method
            // returns null.
            distributorInfos = (ArrayList<DistributorInfo>) distributorInfoIntegerDao.queryForAll();
            return distributorInfos;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The DAO is created lazily and cached, like the other DAO getters.
     */
    public final Dao<Complain, Integer> getComplainDao() throws SQLException {
        if (complainDao == null) {
            complainDao = getDao(Complain.class);
        }
        return complainDao;
    }

    /**
     * The DAO is created lazily and cached, like the other DAO getters.
     */
    public final Dao<NewSurveyFeedback, Integer> getNewSurveyFeedbackDao() throws SQLException {
        if (newSurveyFeedbackDao == null) {
            newSurveyFeedbackDao = getDao(NewSurveyFeedback.class);
        }
        return newSurveyFeedbackDao;
    }

    /**
     * The retailer is matched on retailerAppId. Its types, territory, images, stockists and route
     * are then filled in using that app id. Any exception during this makes the method return
     * null, even after a row was found.
     */
    public Retailer getRetailerByAppId(int id) {
        Retailer mRetailer;
        try {
            QueryBuilder<Retailer, Integer> retailerQueryBuilder = getRetailerDao().queryBuilder();
            retailerQueryBuilder.where().eq("retailerAppId", id);
            mRetailer = retailerQueryBuilder.queryForFirst();
            if (mRetailer != null) {

                Pair<List<Integer>, List<String>> list = getRetailerTypeIdsAndNames(mRetailer.getRetailerAppId(), "retailerAppId");

                mRetailer.setRetailerTypeList(list.first);
                mRetailer.setRetailerTypeNameList(list.second);
                mRetailer.setTerritories(getTerritoryById(mRetailer.getTerritoryId()));



                ArrayList<RetailerImage> retailerImageDetails = findRetailerImagesByAppId(mRetailer.getRetailerAppId());

                mRetailer.setRetailerImageDetailList(retailerImageDetails);

                //melvero
                ArrayList<Integer> melveroList = MonefsmApp.getDataManager().getMelveroIdsForRetailer(mRetailer.getRetailerAppId(), "retailerAppId");
                // The melvero list is set only when it has entries, so an empty result leaves the
                // retailer's current value unchanged.
                if (melveroList != null && !melveroList.isEmpty()) {
                    mRetailer.setStockiestArray(melveroList);
                }

                // Route
                Routes routes = findRouteByRetailer(mRetailer.getRetailerAppId(), "retailerAppId");
                if (routes != null) {
                    mRetailer.setRouteId(routes.getRouteId());
                    mRetailer.setRouteName(routes.getName());
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
            String msg = "Get Retailer By Id Database Error" + e.getMessage();
            return null;
        }
        return mRetailer;
    }

    /**
     * This does the same product and order-total loading as getSchemeById, but for many ids and
     * without the applied-on targets. Any throwable ends the loop early and returns the schemes
     * gathered so far, some of them only partly filled.
     */
    public ArrayList<Scheme> getSchemesByIds(List<Integer> schemeIds) {
        ArrayList<Scheme> schemes = new ArrayList<>();
        try {


            QueryBuilder<Scheme, Integer> schemeQueryBuilder = getSchemeDao().queryBuilder();
            // An empty id list gives an IN clause with no values.
            schemeQueryBuilder.where().in("SchemeId", schemeIds);
            schemes.addAll(schemeQueryBuilder.query());

            for (Scheme scheme:schemes) {
                QueryBuilder<SchemeAppliedProduct, Integer> schemeAppliedProductQueryBuilder = getSchemeAppliedProductDao().queryBuilder();
                schemeAppliedProductQueryBuilder.where().eq("SchemeId",scheme.getSchemeId());
                List<SchemeAppliedProduct> schemeAppliedProductList = schemeAppliedProductQueryBuilder.query();
                if (schemeAppliedProductList != null && !schemeAppliedProductList.isEmpty()) {
                    for (SchemeAppliedProduct schemeAppliedProduct : schemeAppliedProductList) {
                        if (schemeAppliedProduct.getAppliedProductCategoryId() > 0) {
                            QueryBuilder<ProductCategory, Integer> categoryQueryBuilder = getProductCategoryDao().queryBuilder();
                            categoryQueryBuilder.where().eq("id", schemeAppliedProduct.getAppliedProductCategoryId());
                            ProductCategory productCategory = categoryQueryBuilder.queryForFirst();
                            if (productCategory != null) {
                                schemeAppliedProduct.setAppliedProductCategoryName(productCategory.getName());
                            }
                        } else if (schemeAppliedProduct.getAppliedProductId() > 0) {
                            QueryBuilder<Product, Integer> productQueryBuilder = getProductDao().queryBuilder();
                            productQueryBuilder.where().eq("id", schemeAppliedProduct.getAppliedProductId());
                            Product product = productQueryBuilder.queryForFirst();
                            if (product != null) {
                                schemeAppliedProduct.setAppliedProductName(product.getName());
                            }
                        }

                        //if scheme total discount than not get product
                        if (schemeAppliedProduct.getDiscountValue() == 0.0d) {
                            QueryBuilder<SchemeProduct, Integer> schemeProductQueryBuilder = getSchemeProductDao().queryBuilder();
                            schemeProductQueryBuilder.where().eq("SchemeAppliedProductId", schemeAppliedProduct.getSchemeAppliedProductId());
                            List<SchemeProduct> schemeProductList = schemeProductQueryBuilder.query();
                            for (SchemeProduct schemeProduct : schemeProductList) {
                                QueryBuilder<Product, Integer> productQueryBuilder = getProductDao().queryBuilder();
                                productQueryBuilder.where().eq("id", schemeProduct.getProductId());
                                Product product = productQueryBuilder.queryForFirst();
                                if (product != null) {
                                    schemeProduct.setProductName(product.getName());
                                }
                            }
                            schemeAppliedProduct.setSchemeProducts(schemeProductList);
                        }
                    }
                    scheme.setSchemeAppliedProducts(schemeAppliedProductList);
                }

                QueryBuilder<SchemeOrderTotal, Integer> orderTotalQueryBuilder = getSchemeOrderTotalDao().queryBuilder();
                orderTotalQueryBuilder.where().eq("SchemeId", scheme.getSchemeId());
                SchemeOrderTotal schemeOrderTotal = orderTotalQueryBuilder.queryForFirst();
                if(schemeOrderTotal!=null) {
                    //if scheme order total discount than not get product
                    if (schemeOrderTotal.getDiscountValue() == 0.0d) {
                        QueryBuilder<SchemeProduct, Integer> productQueryBuilder = getSchemeProductDao().queryBuilder();
                        productQueryBuilder.where().eq("SchemeOrderTotalId", schemeOrderTotal.getSchemeOrderTotalId());
                        List<SchemeProduct> schemeProductList = productQueryBuilder.query();
                        for (SchemeProduct schemeProduct : schemeProductList) {
                            QueryBuilder<Product, Integer> productQueryBuilder1 = getProductDao().queryBuilder();
                            productQueryBuilder1.where().eq("id", schemeProduct.getProductId());
                            Product product = productQueryBuilder1.queryForFirst();
                            if (product != null) {
                                schemeProduct.setProductName(product.getName());
                            }
                        }
                        schemeOrderTotal.setSchemeProducts(schemeProductList);
                    }
                }
                scheme.setSchemeOrderTotal(schemeOrderTotal);
            }


        } catch (Throwable throwable) {
        }

        return schemes;
    }

    public int getSearchedMelveroCount(String whereClause, boolean onlyActive) {
        Cursor c = null;
        int totalStockists = 0;
        StringBuilder query = new StringBuilder();

        query.append("select count(*) as totalMelvero  ");
        query.append(" from  ");
        query.append("melvero");
        query.append(" WHERE ");
        query.append(" ( ");
        // Single quotes are doubled so the search text stays inside the LIKE literal; a null
        // whereClause throws here, before the try block.
        query.append(" ( name LIKE '%" + whereClause.replace("'", "''") + "%'  ) ");
        query.append(" OR ");
        query.append(" ( contactPerson LIKE '%" + whereClause.replace("'", "''") + "%'  ) ");
        query.append(" OR ");
        query.append(" ( contact LIKE '%" + whereClause.replace("'", "''") + "%'  ) ");
        query.append(" ) ");
        query.append(" AND ");
        query.append("isActive" + " = " +" 1 ");
        // Each side has two leading spaces inside the quotes, so these compare against the text "
        // 0" and "  1", not the numbers 0 and 1; SQLite affinity decides how that text matches the
        // stored values.
        query.append("  AND  ( MelveroAppId ='" + "  0' AND isSync ='" + "  1' ) ");
        // The OR is appended after the AND chain with no surrounding parentheses, so by SQL
        // precedence it forms a second alternative that skips both the name filter and the
        // isActive check.
        if(!onlyActive) {
            query     .append(" OR  ( MelveroAppId <>'" + "  0'  AND id ='" + "  0' ) ");
        }

        String msg = "Melvero Total Count query=" + query.toString();

        try {
            c = executeQuery(query.toString());

            // Returns 0 when no cursor is produced; a query error is caught below and also gives
            // 0, so 0 cannot tell "none found" from "failed".
            if(c == null) return 0;


            if(c.getCount()>0 && c.moveToFirst()) {
                totalStockists = c.getInt(c.getColumnIndex("totalMelvero"));
            }


        } catch (Exception ex) {
            ex.printStackTrace();
            msg = "Total Melvero Count Exception" + ex.getMessage();
        } finally {
            if(c != null) {
                c.close();
            }
        }


        return totalStockists;

    }

    public final void saveRoute(Routes dbRoute) throws SQLException{

        // A route already stored under this route id goes through updateRoute; otherwise
        // createOrUpdate inserts it.
        if(hasRoute(dbRoute.getRouteId())) {
            updateRoute(dbRoute);
        } else {

            getRoutesDao().createOrUpdate(dbRoute);
        }
    }

    /**
     * Each row is inserted on its own; a failed insert is printed and skipped, so the list may be
     * stored only in part.
     */
    public void saveStockDetails(List<StockDetails> stockDetailsString) {

        for(StockDetails stockDetails:stockDetailsString){
            try {
                getStockDetailsDao().create(stockDetails);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Without createRandomNoOrder, both NoOrderNo and noOrderServerId are set to the row's own id.
     * Returns the id actually written, which after retries may differ from the first value.
     */
    public int updateNoOrderId(int id, boolean createRandomNoOrder){
        String msg = null;
        int generatedId = id;
        if(createRandomNoOrder){
            generatedId = AppUtils.generateHash(id);
        }

        msg = "No Order Generated Id" + id;

        msg = "No Order Random Generated Id" + generatedId;


        try {

            UpdateBuilder<NoOrder,Integer> ub = getNoOrderDao().updateBuilder();
            ub.updateColumnValue("NoOrderNo", generatedId);
            ub.updateColumnValue("noOrderServerId", generatedId);
            ub.where().eq("id",id);
            int rowCount = ub.update();
            // Exactly one row must change; zero rows or an exception both fall through to the
            // retry with fresh values.
            if(rowCount==1){

                msg = "No Order App Id Update" + rowCount;
            } else {

                generatedId = retryUpdateNoOrderId(id,generatedId);

            }
        } catch (SQLException e) {
            e.printStackTrace();
            msg = "Update No Order Id Exception" + e.getMessage();

            generatedId = retryUpdateNoOrderId(id,generatedId);

        }
        return generatedId;
    }

    /**
     * Up to six attempts (tryCount 1 to 6), each with a fresh generateHash value. If all fail, the
     * last generated value is returned anyway although no row holds it.
     */
    public final int retryUpdateNoOrderId(int id, int originalGeneratedId){
        boolean success = false;
        int tryCount = 0;
        int generatedId = originalGeneratedId;

        while (!success && tryCount<=5) {

            tryCount++;
            try {

                generatedId = AppUtils.generateHash(id);
                UpdateBuilder<NoOrder,Integer> ub = getNoOrderDao().updateBuilder();
                ub.updateColumnValue("NoOrderNo", generatedId);
                ub.updateColumnValue("noOrderServerId", generatedId);
                ub.where().eq("id",id);
                int rowCount = ub.update();
                if(rowCount==1){
                    success = true;
                    String msg = "No Order App Id Update" + rowCount;
                }


            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return generatedId;
    }

    /**
     * Clear all data from Retailer Routes table
     */

    public void clearRetailerRoutes() {
        try {
            getRouteRetailerDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clear all data from Retailer Has Stockiest table
     */
    public void clearRetailerHasStockiests() {
        try {
            getRetailerHasStockiestDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get all undeleted Expense Report
     */
    public List<ExpenseReport> getExpenseReports() {
        try {
            List<ExpenseReport> retailers = getExpenseReportDao().queryBuilder()
                    .orderBy("ExpenseReportId", false)
                    .where()
                    .eq("IsDeleted", false)
                    .query();

            for (ExpenseReport retailer : retailers) {
                retailer.setExpenses(getExpenseDao()
                        .queryBuilder()
                        .where()
                        .eq("ExpenseReportId", retailer.getExpenseReportId()).and()
                        .eq("IsDeleted", false).query());
            }

            return retailers;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Returns an empty list when the complaint has no images and null on a database error.
     */
    public ArrayList<String> getComplainImageUrls(int complainAppId) {
        ArrayList<String> imageUrls = new ArrayList<>();
        try {

            QueryBuilder<ComplainImageDetail, Integer>
                    queryBuilder = getComplainImageDetailDao().queryBuilder();
            queryBuilder
                    .where()
                    .eq("ComplainAppId",complainAppId);
            // This cast assumes query() returns an ArrayList; any other List type would throw
            // ClassCastException, which is not caught here.
            ArrayList<ComplainImageDetail> complainImageDetails = (ArrayList<ComplainImageDetail>)queryBuilder.query();

            for(int i=0;i<complainImageDetails.size();i++) imageUrls.add(complainImageDetails.get(i).getImageUrl());

        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }

        return imageUrls;
    }

    /**
     * Every matching row is read but each replaces the previous object, so with the newest-first
     * ordering the result is the oldest feedback. Returns null when none match.
     */
    public NewSurveyFeedback getNewSurveyFeedback(int newSurveyId, int retailerId) {
        Cursor c = null;
        StringBuilder query = new StringBuilder();
        query.append("select newSurveyFeedback.BackEndUserId,newSurveyFeedback.NSurveyFeedbackkNo,newSurveyFeedback.NSurveyId,newSurveyFeedback.Response,Retailer.name as RetailerName,newSurveyFeedback.RetailerName as newSurveyFeedbackRetailerName ,NewSurvey.name as NewSurveyName,NewSurvey.Description as NewSurveyDescription,NewSurvey.FormData as NewSurveyFormData,NewSurvey.IsActive as NewSurveyIsActive,NewSurvey.IsPublished as NewSurveyIsPublished,newSurveyFeedback.SurveyDateTime" +
                ", newSurveyFeedback.isSync  from NewSurveyFeedBack  LEFT JOIN Retailer ON NewSurveyFeedBack.RetailerId = Retailer.id  LEFT JOIN NewSurvey ON NewSurvey.Id=NewSurveyFeedBack.NSurveyId  where newSurveyFeedback.NSurveyId=" + newSurveyId + " AND  newSurveyFeedback.RetailerId = " + retailerId + "  order by DateTime(newSurveyFeedback.SurveyDateTime) desc");

        String msg = "NewSurveyFeedback query=" + query.toString();
        SQLiteDatabase db = getReadableDatabase();
        c = db.rawQuery(query.toString(), null);
        NewSurveyFeedback newSurveyFeedback = null;
        // On an empty result moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped.
        c.moveToFirst();
        while (!c.isAfterLast()) {
            newSurveyFeedback = new NewSurveyFeedback();
            newSurveyFeedback.setNSurveyFeedbackNo(c.getInt(c.getColumnIndex("NSurveyFeedbackkNo")));
            newSurveyFeedback.setNSurveyName(c.getString(c.getColumnIndex("NewSurveyName")));
            newSurveyFeedback.setNSurveyDescription(c.getString(c.getColumnIndex("NewSurveyDescription")));
            newSurveyFeedback.setNSurveyFormData(c.getString(c.getColumnIndex("NewSurveyFormData")));
            newSurveyFeedback.setNSurveyIsActive(AppUtils.isNonZero(c.getInt(c.getColumnIndex("NewSurveyIsActive"))));
            newSurveyFeedback.setNSurveyIsPublished(AppUtils.isNonZero(c.getInt(c.getColumnIndex("NewSurveyIsPublished"))));
            newSurveyFeedback.setNSurveyFeedbackId(c.getInt(c.getColumnIndex("NSurveyId")));
            newSurveyFeedback.setResponseData(c.getString(c.getColumnIndex("Response")));

            // Prefer the name from the Retailer table, fall back to the name stored with the feedback
            String RetailerName = c.getString(c.getColumnIndex("newSurveyFeedbackRetailerName"));
            final String assignedRetailerName = c.getString(c.getColumnIndex("RetailerName"));
            if(!StringUtils.sanitize(assignedRetailerName).equalsIgnoreCase("")) RetailerName = assignedRetailerName;
            newSurveyFeedback.setRetailerName(RetailerName);

            newSurveyFeedback.setSync(AppUtils.isNonZero(c.getInt(c.getColumnIndex("isSync"))));
            // Stored UTC "yyyy-MM-dd HH:mm:ss" is shown in the device's zone as "dd MMM yyyy
            // hh:mm:ss a".
            newSurveyFeedback.setSurveyDateTime(DateTimeUtils.convertDateFormat(
                    "yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone, "dd MMM yyyy hh:mm:ss a", DateTimeUtils.getDefaultTimeZone(),
                    c.getString(c.getColumnIndex("SurveyDateTime"))));
            c.moveToNext();
        }
        if (c != null)
            c.close();
        return newSurveyFeedback;
    }

    /**
     * Finds the retailer only if it is active, server-assigned (id not 0, retailerAppId 0) and
     * sits on an active route of an assignment whose date range covers today in UTC. With several
     * matching routes the last row read wins.
     */
    public Retailer getAssignedRetailerById(int id) {

        Cursor c = null;
        Retailer retailer = null;

        // Today is taken in UTC, so near midnight it can differ from the device's local date.
        String today = DateTimeUtils.formatNow("yyyy-MM-dd", AppConstants.TimeZones.utcTimeZone);
        StringBuilder query = new StringBuilder();
        query.append("select distinct(re.retailerDbId), re.name,re.addressLine1,re.addressLine2,re.assignmentId,re.contact,re.contactPerson,re.CreatedById,re.CreateDateTime,re.BirthDate, re.AnniversaryDate, re.id,re.retailerAppId,re.territoryId,re.territoryName, re.isActive,re.isVerified,re.email,re.pinCode,re.id,re.retailerAppId,re.vat,re.RetailerCode,re.isSync,re.remarks,  re.latitude ,  re.longitude, re.CreditDays,re.CreditLimit,re.RetailerCode,re.RetailerCategoryId , re.RetailerRatingId ,  r.routesname,r.routesid");
        query.append(" from assignment  a  join routes r on r.assignmentId= a.id  join routeRetailer rRe on r.routesid = rRe.routesid join retailer re on  (  rRe.retailerId = re.id  ) ");
        query.append(" where Date('");
        query.append(today);
        query.append("') ");
        query.append(" between Date(a.startDate) and Date(a.endDate) ");

        query.append(" AND ");
        query.append("  re.isActive" + " = " +" 1 ");
        query.append(" AND ");
        query.append("  r.IsActive" + " = " +" 1 ");



        query.append(" AND  (  (  re.id <> 0  AND  re.retailerAppId  =");

        query.append("  0  ) ");

        query.append(" ) ");



        query.append(" AND ");
        query.append("re.id" + " = ");
        query.append(id);

        String msg = "Retailer By Id " + query.toString();

        c = executeQuery(query.toString());
        try {
            if (c != null && c.moveToFirst()) {

                while (!c.isAfterLast()) {
                    retailer = new Retailer();

                    retailer.setRetailerId(c.getInt(c.getColumnIndex("id")));
                    retailer.setRetailerAppId(c.getInt(c.getColumnIndex("retailerAppId")));
                    retailer.setActive(AppUtils.isNonZero(c.getInt(c.getColumnIndex("isActive"))));
                    retailer.setName(c.getString(c.getColumnIndex("name")));
                    retailer.setAddressLine1(c.getString(c.getColumnIndex("addressLine1")));
                    retailer.setAddressLine2(c.getString(c.getColumnIndex("addressLine2")));
                    retailer.setContact(c.getString(c.getColumnIndex("contact")));

                    retailer.setContactPerson(c.getString(c.getColumnIndex("contactPerson")));
                    retailer.setCreatedById(c.getInt(c.getColumnIndex("CreatedById")));
                    retailer.setCreatedDateTime(c.getString(c.getColumnIndex("CreateDateTime")));
                    retailer.setAssignmentId(c.getInt(c.getColumnIndex("assignmentId")));
                    retailer.setVerified(AppUtils.isNonZero(c.getInt(c.getColumnIndex("isVerified"))));
                    retailer.setRetailerAppId(c.getInt(c.getColumnIndex("retailerAppId")));
                    retailer.setMail(c.getString(c.getColumnIndex("email")));
                    retailer.setPinCode(c.getString(c.getColumnIndex("pinCode")));
                    retailer.setRetailerId(c.getInt(c.getColumnIndex("id")));
                    retailer.setTerritoryId(c.getInt(c.getColumnIndex("territoryId")));
                    retailer.setTerritoryName(c.getString(c.getColumnIndex("territoryName")));
                    retailer.setLatitude(c.getDouble(c.getColumnIndex("latitude")));
                    retailer.setLongitude(c.getDouble(c.getColumnIndex("longitude")));
                    retailer.setVat(c.getString(c.getColumnIndex("vat")));
                    retailer.setRetailerCode(c.getString(c.getColumnIndex("RetailerCode")));
                    retailer.setRemarks(c.getString(c.getColumnIndex("remarks")));
                    retailer.setCreditDays(c.getInt(c.getColumnIndex("CreditDays")));
                    retailer.setCreditLimit(c.getDouble(c.getColumnIndex("CreditLimit")));
                    retailer.setRetailerCode(c.getString(c.getColumnIndex("RetailerCode")));
                    retailer.setRetailerCategoryId(c.getInt(c.getColumnIndex("RetailerCategoryId")));
                    retailer.setRetailerRatingId(c.getInt(c.getColumnIndex("RetailerRatingId")));
                    retailer.setRetailerBirthDate(c.getString(c.getColumnIndex("BirthDate")));
                    retailer.setRetailerAnniversaryDate(c.getString(c.getColumnIndex("AnniversaryDate")));


                    retailer.setTerritories(getTerritoryById(retailer.getTerritoryId()));


                    retailer.setImageList(findRetailerImageUrls(id,"RetailerServerId"));

                    retailer.setRouteId(c.getInt(c.getColumnIndex("routesid")));
                    retailer.setRouteName(c.getString(c.getColumnIndex("routesname")));


                    Pair<List<Integer>, List<String>> result = getRetailerTypeIdsAndNames(retailer.getRetailerId(), "retailerId");
                    List<Integer> retailerTypeList = result.first;
                    List<String> retailerTypeNameList = result.second;
                    retailer.setRetailerTypeList(retailerTypeList);
                    retailer.setRetailerTypeNameList(retailerTypeNameList);



                    c.moveToNext();

                }

            }

            if (c != null) {
                c.close();
            }

            return retailer;

        } catch (Exception ex) {
            msg = ""+ex.toString();
            return null;
        }

    }

    /**
     * Only the first free temp order line for the product is checked, and a scheme is returned
     * only when its link is flagged as an order scheme.
     */
    public Scheme getSchemeByProductId(int productId) {


        Scheme scheme = null;
        try {
            TempOrderDetail tempOrderDetail = getTempOrderDetailDao().queryBuilder()
                    .where()
                    .eq("ProductId", productId).and()
                    .eq("IsFree", true)
                    .queryForFirst();



            if(tempOrderDetail!= null) {
                TempOrderScheme orderScheme = getTempOrderSchemeDao()
                        .queryBuilder()
                        .where()
                        .eq("OrderDetailId", tempOrderDetail.getID())
                        .queryForFirst();


                if(orderScheme != null && orderScheme.isOrderScheme()){
                    scheme = getSchemeById(orderScheme.getSchemeIdApplied());
                    if(scheme!=null) return scheme;
                }
            }




        } catch (SQLException e) {
            e.printStackTrace();

            String msg = "Database Helper Remove Applied Scheme Exception" + e.getMessage();
        }
        return null;
    }

    public List<UpdateOrderFulfillmentRequest.UpdateOrderFulfillmentRequestJSON> getOrderFulfillments() {
        try {
            List<AllOrderFulfillment> orderFulfillments = getAllOrderFulfillmentDao().queryBuilder().where().eq("isSync", false).query();
            List<UpdateOrderFulfillmentRequest.UpdateOrderFulfillmentRequestJSON> updateOrderFulfillmentRequestJSONs = new ArrayList<>();
            for (AllOrderFulfillment orderFulfillment : orderFulfillments) {
                UpdateOrderFulfillmentRequest.UpdateOrderFulfillmentRequestJSON updateOrderFulfillmentRequestJSON = new UpdateOrderFulfillmentRequest.UpdateOrderFulfillmentRequestJSON();
                updateOrderFulfillmentRequestJSON.setBackEndUserId(orderFulfillment.getBackEndUserId());
                // A zero user id on the row is replaced by the stored "userId" preference, which
                // is itself 0 when unset.
                if (updateOrderFulfillmentRequestJSON.getBackEndUserId() == 0) {
                    updateOrderFulfillmentRequestJSON.setBackEndUserId(AppPreferences.getInstance().getIntOrDefault("userId", 0));
                }
                updateOrderFulfillmentRequestJSON.setOrderId(orderFulfillment.getOrderId());
                updateOrderFulfillmentRequestJSON.setOrderNo(orderFulfillment.getAppOrderId());
                updateOrderFulfillmentRequestJSON.setOrderStatusDateTime(orderFulfillment.getOrderStatusDateTime());
                updateOrderFulfillmentRequestJSON.setOrderStatusId(orderFulfillment.getOrderStatusId());
                updateOrderFulfillmentRequestJSONs.add(updateOrderFulfillmentRequestJSON);
            }
            return updateOrderFulfillmentRequestJSONs;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // A database error returns null, not an empty list.
        return null;
    }

    public void insertRetailers(final ArrayList<Retailer> retailers, final boolean isSync) {
        try {
            getRetailerDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() {


                    for (final Retailer retailer : retailers) {

                        final List<Integer> routeIdsList = retailer.getRouteIds();
                        if(routeIdsList!=null && !routeIdsList.isEmpty()) {
                            // With several route ids the loop leaves the last one as the
                            // retailer's stored route; all of them are still linked to the
                            // retailer further down.
                            for(Integer routeId : routeIdsList) retailer.setRouteId(routeId);
                        } else {
                            // No route ids means route 0 is stored; the same case later deletes
                            // the retailer's stock info instead of linking routes.
                            retailer.setRouteId(0);
                        }

                        try {


                            // A missing or blank creation time is filled with the current UTC time
                            // in the same pattern as other stored timestamps, e.g. "2024-01-05
                            // 09:30:00".
                            if(StringUtils.sanitize(retailer.getCreatedDateTime()).equalsIgnoreCase("")) {
                                retailer.setCreatedDateTime(DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss",AppConstants.TimeZones.utcTimeZone));
                            }

                                retailer.setIsSync(isSync);
                                // A failed insert is caught per retailer and the loop goes on, so
                                // stock movements, images, types and routes below are still
                                // written for a retailer whose row may not exist.
                                getRetailerDao().create(retailer);
                                DatabaseHelper.this.updateRetailerAppId(retailer.getRetailerAppId(), false);


                        } catch (final SQLException e) {

                            e.printStackTrace();

                        }

                        saveRetailerStockists(0,retailer.getRetailerId(),retailer.getStockiestArray(),false,isSync);


                        //Retailer Image list
                        if (retailer.getImageList() != null && !retailer.getImageList().isEmpty()) {
                           List<RetailerImage> retailerImageList = new ArrayList<>();
                            for (String imageString : retailer.getImageList()) {
                                RetailerImage retailerImage = new RetailerImage();
                                retailerImage.setParentId(retailer.getRetailerId());
                                retailerImage.setImagePath(imageString);
                                // Every image saved here gets type 2, paired with the
                                // "RetailerServerId" key passed to saveEntriesBatch.
                                retailerImage.setType(2);
                                retailerImageList.add(retailerImage);
                            }
                            if (!retailerImageList.isEmpty()) {
                                DatabaseHelper.this.saveEntriesBatch("RetailerServerId", retailerImageList, 0, retailer.getRetailerId(), false, isSync);
                            }
                        }

                       // Both branches make the same call, so retailer types are saved even when
                       // the list is null or empty.
                       if (retailer.getRetailerTypeList() != null && !retailer.getRetailerTypeList().isEmpty()) {
                            DatabaseHelper.this.saveRetailerRetailerTypes(retailer.getRetailerTypeList(), 0, retailer.getRetailerId(), "retailerId", isSync);
                        } else {
                            DatabaseHelper.this.saveRetailerRetailerTypes(retailer.getRetailerTypeList(), 0, retailer.getRetailerId(), "retailerId", isSync);
                        }

                        if(routeIdsList != null && !routeIdsList.isEmpty()){
                            for(Integer routeId : routeIdsList) DatabaseHelper.this.updateRouteRetailer(retailer.getRetailerId(),routeId,false,false);
                        } else {
                            deleteRetailerRoutes(retailer.getRetailerId());
                        }



                    }

                    return null;
                }


            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Save a Routes List
     */

    public void saveRoutes(final List<Routes> routes, boolean isBatch, final boolean isSync) {
        try {

            if(isBatch) {
                getRoutesDao().callBatchTasks(new Callable<Void>() {
                    @Override
                    public Void call() throws SQLException {
                        // In batch mode the whole list is saved through the routes DAO batch;
                        // otherwise saveRoutesWithoutBatch saves it without a batch.
                        saveRoutesWithoutBatch(routes,isSync);
                        return null;
                    }
                });
            } else {
                saveRoutesWithoutBatch(routes,isSync);
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }



    }

    /**
     * Fields, their options and their values are deleted in that order; if one delete fails, the
     * later ones are skipped.
     */
    public void clearRetailerFields() {
        try {
            getRetailerFieldDao().deleteBuilder().delete();
            getRetailerFieldOptionsDao().deleteBuilder().delete();
            getRetailerFieldValuesDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void clearRetailers() {
        try {
            getRetailerDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts unsynced no-order rows. A database error returns 0, the same as "nothing to sync".
     */
    public int countUnsyncedNoOrders() {
        try {
            long count = getNoOrderDao().queryBuilder().where().eq("isSync", false).countOf();
            return (int) count;
        } catch (final SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Active retailer categories, or null if the query fails.
     */
    public List<RetailerCategory> getActiveRetailerCategories() {
        try {
            return getRetailerCategoryDao().queryBuilder().where().eq("IsActive", true).query();
        } catch (final SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The DAO is created on first use and cached in the field afterwards. This check is not
     * synchronized.
     */
    public final Dao<SchemeOrderTotal, Integer> getSchemeOrderTotalDao() throws SQLException {
        if (schemeOrderTotalDao == null) {
            schemeOrderTotalDao = getDao(SchemeOrderTotal.class);
        }
        return schemeOrderTotalDao;
    }

    /**
     * Order fulfilments (AllOrderFulfillment) not yet sent; a database error yields 0.
     */
    public int countUnsyncedOrderFulfillments() {
        try {
            return (int) getAllOrderFulfillmentDao().queryBuilder().where().eq("IsSync", false).countOf();
        } catch (final SQLException e) {
            return 0;
        }
    }

    /**
     * Counts rows with IsSync false; a database error yields 0.
     */
    public int countUnsyncedRetailers() {

        try {
            // The count is cast to int and would wrap if it ever went past Integer.MAX_VALUE.
            long count = getRetailerDao().queryBuilder().where().eq("isSync", false).countOf();
            return (int) count;
        } catch (final SQLException e) {
            return 0;
        }
    }

    /**
     * First category with this id, or null when none exists or the query fails.
     */
    public RetailerCategory getRetailerCategoryById(int categoryId) {
        try {
            return getRetailerCategoryDao().queryBuilder().where().eq("RetailerCategoryId", categoryId).queryForFirst();
        } catch (final SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Created lazily on first call and then reused.
     */
    public final Dao<SchemeProduct, Integer> getSchemeProductDao() throws SQLException {
        if (schemeProductDao == null) {
            schemeProductDao = getDao(SchemeProduct.class);
        }
        return schemeProductDao;
    }

    /**
     * Unsynced item count; errors give 0 instead of throwing.
     */
    public int countUnsyncedItems() {

        try {
            long count = getFulfillmentDao().queryBuilder().where().eq("isSync", false).countOf();
            return (int) count;
        } catch (final SQLException e) {
            return 0;
        }
    }

    /**
     * Saves modern trade retailers in one batch: route link first, then an update of the existing
     * row or an insert, then stockists. A failing row is printed and skipped.
     */
    public void updateModernTradeRetailers(final ArrayList<ModernTradeRetailer> retailers, final boolean isSync) {
        try {
            getModernTradeRetailerDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() {
                    for (ModernTradeRetailer retailer : retailers) {
                        // A non-zero route id adds the route link; zero removes the retailer's
                        // stored route links.
                        if (retailer.getRouteId() != 0) {
                            updateModernTradeRouteRetailer(retailer.getRetailerId(), retailer.getRouteId(), false, true);
                        } else {
                            deleteRetailerRoutesByRetailer(retailer.getRetailerId());
                        }
                        // A matching local row decides between updating columns in place and
                        // inserting the retailer.
                        if (modernTradeRetailerExists(retailer.getRetailerId(), false, StringUtils.sanitize(retailer.getContact()), "id")) {
                            try {
                                UpdateBuilder<ModernTradeRetailer, Integer> updateBuilder = getModernTradeRetailerDao().updateBuilder();
                                // Text columns are stored encrypted with AesStringCrypto; flags,
                                // ids and territory are stored plain.
                                updateBuilder.updateColumnValue("addressLine", AesStringCrypto.encryptEscaped(retailer.getAddressLine()));
                                updateBuilder.updateColumnValue("contact", AesStringCrypto.encryptEscaped(retailer.getContact()));
                                updateBuilder.updateColumnValue("contactPerson", AesStringCrypto.encryptEscaped(retailer.getContactPerson()));
                                updateBuilder.updateColumnValue("isActive", retailer.getActive());
                                updateBuilder.updateColumnValue("isVerified", retailer.isVerify());
                                updateBuilder.updateColumnValue("IsEmailVerified", retailer.isEmailVerify());
                                updateBuilder.updateColumnValue("EmailVerificationDateTime", retailer.isEmailVerify());
                                updateBuilder.updateColumnValue("email", AesStringCrypto.encryptEscaped(retailer.getMail()));
                                updateBuilder.updateColumnValue("name", AesStringCrypto.encryptEscaped(retailer.getName()));
                                updateBuilder.updateColumnValue("pinCode", AesStringCrypto.encryptEscaped(retailer.getPinCode()));
                                updateBuilder.updateColumnValue("remarks", AesStringCrypto.encryptEscaped(retailer.getRemarks()));
                                updateBuilder.updateColumnValue("territoryId", retailer.getTerritoryId());
                                updateBuilder.updateColumnValue("territoryName", retailer.getTerritoryName());
                                // An empty MT code keeps the stored MTCode.
                                if (!StringUtils.sanitize(retailer.getMtCode()).equalsIgnoreCase("")) {
                                    updateBuilder.updateColumnValue("MTCode", retailer.getMtCode());
                                }
                                updateBuilder.updateColumnValue("id", retailer.getRetailerId());
                                updateBuilder.updateColumnValue("retailerAppId", 0);
                                updateBuilder.updateColumnValue("isSync", isSync);
                                // Zero numbers and empty date strings are read as "not sent" and
                                // do not overwrite stored values.
                                if (retailer.getLatitude() != 0)
                                    updateBuilder.updateColumnValue("latitude", retailer.getLatitude());
                                if (retailer.getLongitude() != 0)
                                    updateBuilder.updateColumnValue("longitude", retailer.getLongitude());
                                if (retailer.getCreatedById() != 0)
                                    updateBuilder.updateColumnValue("CreatedById", retailer.getCreatedById());
                                if (!StringUtils.sanitize(retailer.getCreatedDateTime()).equalsIgnoreCase(""))
                                    updateBuilder.updateColumnValue("CreateDateTime", retailer.getCreatedDateTime());
                                if (retailer.getModifiedById() != 0)
                                    updateBuilder.updateColumnValue("ModifiedById", retailer.getModifiedById());
                                if (!StringUtils.sanitize(retailer.getModifiedDateTime()).equalsIgnoreCase(""))
                                    updateBuilder.updateColumnValue("ModifiedDateTime", retailer.getModifiedDateTime());
                                updateBuilder.updateColumnValue("CreateDateTime", retailer.getCreatedDateTime());
                                if (retailer.getRouteId() != 0)
                                    updateBuilder.updateColumnValue("routesid", retailer.getRouteId());
                                updateBuilder.where().eq("id", retailer.getRetailerId());
                                updateBuilder.update();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                // New rows without a creation time get the current UTC time in
                                // yyyy-MM-dd HH:mm:ss form.
                                if (StringUtils.sanitize(retailer.getCreatedDateTime()).equalsIgnoreCase(""))
                                    retailer.setCreatedDateTime(DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone));
                                retailer.setIsSync(isSync);
                                getModernTradeRetailerDao().create(retailer);
                                // Needs the local row id that create assigns, so it must stay
                                // after create.
                                updateModernTradeRetailerId(retailer.getRetailerDbId(), false);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                        addRetailerStockists(0, retailer.getRetailerId(), retailer.getStockiestArray(), false, isSync);
                    }
                    return null;
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Saves a batch of server retailers inside one callBatchTasks call. Each retailer is updated
     * in place when checkSyncStatus finds it, otherwise inserted, and then its stockists, images,
     * retailer types and routes are saved. A SQLException on one retailer is printed and the loop
     * goes on with the next.
     */
    public void updateRetailers(final ArrayList<Retailer> retailers, final boolean isSync) {
        try {
            getRetailerDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() {
                    for (Retailer retailer : retailers) {
                        List<Integer> routeIds = retailer.getRouteIds();
                        if (routeIds != null && !routeIds.isEmpty()) {
                            // When the retailer carries several route ids, each is assigned in
                            // turn, so the last id in the list is the one left on routeId for the
                            // update and create below.
                            for (Integer i : routeIds) {
                                retailer.setRouteId(i);
                            }
                        }else {
                            retailer.setRouteId(0);
                        }
                        // A matching local row decides between an in-place column update and
                        // inserting a new row for this retailer.
                        if (hasRetailer(retailer.getRetailerId(), false, StringUtils.sanitize(retailer.getContact()), "id")) {
                            try {
                                UpdateBuilder<Retailer, Integer> updateBuilder = getRetailerDao().updateBuilder();
                                // Text fields are written through AesStringCrypto, so these
                                // columns hold encrypted values; plain values such as ids, flags
                                // and territory are stored as given.
                                updateBuilder.updateColumnValue("addressLine1", AesStringCrypto.encryptEscaped(retailer.getAddressLine1()));
                                updateBuilder.updateColumnValue("addressLine2", AesStringCrypto.encryptEscaped(retailer.getAddressLine2()));
                                updateBuilder.updateColumnValue("vat", AesStringCrypto.encryptEscaped(retailer.getVat()));
                                updateBuilder.updateColumnValue("contact", AesStringCrypto.encryptEscaped(retailer.getContact()));
                                updateBuilder.updateColumnValue("contactPerson", AesStringCrypto.encryptEscaped(retailer.getContactPerson()));
                                updateBuilder.updateColumnValue("isActive", retailer.getActive());
                                updateBuilder.updateColumnValue("isFromMobileDevice", retailer.getIsFromMobileDevice());
                                updateBuilder.updateColumnValue("isVerified", retailer.getVerified());
                                updateBuilder.updateColumnValue("email", AesStringCrypto.encryptEscaped(retailer.getMail()));
                                updateBuilder.updateColumnValue("name", AesStringCrypto.encryptEscaped(retailer.getName()));
                                updateBuilder.updateColumnValue("pinCode", AesStringCrypto.encryptEscaped(retailer.getPinCode()));
                                updateBuilder.updateColumnValue("remarks", AesStringCrypto.encryptEscaped(retailer.getRemarks()));
                                updateBuilder.updateColumnValue("territoryId", retailer.getTerritoryId());
                                updateBuilder.updateColumnValue("territoryName", retailer.getTerritoryName());
                                updateBuilder.updateColumnValue("RetailerCategoryId", retailer.getRetailerCategoryId());
                                // An empty or missing retailer code leaves the stored RetailerCode
                                // unchanged rather than blanking it.
                                if (!StringUtils.sanitize(retailer.getRetailerCode()).equalsIgnoreCase("")) {
                                    updateBuilder.updateColumnValue("RetailerCode", retailer.getRetailerCode());
                                }
                                updateBuilder.updateColumnValue("CreditDays", retailer.getCreditDays());
                                updateBuilder.updateColumnValue("CreditLimit", retailer.getCreditLimit());
                                updateBuilder.updateColumnValue("RetailerRatingId", retailer.getRetailerRatingId());
                                // The server retailer id is written to id and retailerAppId is
                                // reset to 0, tying the row to the server record.
                                updateBuilder.updateColumnValue("id", retailer.getRetailerId());
                                updateBuilder.updateColumnValue("retailerAppId", 0);
                                updateBuilder.updateColumnValue("isSync", isSync);
                                // A zero coordinate, creator id or modifier id, or an empty date
                                // string, is treated as "not sent" and keeps the stored value.
                                if (retailer.getLatitude() != 0)
                                    updateBuilder.updateColumnValue("latitude", retailer.getLatitude());
                                if (retailer.getLongitude() != 0)
                                    updateBuilder.updateColumnValue("longitude", retailer.getLongitude());
                                if (retailer.getCreatedById() != 0)
                                    updateBuilder.updateColumnValue("CreatedById", retailer.getCreatedById());
                                if (!StringUtils.sanitize(retailer.getCreatedDateTime()).equalsIgnoreCase(""))
                                    updateBuilder.updateColumnValue("CreateDateTime", retailer.getCreatedDateTime());
                                if (retailer.getModifiedById() != 0)
                                    updateBuilder.updateColumnValue("ModifiedById", retailer.getModifiedById());
                                if (!StringUtils.sanitize(retailer.getModifiedDateTime()).equalsIgnoreCase(""))
                                    updateBuilder.updateColumnValue("ModifiedDateTime", retailer.getModifiedDateTime());
                                updateBuilder.updateColumnValue("CreateDateTime", retailer.getCreatedDateTime());
                                if(retailer.getRouteId() != 0)
                                    updateBuilder.updateColumnValue("routesid", retailer.getRouteId());
                                // The update is keyed on the server retailer id, so it only
                                // touches rows already carrying that id.
                                updateBuilder.where().eq("id", retailer.getRetailerId());
                                updateBuilder.update();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                // New rows without a creation time are stamped with the current
                                // UTC time in yyyy-MM-dd HH:mm:ss form, for example 2000-01-01
                                // 09:30:00.
                                if (StringUtils.sanitize(retailer.getCreatedDateTime()).equalsIgnoreCase(""))
                                    retailer.setCreatedDateTime(DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone));
                                retailer.setIsSync(isSync);
                                getRetailerDao().create(retailer);
                                // Runs after create so that the generated local row id from
                                // getRetailerDbId is available.
                                updateRetailerAppId(retailer.getRetailerDbId(), false);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }

                        // Melvero links are saved on both the update and the insert path.
                        saveRetailerStockists(0, retailer.getRetailerId(), retailer.getStockiestArray(), false, isSync);
                        if (retailer.getImageList() != null && !retailer.getImageList().isEmpty()) {

                            // Each server image url becomes a RetailerImage of type 2 keyed by the
                            // server retailer id.
                            List<RetailerImage> imageList = new ArrayList<>();
                            for (String urlImg : retailer.getImageList()) {
                                RetailerImage image = new RetailerImage();
                                image.setRetailerId(retailer.getRetailerId());
                                image.setImageUrl(urlImg);
                                image.setImageType(2);
                                imageList.add(image);
                            }
                            if (!imageList.isEmpty()) {
                                saveEntriesBatch("RetailerServerId", imageList, 0, retailer.getRetailerId(), false, isSync);
                            }

                        } else {
                            // With no images sent, the retailer's stored server images are removed
                            // so the local set matches the server.
                            MonefsmApp.getDataManager().deleteRetailerImages("RetailerServerId", true, retailer.getRetailerId(), retailer.getRetailerId(), retailer.getRetailerAppId());
                        }

                        if (retailer.getRetailerTypeList() != null && !retailer.getRetailerTypeList().isEmpty()) {
                            saveRetailerRetailerTypes(retailer.getRetailerTypeList(), 0, retailer.getRetailerId(), "retailerId", isSync);
                        }
                        else {
                            saveRetailerRetailerTypes(retailer.getRetailerTypeList(), 0, retailer.getRetailerId(), "retailerId", isSync);
                        }
                        // Every route id in the list gets its own route link, unlike routeId
                        // above, which keeps only the last one.
                        if (routeIds != null && !routeIds.isEmpty()) {
                            for (int i : routeIds) {
                                updateRouteRetailer(retailer.getRetailerId(), i, false, true);
                            }
                        } else {
                            deleteRetailerRoutes(retailer.getRetailerId());
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Replaces each scheme and its children. For every scheme the row is upserted, its applied-on
     * rows are deleted and rewritten, and its applied products, order total and their scheme
     * products are cleared and then written again from the given objects. The whole list runs
     * inside one batch; any exception is printed and the rest of the list is not written.
     */
    public void saveSchemes(final List<Scheme> schemes) {
        try {
            getSchemeDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {

                    for (Scheme scheme : schemes) {
                        getSchemeDao().createOrUpdate(scheme);

                        // Old applied-on rows are deleted before the new ones are written, so rows
                        // dropped on the server do not stay behind locally.
                        DeleteBuilder<SchemeAppliedOn, Integer> deleteBuilder1 = getSchemeAppliedOnDao().deleteBuilder();
                        deleteBuilder1.where().eq("SchemeId", scheme.getSchemeId());
                        deleteBuilder1.delete();

                        if (scheme.getSchemeAppliedOns() != null && !scheme.getSchemeAppliedOns().isEmpty()) {

                            getSchemeAppliedOnDao().callBatchTasks(new Callable<Void>() {
                                @Override
                                public Void call() throws SQLException {
                                    for (SchemeAppliedOn schemeAppliedOn : scheme.getSchemeAppliedOns()) {
                                        getSchemeAppliedOnDao().createOrUpdate(schemeAppliedOn);

                                    }
                                    return null;
                                }
                            });

                        }

                        // Scheme products hang off applied products, so they are deleted first,
                        // while the applied product ids can still be read, and the applied
                        // products after.
                        if (getSchemeAppliedProductDao().queryBuilder().where().eq("SchemeId", scheme.getSchemeId()).countOf() > 0) {


                            List<SchemeAppliedProduct> SchemeAppliedProductList = getSchemeAppliedProductDao().queryBuilder().where().eq("SchemeId", scheme.getSchemeId()).query();
                            if (SchemeAppliedProductList != null && !SchemeAppliedProductList.isEmpty()) {
                                for (SchemeAppliedProduct schemeAppliedProduct : SchemeAppliedProductList) {

                                    DeleteBuilder<SchemeProduct, Integer> deleteBuilder2 = getSchemeProductDao().deleteBuilder();
                                    deleteBuilder2.where().eq("SchemeAppliedProductId", schemeAppliedProduct.getSchemeAppliedProductId());
                                    deleteBuilder2.delete();


                                }
                            }

                            DeleteBuilder<SchemeAppliedProduct, Integer> deleteBuilder3 = getSchemeAppliedProductDao().deleteBuilder();
                            deleteBuilder3.where().eq("SchemeId", scheme.getSchemeId());
                            deleteBuilder3.delete();

                        }

                        // Written only after the delete above, so createOrUpdate adds fresh rows
                        // instead of colliding with stale ones.
                        if (scheme.getSchemeAppliedProducts() != null && !scheme.getSchemeAppliedProducts().isEmpty()) {

                            getSchemeAppliedProductDao().callBatchTasks(new Callable<Void>() {
                                @Override
                                public Void call() throws Exception {
                                    for (SchemeAppliedProduct schemeAppliedProduct : scheme.getSchemeAppliedProducts()) {
                                        getSchemeAppliedProductDao().createOrUpdate(schemeAppliedProduct);

                                        if (schemeAppliedProduct.getSchemeProducts() != null && !schemeAppliedProduct.getSchemeProducts().isEmpty()) {

                                            getSchemeProductDao().callBatchTasks(new Callable<Void>() {
                                                @Override
                                                public Void call() throws SQLException {
                                                    for (SchemeProduct schemeProduct : schemeAppliedProduct.getSchemeProducts()) {
                                                        getSchemeProductDao().createOrUpdate(schemeProduct);

                                                    }
                                                    return null;
                                                }
                                            });

                                        }

                                    }
                                    return null;
                                }
                            });

                        }
                        // The old order total and its linked scheme products are cleared before
                        // the new order total is written.
                        if (getSchemeOrderTotalDao().queryBuilder().where().eq("SchemeId", scheme.getSchemeId()).countOf() > 0) {


                            List<SchemeOrderTotal> schemeOrderTotalList = getSchemeOrderTotalDao().queryBuilder().where().eq("SchemeId", scheme.getSchemeId()).query();
                            if (schemeOrderTotalList != null && !schemeOrderTotalList.isEmpty()) {
                                for (SchemeOrderTotal schemeOrderTotal : schemeOrderTotalList) {

                                    DeleteBuilder<SchemeProduct, Integer> deleteBuilder2 = getSchemeProductDao().deleteBuilder();
                                    deleteBuilder2.where().eq("SchemeAppliedProductId", schemeOrderTotal.getSchemeOrderTotalId());
                                    deleteBuilder2.delete();


                                }
                            }

                            DeleteBuilder<SchemeOrderTotal, Integer> deleteBuilder3 = getSchemeOrderTotalDao().deleteBuilder();
                            deleteBuilder3.where().eq("SchemeId", scheme.getSchemeId());
                            deleteBuilder3.delete();

                        }


                        // A scheme with no order total keeps none locally, since the old one was
                        // already removed.
                        if (scheme.getSchemeOrderTotal() != null) {

                            getSchemeOrderTotalDao().createOrUpdate(scheme.getSchemeOrderTotal());

                            if (scheme.getSchemeOrderTotal().getSchemeProducts() != null && !scheme.getSchemeOrderTotal().getSchemeProducts().isEmpty()) {

                                getSchemeProductDao().callBatchTasks(new Callable<Void>() {
                                    @Override
                                    public Void call() throws SQLException {
                                        for (SchemeProduct schemeProduct : scheme.getSchemeOrderTotal().getSchemeProducts()) {
                                            getSchemeProductDao().createOrUpdate(schemeProduct);

                                        }

                                        return null;
                                    }
                                });

                            }

                        }


                    }

                    return null;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();

            String exp = "Scheme List Exception" + e.getMessage();

        }
    }

    /**
     * Copies the listed columns onto the stored order with the same id. An order with id 0 has not
     * been stored yet and is skipped without any change.
     */
    public final void updateOrder(Orders order) {
        try {
            if (order.getId() != 0) {
                UpdateBuilder<Orders, Integer> updateBuilder = getOrdersDao().updateBuilder();
                updateBuilder.updateColumnValue("OrderStatusId", order.getOrderStatusId());
                updateBuilder.updateColumnValue("latitude", order.getLatitude());
                updateBuilder.updateColumnValue("orderDateTime", order.getOrderDateTime());
                updateBuilder.updateColumnValue("longitude", order.getLongitude());
                updateBuilder.updateColumnValue("isAdhoc", order.getisAdhoc());
                updateBuilder.updateColumnValue("retailerId", order.getRetailerId());
                updateBuilder.updateColumnValue("retailerName", order.getRetailerName());
                updateBuilder.updateColumnValue("melveroId", order.getMelveroId());
                updateBuilder.updateColumnValue("melveroName", order.getMelveroName());
                updateBuilder.updateColumnValue("routesId", order.getRouteId());
                updateBuilder.updateColumnValue("routeName", order.getRouteName());
                updateBuilder.updateColumnValue("TotalAmount", order.getTotalAmount());
                updateBuilder.where().eq("id", order.getId());
                updateBuilder.update();
            }
        } catch (SQLException e) {
            e.printStackTrace();

            String exp = "Update Order Exception" + e.getMessage();

        }

    }

    /**
     * Deletes only rows with RetailerAppId 0 that match both the retailer id and the field id of
     * the given value.
     */
    public final void deleteRFV(RetailerFieldValues retailerFieldValues) {
        try {
            DeleteBuilder<RetailerFieldValues, Integer> deleteBuilder = getRetailerFieldValuesDao().deleteBuilder();
            deleteBuilder.where().eq("RetailerAppId", 0).and().eq("RetailerId", retailerFieldValues.getRetailerId()).and().eq("RetailerFieldId", retailerFieldValues.getRetailerFieldId());
            deleteBuilder.delete();

        } catch (SQLException e) {
            e.printStackTrace();

            String exp = "Retailer Field Value Exception" + e.getMessage();
        }
    }

    /**
     * Empties the whole retailer type table.
     */
    public void clearRetailerTypes() {
        try {
            getRetailerTypeDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expenses of one report, newest ExpenseId first. Returns null on a database error, so callers
     * must tell that apart from an empty list.
     */
    public List<Expense> getExpensesByReportId(int ExpenseReportId) {
        try {
            return getExpenseDao()
                    .queryBuilder()
                    .orderBy("ExpenseId", false)
                    .where()
                    .eq("ExpenseReportId", ExpenseReportId)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Loads undeleted expenses, newest first, and attaches each one's details with the category
     * name filled in. This runs one query per expense and one per detail. Returns null on a
     * database error.
     */
    public List<Expense> getAllExpenses() {

        try {
            List<Expense> expenseList = getExpenseDao()
                    .queryBuilder()
                    .orderBy("ExpenseId", false)
                    .where()
                    .eq("IsDeleted", false)
                    .query();

            for (Expense expense : expenseList) {
                List<ExpenseDetail> detailsList = getExpenseDetailDao()
                        .queryBuilder()
                        .where()
                        .eq("ExpenseId", expense.getExpenseId())
                        .query();

                for (ExpenseDetail detail : detailsList) {
                    ExpenseCategory category = getExpenseCategoryDao()
                            .queryBuilder()
                            .where()
                            .eq("ExpenseCategoryId", detail.getExpenseCategoryId())
                            .queryForFirst();
                    // A detail whose category is missing locally keeps whatever name it already
                    // had.
                    if (category != null) {
                        detail.setExpenseCategoryName(category.getName());
                    }
                }

                expense.setDetails(detailsList);
            }

            return expenseList;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Created lazily on first call and then reused.
     */
    public final Dao<ComplaintType, Integer> getComplaintTypeDao() throws SQLException {
        if (complaintTypeDao == null) {
            complaintTypeDao = getDao(ComplaintType.class);
        }
        return complaintTypeDao;
    }

    /**
     * Created lazily on first call and then reused.
     */
    public final Dao<NoOrder, Integer> getNoOrderDao() throws SQLException {
        if (noOrderDao == null) {
            noOrderDao = getDao(NoOrder.class);
        }
        return noOrderDao;
    }

    /**
     * Created lazily on first call and then reused.
     */
    public final Dao<ComplainImageDetail, Integer> getComplainImageDetailDao() throws SQLException {
        if (complainImageDetailDao == null) {
            complainImageDetailDao = getDao(ComplainImageDetail.class);
        }
        return complainImageDetailDao;
    }

    public final void insertSetting(GetSettingResponseJson setting) {
        try {
            getSettingDao().create(setting);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateOrderBillAndValue(int orderId, final String billDate, final double invoiceAmount) {
        try {
            UpdateBuilder<Orders, Integer> updateBuilder = getOrdersDao().updateBuilder();

            updateBuilder.updateColumnValue("orderBillDate", billDate);
            updateBuilder.updateColumnValue("orderInvoiceValue", invoiceAmount);

            updateBuilder.where().eq("id", orderId);
            updateBuilder.update();

        } catch (SQLException e) {
            String message = "Database Helper Update Order Status Id Exception " + e.getMessage();
            e.printStackTrace();

        }
    }

    public void deleteRetailerFieldValues(Retailer retailer) {
        try {
            DeleteBuilder<RetailerFieldValues, Integer> deleteBuilder = getRetailerFieldValuesDao().deleteBuilder();
            deleteBuilder.where().eq("RetailerAppId", retailer.getRetailerAppId()).and()
                    .eq("RetailerId", retailer.getRetailerId());
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
            String message = "Retailer Field Delete Exception" + e.getMessage();
        }
    }

    public void deleteRetailer(Retailer retailer) throws SQLException {
        DeleteBuilder<Retailer, Integer> deleteBuilder = getRetailerDao().deleteBuilder();
        Where<Retailer, Integer> where = deleteBuilder.where();
        where.eq("id", retailer.getRetailerId());
        where.eq("retailerAppId", retailer.getRetailerAppId());
        // combine the two clauses above with AND
        where.and(2);
        deleteBuilder.delete();
    }

    public final Dao<AllOrderFulfillment, Integer> getAllOrderFulfillmentDao() throws SQLException {
        if (allOrderFulfillmentDao == null) {
            allOrderFulfillmentDao = getDao(AllOrderFulfillment.class);
        }
        return allOrderFulfillmentDao;
    }

    public List<ComplaintType> getComplaintTypes() {
        List<ComplaintType> activeComplaintTypes = null;
        try {
            activeComplaintTypes = getComplaintTypeDao().queryBuilder().where().eq("IsActive", Boolean.TRUE).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Null, not an empty list, when the query fails.
        return activeComplaintTypes;
    }

    public ArrayList<NoOrder> getNoOrders(int startId, int filterId) {
        ArrayList<NoOrder> adapterList = new ArrayList<>();
        ArrayList<NoOrder> noOrderDateList = new ArrayList<>();
        // History is loaded only for filterId -1; any other value yields an empty list, so no
        // headers are built.
        if (filterId == -1) {
            noOrderDateList = getNoOrderHistory();
        }
        ArrayList<NoOrder> distinctNoOrderDates = distinctNoOrderDates(noOrderDateList);
        if (distinctNoOrderDates != null) {
            try {
                for (int i = 0; i < distinctNoOrderDates.size(); i++) {
                    NoOrder result = distinctNoOrderDates.get(i);
                    System.out.println(" result Date Data " + result.getOrderDateTime() + "   " + result.getTotalCount());
                    NoOrder orderDate = new NoOrder();
                    // Header and category ids are offset by startId, so ids from several calls
                    // stay distinct, e.g. startId 100 gives 100, 101, 102.
                    int value = i + startId;
                    orderDate.setHeaderId(value);
                    orderDate.setExpanded(false);
                    orderDate.setCategoryId(value);
                    orderDate.setCategory(distinctNoOrderDates.get(i).getDateOnly());
                    orderDate.setTotalCount(result.getTotalCount());
                    orderDate.setParentItem(true);

                    orderDate.setChildItems(
                            filterNoOrdersByDate(result.getDateOnly(), i, startId, orderDate, noOrderDateList)
                    );
                    adapterList.add(orderDate);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Returning null instead of a partial list, so callers must handle null as well as
                // empty.
                return null;
            }


        }


        return adapterList;
    }

    public final Dao<RetailerCategory, Integer> getRetailerCategoryDao() throws SQLException {
        if (retailerCategoryDao == null) {
            retailerCategoryDao = getDao(RetailerCategory.class);
        }
        return retailerCategoryDao;
    }

    public ArrayList<Product> searchProducts(int categoryId, int territoryId, final String searchKeyword, final boolean likeNextCharacter) {
        ArrayList<Product> productList = new ArrayList<>();
        final StringBuilder sb = new StringBuilder();
        if (categoryId == -1) {
            sb.append("SELECT DISTINCT PDT.TERRITORYID,P.id as pid, P.NAME ,P.mrp , P.RSP , P.packSize ,P.shortCode ," +
                    "P.BasePrice ,P.categoryId ,P.variant ,P.IsActive ,P.IMAGE ,P.UnitPerCase ,P.UoMVariant ,P.UnitOfMeasure ,PD.id as pdid ," +
                    "PD.startDate , PD.endDate ,PD.ProductId ,PD.isMustSells ,PD.isFocusBrands ");
            // Both LEFT JOINs compare the current UTC time against date() of the detail dates, so
            // a detail whose start date is today already counts as started, and one ending today
            // has already ended by the afternoon.
            sb.append("FROM Product P " +
                    "LEFT JOIN productDetails PD ON P.id = PD.ProductId AND '" + DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone) + "' > date(PD.startDate) " +
                    "LEFT JOIN ProductDetailTerritory PDT ON PD.ID = PDT.PRODUCTDETAILID AND '" + DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone) + "' < date(PD.endDate)");


            // String.valueOf turns a null keyword into the text "null" here, but split below and
            // equalsIgnoreCase at the end still dereference it, so a null keyword with
            // likeNextCharacter set throws.
            sb.append("WHERE (P.NAME  LIKE '%" + String.valueOf(searchKeyword).replace("'", "''") + "%'");
            if (likeNextCharacter) {
                // This branch splits on a single whitespace character, so two spaces yield an
                // empty token and a LIKE '%%' clause that matches every name; the category branch
                // uses \\s+ instead.
                String[] likeSearch = searchKeyword.split("\\s");

                // Word-by-word OR clauses are added only for two or more words; a one-word keyword
                // is already covered by the full-phrase LIKE above.
                if (likeSearch.length >= 2) {
                    for (String s : likeSearch) {
                        sb.append(" OR ( P.NAME Like '%");
                        sb.append(s.replace("'", "''"));
                        sb.append("%'");
                        sb.append(" ) ");
                    }
                }
            }
            // A product with no territory row (NULL after the LEFT JOIN) passes the territory
            // filter; only the uncategorised search is capped at 10 rows.
            sb.append(") AND P.IsActive = 1 AND P.DDHType = 0 AND (PDT.TERRITORYID IS NULL OR PDT.TERRITORYID = ");
            sb.append(territoryId);
            sb.append(") order by P.NAME LIMIT 10 ");
        } else {
            sb.append("SELECT DISTINCT PDT.TERRITORYID,P.id as pid ,P.NAME ,P.mrp ,P.RSP , P.packSize ,P.shortCode ,P.BasePrice ," +
                    "P.categoryId ,P.variant ,P.IsActive ,P.IMAGE ,P.UnitPerCase ,P.UoMVariant ,P.UnitOfMeasure ,PD.id as pdid ," +
                    "PD.startDate , PD.endDate , PD.ProductId ,PD.isMustSells ,PD.isFocusBrands ");
            sb.append("FROM Product P " +
                    "LEFT JOIN productDetails PD ON P.id = PD.ProductId AND '" + DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone) + "' > date(PD.startDate) " +
                    "LEFT JOIN ProductDetailTerritory PDT ON PD.ID = PDT.PRODUCTDETAILID AND '" + DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone) + "' < date(PD.endDate) ");
            sb.append("WHERE (P.NAME  LIKE '%" + String.valueOf(searchKeyword).replace("'", "''") + "%' ");
            if (likeNextCharacter) {
                String[] likeSearch = searchKeyword.split("\\s+");
                if (likeSearch.length >= 2) {
                    for (String s : likeSearch) {
                        sb.append(" OR  ( P.NAME Like '%");
                        sb.append(s.replace("'", "''"));
                        sb.append("%'");
                        sb.append(" ) ");
                    }
                }
            }
            sb.append(") AND P.IsActive = 1 AND P.DDHType = 0  AND P.categoryid =" + categoryId + " order by P.NAME ");
        }
        String query = "Product search query= " + sb;
        int id;
        int name;
        int mrp;
        int rsp;
        int packSize;
        int shortCode;
        int categoryid;
        int variant;
        int isActive;
        int imageUrl;
        int productDetailId;
        int startDate;
        int endDate;
        int productId;
        int productTerritoryId;
        int isMustSells;
        int isFocusBrands;
        int unitPerCase;
        int uoMVariant;
        int unitMeasure;
        // The query text is built by concatenation; single quotes in the keyword are doubled so
        // the LIKE literal stays closed, and territoryId and categoryId are ints, so they cannot
        // break the quoting.
        Cursor productCursor = executeQuery(sb.toString());
        CursorColumnCache cursorColumnCache = new CursorColumnCache();
        try {
            if (productCursor != null) {
                if (productCursor.moveToFirst()) {
                    while (!productCursor.isAfterLast()) {
                        Product product = new Product();
                        id = cursorColumnCache.getCachedColumnIndex(productCursor, "pid");
                        name = cursorColumnCache.getCachedColumnIndex(productCursor, "name");
                        mrp = cursorColumnCache.getCachedColumnIndex(productCursor, "mrp");
                        rsp = cursorColumnCache.getCachedColumnIndex(productCursor, "RSP");
                        packSize = cursorColumnCache.getCachedColumnIndex(productCursor, "packSize");
                        shortCode = cursorColumnCache.getCachedColumnIndex(productCursor, "shortCode");
                        categoryid = cursorColumnCache.getCachedColumnIndex(productCursor, "categoryId");
                        variant = cursorColumnCache.getCachedColumnIndex(productCursor, "variant");
                        isActive = cursorColumnCache.getCachedColumnIndex(productCursor, "IsActive");
                        imageUrl = cursorColumnCache.getCachedColumnIndex(productCursor, "image");
                        productDetailId = cursorColumnCache.getCachedColumnIndex(productCursor, "pdid");
                        startDate = cursorColumnCache.getCachedColumnIndex(productCursor, "startDate");
                        endDate = cursorColumnCache.getCachedColumnIndex(productCursor, "endDate");
                        productId = cursorColumnCache.getCachedColumnIndex(productCursor, "ProductId");
                        productTerritoryId = cursorColumnCache.getCachedColumnIndex(productCursor, "TerritoryId");
                        isMustSells = cursorColumnCache.getCachedColumnIndex(productCursor, "isMustSells");
                        isFocusBrands = cursorColumnCache.getCachedColumnIndex(productCursor, "isFocusBrands");
                        unitPerCase = cursorColumnCache.getCachedColumnIndex(productCursor, "UnitPerCase");
                        uoMVariant = cursorColumnCache.getCachedColumnIndex(productCursor, "UoMVariant");
                        unitMeasure = cursorColumnCache.getCachedColumnIndex(productCursor, "UnitOfMeasure");
                        product.setId(productCursor.getInt(id));
                        product.setName(productCursor.getString(name));
                        product.setMrp(productCursor.getDouble(mrp));
                        product.setRsp(productCursor.getDouble(rsp));
                        product.setBasePrice(productCursor.getDouble(productCursor.getColumnIndex("BasePrice")));

                        // The price starts as RSP and is replaced below by the temporary order
                        // price when the product is already in the draft order.
                        product.setPrice(productCursor.getDouble(rsp));
                        product.setPackSize(productCursor.getString(packSize));
                        product.setShortCode(productCursor.getString(shortCode));
                        product.setCategoryId(productCursor.getInt(categoryid));
                        product.setVariant(productCursor.getString(variant));
                        product.setIsActive(AppUtils.isNonZero(productCursor.getInt(isActive)));
                        product.setImage(productCursor.getString(imageUrl));
                        // The column index is passed here, not the product id read from it, so
                        // image lookup receives an index value.
                        product.setImages(getProductImageUrls(id));

                        product.setUnitPerCase(productCursor.getInt(unitPerCase));
                        product.setUoMVariant(productCursor.getInt(uoMVariant));
                        product.setUnitOfMeasure(productCursor.getString(unitMeasure));

                        ProductDetails productDetail = new ProductDetails();
                        productDetail.setId(productCursor.getInt(productDetailId));
                        productDetail.setStartDate(productCursor.getString(startDate));
                        productDetail.setEndDate(productCursor.getString(endDate));
                        productDetail.setProductId(productCursor.getInt(productId));
                        productDetail.setTerritoryId(productCursor.getInt(productTerritoryId));
                        productDetail.setIsMustSells(AppUtils.isNonZero(productCursor.getInt(isMustSells)));
                        productDetail.setIsFocusBrands(AppUtils.isNonZero(productCursor.getInt(isFocusBrands)));
                        product.setProductDetails(productDetail);
                        // contains relies on Product.equals; the DISTINCT query can still return
                        // one product several times with different detail or territory columns.
                        if (!productList.contains(product)) {
                            // An exact case-insensitive name match is moved to the front of the
                            // list, so it shows first even though rows come ordered by name.
                            if (product.getName().equalsIgnoreCase(searchKeyword)) {
                                productList.add(0, product);
                            } else {
                                productList.add(product);
                            }
                        }

                        productCursor.moveToNext();
                    }
                }
            }
            if (productCursor != null) {
                productCursor.close();
            }
            cursorColumnCache.clear();
            // Draft-order quantities and prices are merged only for the uncategorised search;
            // category results keep RSP as price and are never marked checked.
            if (categoryId == -1) {
                HashMap<Integer, TempOrderDetail> tempOrderDetailMap = getTempOrderDetailMap();
                for (Product product : productList) {
                    if (tempOrderDetailMap.containsKey(product.getId())) {
                        product.setChecked(true);
                        TempOrderDetail orderDetail = tempOrderDetailMap.get(product.getId());
                        if (orderDetail != null) {
                            product.setQuantity(orderDetail.getQuantity());
                        }
                        orderDetail = tempOrderDetailMap.get(product.getId());
                        if (orderDetail != null) {
                            product.setPrice(orderDetail.getProductPrice());

                        }

                    }
                    product.setProductName(product.getName());
                }
            }

        } catch (Exception toString) {
            String message = "" + toString.toString();
        }
        return productList;
    }

    public List<Fulfillment> getUnsyncedFulfillments() {
        List<Fulfillment> fulfillments = null;
        try {
            fulfillments = getFulfillmentDao().queryBuilder().where().eq("isSync", Boolean.FALSE).query();
            // A failure loading one fulfillment's details leaves its details unset but keeps the
            // others; a failed outer query returns null.
            for (Fulfillment f : fulfillments) {
                try {
                    f.setFulfillmentDetails(getFulfillmentDetailDao().queryBuilder().where().eq("FulfilmentId", f.getFulfillmentId()).query());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return fulfillments;
    }

    public boolean saveRetailer(Retailer insertRetailer, boolean isSync, int routeId, boolean
            isUnique) {
        boolean isSuccess = false;
        try {
            boolean updateFlag;
            // A retailer is inserted when it has no app id yet or no matching row is found;
            // otherwise it is updated, unless isUnique is set, in which case nothing is written
            // and false is returned.
            if (insertRetailer.getRetailerAppId() == 0 || !hasRetailer(insertRetailer.getRetailerAppId(), isUnique, StringUtils.sanitize(insertRetailer.getContact()), "retailerAppId")) {
                updateFlag = true;
                try {
                    if (StringUtils.sanitize(insertRetailer.getCreatedDateTime()).equalsIgnoreCase("")) {
                        insertRetailer.setCreatedDateTime(DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone));
                    }
                    // The database id is cleared before create so the DAO assigns a new generated
                    // id, which updateRetailerAppId then uses to derive the app id.
                    if (insertRetailer.getRetailerDbId() != 0) {
                        insertRetailer.setRetailerDbId(0);
                    }
                    insertRetailer.setIsSync(isSync);
                    getRetailerDao().create(insertRetailer);
                    final int retailerAppId = updateRetailerAppId(insertRetailer.getRetailerDbId(), true);

                    insertRetailer.setRetailerAppId(retailerAppId);
                    RouteRetailer routeRetailer = new RouteRetailer();
                    routeRetailer.setRouteId(routeId);
                    routeRetailer.setRetailerId(0);
                    // The app id is copied onto the route link only when it is not -1; this
                    // RouteRetailer object is then never stored, and updateRouteRetailer is called
                    // with the raw value either way.
                    if (retailerAppId != -1) {
                        routeRetailer.setRetailerAppId(retailerAppId);
                    }
                    updateRouteRetailer(retailerAppId, routeId, true, false);
                } catch (SQLException e2) {
                    e2.printStackTrace();
                    String message = "Database Helper Exception " + e2.getMessage();
                    updateFlag = false;
                }
            } else {
                if (isUnique) {
                    updateFlag = false;
                } else {
                    try {
                        // For a synced update the existing record is removed first, then the row
                        // keyed by retailerAppId is updated below.
                        if (isSync) {
                            deleteRetailerRecord(insertRetailer);
                        }
                        UpdateBuilder<Retailer, Integer> statement = getRetailerDao().updateBuilder();

                        // Personal fields are encrypted before writing, the same way on every
                        // update, so the stored columns stay in encrypted form.
                        statement.updateColumnValue("addressLine1", AesStringCrypto.encryptEscaped(insertRetailer.getAddressLine1()));
                        statement.updateColumnValue("addressLine2", AesStringCrypto.encryptEscaped(insertRetailer.getAddressLine2()));
                        statement.updateColumnValue("vat", AesStringCrypto.encryptEscaped(insertRetailer.getVat()));
                        statement.updateColumnValue("contact", AesStringCrypto.encryptEscaped(insertRetailer.getContact()));
                        statement.updateColumnValue("contactPerson", AesStringCrypto.encryptEscaped(insertRetailer.getContactPerson()));
                        statement.updateColumnValue("isActive", insertRetailer.getActive());
                        statement.updateColumnValue("isFromMobileDevice", insertRetailer.getIsFromMobileDevice());
                        statement.updateColumnValue("isVerified", insertRetailer.getVerified());
                        // Zero coordinates, ids and empty date or code strings mean "not
                        // provided", so these columns keep their stored values instead of being
                        // overwritten.
                        if (insertRetailer.getLatitude() != 0) {
                            statement.updateColumnValue("latitude", insertRetailer.getLatitude());
                        }
                        if (insertRetailer.getLongitude() != 0) {
                            statement.updateColumnValue("longitude", insertRetailer.getLongitude());
                        }

                        if (insertRetailer.getCreatedById() != 0) {
                            statement.updateColumnValue("CreatedById", insertRetailer.getCreatedById());
                        }
                        if (!StringUtils.sanitize(insertRetailer.getCreatedDateTime()).equalsIgnoreCase("")) {
                            statement.updateColumnValue("CreateDateTime", insertRetailer.getCreatedDateTime());
                        }
                        if (insertRetailer.getModifiedById() != 0) {

                            statement.updateColumnValue("ModifiedById", insertRetailer.getModifiedById());
                        }
                        if (!StringUtils.sanitize(insertRetailer.getModifiedDateTime()).equalsIgnoreCase("")) {
                            statement.updateColumnValue("ModifiedDateTime", insertRetailer.getModifiedDateTime());
                        }

                        statement.updateColumnValue("email", AesStringCrypto.encryptEscaped(insertRetailer.getMail()));
                        statement.updateColumnValue("name", AesStringCrypto.encryptEscaped(insertRetailer.getName()));
                        statement.updateColumnValue("pinCode", AesStringCrypto.encryptEscaped(insertRetailer.getPinCode()));
                        statement.updateColumnValue("remarks", AesStringCrypto.encryptEscaped(insertRetailer.getRemarks()));
                        statement.updateColumnValue("territoryId", insertRetailer.getTerritoryId());
                        statement.updateColumnValue("territoryName", insertRetailer.getTerritoryName());
                        statement.updateColumnValue("RetailerCategoryId", insertRetailer.getRetailerCategoryId());
                        if (!StringUtils.sanitize(insertRetailer.getRetailerCode()).equalsIgnoreCase("")) {
                            statement.updateColumnValue("RetailerCode", insertRetailer.getRetailerCode());
                        }
                        statement.updateColumnValue("CreditDays", insertRetailer.getCreditDays());
                        statement.updateColumnValue("CreditLimit", insertRetailer.getCreditLimit());
                        statement.updateColumnValue("RetailerRatingId", insertRetailer.getRetailerRatingId());
                        statement.updateColumnValue("isSync", isSync);
                        statement.updateColumnValue("retailerAddUpdateErrorMessage", StringUtils.sanitize(insertRetailer.getRetailerAddErrorMessage()));
                        statement.updateColumnValue("id", insertRetailer.getRetailerId());
                        statement.updateColumnValue("visitId", insertRetailer.getVisitId());
                        if (insertRetailer.getRouteId() != 0) {
                            statement.updateColumnValue("routesid", insertRetailer.getRouteId());
                            // Only for an unsynced retailer without a server id is the route link
                            // moved to the new route here.
                            if (!isSync && insertRetailer.getRetailerId() == 0) {

                                RouteRetailer routeRetailer = findRouteRetailer(insertRetailer.getRetailerAppId(), "retailerAppId");
                                if (routeRetailer != null) {
                                    routeRetailer.setRouteId(routeId);
                                    MonefsmApp.getDataManager().updateRouteRetailerAndReset(routeRetailer, true, false);
                                }

                            }

                        }

                        statement.updateColumnValue("BirthDate", insertRetailer.getRetailerBirthDate());
                        statement.updateColumnValue("AnniversaryDate", insertRetailer.getRetailerAnniversaryDate());
                        // A synced row has its app id reset to 0; the where clause still matches
                        // on the old app id because it is bound from the object, not the row.
                        if (isSync) {
                            statement.updateColumnValue("retailerAppId", 0);
                        }

                        statement.where().eq("retailerAppId", insertRetailer.getRetailerAppId());
                        // The flag is set before update runs, but an exception in update resets it
                        // to false in the catch below.
                        updateFlag = true;
                        statement.update();
                    } catch (SQLException sqlException) {
                        sqlException.printStackTrace();
                        String message = "Retailer Add Exception" + sqlException.getMessage();
                        updateFlag = false;
                    }
                }
            }

            // Stockists are written after both insert and update, even when the insert failed, and
            // with the app id assigned during an insert.
            saveRetailerStockists(insertRetailer.getRetailerAppId(), insertRetailer.getRetailerId(), insertRetailer.getStockiestArray(), true, isSync);

            isSuccess = updateFlag;

        } catch (Exception e) {

            e.printStackTrace();

        }
        return isSuccess;
    }

    public final void insertStockInfo(StockInfo stockInfo) {
        try {
            getStockInfoDao().create(stockInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public final void updateOrderDetails(ArrayList<OrdersDetails> ordersDetailsList, int orderId, int appOrderId) {

        try {
            for (OrdersDetails details : ordersDetailsList) {
                details.setOrderId(orderId);
                details.setAppOrderId(appOrderId);
                // The line is marked free before its update if any scheme is free, and saved again
                // below after the schemes are relinked.
                if (details.getOrderSchemes() != null && !details.getOrderSchemes().isEmpty()) {
                    for (OrderScheme scheme : details.getOrderSchemes()) {
                        if (scheme.isFree()) {

                            details.setFree(true);
                        }
                    }
                }


                UpdateBuilder<OrdersDetails, Integer> updateBuilder = getOrdersDetailsDao().updateBuilder();
                // The column "orderDetails" receives the server detail id, matched by the local
                // detail number, before the schemes are relinked.
                updateBuilder.updateColumnValue("orderDetails", details.getId());
                updateBuilder.updateColumnValue("orderId", details.getOrderId());
                updateBuilder.where().eq("orderDetailNo", details.getOrderDetailNo());
                updateBuilder.update();

                if (details.getOrderSchemes() != null && !details.getOrderSchemes().isEmpty()) {

                    for (OrderScheme scheme : details.getOrderSchemes()) {
                        scheme.setOrderDetailId(details.getId());
                        scheme.setOrderId(details.getOrderId());

                        UpdateBuilder<OrderScheme, Integer> schemeUpdateBuilder = getOrderSchemeDao().updateBuilder();
                        schemeUpdateBuilder.updateColumnValue("OrderDetailId", details.getId());
                        schemeUpdateBuilder.updateColumnValue("OrderId", details.getOrderId());
                        schemeUpdateBuilder.updateColumnValue("SchemeId", scheme.getSchemeId());
                        // Schemes are still keyed by the local detail number in OrderDetailId,
                        // which is then replaced by the server detail id; running this twice
                        // matches no rows.
                        schemeUpdateBuilder.where().eq("OrderDetailId", details.getOrderDetailNo()).and().eq("SchemeId", scheme.getSchemeId());

                        // update() runs while this debug string is built, so removing the string
                        // would also remove the scheme update.
                        String debugMessege = "Scheme Order Update Status\n" +
                                "No of Line Changed" + schemeUpdateBuilder.update() +
                                "Scheme Order Order Id " + orderId + "\n" +
                                "Scheme Id" + scheme.getSchemeId();

                        if (scheme.isFree()) {
                            details.setFree(true);
                            getOrdersDetailsDao().update(details);
                        }
                    }

                }
                try {
                    QueryBuilder<FulfillmentDetail, Integer> queryBuilder = getFulfillmentDetailDao().queryBuilder();
                    List<FulfillmentDetail> fulfillmentDetailList = queryBuilder.where().eq("OrderDetailNo", details.getOrderDetailNo()).query();
                    for (FulfillmentDetail fulfillmentDetail : fulfillmentDetailList) {
                        fulfillmentDetail.setOrderDetailId(details.getId());
                        fulfillmentDetail.setOrderDetailNo(details.getOrderDetailNo());
                        // The existence check uses the order's app id and the detail number, not
                        // the individual fulfillment detail, so all fulfillment details for one
                        // line share one decision.
                        if (!fulfillmentDetailExists(appOrderId, "AppOrderId", details.getOrderDetailNo(), "OrderDetailNo")) {
                            getFulfillmentDetailDao().create(fulfillmentDetail);
                            // A fulfillment detail with no own id or number falls back to its
                            // generated database id after create.
                            if (fulfillmentDetail.getFulFillmentDetailId() == 0) {
                                fulfillmentDetail.setFulFillmentDetailId(fulfillmentDetail.getId());
                            }
                            if (StringUtils.sanitize(fulfillmentDetail.getFulFillmentDetailNo()).equalsIgnoreCase("")) {
                                fulfillmentDetail.setFulFillmentDetailNo(String.valueOf(fulfillmentDetail.getId()));
                            }
                        } else {
                            updateFulfillmentDetail(fulfillmentDetail, appOrderId, "AppOrderId", details.getOrderDetailNo(), "OrderDetailNo", true);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    String location = "Exception while getFulfillmentDetailDao update " +
                            ((!TextUtils.isEmpty(e.getMessage())) ? e.getMessage() : "");
                }
            }
        } catch (Throwable ex) {
            String getDbOrderMessage = "" +
                    "Order Detail Update Exception" + ex.getMessage();
        }
    }

    /*
     * The names the rest of the app calls these methods by.
     */
    public ArrayList<Orders> getOrderHistoryGroups(int headerOffset, int retailerId, int orderTypeId) { return getGroupedOrders(headerOffset, retailerId, orderTypeId); }

    public ArrayList<Orders> fetchOrders(int headerOffset, int retailerId, int orderTypeId) { return getGroupedOrders(headerOffset, retailerId, orderTypeId); }

    public void saveFulfillments(List<Fulfillment> fulfillments, String orderIdStr) { saveOrderFulfillments(fulfillments, orderIdStr); }

    public void saveApiDetails(List<APIDetail> apiDetails, boolean isSync) { saveAllApiDetails(apiDetails, isSync); }

    public void saveApiDetailList(List<APIDetail> apiDetails, boolean isSync) { saveAllApiDetails(apiDetails, isSync); }

    public ArrayList<AddVisit> getVisitsByFilter(String todayDate, int activityType, int selectEmployeeUserId) { return getFilteredVisits(todayDate, activityType, selectEmployeeUserId); }

    public ArrayList<UserGeoActivity> getUserGeoActivityList() { return getUnsyncedGeoActivities(); }

    public int getUserGeoActivityCount() { return countUnsyncedGeoActivities(); }

    public List<Targets> getTargets() { return getTodayTargets(); }

    public List<Integer> getPendingSyncApiIds() { return getPendingApiNos(); }

    public List<Integer> getMissedApiIds() { return getPendingApiNos(); }

    public ArrayList<OrderStatus> getOrderStatusList() { return getOrderStatuses(); }

    public List<RetailerType> getAllRetailerTypes() { return getRetailerTypes(); }

    public void deleteTempSchemeForProduct(int productID) { removeAppliedScheme(productID); }

    public OrderStatus getExcludedOrderStatus() { return getDefaultOrderStatus2(); }

    public OrderStatus getOrderStatusById(int orderStatusId) { return getOrderStatus(orderStatusId); }

    public OrderStatus fetchOrderStatus(int orderStatusId) { return getOrderStatus(orderStatusId); }

    public Melvero getMelvero(int retailerId,String clause) { return findMelvero(retailerId, clause); }

    public Melvero getMelveroById(int retailerId,String clause) { return findMelvero(retailerId, clause); }

    public void updateOrderState(int appOrderId, int orderStatusId) { updateOrderStatusId(appOrderId, orderStatusId); }

    public int addVisit(AddVisit visit) { return saveAddVisit(visit); }

    public ArrayList<Retailer> getRetailers(boolean isSync) { return getUnsyncedRetailers(isSync); }

    public Pair<Double, Double> getTempOrderAmounts() { return getOrderTotals(); }

    public void insertOrUpdateOrder(Orders order, boolean isUpdate) { saveOrder(order, isUpdate); }

    public boolean addOrUpdateNoOrder(NoOrder noOrder) { return saveNoOrder(noOrder); }

    public void updateTempOrderDetail(TempOrderDetail tempOrderDetail) { saveTempOrderDetail(tempOrderDetail); }

    public void deleteRoutes(List<Routes> routeList, boolean useBatch) { deleteRouteList(routeList, useBatch); }

    public Orders getOrder(int orderId, String condition, int orderType) { return getOrderDetail(orderId, condition, orderType); }

    public Orders getOrderForType(int orderId, String condition, int orderType) { return getOrderDetail(orderId, condition, orderType); }

    public Orders findOrder(int id, String field, int orderType) { return getRetailerOrderDetail(id, field, orderType); }

    public Orders getOrderByColumn(int id, String field, int orderType) { return getRetailerOrderDetail(id, field, orderType); }

    public ArrayList<NoOrder> getAllNoOrders() { return getNoOrders(); }

    public void clearTempOrderData() { clearTempOrders(); }

    public void deleteTempOrderSchemes() { removeAppliedSchemes(); }

    public List<TempOrderScheme> getTempOrderSchemes() { return getOrderSchemes(); }

    public ArrayList<Melvero> getStockists(boolean syncedOnly, int offset, int limit) { return getMelveroPage(syncedOnly, offset, limit); }

    public ArrayList<Melvero> getSearchedStockists(String searchText, boolean allStockists, int offset, int limit) { return searchStockists(searchText, allStockists, offset, limit); }

    public ArrayList<Routes> getRoutes(int page, String assignmentStartDate) { return getRoutesPage(page, assignmentStartDate); }

    public OrderStatus getFulfilledStatus() { return getDeliveredOrderStatus(); }

    public OrderStatus getPartiallyFulfilledStatus() { return getCancelledOrderStatus(); }

    /**
     * The top-level category above the given one (the category itself when it is top-level or
     * unknown): products are grouped under their top-level category in the catalogue.
     */
    public int getParentCategoryId(int categoryId) {
        try {
            Dao<ProductCategory, Integer> dao = getProductCategoryDao();
            int id = categoryId;
            // the guard stops a broken parent chain that loops
            for (int level = 0; level < 32; level++) {
                ProductCategory category = dao.queryBuilder().where().eq("id", id).queryForFirst();
                if (category == null || category.getProductCategoryId() == 0) {
                    return id;
                }
                id = category.getProductCategoryId();
            }
            return id;
        } catch (SQLException e) {
            return categoryId;
        }
    }

    public void updateRetailerOrders(int id, String column, int melveroId, int retailerId, boolean isSyncMelvero) { deleteRetailerStockiest(id, column, melveroId, retailerId, isSyncMelvero); }

    public void updateRetailerRecords(String column, boolean ignoreNewRetailers, int appId, int serverId, int imageId) { deleteRetailerImages(column, ignoreNewRetailers, appId, serverId, imageId); }

    public void deleteRetailerProducts(String column, boolean needRetailerId, int appValue, int retailerId, int retailerValue) { deleteRetailerTypes(column, needRetailerId, appValue, retailerId, retailerValue); }

    public void removeRetailerDetails(Retailer retailer) throws SQLException { deleteRetailerRecord(retailer); }

    public int insertAttendance(Attendance attendance) { return saveAttendance(attendance); }

    public boolean updateApiSyncFlags(List<Integer> APINos, boolean isSuccess) { return changeAllApiStatus(APINos, isSuccess); }

    public boolean updateApiStatus(List<Integer> APINos, boolean isSuccess) { return changeAllApiStatus(APINos, isSuccess); }

    public boolean updateAllApiSyncFlags(boolean isSuccess, String currentDate) { return resetApiStatus(isSuccess, currentDate); }

    public boolean updateAllApiStatus(boolean isSuccess, String currentDate) { return resetApiStatus(isSuccess, currentDate); }

    public void mergeRetailerFieldValues(List<RetailerFieldValues> retailerFieldValuesList, boolean isSync, boolean isBackground, boolean overwriteDifferent) { saveRetailerFieldValues(retailerFieldValuesList, isSync, isBackground, overwriteDifferent); }

    public int getUnsyncedRecordCount() { return countUnsyncedItems(); }

    public int getUnsentDataCount() { return getUnsyncedRetailerAndMelveroCount(); }

    public ArrayList<Melvero> getStockists(boolean isFromOfflineMode) { return getUnsyncedStockists(isFromOfflineMode); }

    public void updateOrderFulfillment(int appOrderId, int orderStatusId) { updateOrderStatusId(appOrderId, orderStatusId); }

    public void updateApiDetail(String apiUrl, boolean status, String lastSyncDateTime, int pageNo, boolean updateStatusFields) { updateApiDetailByUrl(apiUrl, status, lastSyncDateTime, pageNo, updateStatusFields); }

    public boolean updateAttendanceDetail(AttendanceDetail attendanceDetail) { return saveAttendanceDetail(attendanceDetail); }

    /**
     * Writes the changed attendance over its row, keeping its attendance number, which it returns;
     * 0 when the update fails.
     */
    public int updateAttendance(Attendance attendance) {
        try {
            getAttendanceDao().update(attendance);
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
        return attendance.getAttendanceNo();
    }
}
