package com.talbetor.gpa.Class;

/**
 * Error body of a failed request. message stays empty when the body has none.
 */
public class ErrorResponse {
    public String message = "";

    public ErrorResponse() {
    }

    public String getMessage() {
        return message;
    }
}
