package com.quarito.app.wallet.model;

/**
 * Whether the user has bound a bank card, for the cash withdrawal screen.
 */
public class IsBindBankMessageModel {
}
