package com.fentazo.auctions;

/** The screen that hosts the profile's option list (UserProfileOptionsFragment) and the screens it opens. */
public interface UserProfileHost {
}
