/*
 * Holds one catalogue product. Jackson fills it from JSON, ORMLite stores it in the product table,
 * and Android passes it between components as a Parcelable. Fields with both @JsonProperty and
 * @DatabaseField are read from JSON and persisted. Images comes from JSON only. The @JsonIgnore
 * fields, such as quantities, stock counts, selection flags, the applied scheme and price, are
 * in-memory state that is neither bound to JSON nor stored in a column. The fields name,
 * shortCode, variant, packSize and image hold what AesStringCrypto.encryptEscaped returns, and
 * their getters pass them through decryptIfEnabled. Identity for equals and hashCode is the id
 * alone.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivavan.field_sales.scheme.domain.model.Scheme;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import app.util.AesStringCrypto;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Product Model
 */
@DatabaseTable(tableName = "product")
public class Product implements Parcelable {

	/**
	 * Attached by callers through setProductDetails. It is not a column here, and it is the first
	 * item written to a parcel.
	 */
	@JsonIgnore
	private ProductDetails productDetails;

	/**
	 * With generatedId and allowGeneratedIdInsert, an id of 0 lets the database assign one on
	 * insert, while a non-zero id is inserted as given. equals and hashCode rely only on this
	 * value.
	 */
	@JsonProperty("productId")
	@DatabaseField(columnName = "id", allowGeneratedIdInsert = true, generatedId = true)
	private int id;

	/**
	 * Holds the name in the form setName stores it: trimmed, then passed through encryptEscaped.
	 * Read it through getName rather than directly.
	 */
	@JsonProperty("name")
	@DatabaseField(columnName = "name", index = true)
	private String name;

	@JsonProperty("mrp")
	@DatabaseField(columnName = "mrp")
	private double mrp;

	@JsonProperty("basePrice")
	@DatabaseField(columnName = "BasePrice")
	private double BasePrice;

	@JsonProperty("rsp")
	@DatabaseField(columnName = "RSP")
	private double rsp;

	/**
	 * Defaults to the encoded form of a fixed pack size, computed when the object is built. A
	 * product whose pack size is never set still returns that text from getPackSize.
	 */
	@JsonProperty("packSize")
	@DatabaseField(columnName = "packSize")
	private String packSize = AesStringCrypto.encryptEscaped("10 x 10");

	@JsonProperty("shortCode")
	@DatabaseField(columnName = "shortCode", index = true)
	private String shortCode;

	@JsonProperty("description")
	@DatabaseField(columnName = "Description")
	private String Description;

	/**
	 * Bound to the JSON key productCategoryId but stored in the categoryId column.
	 */
	@JsonProperty("productCategoryId")
	@DatabaseField(columnName = "categoryId")
	private int categoryId;

	@JsonProperty("variant")
	@DatabaseField(columnName = "variant", index = true)
	private String variant;

	/**
	 * Boxed so it can be null. It starts true and is parceled with writeValue, so a null survives
	 * the round trip.
	 */
	@JsonProperty("isActive")
	@DatabaseField(columnName = "IsActive")
	private Boolean isActive = true;

	@JsonProperty("image")
	@DatabaseField(columnName = "image")
	private String image;

	@JsonProperty("ddhType")
	@DatabaseField(columnName = "DDHType")
	private int DDHType;

	@JsonProperty("productCreatedDate")
	@DatabaseField(columnName = "ProductCreatedDate")
	private String productCreatedDate;

	@JsonProperty("unitPerCase")
	@DatabaseField(columnName = "UnitPerCase")
	private int UnitPerCase;

	@JsonProperty("uoMVariant")
	@DatabaseField(columnName = "UoMVariant")
	private int UoMVariant;

	@JsonProperty("videoUrl")
	@DatabaseField(columnName = "VideoUrl")
	private String VideoUrl;

	/**
	 * Bound from JSON only and has no column, so a product loaded from the database has this list
	 * null unless something sets it.
	 */
	@JsonProperty("images")
	private ArrayList<String> Images;

	@JsonProperty("unitOfMeasure")
	@DatabaseField(columnName = "UnitOfMeasure")
	private String UnitOfMeasure;

	@JsonIgnore
	private int level;

	@JsonIgnore
	private boolean isChecked = false;

