/*
 * Maps each PendingRegistrationState ordinal to a small case number for switching: DECLINED to 1,
 * PENDING to 2, and every other state to 0, the array default.
 */
package com.fentazo.auctions.ui;

import com.fentazo.auctions.svc.node.RegistrationEntry;

public abstract class RegistrationStateSwitchMap {
    public static final int[] $SwitchMap$com$fentazo$auctions$svc$node$RegistrationEntry$PendingRegistrationState = new int[RegistrationEntry.PendingRegistrationState.values().length];

    static {
        // If a state is missing from the enum at runtime, NoSuchFieldError is caught and that slot
        // stays 0.
        try {
            $SwitchMap$com$fentazo$auctions$svc$node$RegistrationEntry$PendingRegistrationState[RegistrationEntry.PendingRegistrationState.DECLINED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$fentazo$auctions$svc$node$RegistrationEntry$PendingRegistrationState[RegistrationEntry.PendingRegistrationState.PENDING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
