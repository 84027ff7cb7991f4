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

	public Dao<SurveyQuestionFeedbacks, Integer> surveyFeedbackDao2 = null;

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

    public Dao<RetailerImage, Integer> localRetailerDao = null;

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
}
