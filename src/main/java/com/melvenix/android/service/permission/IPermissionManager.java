package com.melvenix.android.service.permission;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the permission service: in the same process calls go straight to the Stub;
 * across processes a Proxy writes each call into a Parcel.
 */
public interface IPermissionManager extends IInterface
{
    public static abstract class Stub extends Binder implements IPermissionManager
    {
        /**
         * Written at the head of every request and checked by enforceInterface; Stub and Proxy
         * must use the same name, or every call is rejected.
         */
        private static final String DESCRIPTOR = "com.melvenix.android.service.permission.IPermissionManager";

        /**
         * Codes are positional and must match between Stub and Proxy; add new calls at the end and
         * never reorder.
         */
        static final int TRANSACTION_startAutoPermission = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_startManualPermission = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_startManualStartupPermission = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_startManualNotificationPermission = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_startManualScreenLockPermission = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_checkPermissionRomInfo = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getCurrentPhoneRomInfo = IBinder.FIRST_CALL_TRANSACTION + 6;

        public Stub()
        {
            // Registers this object so that queryLocalInterface in asInterface finds it within the
            // same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IPermissionManager asInterface(IBinder obj)
        {
            // A null binder gives null, not a proxy.
            if ((obj == null))
            {
                return null;
            }
            // In the same process the object itself is returned and calls are direct; otherwise a
            // Proxy marshals each call.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IPermissionManager)))
            {
                return ((IPermissionManager) iin);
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
                // Answers a query for the interface name with this descriptor.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_startAutoPermission:
                {
                    // Rejects a parcel whose token names another interface; reads must follow
                    // Proxy's write order: the int type, then the boolean as an int.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // Booleans travel as ints: any non-zero value is true.
                    boolean _arg1 = (0 != data.readInt());
                    this.startAutoPermission(_arg0, _arg1);
                    // Marks "no exception"; Proxy's readException expects this marker before any
                    // result.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startManualPermission:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.startManualPermission(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startManualStartupPermission:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.startManualStartupPermission();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startManualNotificationPermission:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.startManualNotificationPermission();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startManualScreenLockPermission:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.startManualScreenLockPermission();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_checkPermissionRomInfo:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    boolean _result = this.checkPermissionRomInfo(_arg0);
                    reply.writeNoException();
                    // The result follows the no-exception marker, the order in which Proxy reads
                    // it.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getCurrentPhoneRomInfo:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _result = this.getCurrentPhoneRomInfo(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
            }
            // Unknown codes go to Binder, which returns false for them.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IPermissionManager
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
            public void startAutoPermission(int type, boolean isDebug) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                // Parcels come from a pool and go back in finally, even when transact throws.
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeInt(((isDebug) ? (1) : (0)));
                    // Flag 0 makes the call synchronous: it waits until the service's onTransact
                    // returns.
                    mRemote.transact(Stub.TRANSACTION_startAutoPermission, _data, _reply, 0);
                    // Rethrows here an exception the service reported in the reply.
                    _reply.readException();
                } finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startManualPermission(int type) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    mRemote.transact(Stub.TRANSACTION_startManualPermission, _data, _reply, 0);
                    _reply.readException();
                } finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startManualStartupPermission() throws RemoteException
            {
                transactVoid(Stub.TRANSACTION_startManualStartupPermission);
            }

            @Override
            public void startManualNotificationPermission() throws RemoteException
            {
                transactVoid(Stub.TRANSACTION_startManualNotificationPermission);
            }

            @Override
            public void startManualScreenLockPermission() throws RemoteException
            {
                transactVoid(Stub.TRANSACTION_startManualScreenLockPermission);
            }

            /**
             * Shared path for the calls that have no arguments and no result: the token only, then
             * wait for the reply.
             */
            private void transactVoid(int code) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(code, _data, _reply, 0);
                    _reply.readException();
                } finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean checkPermissionRomInfo(int type) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    mRemote.transact(Stub.TRANSACTION_checkPermissionRomInfo, _data, _reply, 0);
                    _reply.readException();
                    // Read only after readException, the order in which Stub writes.
                    _result = (0 != _reply.readInt());
                } finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getCurrentPhoneRomInfo(int type) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    mRemote.transact(Stub.TRANSACTION_getCurrentPhoneRomInfo, _data, _reply, 0);
                    _reply.readException();
                    // May be null, since Parcel carries a null string as null.
                    _result = _reply.readString();
                } finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    /**
     * Through a Proxy, a failure of the binder itself reaches the caller as RemoteException.
     */
    public void startAutoPermission(int type, boolean isDebug) throws RemoteException;

    public void startManualPermission(int type) throws RemoteException;

    public void startManualStartupPermission() throws RemoteException;

    public void startManualNotificationPermission() throws RemoteException;

    public void startManualScreenLockPermission() throws RemoteException;

    public boolean checkPermissionRomInfo(int type) throws RemoteException;

    public String getCurrentPhoneRomInfo(int type) throws RemoteException;
}
