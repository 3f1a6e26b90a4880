/*
 * Implements the office editor's binder callback so documents this app handles can be opened,
 * saved and restricted. onOpenFile checks a trailing marker on the file to choose between a
 * decrypting read and a plain read into the editor's stream. onSaveFile chooses between an
 * encrypting write and a plain write from the shell's open-mode flag. isActionAllowed refuses a
 * fixed set of editing and sharing actions while that flag is on. For other actions it reads
 * per-action flags, a stored path prefix and a stored user name from SettingPreference. The
 * remaining callbacks return fixed defaults.
 */
package cn.norvavio.moffice.demo.client;

import android.os.RemoteException;

import cn.norvavio.moffice.client.ActionType;
import cn.norvavio.moffice.client.AllowChangeCallBack;
import cn.norvavio.moffice.client.OfficeEventListener;
import cn.norvavio.moffice.client.OfficeInputStream;
import cn.norvavio.moffice.client.OfficeOutputStream;
import cn.norvavio.moffice.client.ViewType;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.util.FileEncryptAndDecrypt;
import com.melvenix.android.util.MD5;
import com.dornemex.emp.shell.module.ShellSPConfigModule;

import util.EncryptClass;
import util.SettingPreference;

public class OfficeEventListenerImpl extends OfficeEventListener.Stub {
	/**
	 * Only used to supply the application context that isActionAllowed hands to SettingPreference.
	 */
	protected MOfficeClientService service = null;

	/**
	 * Starts true; when false, onOpenFile refuses every file with -1 before touching it.
	 */
	private boolean mIsValidPackage = true;
	public OfficeEventListenerImpl(MOfficeClientService service) {
		this.service = service;
	}

	@Override
	public boolean isValidPackage(String originalPackage, String thirdPackage)
			throws RemoteException {
		return false;
	}

	@Override
	public void setAllowChangeCallBack(AllowChangeCallBack allowChangeCallBack)
			throws RemoteException {

	}

	@Override
	public int onOpenFile(String filePath, OfficeOutputStream outstream)
			throws RemoteException {

		// Returning -1 here signals refusal without opening or reading the file.
		if (mIsValidPackage == false) {// 非安全的
			return -1;
		}
		// The MD5 string of this app's package name serves as the marker: its length is passed to
		// readFileLastByte, and the returned text is compared with the digest itself.
		String len = MD5
				.toMD5(MelvenixApplication.getContext().getPackageName());
		boolean isMelvenixDoc = FileEncryptAndDecrypt.readFileLastByte(
				filePath, len.length()).equals(len);
		// A match sends the file through the AES path. Any other ending, including a file shorter
		// than the marker, uses the plain open.
		if (isMelvenixDoc) {
			return EncryptClass.encrptyAndDecryptAES(filePath, outstream);
		} else {
			return EncryptClass.normalOpenFile(filePath, outstream);
		}
	}

	@Override
	public int onSaveFile(OfficeInputStream instream, String filePath)
			throws RemoteException {
		// The same open-mode flag gates the editing actions in isActionAllowed, so encrypted
		// saving and the editing restrictions switch on together.
		boolean isEncrypt = ShellSPConfigModule.getInstance().getWpsOpenMode();
		if (isEncrypt) {
			return EncryptClass.encryptSaveFile(instream, filePath);
		} else {
			return EncryptClass.normalSaveFile(instream, filePath);
		}
	}

	@Override
	public int onCloseFile() throws RemoteException {
		return 0;
	}

	@Override
	public int invoke(String id, String param) throws RemoteException {

		return 0;
	}

	@Override
	public boolean isViewForbidden(String filePath, ViewType viewName)
			throws RemoteException {

		return false;
	}

	@Override
	public boolean isViewInVisible(String filePath, ViewType viewName)
			throws RemoteException {

		return false;
	}

	@Override
	public void onMenuAtion(String filePath, String id) throws RemoteException {

	}

	@Override
	public String getMenuText(String filePath, String id) throws RemoteException {
		return null;
	}

