/*
 * Stand-in for the office app's client SDK (an outside host, not served by any registry): the
 * callback interface the office app calls in the client app to open and save a file and to ask
 * whether a view or an action is allowed. Stub is the binder side the client implements.
 */
package cn.norvavio.moffice.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface OfficeEventListener extends IInterface {

    boolean isValidPackage(String originalPackage, String thirdPackage) throws RemoteException;

    void setAllowChangeCallBack(AllowChangeCallBack allowChangeCallBack) throws RemoteException;

    int onOpenFile(String filePath, OfficeOutputStream outstream) throws RemoteException;

    int onSaveFile(OfficeInputStream instream, String filePath) throws RemoteException;

    int onCloseFile() throws RemoteException;

    int invoke(String id, String param) throws RemoteException;

    boolean isViewForbidden(String filePath, ViewType viewName) throws RemoteException;

    boolean isViewInVisible(String filePath, ViewType viewName) throws RemoteException;

    void onMenuAtion(String filePath, String id) throws RemoteException;

    String getMenuText(String filePath, String id) throws RemoteException;

    boolean isActionAllowed(String path, ActionType id) throws RemoteException;

    abstract class Stub extends Binder implements OfficeEventListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
