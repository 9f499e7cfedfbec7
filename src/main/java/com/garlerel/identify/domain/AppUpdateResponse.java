/*
 * Parsed reply of the app/update version check. It holds an error flag and, when the flag is
 * false, the server's newest version code, display name and download link. AppUpdateListener
 * compares that version code with the installed one.
 */
package com.garlerel.identify.domain;

public class AppUpdateResponse {
    private boolean error;
    private DataBean data;

    public boolean isError() {
        return error;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int version_code;
        private String version_name;
        private String download_url;

        public int getVersion_code() {
            return version_code;
        }

        public String getVersion_name() {
            return version_name;
        }

        public String getDownload_url() {
            return download_url;
        }
    }
}
