package com.lanlatro.epark.http.mode;

import com.synedex.ecarnetwork.bean.ResBase;

/**
 * Answer to the update check: whether a newer version exists, whether it must be installed and
 * where to download it.
 */
public class ResAppUpdate extends ResBase {

    /**
     * The flags are strings, not booleans; compare with "1", e.g. "1".equals(isforce), so a null
     * flag reads as no.
     */
    public UpdateInfo data;

    public static class UpdateInfo {
        /**
         * "1" when a newer version exists.
         */
        public String isupdate;
        /**
         * "1" when the update must be installed.
         */
        public String isforce;
        /**
         * Download address of the package.
         */
        public String url;
    }
}
