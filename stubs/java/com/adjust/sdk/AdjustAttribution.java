// Stand-in for Adjust: an attribution (passed to its listener; nothing here reports one).
package com.adjust.sdk;

public class AdjustAttribution {
}
