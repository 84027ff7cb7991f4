package app.database;

import android.database.Cursor;
import android.text.TextUtils;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.httpmodel.AllOrderFulfillment;
import com.mivavan.field_sales.httpmodel.ComplaintType;
import com.mivavan.field_sales.httpmodel.Fulfillment;
import com.mivavan.field_sales.httpmodel.FulfillmentDetail;
import com.mivavan.field_sales.httpmodel.GetSettingResponseJson;
import com.mivavan.field_sales.httpmodel.NoOrder;
import com.mivavan.field_sales.httpmodel.OrderScheme;
import com.mivavan.field_sales.httpmodel.Orders;
import com.mivavan.field_sales.httpmodel.OrdersDetails;
import com.mivavan.field_sales.httpmodel.Product;
import com.mivavan.field_sales.httpmodel.ProductDetails;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.httpmodel.RetailerCategory;
import com.mivavan.field_sales.httpmodel.RetailerFieldValues;
import com.mivavan.field_sales.httpmodel.RouteRetailer;
import com.mivavan.field_sales.httpmodel.StockInfo;
import com.mivavan.field_sales.httpmodel.TempOrderDetail;
import com.mivavan.field_sales.httpmodel.TempOrderScheme;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import app.util.AesStringCrypto;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CursorColumnCache;
import app.util.DateTimeUtils;
import app.util.StringUtils;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// Database helper for retailer, order, fulfillment and product persistence.
// Members used here and declared elsewhere in this class:
//   public void deleteRetailerRecord(Retailer retailer) throws SQLException
//   public final Dao<Retailer, Integer> getRetailerDao() throws SQLException
//   public final Dao<GetSettingResponseJson, Integer> getSettingDao() throws SQLException
//   public void updateFulfillmentDetail(FulfillmentDetail detail, int i1, String s1, int i2, String s2, boolean z1)
//   public final Dao<RetailerFieldValues, Integer> getRetailerFieldValuesDao() throws SQLException
//   public final ArrayList<NoOrder> getNoOrderHistory()
//   public HashMap<Integer, TempOrderDetail> getTempOrderDetailMap()
//   public RouteRetailer findRouteRetailer(int i1, String s1)
//   public Dao<Orders, Integer> getOrdersDao() throws SQLException
//   public final Dao<StockInfo, Integer> getStockInfoDao() throws SQLException
//   public final Dao<OrdersDetails, Integer> getOrdersDetailsDao() throws SQLException
//   public final void addRetailerStockists2(int b, int d, ArrayList<Integer> c, boolean z1, boolean e)
//   public final Dao<OrderScheme, Integer> getOrderSchemeDao() throws SQLException
//   public int updateRetailerAppId(int i1, boolean z1)
//   public final Dao<Fulfillment, Integer> getFulfillmentDao() throws SQLException
//   public final Dao<FulfillmentDetail, Integer> getFulfillmentDetailDao() throws SQLException
//   public final boolean fulfillmentDetailExists(int i1, String s1, int i2, String s2)
//   public void updateRouteRetailer(int i1, int i2, boolean z1, boolean z2)
//   public final List<NoOrder> filterNoOrdersByDate(String s1, int i1, int i2, NoOrder order, ArrayList<NoOrder> list)
//   public ArrayList<String> getProductImageUrls(int i1)
//   public Cursor executeQuery(String s1)
//   public final ArrayList<NoOrder> distinctNoOrderDates(ArrayList<NoOrder> list)
//   public final boolean retailerExists2(int i1, boolean z1, String s1, String s2)
//   public final Dao<ComplaintType, Integer> getComplaintTypeDao() throws SQLException
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    public Dao<TempOrderScheme, Integer> tempOrderSchemeDao = null;
    public Dao<AllOrderFulfillment, Integer> allOrderFulfillmentDao = null;
    public Dao<RetailerCategory, Integer> retailerCategoryDao = null;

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

    public List<ComplaintType> getActiveComplaintTypes() {
        List<ComplaintType> activeComplaintTypes = null;
        try {
            activeComplaintTypes = getComplaintTypeDao().queryBuilder().where().eq("IsActive", Boolean.TRUE).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Null, not an empty list, when the query fails.
        return activeComplaintTypes;
    }

    public ArrayList<NoOrder> buildNoOrderHeaders(int startId, int filterId) {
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
            if (insertRetailer.getRetailerAppId() == 0 || !retailerExists2(insertRetailer.getRetailerAppId(), isUnique, StringUtils.sanitize(insertRetailer.getContact()), "retailerAppId")) {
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
            addRetailerStockists2(insertRetailer.getRetailerAppId(), insertRetailer.getRetailerId(), insertRetailer.getStockiestArray(), true, isSync);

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


}
