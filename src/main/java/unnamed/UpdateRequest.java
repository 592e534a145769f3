/*
 * A mutable bean with one getter and setter per field, filled by the caller and printed on one
 * line by toString. UpdateUtils reads the matching values: model, platform and fingerprint from
 * Build, version code and name from the package manager, and language and country from the
 * configured locale.
 */
package unnamed;

/**
 * What the update check tells the update server about this device and app.
 */
public class UpdateRequest {
	private String model;
	private String platform;
	private String fingerprint;
	private String appKey;
	private String packageName;
	/**
	 * Stays 0 until set, which is also what UpdateUtils.getVersionCode returns for a package it
	 * can't find.
	 */
	private int versionCode;
	private String versionName;
	private String language;
	private String country;

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getFingerprint() {
		return fingerprint;
	}

	public void setFingerprint(String fingerprint) {
		this.fingerprint = fingerprint;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	@Override
	public String toString() {
		// Unset fields print as the word null; for example, language en with no country gives
		// en_null.
		return "UpdateRequest[" + packageName + " " + versionCode + " (" + versionName + ") key=" + appKey
				+ " " + model + "/" + platform + " " + language + "_" + country + "]";
	}
}
