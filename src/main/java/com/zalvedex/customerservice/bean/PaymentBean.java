/*
 * Adds no fields or methods, so it carries only what BaseBean provides.
 */
package com.zalvedex.customerservice.bean;

import com.zalvedex.bean.BaseBean;

public class PaymentBean extends BaseBean {
}
