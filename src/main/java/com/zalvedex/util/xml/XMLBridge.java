package com.zalvedex.util.xml;

public interface XMLBridge {
}