	@JsonIgnore
	private long quantity;

	@JsonIgnore
	private int openingStock;

	@JsonIgnore
	private int closingStock;

	@JsonIgnore
	private int sales;

	@JsonIgnore
	private int purchases;

	@JsonIgnore
	private int newOrder;

	@JsonIgnore
	private boolean selectState = false;

	/**
	 * Separate from name: it is neither encoded nor stored in a column, and getFullProductName
	 * does not read it.
	 */
	@JsonIgnore
	private String productName;

	@JsonIgnore
    private boolean isFree;

    @JsonIgnore
    private int appliedSchemeId;

    @JsonIgnore
    private boolean mSchemeApplied;

    @JsonIgnore
    private Scheme mAppliedScheme;

    @JsonIgnore
    private double price;

    @JsonIgnore
    private int qtyForUnit;

	public Product() {
	}

	/**
	 * Getter Method
	 */
	public Scheme getAppliedScheme() {
		return mAppliedScheme;
	}

	public int getAppliedSchemeId() {
		return appliedSchemeId;
	}

	@JsonProperty("basePrice")
	public double getBasePrice() {
		return BasePrice;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public int getClosingStock() {
		return closingStock;
	}

	public int getDDHType() {
		return DDHType;
	}

	@JsonProperty("description")
	public String getDescription() {
		return Description;
	}

	/**
	 * Returns the decoded name from getName, not the productName field.
	 */
	public String getFullProductName() {
		return getName();
	}

	public int getId() {
		return id;
	}

	/**
	 * Returns image after decryptIfEnabled. setImage stores it encoded but, unlike setName, does
	 * not trim it first.
	 */
	public String getImage() {
		String decrypted = AesStringCrypto.decryptIfEnabled(image);
		return decrypted;
	}

	@JsonProperty("images")
    public ArrayList<String> getImages() {
        return Images;
    }

	public Boolean getIsActive() {
		return this.isActive;
	}

	public int getLevel() {

		return level;
	}

	public double getMrp() {
		return mrp;
	}

	public String getName() {

		String decrypted = AesStringCrypto.decryptIfEnabled(name);
		return decrypted;
	}

	public int getNewOrder() {
		return newOrder;
	}

	public int getOpeningStock() {
		return openingStock;
	}

	public String getPackSize() {

		String decrypted = AesStringCrypto.decryptIfEnabled(packSize);
		return decrypted;
	}

	public double getPrice() {
		return price;
	}

	public String getProductCreatedDate() {
		return productCreatedDate;
	}

	public ProductDetails getProductDetails() {
		return productDetails;
	}

	@JsonIgnore
	public String getProductName() {
		return productName;
	}

	public int getPurchases() {
		return purchases;
	}

	public int getQtyForUnit() {
		return qtyForUnit;
	}

	public long getQuantity() {
		return quantity;
	}

	@JsonProperty("rsp")
	public double getRsp() {
		return rsp;
	}

	public int getSales() {
		return sales;
	}

	@JsonIgnore
	public boolean getSelectState() {
		return this.selectState;
	}

	public String getShortCode() {

		String decrypted = AesStringCrypto.decryptIfEnabled(shortCode);
		return decrypted;
	}

	public String getUnitOfMeasure() {
		return UnitOfMeasure;
	}

	@JsonProperty("unitPerCase")
	public int getUnitPerCase() {
		return UnitPerCase;
	}

	@JsonProperty("uoMVariant")
	public int getUoMVariant() {
		return UoMVariant;
	}

	public String getVariant() {
		String decrypted = AesStringCrypto.decryptIfEnabled(variant);
		return decrypted;
	}

	@JsonProperty("videoUrl")
    public String getVideoUrl() {
        return VideoUrl;
    }

	public boolean isChecked() {
		return isChecked;
	}

	public boolean isFree() {
        return isFree;
    }

    public boolean isSchemeApplied() {
        return mSchemeApplied;
    }

	public void setAppliedScheme(Scheme scheme) {
		mAppliedScheme = scheme;
	}

	public void setAppliedSchemeId(int schemeId) {
		appliedSchemeId = schemeId;
	}

	/**
	 * Setter Method
	 */
	@JsonProperty("basePrice")
	public void setBasePrice(double basePrice) {
		BasePrice = basePrice;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;

	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setClosingStock(int stock) {
		closingStock = stock;
	}

	public void setDDHType(int DDHType) {
		this.DDHType = DDHType;
	}

	@JsonProperty("description")
	public void setDescription(String description) {
		Description = description;
	}

	public void setId(int productId) {
		id = productId;
	}

	public void setImage(String image) {

		this.image = AesStringCrypto.encryptEscaped(image);
	}

	@JsonProperty("images")
    public void setImages(ArrayList<String> images) {
        Images = images;
    }

	public void setIsActive(Boolean isActive) {
		this.isActive = isActive;
	}

    public void setIsFree(boolean free) {
        isFree = free;
    }

	public void setLevel(int level) {

		this.level = level;
	}

	public void setMrp(double mrp) {
		this.mrp = mrp;
	}

	/**
	 * Trims before encoding, so " Soap " is stored as the encoding of "Soap". A null name throws
	 * NullPointerException at trim().
	 */
	public void setName(String name) {
		this.name = AesStringCrypto.encryptEscaped(name.trim());
	}

	public void setNewOrder(int order) {
		newOrder = order;
	}

	public void setOpeningStock(int stock) {
		openingStock = stock;
	}

	/**
	 * Unlike setName, no trim is applied before encoding.
	 */
	public void setPackSize(String packSize) {
		this.packSize = AesStringCrypto.encryptEscaped(packSize);
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setProductCreatedDate(String date) {
		productCreatedDate = date;
	}

	public void setProductDetails(ProductDetails productDetails) {
		this.productDetails = productDetails;
	}

	@JsonIgnore
	public void setProductName(String name) {
		productName = name;
	}

	public void setPurchases(int purchases) {
		this.purchases = purchases;
	}

	public void setQtyForUnit(int qtyForUnit) {
        this.qtyForUnit = qtyForUnit;
    }

	public void setQuantity(long quantity) {
		this.quantity = quantity;
	}

	@JsonProperty("rsp")
	public void setRsp(double rsp) {
		this.rsp = rsp;
	}

	public void setSales(int sales) {
		this.sales = sales;
	}

	public void setSchemeApplied(boolean schemeApplied) {
		mSchemeApplied = schemeApplied;
	}

	@JsonIgnore
	public void setSelectState(boolean selectState) {
		this.selectState = selectState;
	}

	/**
	 * Like setName, the code is trimmed and then encoded, and a null code throws at trim().
	 */
	public void setShortCode(String code) {
		this.shortCode = AesStringCrypto.encryptEscaped(code.trim());
	}

	public void setUnitOfMeasure(String unitOfMeasure) {
		UnitOfMeasure = unitOfMeasure;
	}

	@JsonProperty("unitPerCase")
    public void setUnitPerCase(int unitPerCase) {
        UnitPerCase = unitPerCase;
    }

    @JsonProperty("uoMVariant")
	public void setUoMVariant(int UoMVariant) {
		this.UoMVariant = UoMVariant;
	}

	/**
	 * Like setName, the variant is trimmed and then encoded, and a null variant throws at trim().
	 */
	public void setVariant(String variant) {
		this.variant = AesStringCrypto.encryptEscaped(variant.trim());
	}

	@JsonProperty("videoUrl")
    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }

	/**
	 * Returns the stored name field directly, in the form setName left it. getName is the path
	 * that applies decryptIfEnabled.
	 */
	@Override
	public String toString() {
		return name;
	}

	/**
	 * Rebuilds a Product through the Parcel constructor, which reads fields in the order
	 * writeToParcel writes them.
	 */
	public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
		@Override
		public Product createFromParcel(Parcel source) {
			return new Product(source);
		}

		@Override
		public Product[] newArray(int size) {
			return new Product[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order here must match the read order in Product(Parcel) field for field. Adding,
	 * removing or reordering a line on either side shifts every later read. Strings go out in
	 * their stored encoded form, so nothing is encoded or decoded during the round trip.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(productDetails, flags);
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeDouble(mrp);
		dest.writeDouble(BasePrice);
		dest.writeDouble(rsp);
		dest.writeString(packSize);
		dest.writeString(shortCode);
		dest.writeString(Description);
		dest.writeInt(categoryId);
		dest.writeString(variant);
		// writeValue is used so a null isActive is kept rather than turned into false.
		dest.writeValue(isActive);
		dest.writeString(image);
		dest.writeInt(DDHType);
		dest.writeString(productCreatedDate);
		dest.writeInt(UnitPerCase);
		dest.writeInt(UoMVariant);
		dest.writeString(VideoUrl);
		// writeStringList writes a marker for null, so a null Images list comes back null from
		// createStringArrayList.
		dest.writeStringList(Images);
		dest.writeString(UnitOfMeasure);
		dest.writeInt(level);
		// Booleans travel as one byte, 1 for true and 0 for false. The reader treats any non-zero
		// byte as true.
		dest.writeByte(isChecked ? (byte) 1 : (byte) 0);
		dest.writeLong(quantity);
		dest.writeInt(openingStock);
		dest.writeInt(closingStock);
		dest.writeInt(sales);
		dest.writeInt(purchases);
		dest.writeInt(newOrder);
		dest.writeByte(selectState ? (byte) 1 : (byte) 0);
		dest.writeString(productName);
		dest.writeByte(isFree ? (byte) 1 : (byte) 0);
		dest.writeInt(appliedSchemeId);
		dest.writeByte(mSchemeApplied ? (byte) 1 : (byte) 0);
		// Scheme is written as a Parcelable, so reading it back needs Scheme's class loader.
		dest.writeParcelable(mAppliedScheme, flags);
		dest.writeDouble(price);
		dest.writeInt(qtyForUnit);
	}

	/**
	 * Assigns fields directly rather than through setters, so the encoded strings are restored as
	 * they are and not encoded a second time.
	 */
	public Product(Parcel in) {
		// readParcelable needs the class loader of the concrete type. A null written by
		// writeParcelable comes back null.
		productDetails = in.readParcelable(ProductDetails.class.getClassLoader());
		id = in.readInt();
		name = in.readString();
		mrp = in.readDouble();
		BasePrice = in.readDouble();
		rsp = in.readDouble();
		packSize = in.readString();
		shortCode = in.readString();
		Description = in.readString();
		categoryId = in.readInt();
		variant = in.readString();
		isActive = (Boolean) in.readValue(Boolean.class.getClassLoader());
		image = in.readString();
		DDHType = in.readInt();
		productCreatedDate = in.readString();
		UnitPerCase = in.readInt();
		UoMVariant = in.readInt();
		VideoUrl = in.readString();
		Images = in.createStringArrayList();
		UnitOfMeasure = in.readString();
		level = in.readInt();
		isChecked = in.readByte() != (byte) 0;
		quantity = in.readLong();
		openingStock = in.readInt();
		closingStock = in.readInt();
		sales = in.readInt();
		purchases = in.readInt();
		newOrder = in.readInt();
		selectState = in.readByte() != (byte) 0;
		productName = in.readString();
		isFree = in.readByte() != (byte) 0;
		appliedSchemeId = in.readInt();
		mSchemeApplied = in.readByte() != (byte) 0;
		mAppliedScheme = in.readParcelable(Scheme.class.getClassLoader());
		price = in.readDouble();
		qtyForUnit = in.readInt();
	}

	/**
	 * Method to Compare two object is equal or not
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof Product))
			return false;
		Product prod = (Product) o;
		// Only ids are compared, whatever the other fields hold. Two unsaved products that both
		// have id 0 are therefore equal and would collapse into one entry in a HashSet.
		if (this.getId() != prod.getId()) {
			return false;
		}
		return true;
	}

	/**
	 * Matches equals, which compares id only, so equal products share a hash code.
	 */
	@Override
	public int hashCode() {
		return id;
	}

	/**
	 * Orders products by decoded name, ignoring case. "apple" sorts before "Banana"; plain
	 * compareTo would put "Banana" first because 'B' (66) is below 'a' (97).
	 */
	public static class ProductComparator implements Comparator<Product> {
		@Override
		public int compare(Product productLhs, Product productRhs) {
			return productLhs.getName().compareToIgnoreCase(
					productRhs.getName());
		}
	}
}
