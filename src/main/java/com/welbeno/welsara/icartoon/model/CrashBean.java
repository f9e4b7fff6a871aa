/*
 * Serializable record of a thrown exception's type, throwing class, method and line number, its
 * stack trace text and its cause. The six-argument constructor sets all of them, and the no-arg
 * one leaves them null or 0.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class CrashBean implements Serializable {

    public String throwType;
    public String throwClassName;
    public String throwMethodName;
    public int throwLineNumber;
    public String stackTrace;
    public String cause;

    public CrashBean(String throwType, String throwClassName, String throwMethodName, int throwLineNumber, String stackTrace, String cause) {
        this.throwType = throwType;
        this.throwClassName = throwClassName;
        this.throwMethodName = throwMethodName;
        this.throwLineNumber = throwLineNumber;
        this.stackTrace = stackTrace;
        this.cause = cause;
    }

    public CrashBean() {
    }
}
