/*
 * Runs HTTP requests off the UI thread and routes each reply through one shared static
 * MessageInterceptor before the caller's callback sees it. before() runs on the worker thread and
 * decides whether HttpRemoter.doRemote is called at all. after() runs in the success or fail
 * handler and decides whether the callback fires. The doHttpRemote overloads differ in what they
 * key the task on and in whether the callback still fires when after() returns false.
 * doSimpleHttpRemoter skips the interceptor entirely. doHttpRemoteCanCancel keeps only its most
 * recent request alive, through the static requestId.
 */
package com.dornemex.eas.eclite.support.net;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.support.lib.ShellDialogUtils;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.eas.eclite.ui.async.LoadingAsyncTask;
import com.dornemex.eas.eclite.ui.async.LoadingCallback;
import com.dornemex.eas.eclite.ui.login.ECRegisterActivity;
import com.dornemex.eas.eclite.ui.utils.ECUtils;
import com.dornemex.eas.eclite.ui.utils.LogUtil;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.shell.ShellUtils;
import com.dornemex.emp.shell.module.AppSPConfigModule;

/**
 * web请求接口
 */
public class NetInterface {
    /**
     * Id returned by TaskManager for the latest doHttpRemoteCanCancel task; each new call cancels
     * this id first, so only one such request runs at a time across all callers.
     */
    private static int requestId;
	
    /**
     * Static initializers run in textual order, so this default is replaced at once by the static
     * block below; setupMessageInterceptor swaps it for every later request in every method here.
     */
    private static MessageInterceptor commonMessageInterceptor=MessageInterceptor.EMPTRY;
    
    public static void setupMessageInterceptor(MessageInterceptor messageIntercepter){
    	commonMessageInterceptor=messageIntercepter;
    }
    
