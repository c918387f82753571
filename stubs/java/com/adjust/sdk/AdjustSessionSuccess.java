// Stand-in for Adjust: a tracked session's success (passed to its listener; nothing here reports one).
package com.adjust.sdk;

public class AdjustSessionSuccess {
}
