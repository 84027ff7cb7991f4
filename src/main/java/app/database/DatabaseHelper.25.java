package app.database;

import android.content.Context;
import android.database.Cursor;
import android.util.Pair;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.DateTimeUtils;
import app.database.util.StringUtils;
import com.mivavan.field_sales.httpmodel.Attendance;
import com.mivavan.field_sales.httpmodel.AttendanceDetail;
import com.mivavan.field_sales.httpmodel.Complain;
import com.mivavan.field_sales.httpmodel.NewRetailer;
import com.mivavan.field_sales.httpmodel.NewSurvey;
import com.mivavan.field_sales.httpmodel.OrderStatus;
import com.mivavan.field_sales.httpmodel.Product;
import com.mivavan.field_sales.httpmodel.ProductCategory;
import com.mivavan.field_sales.httpmodel.ProductDetails;
import com.mivavan.field_sales.httpmodel.Receipt;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.httpmodel.RetailerOutstandings;
import com.mivavan.field_sales.httpmodel.TempOrderDetail;
import com.mivavan.field_sales.modernTrade.model.ModernTradeRouteRetailer;
import com.mivavan.field_sales.scheme.domain.model.Scheme;
import com.mivavan.field_sales.scheme.domain.model.SchemeAppliedProduct;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    public Context context;
    public Dao<Retailer, Integer> retailerDao = null;
    public Dao<ProductCategory, Integer> productCategoryDao = null;
    public Dao<NewRetailer, Integer> newRetailerDao = null;
    public Dao<Scheme, Integer> schemeDao = null;
    public Dao<SchemeAppliedProduct, Integer> schemeAppliedProductDao = null;
    public Dao<Receipt, Integer> receiptDao = null;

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
    public int countSchemesMatching(String filter) {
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
            long count = getLocalRetailerDao().queryBuilder().where().eq(columnName, Integer.valueOf(value)).and().eq("RetailerImageUrl", imageUrl).countOf();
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
                        DatabaseHelper.getRetailerOutstandingsDao(DatabaseHelper.this).createOrUpdate(outstandings.get(i));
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
                    deleteRouteRetailers2(routeRetailer.getRetailerId(), routeRetailer.getRouteId(), 0);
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
    public ArrayList<Complain> getAllComplains() {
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
    public int countActiveSchemes() {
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
}
