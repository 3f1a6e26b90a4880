/*
 * Binder interface with a single call, getPermissionManager, in the standard AIDL shape. The Stub
 * constructor attaches the object under DESCRIPTOR, and onTransact decodes incoming calls for the
 * service side. asInterface gives a caller the local object when the binder lives in the same
 * process, or else a Proxy that writes the call into a Parcel and sends it through transact. Both
 * sides must agree on DESCRIPTOR and the transaction code.
 */
package com.melvenix.android.service.defendservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.melvenix.android.service.permission.IPermissionManager;

public interface IDefendService extends IInterface
{
    public static abstract class Stub extends Binder implements IDefendService
    {
        /**
         * Proxy writes this as the interface token, and enforceInterface in onTransact checks it,
         * so a mismatch makes the call fail.
         */
        private static final String DESCRIPTOR = "com.melvenix.android.service.defendservice.IDefendService";

        /**
         * Code for the only method; Proxy and onTransact must use the same value.
         */
        static final int TRANSACTION_getPermissionManager = IBinder.FIRST_CALL_TRANSACTION;

        public Stub()
        {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDefendService asInterface(IBinder obj)
        {
            if ((obj == null))
            {
                return null;
            }
            // Finds the object only when it was attached in this process by the Stub constructor;
            // calls then go straight to it without parcels.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IDefendService)))
            {
                return ((IDefendService) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code)
            {
                // Answers the framework's request for the interface name.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getPermissionManager:
                {
                    // The reply order must mirror the proxy's reads: the no-exception header
                    // first, then the binder. A null result goes out as a null binder, which the
                    // proxy's asInterface turns back into null.
                    data.enforceInterface(DESCRIPTOR);
                    IPermissionManager _result = this.getPermissionManager();
                    reply.writeNoException();
                    reply.writeStrongBinder((((_result != null)) ? (_result.asBinder()) : (null)));
                    return true;
                }
            }
            // Unknown codes fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IDefendService
        {
            private IBinder mRemote;

            Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                return mRemote;
            }

            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            @Override
            public IPermissionManager getPermissionManager() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IPermissionManager _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes a synchronous call that blocks until the reply arrives.
                    mRemote.transact(Stub.TRANSACTION_getPermissionManager, _data, _reply, 0);
                    // Rethrows any exception the remote side recorded before the result is read.
                    _reply.readException();
                    _result = (IPermissionManager.Stub.asInterface(_reply.readStrongBinder()));

                } finally
                {
                    // Both parcels go back to the pool even when transact or a read throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

        }
    }

    public IPermissionManager getPermissionManager() throws RemoteException;
}
