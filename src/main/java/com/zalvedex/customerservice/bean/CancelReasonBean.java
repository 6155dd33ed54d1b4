/*
 * Declares no members of its own, so it carries only what BaseBean provides.
 */
package com.zalvedex.customerservice.bean;

import com.zalvedex.bean.BaseBean;

public class CancelReasonBean extends BaseBean 
{

}
