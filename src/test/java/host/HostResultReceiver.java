/*
 * Stand-in for the device's ResultReceiver delivery (a part of the host): Robolectric's calls
 * onReceiveResult straight from send, on the sending thread. This one posts it to the Handler the
 * receiver was made with, and calls it directly only where it has none, as a device does.
 * Registered for every run in robolectric.properties.
 */
package host;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(ResultReceiver.class)
public class HostResultReceiver {
    @RealObject
    private ResultReceiver receiver;

    @Implementation
    protected void send(int resultCode, Bundle resultData) {
        Handler handler = ReflectionHelpers.getField(receiver, "mHandler");
        Runnable delivery = () -> ReflectionHelpers.callInstanceMethod(receiver, "onReceiveResult",
                ClassParameter.from(int.class, resultCode), ClassParameter.from(Bundle.class, resultData));
        if (handler == null) {
            delivery.run();
        } else {
            handler.post(delivery);
        }
    }
}
