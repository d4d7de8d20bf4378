package com.selvirel.sdk.user.model;

/**
 * The reply to an extra-coin claim.
 */
public class ExtraCoinResponse {

    /** The extra coins granted. */
    public static class ExtraCoinModel {
    }
}
