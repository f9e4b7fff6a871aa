// Stand-in for the MSA OAID SDK's IdSupplier: the device identifiers the vendor service reports.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    boolean isSupported();

    String getOAID();
}
