/*
 * Mutable result of a video attempt, built with chained setters from newItem(); it starts
 * unsuccessful with a null message.
 */
package com.welbeno.welsara.cartoon_video.bean;

public class ComicCartoonVideoFailInfo {
    private boolean isSuccess = false;
    private String message;

    private ComicCartoonVideoFailInfo() {

    }

    public ComicCartoonVideoFailInfo setSuccess(boolean success) {
        isSuccess = success;
        // Passing true also clears the message to an empty string, so setMessage must come after
        // setSuccess(true) to keep its text; passing false leaves the message untouched.
        if (success) {
            setMessage("");
        }
        return this;
    }

    public static ComicCartoonVideoFailInfo newItem() {
        return new ComicCartoonVideoFailInfo();
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public ComicCartoonVideoFailInfo setMessage(String message) {
        this.message = message;
        return this;
    }
}
