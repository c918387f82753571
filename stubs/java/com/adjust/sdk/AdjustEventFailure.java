// Stand-in for Adjust: a tracked event's failure (passed to its listener; nothing here reports one).
package com.adjust.sdk;

public class AdjustEventFailure {
}
