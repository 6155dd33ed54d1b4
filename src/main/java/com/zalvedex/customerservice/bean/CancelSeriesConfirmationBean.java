/*
 * Adds no members, so it behaves like ConfirmationBean under its own type name.
 */
package com.zalvedex.customerservice.bean;

public class CancelSeriesConfirmationBean extends ConfirmationBean 
{

}
