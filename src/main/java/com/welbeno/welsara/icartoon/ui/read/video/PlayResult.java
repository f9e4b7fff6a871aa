/*
 * Holds the success flag and error text for one playback attempt, built by create() and set
 * through chained setters. A new result starts as succeeded with no message.
 */
package com.welbeno.welsara.icartoon.ui.read.video;

public class PlayResult {
    private boolean succeeded = true;
    private String errorMessage;

    private PlayResult() {
    }

    /**
     * Passing true overwrites any message with "", while false keeps it, so a failure chain may
     * set the message in either order.
     */
    public PlayResult setSucceeded(boolean succeeded) {
        this.succeeded = succeeded;
        if (succeeded) {
            setErrorMessage("");
        }
        return this;
    }

    public static PlayResult create() {
        return new PlayResult();
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isSucceeded() {
        return succeeded;
    }

    public PlayResult setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }
}
