// Stand-in for the AirBop push-notification service's Application base, which can't be had here.
// It registers for no notifications.
package com.mivorio.dev660523.app699020;

import android.app.Application;

public class AirBopApplication extends Application {
}
