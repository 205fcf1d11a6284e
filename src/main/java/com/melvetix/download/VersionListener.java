/*
 * Callback for a version check's result, failure and data.
 */
package com.melvetix.download;

import com.melvetix.model.VersionModel;

public interface VersionListener {
     void version(boolean isNewVersion, boolean isException, VersionModel versionModel);
}