    static {
    	// Default interceptor: type -1 requests never reach the network, and every reply goes
    	// through handleCommonError for the shared error dialogs.
    	commonMessageInterceptor = new MessageInterceptor() {
			@Override
			public boolean before(Activity ctx, Request req, Response resp) {
				// 是否需要请求网络
				if (req.getType() == -1) {
					try {
						// For a type -1 request the worker thread only waits two seconds;
						// returning false keeps doRemote from running, so resp keeps whatever
						// state the caller gave it.
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					return false;
				}
				return true;
			}

			@Override
			public boolean after(Activity ctx, final Request req, final Response resp) {
				// Returns false only for the session-expired case handled in handleCommonError;
				// every other error code, including success, yields true.
				return handleCommonError(ctx, resp);
			}
		};
	}

    /**
     * Builds a new Chain on each call and returns it prepared with both callbacks; no state here
     * is shared with it.
     */
    public static Chain makeChain(ChainAsynCallbak<Response> callback, LoadingCallback loadingCallback) {
    	return new Chain().prepare(callback, loadingCallback);
    }

    /**
     * Bypasses the interceptor, the 404 check and the error dialogs, so the callback receives the
     * raw response whether the task succeeded or failed.
     */
    public static void doSimpleHttpRemoter(final Request req, final Response resp,
                                           final AsynCallback<Response> callback) {
        TaskManager.runInConcurrentTaskManager(resp,
                new TaskManager.TaskRunnable<Response>() {

                    @Override
                    public void success(Response data) {
                        // The finally block makes onFinish run even when callback throws; the same
                        // order holds on failure.
                        try {
                            callback.callback(data);
                        } finally {
                            callback.onFinish(data);
                        }
                    }

                    @Override
                    public void run(Response data) throws AbsException {
                        data.setType(req.getType());
                        HttpRemoter.doRemote(req, data);
                    }

                    @Override
                    public void fail(Response data, AbsException e) {
                       try {
                            callback.callback(data);
                        } finally {
                            callback.onFinish(data);
                        }
                    }
                });
    }

    /**
     * The task is keyed on req rather than resp. A failed task is handled like a successful one.
     */
    public static void doHttpRemote(final Activity ctx, final Request req, final Response resp,
                                    final AsynCallback<Response> callback, final boolean iscached) {
        TaskManager.runInConcurrentTaskManager(req,
                new TaskManager.TaskRunnable<Request>() {

                    @Override
                    public void success(Request data) {
                        // A 404 on a request whose endpoint is optional is only logged; no dialog
                        // is shown and the callback is not called.
                        if (!req.isServerEndPointMandatory()&& resp.isServerEndPointMissing()) {
                            LogUtil.i("HttpRemoter", resp.getClass().getSimpleName()+"服务地址不存在");
                        } else {

                            // The callback fires whether after() returns true or false; only the
                            // false branch also requires resp to be non-null.
                            if (commonMessageInterceptor.after(ctx, req, resp)) {
                                if (callback != null)
                                    callback.callback(resp);
                            } else if (callback != null && resp != null) {
                                // 以下为第三方自定义异常处理流程，公用异常提示在commonMessageInterceptor.after里
                                callback.callback(resp);
                            }
                        }
                    }

                    @Override
                    public void run(Request data) throws AbsException {
                        // The type is copied before before() runs, so the interceptor and
                        // Response.isFakeMessage see the request's type.
                        resp.setType(req.getType());

                        if (commonMessageInterceptor.before(ctx, req, resp)) {
                            HttpRemoter.doRemote(req, resp);
                        }
                    }

                    @Override
                    public void fail(Request data, AbsException e) {
                        if (!req.isServerEndPointMandatory()&& resp.isServerEndPointMissing()) {
                            LogUtil.i("HttpRemoter", resp.getClass().getSimpleName()+"服务地址不存在");
                        } else {
                            // The result of after() is ignored here, so the callback fires even
                            // after the session-expired dialog.
                            commonMessageInterceptor.after(ctx, req, resp);
                            if (callback != null)
                                callback.callback(resp);
                        }
                    }
                });
    }

    /**
     * Unlike the overload above, the callback is skipped whenever after() returns false. For
     * example, errorCode 2 with type 1 shows the re-login dialog and never calls back.
     */
    public static void doHttpRemote(final Activity ctx, final Request req, final Response resp,
                                    final AsynCallback<Response> callback) {
        TaskManager.runInConcurrentTaskManager(resp,
                new TaskManager.TaskRunnable<Response>() {

                    @Override
                    public void success(Response data) {
                        if (!req.isServerEndPointMandatory() && resp.isServerEndPointMissing()) {
                            LogUtil.i("HttpRemoter", resp.getClass().getSimpleName()+"服务地址不存在");
                        } else if (commonMessageInterceptor.after(ctx, req, resp)) {
                            if (callback != null)
                                callback.callback(data);
                        }
                    }

                    @Override
                    public void run(Response data) throws AbsException {
                        data.setType(req.getType());

                        // Checks resp but writes into data; both refer to the one object given to
                        // runInConcurrentTaskManager.
                        if (commonMessageInterceptor.before(ctx, req, resp)) {
                            HttpRemoter.doRemote(req, data);
                        }
                    }

                    @Override
                    public void fail(Response data, AbsException e) {
                    	
                        if (!req.isServerEndPointMandatory()&& resp.isServerEndPointMissing()) {
                            LogUtil.i("HttpRemoter", resp.getClass().getSimpleName()+"服务地址不存在");
                        } else {

                            // On failure the callback also depends on after(), so a rejected reply
                            // leaves the caller with no notification.
                            if (commonMessageInterceptor.after(ctx, req, resp)) {
                                if (callback != null)
                                    callback.callback(resp);
                            }
                        }

                    }
                });
    }

	/**
	 * Uses an AsyncTask whose LoadingCallback drives a loading indicator, and returns the already
	 * started task so the caller can cancel it or wait on it.
	 */
	public static AsyncTask<Request, Integer, Response> doHttpRemote(Activity ctx, final Request req, final Response resp,
			final AsynCallback<Response> callback, LoadingCallback loading) {

		AsyncTask<Request, Integer, Response> async = new LoadingAsyncTask<Request, Integer, Response>(ctx, loading) {

			@Override
			protected void onPostExecute(Response result) {
				// The superclass call comes first, so the loading state it manages is settled
				// before any dialog or callback runs.
				super.onPostExecute(result);

				// Same routing as the iscached overload: the callback runs even when after()
				// rejects the reply, as long as resp is non-null.
				if (!req.isServerEndPointMandatory() && resp.isServerEndPointMissing()) {
					LogUtil.i("HttpRemoter", resp.getClass().getSimpleName() + "服务地址不存在");
				} else {
					if (commonMessageInterceptor.after(this.ctx, req, resp)) {
						if (callback != null)
							callback.callback(resp);
					} else if (callback != null && resp != null) {
						// 以下为第三方自定义异常处理流程，公用异常提示在commonMessageInterceptor.after里
						callback.callback(resp);
					}
				}
			}

			@Override
			protected Response doInBackground(Request... params) {
				// params is ignored; the captured req and resp are used, and resp is returned so
				// it reaches onPostExecute as result.
				resp.setType(req.getType());
				if (commonMessageInterceptor.before(this.ctx, req, resp)) {
					HttpRemoter.doRemote(req, resp);
				}
				return resp;
			}
		};
		return async.execute(req);
	}
	
	/**
	 * Shows the shared error dialog and reports whether the caller's callback should proceed.
	 * Codes -1 and 1 fall through to the generic alert and return true.
	 */
	private static boolean handleCommonError(Activity ctx, Response resp) {
		boolean isError = true;
		String content = null;
		switch (resp.getErrorCode()) {
		case Response.CODE_CLIENT_ERROR:
		case Response.CODE_ERROR:
			break;
		// Session expiry: only types 0, 1 and -1 get the re-login dialog and a false result; any
		// other type falls through to the generic alert.
		case 2:
			if (resp.isEMPServerMessage() || resp.isFakeMessage()) {
				ShellDialogUtils.alert(ctx, resp.getError(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						ECUtils.clreanEnterprise();
						// Sends a user with no stored login name to registration and a known user
						// to the login screen; either way the home activity is closed afterwards.
						String phone = AppSPConfigModule.getInstance().fetchString("login_user_name");
						if (StringUtils.isBlank(phone)) {	
							ActivityIntentTools.gotoActivityNotFinish(ctx,
									ECRegisterActivity.class);
						}else{
							ShellUtils.gotoXTLoginActivity(ctx);
						}
						HomeMainFragmentActivity.finishSelf();

					}
				});

				return false;
			}
			break;
		// Success (0) and any unlisted code return true without a dialog, so callers must check
		// the response themselves.
		default:
			return isError;
		}

		content = resp.getError();
		// Falls back to the localized generic message when the server text is blank. For example,
		// errorCode 1 with an empty error string shows R.string.error_msg_tip.
		if (StringUtils.isStickBlank(content)) {
			content = ctx.getResources().getString(R.string.error_msg_tip);
		}
		ShellDialogUtils.alert(ctx, content);
		return isError;
	}
	
