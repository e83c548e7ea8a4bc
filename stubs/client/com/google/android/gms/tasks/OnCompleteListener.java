// Stand-in for Google Play services tasks: the result of an operation that the stand-ins complete at once.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
