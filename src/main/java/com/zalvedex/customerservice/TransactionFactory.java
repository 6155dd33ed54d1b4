/*
 * Declares an empty public class; it has no declared fields or methods.
 */
package com.zalvedex.customerservice;

public class TransactionFactory {
}
