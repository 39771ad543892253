/*
 * Receives binder calls for the ICustomTabsCallback interface and turns each incoming transaction
 * into work on the client side. onTransact checks the interface token and unmarshals the arguments
 * in a fixed order. For codes 2 to 6 it posts a runnable to the ClientCallbackStub's handler, so
 * the callback runs on that handler's thread. Code 7 alone calls the callback directly and sends
 * its Bundle back in the reply. Unknown codes go to Binder's default handling.
 */
package support.customtabs;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.dispatch.ItemRunnable;

import events.BundleRunnable;

import tabs.ClientCallbackStub;
import tabs.NamedEventRunnable;
import tabs.RelationshipRunnable;
import tabs.TabsCallback;

public abstract class CustomTabsCallbackStub extends Binder implements ICustomTabsCallback {
    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // 1598968902 is IBinder.INTERFACE_TRANSACTION, answered with the interface descriptor
        if(code != 1598968902) {
            Bundle extras;
            switch(code) {
                case 2: {
                    // enforceInterface throws SecurityException when the caller's token is not
                    // this descriptor, before any argument is read.
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    int eventType = data.readInt();
                    if(data.readInt() != 0) {
                        extras = Bundle.CREATOR.createFromParcel(data);
                    }
                    else {
                        extras = null;
                    }
                    // Each case casts this to ClientCallbackStub, so only that subclass can
                    // receive these codes. With no callback set, the event is dropped after its
                    // arguments are read.
                    ClientCallbackStub callbackStub = (ClientCallbackStub)this;
                    if(callbackStub.callback != null) {
                        callbackStub.handler.post(new ItemRunnable(callbackStub, eventType, extras, 2));
                    }
                    break;
                }
                case 3: {
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    String name = data.readString();
                    if(data.readInt() != 0) {
                        extras = Bundle.CREATOR.createFromParcel(data);
                    }
                    else {
                        extras = null;
                    }
                    ClientCallbackStub callbackStub = (ClientCallbackStub)this;
                    if(callbackStub.callback != null) {
                        // Codes 3 and 5 read the same shape, a string then an optional Bundle, and
                        // differ only in the last argument, 0 or 1, passed to NamedEventRunnable.
                        callbackStub.handler.post(new NamedEventRunnable(callbackStub, name, extras, 0));
                    }
                    break;
                }
                case 4: {
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    if(data.readInt() != 0) {
                        extras = Bundle.CREATOR.createFromParcel(data);
                    }
                    else {
                        extras = null;
                    }
                    ClientCallbackStub callbackStub = (ClientCallbackStub)this;
                    if(callbackStub.callback != null) {
                        callbackStub.handler.post(new BundleRunnable(callbackStub, extras, 1));
                    }
                    break;
                }
                case 5: {
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    String message = data.readString();
                    if(data.readInt() != 0) {
                        extras = Bundle.CREATOR.createFromParcel(data);
                    }
                    else {
                        extras = null;
                    }
                    ClientCallbackStub callbackStub = (ClientCallbackStub)this;
                    if(callbackStub.callback != null) {
                        callbackStub.handler.post(new NamedEventRunnable(callbackStub, message, extras, 1));
                    }
                    break;
                }
                case 6: {
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    // Code 6 reads four values: the relation int, an optional Uri, a boolean sent
                    // as an int, and an optional Bundle.
                    int relation = data.readInt();
                    Uri uri;
                    if(data.readInt() != 0) {
                        uri = Uri.CREATOR.createFromParcel(data);
                    }
                    else {
                        uri = null;
                    }
                    boolean verified = data.readInt() != 0;
                    if(data.readInt() != 0) {
                        extras = Bundle.CREATOR.createFromParcel(data);
                    }
                    else {
                        extras = null;
                    }
                    ClientCallbackStub callbackStub = (ClientCallbackStub)this;
                    if(callbackStub.callback != null) {
                        callbackStub.handler.post(new RelationshipRunnable(callbackStub, relation, uri, verified, extras));
                    }
                    break;
                }
                case 7: {
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    String name = data.readString();
                    if(data.readInt() != 0) {
                        extras = Bundle.CREATOR.createFromParcel(data);
                    }
                    else {
                        extras = null;
                    }
                    // Unlike the other codes, this one runs the callback synchronously on the
                    // calling thread, since its result must go into the reply.
                    TabsCallback callback = ((ClientCallbackStub)this).callback;

                    Bundle result;
                    if (callback != null) {
                        result = callback.extraCallbackWithResult(name, extras);
                    }
                    else {
                        result = null;
                    }
                    // The reply starts with the no-exception marker, then 1 followed by the
                    // Bundle, or 0 for null; the flag 1 passed to writeToParcel is
                    // PARCELABLE_WRITE_RETURN_VALUE.
                    reply.writeNoException();
                    if(result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 1);
                    }
                    else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
            // Reached after the posting cases: the reply carries only the no-exception marker, and
            // true reports the code as handled.
            reply.writeNoException();
            return true;
        }
        // Answers the interface query with the descriptor that enforceInterface checks in every
        // other case.
        reply.writeString("android.support.customtabs.ICustomTabsCallback");
        return true;
    }
}
