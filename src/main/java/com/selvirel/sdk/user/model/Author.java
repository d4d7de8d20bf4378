package com.selvirel.sdk.user.model;

/**
 * A followed author whose videos the following page lists.
 */
public class Author {
}
