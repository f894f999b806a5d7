/*
 * Declares an empty class with no fields or methods.
 */
package com.quarito.app.hallcoin.trade;

public class QuotationModel {
}
