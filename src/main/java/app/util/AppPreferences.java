/*
 * Reads and writes app settings in two private SharedPreferences files, a main file and a token
 * file. Strings are encrypted on save and decrypted by getDecodedString(). Numbers and booleans
 * are stored as they are, and doubles are stored as raw long bits. A synchronized lazy singleton
 * owns both files and one long-lived editor. That editor is used only by remove() and
 * commitAndBackupPrefs(); other saves open a fresh editor and apply asynchronously. Further
 * helpers read and write unencrypted values in any named preference file.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.location.Location;
import android.text.TextUtils;

import com.mivavan.field_sales.MonefsmApp;

import app.location.StoredLocation;

/*
 * Access to the app's SharedPreferences.
 *
 * - Strings written with saveString() are encrypted via
 *   AesStringCrypto.encryptEscaped() and decrypted by getDecodedString().
 *   Int/bool/long values are stored and read as plaintext.
 * - The device token and FLAG keys live in a separate preference file.
 */
public class AppPreferences implements app.complain.DeviceSession {
	private final String TAG = AppPreferences.class.getSimpleName();
	private Editor editor;
	private Editor firebaseEditor;
	private SharedPreferences prefs;
	private SharedPreferences firebasePrefs;
	private static AppPreferences instance;

	/**
	 * Synchronized, so concurrent first calls still create a single instance.
	 */
	public static synchronized AppPreferences getInstance() {
		if (instance == null) {
			instance = new AppPreferences();
		}
		return instance;
	}

	public AppPreferences() {
		// The constructor registers itself as the singleton, so constructing one directly replaces
		// the instance that getInstance() returns.
		instance = this;
		this.prefs = MonefsmApp
				.getInstance()
				.getSharedPreferences(
						"mivavan_shared_pref",
						Context.MODE_PRIVATE);
		this.editor = this.prefs.edit();

		this.firebasePrefs = MonefsmApp
				.getInstance()
				.getSharedPreferences(
						"mivavan_shared_pref_firebasetoken",
						Context.MODE_PRIVATE);
		this.firebaseEditor = this.firebasePrefs.edit();
	}

	/** The device's new push token, kept where the sign-in reads it. */
	@Override
	public void updateDeviceToken(String token) {
		// saveString routes this key, encrypted, to the token file.
		saveString("devicetokenid", token);
	}

	// Commits pending edits, then copies the prefs file to a .bak file via shell commands.
	public void commitAndBackupPrefs() {
		// commit() writes synchronously, so the file on disk is current before dd copies it;
		// apply() writes asynchronously and could leave the copy behind.
		this.editor.commit();
		// dd copies the main preference XML into a .bak file in 1024-byte blocks. The two chmod
		// commands then give mode 660, read and write for owner and group, to the original and to
		// the copy.
		String[] commands = {
				"dd",
				"if=/data/data/com.mivavan.field_sales/shared_prefs/mivavan_shared_pref.xml",
				"of=/data/data/com.mivavan.field_sales/shared_prefs/mivavan_shared_pref.xml.bak",
				"bs=1024" };
		String[] commandChangePermissions0 = {
				"chmod",
				"660",
				"/data/data/com.mivavan.field_sales/shared_prefs/mivavan_shared_pref.xml" };
		String[] commandChangePermissions1 = {
				"chmod",
				"660",
				"/data/data/com.mivavan.field_sales/shared_prefs/mivavan_shared_pref.xml.bak" };
		runCommand(commands);
		runCommand(commandChangePermissions0);
		runCommand(commandChangePermissions1);
	}

	/**
	 * Values are read before clear(); strings read with getDecodedString come back decrypted and are
	 * re-encrypted on save.
	 */
	public void resetPreservingConfig() {
		String serverUrl = getDecodedString("serverUrl", "");
		String serverImgUrl = getDecodedString(
				"serverUrlImage", "");
		String appVersionName = getDecodedString(
				"AppVersionName", "");
		// A missing AppVersion falls back to 0, and a missing IsLanguageSelected falls back to
		// false.
		int appVersion = getIntOrDefault("AppVersion", 0);
		String serverUrlMessage = "serverUrl=" + serverUrl;
		String serverUrlImgMessage = "imgUrl=" + serverImgUrl;

		// getRawString returns the raw stored value, so these strings are already encrypted and
		// saveString encrypts them a second time.
		String latestVersion = getRawString("AppLatestVersionNumber");
		String token = getRawString("token");
		boolean isLanguageSelected = getBoolean("IsLanguageSelected");

		// clear() empties only the main file; the token file and its entries stay in place.
		getPreferences().edit().clear().apply();

		saveString("serverUrl", serverUrl);
		saveString("serverUrlImage", serverImgUrl);
		saveString("AppVersionName", appVersionName);
		saveInt("AppVersion", appVersion);
		saveString("AppLatestVersionNumber",latestVersion);
		saveString("token", token);
		saveBoolean("IsLanguageSelected",isLanguageSelected);


	}

