// Stand-in for CanPing's LDNetDiagnoService: holds the listener type that network diagnoses report to.
package com.canyinghao.canping;

public class LDNetDiagnoService {

    public interface LDNetDiagnoListener {

        /** A new line of the diagnosis log. */
        void OnNetDiagnoUpdated(String log);

        /** The whole log, and whether the host could be reached. */
        void OnNetDiagnoFinished(boolean isSuccess, String log);
    }
}
