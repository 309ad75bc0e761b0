/*
 * Declares the remote interface of a media renderer server, plus the Binder plumbing that carries
 * its calls between processes. A client gets an IDMRServer from Stub.asInterface. In the same
 * process this is the Stub implementation itself; otherwise it is a Proxy that writes each call's
 * arguments into a Parcel after the descriptor token and sends it with a numbered transaction
 * code. On the serving side, Stub.onTransact checks the token, reads the arguments in the same
 * order, calls the matching abstract method and writes the result back, so each Proxy method and
 * its onTransact case must agree on code and field order.
 */
package com.selnelor.dlna.dmr;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method throws RemoteException because, when called through a Proxy, a failed transaction
 * or an exception reported by the serving side reaches the caller this way.
 */
public interface IDMRServer extends IInterface {
	public abstract void setDescriptionPath(String description_path)
			throws RemoteException;

	public abstract boolean create(String strDeviceName, String strAdapterName)
			throws RemoteException;

	public abstract boolean destroy() throws RemoteException;

	public abstract void setName(String name) throws RemoteException;

	public abstract boolean setDeviceName(String dmrName, String name)
			throws RemoteException;

	public abstract void sendBroadcast(Intent intent) throws RemoteException;

	public abstract IDMRCallback getDMRCallback() throws RemoteException;

	public abstract void registerPlayerController(
			IDMRPlayerController playerController) throws RemoteException;

	public abstract void unregisterPlayerController() throws RemoteException;

	public abstract IDMRPlayerController getDMRPlayerController()
			throws RemoteException;

	/**
	 * Servers extend this class; being a Binder, an instance can be handed to other processes and
	 * receives their calls in onTransact.
	 */
	public static abstract class Stub extends Binder implements IDMRServer {
		/**
		 * Token written first in every request and checked by enforceInterface;
		 * queryLocalInterface in asInterface also matches on it, so both sides must use the same
		 * string.
		 */
		private static final String DESCRIPTOR = "com.selnelor.dlna.dmr.IDMRServer";
		/**
		 * One code per method, as offsets from FIRST_CALL_TRANSACTION in declaration order; Proxy
		 * sends these and onTransact dispatches on them, so renumbering one side alone would run
		 * the wrong method.
		 */
		static final int TRANSACTION_setDescriptionPath = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_create = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_destroy = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_setName = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_setDeviceName = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_sendBroadcast = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_getDMRCallback = IBinder.FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_registerPlayerController = IBinder.FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_unregisterPlayerController = IBinder.FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_getDMRPlayerController = IBinder.FIRST_CALL_TRANSACTION + 9;

