/*
 * Backs a list of portal apps. Each row shows the app's logo and name, plus a button whose label
 * and action depend on whether the app's id is in the list of locally added ids. Tapping a row
 * opens the app detail screen. Tapping the button either launches an app that is already added or
 * adds a new one. An add writes the model through the DAO helper on a background task, then
 * finishes the hosting Activity with RESULT_OK and the app id. The context must be an Activity,
 * because every click path casts it. The setters only replace references and do not notify the
 * list.
 */
package com.melvenix.android.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.android.dao.XTAppChooseDaoHelper;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.AppOperationsUtil;
import com.melvenix.android.util.AsyncTaskUtils;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.TrackUtil;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.ui.utils.PortalUtil;
import com.dornemex.xuntong.lightapp.runtime.LightAppJump;

import java.util.List;

public class XTApplicationAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Ids of apps already added, compared as strings with String.valueOf(getAppId()). A null list
	 * counts as nothing added.
	 */
	private List<String> mLocalAddedAppIds;
	private List<PortalModel> mPortalModel;
	private XTAppChooseDaoHelper helper;
	/**
	 * Only picks which tracking event name an add records.
	 */
	private boolean isfromSearchActivity;

	public XTApplicationAdapter(Context context, List<PortalModel> portalModel, List<String> localAddedAppIds,
			XTAppChooseDaoHelper helper, boolean isfromSearchActivity) {
		mContext = context;
		mPortalModel = portalModel;
		mLocalAddedAppIds = localAddedAppIds;
		this.helper = helper;
		this.isfromSearchActivity = isfromSearchActivity;
	}

	public void setPortalModels(List<PortalModel> portalModel) {
		mPortalModel = portalModel;
	}

	public void setLocalAddedAppIds(List<String> localAddedAppIds) {
		mLocalAddedAppIds = localAddedAppIds;
	}

	@Override
	public int getCount() {
		// A null model list gives zero rows, so getView is never asked for a row in that case.
		return mPortalModel != null ? mPortalModel.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mPortalModel != null ? mPortalModel.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final PortalModel portalModel = mPortalModel.get(position);
		// The id is turned into a string so it can be matched against mLocalAddedAppIds; for
		// example, an app id of 1024 matches the entry "1024".
		final String appId = String.valueOf(portalModel.getAppId());

		PortalModelHolder portalModelHolder;
		// Recycled rows carry their holder in the view tag, so findViewById runs only once per
		// inflated row.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.act_application_list_item, null);

			portalModelHolder = new PortalModelHolder();
			portalModelHolder.app_name = (TextView) convertView.findViewById(R.id.app_name);
			portalModelHolder.app_icon = (ImageView) convertView.findViewById(R.id.app_icon);
			portalModelHolder.list_add_app_btn = (Button) convertView.findViewById(R.id.list_add_app_btn);
			convertView.setTag(portalModelHolder);
		} else {
			portalModelHolder = (PortalModelHolder) convertView.getTag();
		}

		setPortalModelItem(portalModelHolder, portalModel);

		// Listeners are reattached on every bind so a recycled row acts on its current model, not
		// the one it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				ActivityIntentTools.gotoAppDetailActivity((Activity) mContext, portalModel, false);

			}
		});

		// The button reads "open" for added apps and "add" for the rest, and is reset on every
		// bind because rows are recycled.
		if (mLocalAddedAppIds != null && mLocalAddedAppIds.contains(appId)) {
			portalModelHolder.list_add_app_btn.setText(R.string.open);
		} else {
			portalModelHolder.list_add_app_btn.setText(R.string.add);
		}

		portalModelHolder.list_add_app_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Ignores clicks when there is no model or the id string is blank.
				if (portalModel == null || !StringUtils.hasText(appId)) {
					return;
				}
				// Already added: launch the app if its package is installed, open the light app's
				// web page when it has no package name, and otherwise show the alert from
				// AppOperationsUtil.
				if (mLocalAddedAppIds != null && mLocalAddedAppIds.contains(appId)) {
					// 已添加
					if (StringUtils.hasText(portalModel.getPackageName())
							&& PortalUtil.getInstance(mContext).isAppInstalled(portalModel.getPackageName())) {
						PortalUtil.getInstance(mContext).startActivity(portalModel.getPackageName(),
								portalModel.getAppType());
					} else if (!StringUtils.hasText(portalModel.getPackageName())) {
						// 轻应用(网页): 没有安装包, 打开它的网页
						LightAppJump.gotoLightApp((Activity) mContext, appId, portalModel.getAppName(),
								portalModel.getWebURL());
					} else {
						AppOperationsUtil.showAlter((Activity) mContext, portalModel);
					}

				} else {// 添加

					// Type 5 is a public account: the add happens only in the success callback of
					// gotoPublicChatActivity. Every other type is added at once.
					if (portalModel.getAppType() == 5) {// 5
						// 意思是公众号
						AppOperationsUtil.gotoPublicChatActivity((Activity) mContext, portalModel.getPid(), 2,
								new AppOperationsUtil.Callback() {

									@Override
									public void onSuccess(PersonDetail item) {

										addAppToDatabase(portalModel);

									}
								});

					} else {// 别的类型

						addAppToDatabase(portalModel);
					}

					// The tracking event fires as soon as the add starts, before the callback or
					// the database write has finished.
					if (isfromSearchActivity) {
						TrackUtil.traceEvent(mContext, "app_addby_search");
					} else {
						TrackUtil.traceEvent(mContext, "app_addby_list");
					}

				}
			}
		});

		return convertView;
	}

	/**
	 * Runs helper.bulkInsert off the main thread, then on the main thread returns RESULT_OK to the
	 * caller and closes the Activity. A completed add therefore always ends the screen.
	 */
	private void addAppToDatabase(final PortalModel portalModel) {
		// 添加到数据库
		AsyncTaskUtils.executeAsyncTask(new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {

				helper.bulkInsert(portalModel);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {

				Intent intent = new Intent();
				// The id goes back as a string under "app_id", the same form that
				// mLocalAddedAppIds uses.
				intent.putExtra("app_id", String.valueOf(portalModel.getAppId()));
				((Activity) mContext).setResult(Activity.RESULT_OK, intent);

				((Activity) mContext).finish();
			}

		});
	}

	/**
	 * Binds only the name and logo; the button label and both listeners are set in getView.
	 */
	private void setPortalModelItem(PortalModelHolder portalModelHolder, PortalModel portalModel) {
		String name = portalModel.getAppName();
		ImageLoaderUtils.displayImageNoCache(mContext, portalModel.getAppLogo(), portalModelHolder.app_icon,
				R.drawable.app_img_app_normal, null);
		portalModelHolder.app_name.setText(name);
	}

	/**
	 * Caches the three row views so recycled rows skip the view lookups.
	 */
	private class PortalModelHolder {
		private TextView app_name;
		private ImageView app_icon;
		private Button list_add_app_btn;
	}
}
