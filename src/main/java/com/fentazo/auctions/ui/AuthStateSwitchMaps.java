/*
 * Lookup tables that turn an enum constant into a small case number for switch statements. Each
 * array has one slot per constant of its enum and is indexed by ordinal. DECLINED and PENDING map
 * to 1 and 2, and FULL, HALF and UNAVAILABLE map to 1, 2 and 3. Every other slot stays 0.
 */
package com.fentazo.auctions.ui;

import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.util.LiveSalesBasePresenter;

public abstract class AuthStateSwitchMaps {
    public static final int[] $SwitchMap$com$fentazo$auctions$svc$node$RegistrationEntry$PendingRegistrationState = new int[RegistrationEntry.PendingRegistrationState.values().length];
    public static final int[] $SwitchMap$com$fentazo$auctions$util$LiveSalesBasePresenter$IncrementState;

    static {
        // Each entry has its own try block, so a constant missing at run time raises
        // NoSuchFieldError for that entry alone. Its slot stays 0 and the other entries are still
        // filled.
        try {
            $SwitchMap$com$fentazo$auctions$svc$node$RegistrationEntry$PendingRegistrationState[RegistrationEntry.PendingRegistrationState.DECLINED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$fentazo$auctions$svc$node$RegistrationEntry$PendingRegistrationState[RegistrationEntry.PendingRegistrationState.PENDING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // This table is created in the static block, after the first table has been filled.
        $SwitchMap$com$fentazo$auctions$util$LiveSalesBasePresenter$IncrementState = new int[LiveSalesBasePresenter.IncrementState.values().length];
        try {
            $SwitchMap$com$fentazo$auctions$util$LiveSalesBasePresenter$IncrementState[LiveSalesBasePresenter.IncrementState.FULL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$fentazo$auctions$util$LiveSalesBasePresenter$IncrementState[LiveSalesBasePresenter.IncrementState.HALF.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$fentazo$auctions$util$LiveSalesBasePresenter$IncrementState[LiveSalesBasePresenter.IncrementState.UNAVAILABLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
