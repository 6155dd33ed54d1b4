package com.zalvedex.util;

public class CreditCardCrypt {
}
