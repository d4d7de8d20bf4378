package com.selvirel.sdk.user.model;

/**
 * The member's pet, shown as a bubble on the task tab.
 */
public class PetInfo {
}
