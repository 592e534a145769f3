package unnamed;

import java.io.File;
import java.io.Serializable;

/**
 * The update server's answer about a newer version of the app. Its APK is saved, whatever the
 * answer held, at {@link #getApkPath()}.
 */
public class ServerInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String appKey;
	private String packageName;
	private int versionCode;
	private String versionName;
	private String updateInfo;
	private boolean forceUpdate;
	private String appUrl;
	private String appSize;
	private String updateTime;

	public void setAppKey(String appKey) {
		this.appKey = appKey;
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

	public String getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(String updateInfo) {
		this.updateInfo = updateInfo;
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public String getAppSize() {
		return appSize;
	}

	public void setAppSize(String appSize) {
		this.appSize = appSize;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/** A dialog only makes sense when there is an APK to fetch. */
	public boolean shouldShowDialog() {
		return appUrl != null && appUrl.length() > 0;
	}

	/** Where this version's APK is saved: the download folder, named by package and version. */
	public String getApkPath() {
		return new File(UpdateConstants.DOWNLOAD_DIR, packageName + "_" + versionCode + ".apk").getPath();
	}

	@Override
	public String toString() {
		return "ServerInfo[" + packageName + " " + versionCode + " (" + versionName + ") key=" + appKey + " "
				+ appUrl + " " + appSize + " force=" + forceUpdate + "]";
	}
}