	public static void doHttpRemoteCanCancel(final Activity ctx, final Request req, final Response resp,
			final AsynCallback<Response> callback) {
		// Cancels before scheduling, so a reply from the earlier request cannot reach its callback
		// after a newer one has started.
		TaskManager.getInstance().getConcurrentEngineManager().cancelById(requestId,true);
		requestId=TaskManager.runInConcurrentTaskManager(resp,
                new TaskManager.TaskRunnable<Response>() {

                    @Override
                    public void success(Response data) {
                        if (!req.isServerEndPointMandatory() && resp.isServerEndPointMissing()) {
                            LogUtil.i("HttpRemoter", resp.getClass().getSimpleName()+"服务地址不存在");
                        } else {

                            // Same routing as the non-cancellable overload: the callback depends
                            // on after() for both success and failure.
                            if (commonMessageInterceptor.after(ctx, req, resp)) {
                                if (callback != null)
                                    callback.callback(resp);
                            } 
                        }
                    }

                    @Override
                    public void run(Response data) throws AbsException {
                        data.setType(req.getType());

                        if (commonMessageInterceptor.before(ctx, req, resp)) {
                            HttpRemoter.doRemote(req, resp);
                        }
                    }

                    @Override
                    public void fail(Response data, AbsException e) {
                    	if (!req.isServerEndPointMandatory() && resp.isServerEndPointMissing()) {
                            LogUtil.i("HttpRemoter", resp.getClass().getSimpleName()+"服务地址不存在");
                        } else {

                            if (commonMessageInterceptor.after(ctx, req, resp)) {
                                if (callback != null)
                                    callback.callback(resp);
                            } 
                        }
                    }
                });
	}
}
