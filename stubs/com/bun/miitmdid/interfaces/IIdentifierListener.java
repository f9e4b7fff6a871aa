// Stand-in for the MSA OAID SDK's IIdentifierListener: receives the IdSupplier.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void onSupport(IdSupplier idSupplier);
}
