// Stands in for PushManager of com.urbanairship.android:urbanairship-core: the user's notification opt-in, kept in memory.
package com.urbanairship.push;

public class PushManager {

    private volatile boolean userNotificationsEnabled;

    public boolean isUserNotificationsEnabled() {
        return userNotificationsEnabled;
    }

    public void setUserNotificationsEnabled(boolean enabled) {
        userNotificationsEnabled = enabled;
    }
}
