// Stand-in for Firebase Cloud Messaging: no push service; the token is made on the device and messages come from the host.
package com.google.firebase.messaging;

import java.util.UUID;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    /** This device's registration token, made once for the process. */
    private static final String TOKEN = UUID.randomUUID().toString();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** A task that has already completed successfully with this device's token. */
    public Task<String> getToken() {
        return new Task<String>() {
            @Override
            public boolean isSuccessful() {
                return true;
            }

            @Override
            public String getResult() {
                return TOKEN;
            }

            @Override
            public Task<String> addOnCompleteListener(OnCompleteListener<String> listener) {
                listener.onComplete(this);
                return this;
            }
        };
    }
}
