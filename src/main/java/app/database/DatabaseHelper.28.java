package app.database;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.httpmodel.Complain;
import com.mivavan.field_sales.httpmodel.ComplainImageDetail;
import com.mivavan.field_sales.httpmodel.ComplaintType;
import com.mivavan.field_sales.httpmodel.Expense;
import com.mivavan.field_sales.httpmodel.ExpenseCategory;
import com.mivavan.field_sales.httpmodel.ExpenseDetail;
import com.mivavan.field_sales.httpmodel.NewSurvey;
import com.mivavan.field_sales.httpmodel.NewSurveyFeedback;
import com.mivavan.field_sales.httpmodel.NoOrder;
import com.mivavan.field_sales.httpmodel.Orders;
import com.mivavan.field_sales.httpmodel.Product;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.httpmodel.RetailerCategory;
import com.mivavan.field_sales.httpmodel.RetailerFieldOptions;
import com.mivavan.field_sales.httpmodel.RetailerFieldValues;
import com.mivavan.field_sales.httpmodel.Routes;
import com.mivavan.field_sales.httpmodel.UserGeoActivity;
import com.mivavan.field_sales.modernTrade.model.ModernTradeRetailer;
import com.mivavan.field_sales.scheme.domain.model.Scheme;
import com.mivavan.field_sales.scheme.domain.model.SchemeAppliedOn;
import com.mivavan.field_sales.scheme.domain.model.SchemeAppliedProduct;
import com.mivavan.field_sales.scheme.domain.model.SchemeOrderTotal;
import com.mivavan.field_sales.scheme.domain.model.SchemeProduct;
import com.mivavan.field_sales.melvero.domain.model.Melvero;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import app.core.database.model.RetailerImage;
import app.util.AesStringCrypto;
import app.util.AppConstants;
import app.util.DateTimeUtils;
import app.core.database.util.StringUtils;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    public Dao<Retailer, Integer> retailerDao = null;

    public Dao<Melvero, Integer> melveroDao = null;

    public Dao<RetailerFieldOptions, Integer> retailerFieldOptionsDao = null;

    public Dao<Orders, Integer> ordersDao = null;

    public Dao<Routes, Integer> routesDao = null;

    public Dao<Product, Integer> productDao = null;

    public Dao<SchemeOrderTotal, Integer> schemeOrderTotalDao = null;

    public Dao<NoOrder, Integer> noOrderDao = null;

    public Dao<UserGeoActivity, Integer> userGeoActivityDao = null;

    public Dao<ComplaintType, Integer> complaintTypeDao = null;

    public Dao<SchemeProduct, Integer> schemeProductDao = null;

    public Dao<NewSurvey, Integer> newSurveyDao = null;

    public Dao<NewSurveyFeedback, Integer> newSurveyFeedbackDao = null;

    public Dao<Complain, Integer> complainDao = null;

    public Dao<ComplainImageDetail, Integer> complainImageDetailDao = null;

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
     * Counts rows with IsSync false; a database error yields 0.
     */
    public int countUnsyncedRetailers() {

        try {
            // The count is cast to int and would wrap if it ever went past Integer.MAX_VALUE.
            long count = getAllOrderFulfillmentDao().queryBuilder().where().eq("IsSync", false).countOf();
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
            return (RetailerCategory) getRetailerCategoryDao().queryBuilder().where().eq("RetailerCategoryId", categoryId).queryForFirst();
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
    public void saveModernTradeRetailers(final ArrayList<ModernTradeRetailer> retailers, final boolean isSync) {
        try {
            getModernTradeRetailerDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() {
                    for (ModernTradeRetailer retailer : retailers) {
                        // A non-zero route id adds the route link; zero removes the retailer's
                        // stored route links.
                        if (retailer.getRouteId() != 0) {
                            saveModernTradeRouteRetailer(retailer.getRetailerId(), retailer.getRouteId(), false, true);
                        } else {
                            deleteModernTradeRetailerRoutes(DatabaseHelper.this, retailer.getRetailerId());
                        }
                        // A matching local row decides between updating columns in place and
                        // inserting the retailer.
                        if (checkModernTradeSyncStatus(DatabaseHelper.this, retailer.getRetailerId(), false, StringUtils.sanitize(retailer.getContact()), "id")) {
                            try {
                                UpdateBuilder<ModernTradeRetailer, Integer> updateBuilder = accessModernTradeRetailerDao(DatabaseHelper.this).updateBuilder();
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
                                accessModernTradeRetailerDao(DatabaseHelper.this).create(retailer);
                                // Needs the local row id that create assigns, so it must stay
                                // after create.
                                updateModernTradeRetailerAppId(retailer.getRetailerDbId(), false);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                        saveModernTradeRetailerStockiest(DatabaseHelper.this, 0, retailer.getRetailerId(), retailer.getStockiestArray(), false, isSync);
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
    public void saveRetailers2(final ArrayList<Retailer> retailers, final boolean isSync) {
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
                        if (checkSyncStatus(DatabaseHelper.this, retailer.getRetailerId(), false, StringUtils.sanitize(retailer.getContact()), "id")) {
                            try {
                                UpdateBuilder<Retailer, Integer> updateBuilder = accessRetailerDao(DatabaseHelper.this).updateBuilder();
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
                                accessRetailerDao(DatabaseHelper.this).create(retailer);
                                // Runs after create so that the generated local row id from
                                // getRetailerDbId is available.
                                updateRetailerAppId(retailer.getRetailerDbId(), false);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }

                        // Melvero links are saved on both the update and the insert path.
                        saveRetailerStockiest(DatabaseHelper.this, 0, retailer.getRetailerId(), retailer.getStockiestArray(), false, isSync);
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
                                saveRetailerImages("RetailerServerId", imageList, 0, retailer.getRetailerId(), false, isSync);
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
                                saveRouteRetailer(retailer.getRetailerId(), i, false, true);
                            }
                        } else {
                            deleteRetailerRetailerType(DatabaseHelper.this, retailer.getRetailerId());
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
                public Void call() throws SQLException {

                    for (Scheme scheme : schemes) {
                        accessSchemeDao(DatabaseHelper.this).createOrUpdate(scheme);

                        // Old applied-on rows are deleted before the new ones are written, so rows
                        // dropped on the server do not stay behind locally.
                        DeleteBuilder<SchemeAppliedOn, Integer> deleteBuilder1 = getSchemeAppliedOnDao(DatabaseHelper.this).deleteBuilder();
                        deleteBuilder1.where().eq("SchemeId", scheme.getSchemeId());
                        deleteBuilder1.delete();

                        if (scheme.getSchemeAppliedOns() != null && !scheme.getSchemeAppliedOns().isEmpty()) {

                            getSchemeAppliedOnDao(DatabaseHelper.this).callBatchTasks(new Callable<Void>() {
                                @Override
                                public Void call() throws SQLException {
                                    for (SchemeAppliedOn schemeAppliedOn : scheme.getSchemeAppliedOns()) {
                                        getSchemeAppliedOnDao(DatabaseHelper.this).createOrUpdate(schemeAppliedOn);

                                    }
                                    return null;
                                }
                            });

                        }

                        // Scheme products hang off applied products, so they are deleted first,
                        // while the applied product ids can still be read, and the applied
                        // products after.
                        if (getSchemeAppliedProductDao(DatabaseHelper.this).queryBuilder().where().eq("SchemeId", scheme.getSchemeId()).countOf() > 0) {


                            List<SchemeAppliedProduct> SchemeAppliedProductList = getSchemeAppliedProductDao(DatabaseHelper.this).queryBuilder().where().eq("SchemeId", scheme.getSchemeId()).query();
                            if (SchemeAppliedProductList != null && !SchemeAppliedProductList.isEmpty()) {
                                for (SchemeAppliedProduct schemeAppliedProduct : SchemeAppliedProductList) {

                                    DeleteBuilder<SchemeProduct, Integer> deleteBuilder2 = accessSchemeProductDao(DatabaseHelper.this).deleteBuilder();
                                    deleteBuilder2.where().eq("SchemeAppliedProductId", schemeAppliedProduct.getSchemeAppliedProductId());
                                    deleteBuilder2.delete();


                                }
                            }

                            DeleteBuilder<SchemeAppliedProduct, Integer> deleteBuilder3 = getSchemeAppliedProductDao(DatabaseHelper.this).deleteBuilder();
                            deleteBuilder3.where().eq("SchemeId", scheme.getSchemeId());
                            deleteBuilder3.delete();

                        }

                        // Written only after the delete above, so createOrUpdate adds fresh rows
                        // instead of colliding with stale ones.
                        if (scheme.getSchemeAppliedProducts() != null && !scheme.getSchemeAppliedProducts().isEmpty()) {

                            getSchemeAppliedProductDao(DatabaseHelper.this).callBatchTasks(new Callable<Void>() {
                                @Override
                                public Void call() throws SQLException {
                                    for (SchemeAppliedProduct schemeAppliedProduct : scheme.getSchemeAppliedProducts()) {
                                        getSchemeAppliedProductDao(DatabaseHelper.this).createOrUpdate(schemeAppliedProduct);

                                        if (schemeAppliedProduct.getSchemeProducts() != null && !schemeAppliedProduct.getSchemeProducts().isEmpty()) {

                                            accessSchemeProductDao(DatabaseHelper.this).callBatchTasks(new Callable<Void>() {
                                                @Override
                                                public Void call() throws SQLException {
                                                    for (SchemeProduct schemeProduct : schemeAppliedProduct.getSchemeProducts()) {
                                                        accessSchemeProductDao(DatabaseHelper.this).createOrUpdate(schemeProduct);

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
                        if (accessSchemeOrderTotalDao(DatabaseHelper.this).queryBuilder().where().eq("SchemeId", scheme.getSchemeId()).countOf() > 0) {


                            List<SchemeOrderTotal> schemeOrderTotalList = accessSchemeOrderTotalDao(DatabaseHelper.this).queryBuilder().where().eq("SchemeId", scheme.getSchemeId()).query();
                            if (schemeOrderTotalList != null && !schemeOrderTotalList.isEmpty()) {
                                for (SchemeOrderTotal schemeOrderTotal : schemeOrderTotalList) {

                                    DeleteBuilder<SchemeProduct, Integer> deleteBuilder2 = accessSchemeProductDao(DatabaseHelper.this).deleteBuilder();
                                    deleteBuilder2.where().eq("SchemeAppliedProductId", schemeOrderTotal.getSchemeOrderTotalId());
                                    deleteBuilder2.delete();


                                }
                            }

                            DeleteBuilder<SchemeOrderTotal, Integer> deleteBuilder3 = accessSchemeOrderTotalDao(DatabaseHelper.this).deleteBuilder();
                            deleteBuilder3.where().eq("SchemeId", scheme.getSchemeId());
                            deleteBuilder3.delete();

                        }


                        // A scheme with no order total keeps none locally, since the old one was
                        // already removed.
                        if (scheme.getSchemeOrderTotal() != null) {

                            accessSchemeOrderTotalDao(DatabaseHelper.this).createOrUpdate(scheme.getSchemeOrderTotal());

                            if (scheme.getSchemeOrderTotal().getSchemeProducts() != null && !scheme.getSchemeOrderTotal().getSchemeProducts().isEmpty()) {

                                accessSchemeProductDao(DatabaseHelper.this).callBatchTasks(new Callable<Void>() {
                                    @Override
                                    public Void call() throws SQLException {
                                        for (SchemeProduct schemeProduct : scheme.getSchemeOrderTotal().getSchemeProducts()) {
                                            accessSchemeProductDao(DatabaseHelper.this).createOrUpdate(schemeProduct);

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
    public void clearTable() {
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
    public List<Expense> getExpensesWithDetails() {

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
                    ExpenseCategory category = (ExpenseCategory) getExpenseCategoryDao()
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
}
