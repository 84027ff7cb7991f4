package app.database;

import android.database.Cursor;
import com.mivavan.field_sales.httpmodel.AddVisit;
import com.mivavan.field_sales.httpmodel.AddVisitDetails;
import com.mivavan.field_sales.httpmodel.Complain;
import com.mivavan.field_sales.httpmodel.ComplaintType;
import com.mivavan.field_sales.httpmodel.Expense;
import com.mivavan.field_sales.httpmodel.ExpenseCategory;
import com.mivavan.field_sales.httpmodel.NewSurvey;
import com.mivavan.field_sales.httpmodel.Orders;
import com.mivavan.field_sales.httpmodel.OrdersDetails;
import com.mivavan.field_sales.httpmodel.OutstandingCollection;
import com.mivavan.field_sales.httpmodel.Product;
import com.mivavan.field_sales.httpmodel.ProductCategory;
import com.mivavan.field_sales.httpmodel.ProductDetails;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.httpmodel.RetailerLatLong;
import com.mivavan.field_sales.httpmodel.RouteRetailer;
import com.mivavan.field_sales.httpmodel.Routes;
import com.mivavan.field_sales.httpmodel.StockInfo;
import com.mivavan.field_sales.httpmodel.MelveroInvoice;
import com.mivavan.field_sales.httpmodel.MelveroPayment;
import com.mivavan.field_sales.httpmodel.MelveroStock;
import com.mivavan.field_sales.leave.model.Leave;
import com.mivavan.field_sales.scheme.domain.model.Scheme;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import app.database.model.LocalRetailer;
import app.util.AppFlags;
import app.util.AppUtils;
import app.util.DateTimeUtils;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	public Dao<Retailer, Integer> retailerDao = null;
	public Dao<ProductDetails, Integer> productDetailsDao = null;
	public Dao<Orders, Integer> ordersDao = null;
	public Dao<RetailerLatLong, Integer> retailerLatLongDao = null;
	public Dao<StockInfo, Integer> stockInfoDao = null;
	public Dao<ExpenseCategory, Integer> expenseCategoryDao = null;
	public Dao<Expense, Integer> expenseDao = null;
	public Dao<LocalRetailer, Integer> localRetailerDao = null;
	public Dao<Leave, Integer> leaveDao = null;

    /**
     * Returns null, not an empty list, when the query fails.
     */
    public List<ExpenseCategory> getActiveExpenseCategories()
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
	public ArrayList<LocalRetailer> findRetailersByAppId(int appId) {
		try {
			QueryBuilder<LocalRetailer, Integer> qb = getLocalRetailerDao().queryBuilder();
			Where<LocalRetailer, Integer> where = qb.where();
			where.eq("RetailerAppId", appId);
			ArrayList<LocalRetailer> data = (ArrayList<LocalRetailer>) qb.query();
			return data;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns names in query order, or null if the query fails.
	 */
	public ArrayList<String> findRetailerNames(int routeId, String colName) {
		ArrayList<String> names = new ArrayList<>();
		try {
			QueryBuilder<LocalRetailer, Integer> qb = getLocalRetailerDao().queryBuilder();
			Where<LocalRetailer, Integer> where = qb.where();
			where.eq(colName, routeId);
			// For the RetailerServerId column, only rows with RetailerAppId 0 are kept. Other
			// columns match on colName alone.
			if(colName.equalsIgnoreCase("RetailerServerId")) {
				where.and().eq("RetailerAppId", 0);
			}
			ArrayList<LocalRetailer> data = (ArrayList<LocalRetailer>) qb.query();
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

								getSalesPersonDao(DatabaseHelper.this).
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
                        updateTargets(DatabaseHelper.this, complainAppId, imageNames, complainId);
                        return null;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                String TAG = "Complain Image Exception";
                String msg = TAG + e.getMessage();
            }
        } else {
            saveComplainImageDetails(complainAppId, imageNames, complainId);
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
	public void createMelveroStocks(List<MelveroStock> melveroStockList) {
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
								getComplaintTypeDaoFor(DatabaseHelper.this).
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
						getMelveroPaymentDaoFor(DatabaseHelper.this).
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
						getSurveyAnswerDao(DatabaseHelper.this).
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

	public ArrayList<Scheme> findSchemesPage(int offset, int limit) {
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

	public final Dao<LocalRetailer, Integer> getLocalRetailerDao() throws SQLException {
		if (localRetailerDao == null) {
			localRetailerDao = getDao(LocalRetailer.class);
		}
		return localRetailerDao;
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

	public AddVisit findVisit(int id, String colName) {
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

}
