/*
 * Parsed server reply holding an error flag and a message string.
 */
package com.garlerel.identify.domain;

public class StringDataResponse {
    private boolean error;
    private String message;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
