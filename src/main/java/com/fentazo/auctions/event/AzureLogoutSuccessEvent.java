package com.fentazo.auctions.event;

/**
 * Posted when the Azure AD sign-out finished.
 */
public final class AzureLogoutSuccessEvent {
}