	private void runCommand(String[] commands) {
		try {
			// waitFor() blocks until the process exits, so the commands run strictly in order. Any
			// exception, such as a missing command, is caught and dropped, so callers never see a
			// failure.
			Process proc = Runtime.getRuntime().exec(commands);
			int exitVal = proc.waitFor();
			if (exitVal != 0) {
				System.err.println("Error:" + exitVal);
			}
		} catch (Exception e) {

		}
	}

	public Location getLastKnownLocation() {
		// Expects comma-separated text whose first three fields are latitude, longitude and
		// accuracy, as in 1.5,2.5,3.0. Fewer fields or non-numeric text throws, and a missing or
		// empty value returns null.
		String locationStr = this.prefs.getString("last_known_location", null);
		if (TextUtils.isEmpty(locationStr)) {
			return null;
		}

		String[] data = locationStr.split(",");
		// The provider name is always GPS, whatever the original source was.
		Location location = new Location("GPS");
		location.setLatitude(Double.parseDouble(data[0]));
		location.setLongitude(Double.parseDouble(data[1]));
		location.setAccuracy(Float.parseFloat(data[2]));
		return location;
	}

	public void saveLastKnownLocation(Location location) {
		StoredLocation locationWithAddress = new StoredLocation(location);
		// Writes straight to the main file without encryption, storing StoredLocation's toString()
		// text.
		this.prefs.edit().putString("last_known_location", locationWithAddress.toString()).apply();
	}

	/**
	 * Same parsing rules as getLastKnownLocation(), under a separate key.
	 */
	public Location getLastMockLocation() {
		String locationStr = this.prefs.getString("last_mock_location", null);
		if (TextUtils.isEmpty(locationStr)) {
			return null;
		}

		String[] data = locationStr.split(",");
		Location location = new Location("GPS");
		location.setLatitude(Double.parseDouble(data[0]));
		location.setLongitude(Double.parseDouble(data[1]));
		location.setAccuracy(Float.parseFloat(data[2]));
		return location;
	}

	public void saveLastMockLocation(Location location) {
		StoredLocation locationWithAddress = new StoredLocation(location);
		this.prefs.edit().putString("last_mock_location", locationWithAddress.toString()).apply();
	}

	public void saveString(String key, String value) {
		// The key match ignores case, so flag or DeviceTokenId also go to the token file.
		if(key.equalsIgnoreCase("devicetokenid") || key.equalsIgnoreCase("FLAG")){
			this.firebaseEditor.putString(key, AesStringCrypto.encryptEscaped(value));
			this.firebaseEditor.apply();
		}else {
			getPreferences().edit().putString(key, AesStringCrypto.encryptEscaped(value)).apply();
		}

	}

	public void saveBoolean(String key, boolean value) {
		getPreferences().edit().putBoolean(key, value).apply();
	}

	public void saveDouble(String key, double value) {
		// The double's IEEE bit pattern is stored as a long; for example, 1.0 becomes
		// 4607182418800017408, so getDoubleValue() restores it exactly.
		saveLong(key, Double.doubleToRawLongBits(value));
	}

	public void saveInt(String key, int value) {
		getPreferences().edit().putInt(key, value).apply();
	}

	public void saveLong(String key, long value) {
		getPreferences().edit().putLong(key, value).apply();
	}

	// reads a boolean from the given, unencrypted preference file
	public boolean getBooleanFrom(String inFile, String key){
		// Mode 0 is MODE_PRIVATE. Any exception is swallowed and the default false is returned,
		// and the value read is never decrypted.
		boolean value  = false;
		try {
			SharedPreferences preferences =
					MonefsmApp.getInstance().getSharedPreferences(inFile, 0);
			value = preferences.getBoolean(key, false);
		} catch (Exception e){
			String message = TAG + ", Exception Occurs : " + e;
		}
		return value;
	}

	public int getIntFrom(String inFile, String key){
		// Returns 0 on a missing key or any exception.
		int value  = 0;
		try {
			SharedPreferences preferences =
					MonefsmApp.getInstance().getSharedPreferences(inFile, 0);
			value = preferences.getInt(key, 0);
		} catch (Exception e){
			String message = TAG + ", Exception Occurs : " + e;
		}
		return value;
	}

