/*
 * Parsed server reply that carries only a message string and no error flag.
 */
package com.garlerel.identify.domain;

public class BooleanResponse {
    private String message;

    public String getMessage() {
        return message;
    }
}
