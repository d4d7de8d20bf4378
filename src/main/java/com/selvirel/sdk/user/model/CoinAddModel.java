package com.selvirel.sdk.user.model;

/**
 * The server's reply to a finished or claimed coin task.
 */
public class CoinAddModel {
}
