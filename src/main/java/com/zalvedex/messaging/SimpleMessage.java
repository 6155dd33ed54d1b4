/*
 * Concrete Message that adds nothing, for creating plain id-and-body messages.
 */
package com.zalvedex.messaging;

public class SimpleMessage extends Message {

}
