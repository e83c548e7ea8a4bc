// Stand-in for Google Play services tasks: the result of an operation that the stand-ins complete at once.
package com.google.android.gms.tasks;

/** The result of an operation. */
public abstract class Task<TResult> {
    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    /** On a completed task the listener is called at once, on the calling thread. */
    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
