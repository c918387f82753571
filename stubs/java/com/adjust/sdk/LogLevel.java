// Stand-in for Adjust: the log level.
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE
}
