/*
 * Defines the remote DMS control calls and their Binder marshalling. A client gets an IDMSServer
 * from asInterface, which returns the local object when it lives in the same process and a Proxy
 * otherwise. The Proxy writes the interface token and string arguments into a Parcel and transacts
 * with a numeric code. Stub.onTransact on the serving side checks the token, reads the strings in
 * the same order and calls the implementation, such as DMSBinder. It then writes no-exception plus
 * a 1 or 0 int for boolean results, so argument order and transaction codes must match on both
 * sides.
 */
package com.selnelor.dlna.dms;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Name: IDMSServer <br>
 * Description: 定义DLNA的远程方法接口
 * 
 * 
 */
public interface IDMSServer extends IInterface {
	/**
	 * 创建 DLNA方法
	 * 
	 * @param strDeviceName
	 *            DLNA服务的名称
	 * @param strAdapterName
	 *            设备的网络接口（如 eth0 / wlan0）
	 * @param dir
	 *            DLNA共享路径
	 * @return boolean 初始化成功返回true,否则返回false
	 */
	boolean create(String strDeviceName, String strAdapterName, String dir)
			throws RemoteException;

	/**
	 * 销毁DLNA方法
	 * 
	 * 
	 * @return boolean 销毁成功返回true,否则返回false
	 */
	boolean destroy() throws RemoteException;

	/**
	 * 设置DLNA服务的名称
	 * 
	 * 
	 * @param dmsName
	 *            DLNA服务名称
	 * @param name
	 *            要设置的DLNA服务名称
	 * @return boolean 成功设置修改的DLNA服务名称返回true,否则返回false
	 */
	boolean setDeviceName(String dmsName, String name) throws RemoteException;

	/**
	 * 添加DLNA的共享文件夹
	 * 
	 * 
	 * @param dmsName
	 *            DLNA服务名称
	 * @param dir
	 *            DLNA文件夹路径
	 * @return boolean 成功设置DLNA的共享文件夹返回true,否则返回false
	 */
	boolean addShareDir(String dmsName, String dir) throws RemoteException;

	/**
	 * 从DLNA的共享文件夹中减去一个文件夹
	 * 
	 * 
	 * @param dmsName
	 *            DLNA服务名称
	 * @param dir
	 *            要减去的文件夹路径
	 * @return boolean 成功从DLNA的共享文件夹中减去该文件夹返回true,否则返回false
	 */
	boolean delShareDir(String dmsName, String dir) throws RemoteException;

	/**
	 * set the xml path info
	 * 
	 * @param descriptionPath
	 * @throws RemoteException
	 */
	void setDescriptionPath(String descriptionPath) throws RemoteException;

	/**
	 * Name: Stub <br>
	 * Description: the implements of the IDMSServer interface.
	 * 
	 * 
	 */
	public static abstract class Stub extends Binder implements IDMSServer {

		/**
		 * Interface token written first by every Proxy call and checked by enforceInterface, so
		 * both sides must use exactly this string or the transaction is rejected.
		 */
		private static final String DESCRIPTOR = "com.selnelor.dlna.dms.IDMSServer";

		/**
		 * Transaction codes are offsets from FIRST_CALL_TRANSACTION; Proxy and onTransact share
		 * these constants, so renumbering one changes which method a given code reaches.
		 */
		static final int TRANSACTION_setDescriptionPath = (IBinder.FIRST_CALL_TRANSACTION + 0);

		static final int TRANSACTION_create = (IBinder.FIRST_CALL_TRANSACTION + 1);

		static final int TRANSACTION_destroy = (IBinder.FIRST_CALL_TRANSACTION + 2);

		static final int TRANSACTION_setDeviceName = (IBinder.FIRST_CALL_TRANSACTION + 3);

		static final int TRANSACTION_addShareDir = (IBinder.FIRST_CALL_TRANSACTION + 4);

		static final int TRANSACTION_delShareDir = (IBinder.FIRST_CALL_TRANSACTION + 5);

