// Stand-in for Play Core's task complete listener (as Play In-App Review uses it).
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
