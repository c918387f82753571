// Stand-in for Play In-App Review: the ticket a granted review request gives for the launch.
package com.google.android.play.core.review;

public final class ReviewInfo {
}