		public Stub() {
			// Registering this object under DESCRIPTOR lets queryLocalInterface return it
			// directly, so in-process callers skip parcelling.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IDMSServer asInterface(IBinder obj) {
			// A null binder yields null rather than a Proxy.
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// Same-process binders hand back the Stub itself; remote ones get a Proxy that
			// forwards each call through transact.
			if (iin != null && (iin instanceof IDMSServer)) {
				return (IDMSServer) iin;
			}
			return new Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			// Argument locals are shared across all cases and filled only by the case being
			// handled.
			String descriptionPath = null;
			String strDeviceName = null;
			String strAdapterName = null;
			String dmsName = null;
			String dir = null;
			boolean _result;
			switch (code) {
			// The descriptor query is answered without calling the implementation.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_setDescriptionPath: {
				// Checks the token the Proxy wrote first; only then are the arguments read, in the
				// order the Proxy wrote them.
				data.enforceInterface(DESCRIPTOR);
				descriptionPath = data.readString();
				this.setDescriptionPath(descriptionPath);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_create: {
				data.enforceInterface(DESCRIPTOR);
				strDeviceName = data.readString();
				strAdapterName = data.readString();
				dir = data.readString();
				_result = this.create(strDeviceName, strAdapterName, dir);
				reply.writeNoException();
				// Booleans travel as an int, 1 for true and 0 for false; the Proxy turns any
				// non-zero value back into true.
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_destroy: {
				data.enforceInterface(DESCRIPTOR);
				_result = this.destroy();
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_setDeviceName: {
				data.enforceInterface(DESCRIPTOR);
				dmsName = data.readString();
				String name = data.readString();
				_result = this.setDeviceName(dmsName, name);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_addShareDir: {
				data.enforceInterface(DESCRIPTOR);
				dmsName = data.readString();
				dir = data.readString();
				_result = this.addShareDir(dmsName, dir);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_delShareDir: {
				data.enforceInterface(DESCRIPTOR);
				dmsName = data.readString();
				dir = data.readString();
				_result = this.delShareDir(dmsName, dir);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			}
			// Codes not handled above go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Client-side implementation that turns each interface call into a transaction on the held
		 * remote binder.
		 */
		private static class Proxy implements IDMSServer {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void setDescriptionPath(String description_path)
					throws RemoteException {
				// Parcels come from a pool; the finally block returns both even when transact or
				// readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(description_path);
					// Flag 0 makes this a blocking call that waits until the reply Parcel is
					// filled.
					mRemote.transact(Stub.TRANSACTION_setDescriptionPath, _data,
							_reply, 0);
					// Rethrows any exception the serving side wrote into the reply before the
					// result is read.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean create(String strDeviceName, String strAdapterName,
					String dir) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The three strings go in the order onTransact reads them: device name,
					// adapter name, directory.
					_data.writeString(strDeviceName);
					_data.writeString(strAdapterName);
					_data.writeString(dir);
					mRemote.transact(Stub.TRANSACTION_create, _data, _reply, 0);
					_reply.readException();
					// The result int follows the no-exception marker, so it must be read after
					// readException or the reply would be misread.
					_result = 0 != _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean destroy() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Only the interface token is sent, since destroy takes no arguments.
					mRemote.transact(Stub.TRANSACTION_destroy, _data, _reply, 0);
					_reply.readException();
					_result = 0 != _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean setDeviceName(String dmsName, String name)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(dmsName);
					_data.writeString(name);
					mRemote.transact(Stub.TRANSACTION_setDeviceName, _data,
							_reply, 0);
					_reply.readException();
					_result = 0 != _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean addShareDir(String dmsName, String dir)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(dmsName);
					_data.writeString(dir);
					mRemote.transact(Stub.TRANSACTION_addShareDir, _data,
							_reply, 0);
					_reply.readException();
					_result = 0 != _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean delShareDir(String dmsName, String dir)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(dmsName);
					_data.writeString(dir);
					mRemote.transact(Stub.TRANSACTION_delShareDir, _data,
							_reply, 0);
					_reply.readException();
					_result = 0 != _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

		}
	}
}