		public Stub() {
			// Registers this object under DESCRIPTOR so that queryLocalInterface returns it to
			// same-process callers, who then skip parceling entirely.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IDMRServer interface, generating a
		 * proxy if needed.
		 */
		public static IDMRServer asInterface(IBinder obj) {
			// A null binder yields null, not a Proxy wrapping null.
			if (obj == null) {
				return null;
			}
			IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
			if (((iface != null) && (iface instanceof IDMRServer))) {
				return (IDMRServer) iface;
			}
			// No local IDMRServer is registered under the descriptor, so calls are wrapped in a
			// Proxy that transacts on obj.
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			// The framework's descriptor query; answered before any enforceInterface check.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_setDescriptionPath: {
				// enforceInterface reads the token written by writeInterfaceToken and rejects
				// parcels addressed to a different interface.
				data.enforceInterface(DESCRIPTOR);
				String description_path = data.readString();
				this.setDescriptionPath(description_path);
				// The no-exception header comes before any return value, because the Proxy's
				// readException consumes it first.
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_create: {
				data.enforceInterface(DESCRIPTOR);
				String strDeviceName = data.readString();
				String strAdapterName = data.readString();
				boolean _result = this.create(strDeviceName, strAdapterName);
				reply.writeNoException();
				// Booleans travel as ints, 1 for true and 0 for false; the Proxy treats any
				// nonzero value as true.
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_destroy: {
				data.enforceInterface(DESCRIPTOR);
				boolean _result = this.destroy();
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_setName: {
				data.enforceInterface(DESCRIPTOR);
				String name = data.readString();
				this.setName(name);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setDeviceName: {
				data.enforceInterface(DESCRIPTOR);
				String dmrName = data.readString();
				String name = data.readString();
				boolean _result = this.setDeviceName(dmrName, name);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_sendBroadcast: {
				data.enforceInterface(DESCRIPTOR);
				Intent _arg0;
				// A leading int marks presence: 0 means a null Intent, anything else means an
				// Intent follows, matching the Proxy's encoding.
				if ((0 != data.readInt())) {
					_arg0 = Intent.CREATOR.createFromParcel(data);
				} else {
					_arg0 = null;
				}
				this.sendBroadcast(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getDMRCallback: {
				data.enforceInterface(DESCRIPTOR);
				IDMRCallback _result = this.getDMRCallback();
				reply.writeNoException();
				// Interfaces are returned as their binder; null is written as a null binder, which
				// asInterface on the caller's side turns back into null.
				reply.writeStrongBinder((((_result != null)) ? (_result
						.asBinder()) : (null)));
				return true;
			}
			case TRANSACTION_registerPlayerController: {
				data.enforceInterface(DESCRIPTOR);
				// The incoming binder is wrapped by IDMRPlayerController.Stub.asInterface, so a
				// controller in this process is used directly and a remote one through its proxy.
				IDMRPlayerController playerController = IDMRPlayerController.Stub
						.asInterface(data.readStrongBinder());
				this.registerPlayerController(playerController);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_unregisterPlayerController: {
				data.enforceInterface(DESCRIPTOR);
				this.unregisterPlayerController();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getDMRPlayerController: {
				data.enforceInterface(DESCRIPTOR);
				IDMRPlayerController _result = this.getDMRPlayerController();
				reply.writeNoException();
				reply.writeStrongBinder((((_result != null)) ? (_result
						.asBinder()) : (null)));
				return true;
			}
			}
			// Codes not listed here fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Client side: each method marshals its arguments and forwards the call to mRemote instead
		 * of doing any work itself.
		 */
		private static class Proxy implements IDMRServer {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				this.mRemote = remote;
			}

			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			public void setDescriptionPath(String description_path)
					throws RemoteException {
				// Every method follows the same steps: obtain two parcels, write the token and
				// then the arguments, transact with flags 0 so the call blocks until a reply
				// arrives, read the exception header, then read any result. The finally block
				// recycles both parcels even when transact or readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(description_path);
					mRemote.transact(Stub.TRANSACTION_setDescriptionPath, _data, _reply,
							0);
					// Rethrows here any exception the serving side recorded in the reply.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public boolean create(String strDeviceName, String strAdapterName)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(strDeviceName);
					_data.writeString(strAdapterName);
					mRemote.transact(Stub.TRANSACTION_create, _data, _reply, 0);
					_reply.readException();
					// The result is read only after readException, since the reply begins with the
					// exception header.
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public boolean destroy() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_destroy, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public void setName(String name) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(name);
					mRemote.transact(Stub.TRANSACTION_setName, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public boolean setDeviceName(String dmrName, String name)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(dmrName);
					_data.writeString(name);
					mRemote.transact(Stub.TRANSACTION_setDeviceName, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public void sendBroadcast(Intent intent) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Mirrors onTransact: 1 followed by the Intent, or 0 alone for null.
					if ((intent != null)) {
						_data.writeInt(1);
						intent.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_sendBroadcast, _data, _reply,
							0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public IDMRCallback getDMRCallback() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				IDMRCallback _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getDMRCallback, _data, _reply, 0);
					_reply.readException();
					// The returned binder is wrapped again; a null binder gives a null result.
					_result = IDMRCallback.Stub.asInterface(_reply
							.readStrongBinder());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public void registerPlayerController(
					IDMRPlayerController playerController)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Passes the controller's binder so the server can call back into it; null is
					// sent as a null binder.
					_data
							.writeStrongBinder((((playerController != null)) ? (playerController
									.asBinder())
									: (null)));
					mRemote.transact(Stub.TRANSACTION_registerPlayerController, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void unregisterPlayerController() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_unregisterPlayerController, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public IDMRPlayerController getDMRPlayerController()
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				IDMRPlayerController _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getDMRPlayerController, _data,
							_reply, 0);
					_reply.readException();
					_result = IDMRPlayerController.Stub.asInterface(_reply
							.readStrongBinder());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}
}
