/*
 * Immutable value object for the Play Core InstallState type. It stores the install status, error
 * code, package name and download progress given to its package-private constructor, and returns
 * them through the InstallState accessors. equals compares against any InstallState through those
 * five accessors, so it can match instances of other InstallState classes. toString formats the
 * same five values.
 */
package com.garrivik.milestone.update;

import com.google.android.play.core.install.InstallState;

/**
 * Represents the state of an {@link AppUpdateManager} install for a given update.
 */

public class GarrivikInstallState extends InstallState {

    private final int status;
    private final int errorCode;
    private final String pkgName;
    private final long downloadedBytes;
    private final long totalBytes;

    /**
     * Package-private, so only code in this package creates states. A null packageName throws
     * NullPointerException before the other fields are assigned. The byte counts are stored as
     * given, with no check of their range or relation.
     */
    GarrivikInstallState(int status, int errorCode, String packageName, long bytesDownloaded, long totalBytesToDownload) {
        this.status = status;
        this.errorCode = errorCode;
        if (packageName == null) {
            throw new NullPointerException("Null packageName");
        } else {
            this.pkgName = packageName;
            this.downloadedBytes = bytesDownloaded;
            this.totalBytes = totalBytesToDownload;
            return;
        }
    }

    @Override
    public final int installStatus() {
        return this.status;
    }

    @Override
    public long bytesDownloaded() {
        return this.downloadedBytes;
    }

    @Override
    public long totalBytesToDownload() {
        return this.totalBytes;
    }

    @Override
    public final int installErrorCode() {
        return this.errorCode;
    }

    @Override
    public final String packageName() {
        return this.pkgName;
    }

    @Override
    public final String toString() {
        int currentStatus = this.status;
        int currentErrorCode = this.errorCode;
        String currentPkgName = this.pkgName;
        long currentDownloaded = this.downloadedBytes;
        long currentTotal = this.totalBytes;
        // The capacity of 83 plus the name length presizes the builder. It still grows if the
        // numbers are long.
        return (new StringBuilder(currentPkgName.length() + 83))
                .append("InstallState{installStatus=")
                .append(currentStatus)
                .append(", installErrorCode=")
                .append(currentErrorCode)
                .append(", packageName=")
                .append(currentPkgName)
                .append(", bytesDownloaded=")
                .append(currentDownloaded)
                .append(", totalBytesToDownload=")
                .append(currentTotal)
                .append("}").toString();
    }

    @Override
    public final boolean equals(Object other) {
        // Reads each value through the other object's accessors, so the comparison works for any
        // InstallState and not only for this class.
        return other == this || other instanceof InstallState && this.status == ((InstallState) other).installStatus() && this.errorCode == ((InstallState) other).installErrorCode() && this.pkgName.equals(((InstallState) other).packageName()) && this.downloadedBytes == ((InstallState) other).bytesDownloaded() && this.totalBytes == ((InstallState) other).totalBytesToDownload();
    }

    @Override
    public final int hashCode() {
        int statusHash = this.status;
        int errorCodeHash = this.errorCode;
        int pkgNameHash = this.pkgName.hashCode();
        // Casting a long to int keeps only its low 32 bits, so byte counts that differ only above
        // that range hash alike; equals still tells them apart.
        int downloadedHash = (int) this.downloadedBytes;
        int totalHash = (int) this.totalBytes;
        return ((((statusHash ^ 1000003) * 1000003 ^ errorCodeHash) * 1000003 ^ pkgNameHash) * 1000003 ^ downloadedHash) * (1000003 ^ totalHash);
    }
}