	public String getStringFrom(String inFile, String key){
		// Returns an empty string on a missing key or any exception, with no decryption.
		String value  = "";
		try {
			SharedPreferences preferences =
					MonefsmApp.getInstance().getSharedPreferences(inFile, 0);
			value = preferences.getString(key, "");
		} catch (Exception e){
			String message = TAG + ", Exception Occurs : " + e;
		}
		return value;
	}

	/**
	 * Uses the caller's Context instead of the application. A null Boolean fails on unboxing
	 * inside the try, and the write is silently dropped.
	 */
	public void saveBooleanWithContext(Context ctx, String inFile, String key, Boolean value) {
		try {
			SharedPreferences preferences = ctx.getSharedPreferences(inFile, 0);
			Editor editor = preferences.edit();
			editor.putBoolean(key, value);
			editor.apply();
		}catch (Exception e){
			String message = TAG + ", Exception Occurs : " + e;
		}
	}

	public void saveBooleanInFile(String inFile, String key, boolean value) {
		try {
			SharedPreferences preferences =
					MonefsmApp.getInstance().getSharedPreferences(inFile, 0);
			Editor editor = preferences.edit();
			editor.putBoolean(key, value);
			editor.apply();
		}catch (Exception e){
			String message = TAG + ", Exception Occurs : " + e;
		}
	}

	public void saveIntInFile(String inFile, String key, int value) {
		try {
			SharedPreferences preferences =
					MonefsmApp.getInstance().getSharedPreferences(inFile, 0);
			Editor editor = preferences.edit();
			editor.putInt(key, value);
			editor.apply();
		}catch (Exception e){
			String message = TAG + ", Exception Occurs : " + e;
		}
	}

	/**
	 * Stores the string as it is, unlike saveString().
	 */
	public void saveStringInFile(String inFile, String key, String value) {
		try {
			SharedPreferences preferences =
					MonefsmApp.getInstance().getSharedPreferences(inFile, 0);
			Editor editor = preferences.edit();
			editor.putString(key, value);
			editor.apply();
		}catch (Exception e){
			String message = TAG + ", Exception Occurs : " + e;
		}
	}

	/**
	 * Like isKeyPresent() and hasPreference(), this checks only the main file, so keys held in the
	 * token file report false.
	 */
	public boolean hasKey(String key) {
		return this.prefs.contains(key);
	}

	public SharedPreferences getPreferences() {
		return this.prefs;
	}

	public void remove(String key) {
		// The removal goes through the shared editor and is committed synchronously by
		// commitAndBackupPrefs(), which also refreshes the backup copy.
		this.editor.remove(key);
		commitAndBackupPrefs();
	}

	public boolean isKeyPresent(String key) {
		return this.prefs.contains(key);
	}

	public boolean hasPreference(String key) {
		return this.prefs.contains(key);
	}

	// raw stored value, not decrypted
	public String getRawString(String key) {
		return this.prefs.getString(key, "");
	}

	public String getDecodedString(String key, String defaultValue) {
		// Only devicetokenid is read from the token file; every other key is read from the main
		// file.
		if(key.equalsIgnoreCase("devicetokenid")) {
			return AesStringCrypto.decryptIfEnabled(this.firebasePrefs.getString(key, defaultValue));
		}else{
			return AesStringCrypto.decryptIfEnabled(this.prefs.getString(key, defaultValue));
		}
	}

	public boolean getBoolean(String key) {
		return getBooleanOrDefault(key, false);
	}

	public boolean getBooleanOrDefault(String key, boolean defaultValue) {
		return this.prefs.getBoolean(key, defaultValue);
	}

	public long getLong(String key) {
		// A missing key returns -1.
		return getLongOrDefault(key, -1);
	}

	public long getLongOrDefault(String key, long defaultValue) {
		return this.prefs.getLong(key, defaultValue);
	}

	public double getDoubleValue(String key) {
		// The presence check is needed because a missing key makes getLong() return -1, whose bits
		// decode to NaN rather than -1.
		if (!hasKey(key)) {
			return -1;
		}

		return Double.longBitsToDouble(getLong(key));
	}

	public double getDoubleOrDefault(String key, double defaultValue) {
		if (!hasKey(key)) {
			return defaultValue;
		}

		return Double.longBitsToDouble(getLong(key));
	}

	public int getInt(String key) {
		// -1 marks a missing key and cannot be told apart from a stored -1.
		return getIntOrDefault(key, -1);
	}

	public int getIntOrDefault(String key, int defaultValue) {
		return this.prefs.getInt(key, defaultValue);
	}

}