	@Override
	public boolean isActionAllowed(String path, ActionType id)
			throws RemoteException {
		// These defaults matter only in the final else branch; every other branch overwrites
		// isAllowed directly.
		boolean isAllowed = false;
		boolean av = true;
		String pathAT = "/";
		boolean samePath = true;
		SettingPreference settingPreference = new SettingPreference(
				service.getApplicationContext());

		// Each of the twelve actions from copy through save-as is allowed exactly when the shell
		// open mode is off. No stored setting or path affects them.
		if (id.equals(ActionType.AT_COPY)) {
			isAllowed = !ShellSPConfigModule.getInstance().getWpsOpenMode();
		} else if (id.equals(ActionType.AT_CUT)) {
			isAllowed = !ShellSPConfigModule.getInstance().getWpsOpenMode();
		} else if (id.equals(ActionType.AT_EDIT_TEXT)) {
			isAllowed = !ShellSPConfigModule.getInstance().getWpsOpenMode();

		} else if (id.equals(ActionType.AT_EDIT_PICTURE)) {
			isAllowed = !ShellSPConfigModule.getInstance().getWpsOpenMode();
		
		} else if (id.equals(ActionType.AT_MULTIDOCCHANGE)) {
			isAllowed = !ShellSPConfigModule.getInstance().getWpsOpenMode();

		} else if (id.equals(ActionType.AT_EDIT_SHAPE)) {
			isAllowed = !ShellSPConfigModule.getInstance().getWpsOpenMode();

		} else if (id.equals(ActionType.AT_EDIT_CHART)) {
			isAllowed = !ShellSPConfigModule.getInstance().getWpsOpenMode();

		} else if (id.equals(ActionType.AT_PRINT)) {
			isAllowed = !ShellSPConfigModule.getInstance().getWpsOpenMode();

		} else if (id.equals(ActionType.AT_SPELLCHECK)) {
			isAllowed = !ShellSPConfigModule.getInstance().getWpsOpenMode();

		} else if (id.equals(ActionType.AT_PASTE)) {
			isAllowed = !ShellSPConfigModule.getInstance().getWpsOpenMode();

		} else if (id.equals(ActionType.AT_SHARE)) {
			isAllowed = !ShellSPConfigModule.getInstance().getWpsOpenMode();

		} else if (id.equals(ActionType.AT_SAVEAS)) {
			isAllowed = !ShellSPConfigModule.getInstance().getWpsOpenMode();

		} else if (id.equals(ActionType.AT_CURSOR_MODEL)
				&& settingPreference.getSettingParam(id.toString(), true)) {
			// This branch is reached only when the stored flag for the action's name is true
			// (default true). With the flag false, the cursor action matches neither this branch
			// nor the revision branch and is decided by the path rule in the final else.
			isAllowed = isCursorMode(path, id);
		} else if (id.equals(ActionType.AT_EDIT_REVISION)) {
			// Revision editing goes through isRevisionMode, which compares the stored user name
			// with the path.
			isAllowed = isRevisionMode(path, id, settingPreference);
		}else {

			// The action is allowed if its stored flag is true, or if the path lies outside the
			// stored prefix. Example: at_path "/sdcard/sec" with the flag false allows
			// "/sdcard/doc.doc" but denies "/sdcard/sec/a.doc" and "". An empty path counts as
			// inside the prefix.
			av = settingPreference.getSettingParam(id.toString(), true);
			pathAT = settingPreference.getSettingParam("at_path", "/");
			samePath = (path.startsWith(pathAT) || path.equals(""));
			isAllowed = (av || (!samePath));
		}
		return isAllowed;
	}

	private boolean isRevisionMode(String path, ActionType id,
			SettingPreference settingPreference) {
		boolean isAllowed;
		boolean av;
		String docUserName = settingPreference.getSettingParam("UserName", "");
		av = settingPreference.getSettingParam(id.toString(), true);
		// The stored user name is compared with the whole path string, not with a path segment.
		// When no name is stored, the default "" matches only an empty path.
		isAllowed = docUserName.equals(path) || av;
		return isAllowed;
	}

	private boolean isCursorMode(String path, ActionType id)
			throws RemoteException {
		// Returns true regardless of its arguments, so the cursor action is always allowed once
		// its stored flag is true.
		return true;
	}

}
