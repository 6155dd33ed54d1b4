package com.zalvedex.util;

public class EpipeOrderStatusTools {
}
