/*
 * Shows and edits the logged-in user's profile: avatar, nickname, gender, region, mobile, shipping
 * address, signature and WxLogin binding. clearCurrentActivity fills every row from UserSession
 * and runs on each onResume, so changes saved in the child editor screens appear on return. A new
 * avatar passes through three steps in onActivityResult: the photo picker (REQUEST_DEFAULT)
 * returns a path, the crop screen (request 51) returns a saved file, then uploadAvatarFile uploads
 * it and saveAvatarUrl stores the URL through AuthApi. A region from RegionPickerFragment goes
 * straight to updateRegion; both server updates replace the session user and redraw the rows.
 */
package com.jalsaria.kongkong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsaria.bximage.crop.CropImageActivity;
import com.jalsaria.kongbase.api.AuthApi;
import com.jalsaria.kongbase.data.BxMedia;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.data.UserWithToken;
import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.manager.PushConfig;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongbase.upload.config.DefaultUploadConfigProvider;
import com.jalsaria.kongbase.upload.uploadUtils.CompressedUploadStuff;
import com.jalsaria.kongbase.upload.uploadUtils.UploadListener;
import com.jalsaria.kongbase.upload.uploadUtils.UploadManager;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.bindMobile.ModifyMobileActivity;
import com.jalsaria.kongkong.fragment.AddressListFragment;
import com.jalsaria.kongkong.fragment.RegionPickerFragment;
import com.jalsaria.kongkong.widgets.ItemWithTextAndIcon;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.kongkong.wxapi.WxLogin;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditPersonalInfoActivity extends BaseActivity {

	/**
	 * Snapshot of the session user, refreshed by clearCurrentActivity; only the signature row and
	 * the WxLogin binding check read it, while the other rows read UserSession directly.
	 */
	UserProfile userProfile;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_edit_personal_info;
	}

	@Override
	protected void initBackButton() {
		super.initBackButton();
		setTitle("个人资料");
	}

	// 从其他页面退回到这个页面也要做以下操作
	protected void clearCurrentActivity() {
		userProfile = UserSession.getInstance().getUser();
		 nicknameItem.setRightText(UserSession.getInstance().getNick());
		 // The nickname row is locked (not clickable, arrow hidden) only when the user has changed
		 // the nickname before and PushConfig.pushCount is exactly 1; otherwise the listener set
		 // in afterInit stays active.
		 if(UserSession.getInstance().getUser() !=null && UserSession.getInstance().getUser().getChangedNick() > 0 && PushConfig.pushCount == 1){
			 nicknameItem.setClickable(false);
			 nicknameItem.setIvRightIconGone();
		 }
		addressItem.setRightHintText("点击修改/添加");
		if (userProfile != null) {

			String signature = userProfile.getSignature();
			// A null or empty signature shows the hint text instead of a value.
			if (signature != null && !TextUtils.isEmpty(signature)) {
				signItem.setRightText(signature);
			} else {
				signItem.setRightHintText("点击填写");
			}
		}

		// Binding is offered only when a profile exists and has no wechatId; a null profile falls
		// into the else branch and shows the already-bound label.
		if (userProfile != null && userProfile.getWechatId() == null) {
			// The listener is attached again on every refresh, replacing the previous one.
			weixinBindView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.BIND_WE_CHAT).send();
					showLoading();
					WxLogin.login(EditPersonalInfoActivity.this, new WxLogin.LoginCallback() {
						@Override
						public void onSuccess(String code) {
							// This loader is closed before the server call because
							// bindWeChatAccount shows its own.
							dismissProgress();
							Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.WECHAT_LOGIN).send();
							bindWeChatAccount(code);
						}

						@Override
						public void onError(String errMsg) {
							dismissProgress();
							Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.WECHAT_LOGIN).putString(TrackConfig.TrackMobile.Key.FAIL_REASON, errMsg).send();
							ToastHelper.show(EditPersonalInfoActivity.this, errMsg);
						}
					});
				}

			});
			weixinBoundView.setVisibility(View.GONE);

		} else {
			weixinBindView.setVisibility(View.GONE);
			weixinBoundView.setVisibility(View.VISIBLE);
		}

		// Gender codes: "1" shows 男 and "2" shows 女; "0" shows a hint, and any other value leaves
		// the row unchanged.
		String gender = UserSession.getInstance().getGender();
		if (gender.equals("1"))
			genderItem.setRightText("男");
		else if (gender.equals("2"))
			genderItem.setRightText("女");
		else if (gender.equals("0"))
			genderItem.setRightHintText("点击设置");

		// The mobile number is shown masked by ModifyMobileActivity.maskMobile; an empty number
		// shows a bind hint instead.
		if (!TextUtils.isEmpty(UserSession.getInstance().getMobile()))
			telItem.setRightText(ModifyMobileActivity.maskMobile(UserSession.getInstance().getMobile()));
		else
			telItem.setRightHintText("点击绑定");

		if (!TextUtils.isEmpty(UserSession.getInstance().getRegionName()))
			locationItem.setRightText(UserSession.getInstance().getRegionName());
		else
			locationItem.setRightHintText("点击设置");

		// The placeholder stays visible until the avatar URL finishes loading.
		Glide.with(this).load(UserSession.getInstance().getAvatar())
				.placeholder(R.mipmap.kit_icon_default_avatar).centerCrop()
				.into(avatarView);
	}

	/**
	 * Sends the code from WxLogin to AuthApi.wechatBind. On success the session is updated only if
	 * the response carries a user, and the screen then closes either way. On error the screen
	 * stays open and shows the server message, or a generic retry message when errorInfo is null.
	 */
	private void bindWeChatAccount(String weixinCode) {
		showLoading();
		AuthApi.wechatBind(weixinCode).enqueue(new Callback<UserWithToken>() {
			@Override
			public void success(UserWithToken userWithToken) {
				handleBindResult(userWithToken);
			}

			public void handleBindResult(UserWithToken userWithToken) {
				dismissProgress();
				if(userWithToken.getUser() != null)
					UserSession.getInstance().updateSession(userWithToken);
				ToastHelper.show(EditPersonalInfoActivity.this, "绑定成功");
				finish();
			}

			@Override
			public void error(ErrorInfo errorInfo) {
				dismissProgress();
				if (errorInfo != null) {
					ToastHelper.show(EditPersonalInfoActivity.this, errorInfo.getMessage());
				} else {
					ToastHelper.show(EditPersonalInfoActivity.this, "请求失败，请重新尝试");
				}
			}

		});
	}

	@Override
	protected void afterInit() {
		super.afterInit();
		// clearCurrentActivity dereferences these view fields, so they must be assigned before it
		// first runs.
		nicknameItem = (ItemWithTextAndIcon) findViewById(R.id.nickname);
		genderItem = (ItemWithTextAndIcon) findViewById(R.id.gender);
		locationItem = (ItemWithTextAndIcon) findViewById(R.id.location);
		telItem = (ItemWithTextAndIcon) findViewById(R.id.tel);
		addressItem = (ItemWithTextAndIcon) findViewById(R.id.address);
		avatarView = (ImageView) findViewById(R.id.avatar);
		signItem = (ItemWithTextAndIcon) findViewById(R.id.sign);

		avatarLayout = (RelativeLayout) findViewById(R.id.avatar_layout);
		// 添加点击事件
		avatarLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideSoftInput();
			}
		});
		weixinBindView = (TextView) findViewById(R.id.weixin_bind);
		weixinBoundView = (TextView) findViewById(R.id.weixin_already_bind);

		avatarView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The gallery receives a one-item list built from the current avatar URL, opens at
				// index 0 and has no toolbar.
				ArrayList<String> imageUrl = new ArrayList<String>();
				imageUrl.add(UserSession.getInstance().getAvatar());
				Bundle bundle = new Bundle();
				bundle.putInt("selected_index", 0);
				bundle.putParcelableArrayList("rich_media_uris",
						BxMedia.assembleMediasFromImageUris(imageUrl));
				bundle.putBoolean("arg_has_toolbar", false);

				Intent intent = new Intent(EditPersonalInfoActivity.this,
						BigGalleryActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});
		nicknameItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(EditPersonalInfoActivity.this,
						SetNickNameActivity.class);
				it.putExtra("modify_name", true);
				startActivity(it);
			}
		});

		// 设置点击事件，修改性别
		genderItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(EditPersonalInfoActivity.this,
						ModifyGenderActivity.class);

				// Gender is read back from the row text, not from UserSession: 男 gives 1, 女 gives
				// 2, and a hint or any other text gives 0.
				int gender = 0;
				if ("男".equals(genderItem.getRightText())) {
					gender = 1;
				} else if ("女".equals(genderItem.getRightText())) {
					gender = 2;
				}
				it.putExtra("gender", gender);
				startActivity(it);
			}
		});

		locationItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = ActionActivity.createIntent(
						EditPersonalInfoActivity.this,
						RegionPickerFragment.class, null);
				// RegionPickerFragment.levelCodeOne is used as the request code, and
				// onActivityResult matches on the same value to read region_id.
				startActivityForResult(intent, RegionPickerFragment.levelCodeOne);
			}
		});

		// 添加点击事件， 修改手机
		telItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EditPersonalInfoActivity.this,
						ModifyMobileActivity.class);
				startActivity(intent);
			}
		});

		// 添加点击事件，收货地址
		addressItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("finish_when_choose", false);

				Intent intent = ActionActivity.createIntent(
						EditPersonalInfoActivity.this, AddressListFragment.class, bundle);
				// Started without a result, so any address changes do not come back through
				// onActivityResult.
				EditPersonalInfoActivity.this.startActivity(intent);
			}
		});

		// 添加情绪宣言的点击事件
		signItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EditPersonalInfoActivity.this,
						ModifySignActivity.class);
				startActivity(intent);
			}
		});

	}

	// 打开图片选择页面，选择新头像
	protected void hideSoftInput() {
		// Asks JalsariaPhotoActivity for a single photo under REQUEST_DEFAULT; the chosen path
		// returns in onActivityResult and goes on to cropping.
		Intent it = new Intent(this, JalsariaPhotoActivity.class);
        it.putExtra("title", "修改头像");
        it.putExtra("photo_num", 1);
        startActivityForResult(it, REQUEST_DEFAULT);
	}

	ImageView avatarView;
	TextView weixinBindView, weixinBoundView;

	ItemWithTextAndIcon nicknameItem, genderItem, locationItem, telItem, signItem, addressItem;
	RelativeLayout avatarLayout;



	/**
	 * Request code for the photo picker; the crop step uses the literal 51.
	 */
	private static final int REQUEST_DEFAULT = 1;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than OK, including a cancelled picker or crop, is dropped before the
		// request code is checked.
		if (resultCode != RESULT_OK) return;
		if (requestCode == REQUEST_DEFAULT && data != null) {
			List<String> paths = (List<String>) data.getSerializableExtra("photo_choose_result");
			// Only the first path is used; a null list, an empty list or an empty first entry ends
			// the avatar flow without a message.
			if (paths == null || paths.isEmpty() || TextUtils.isEmpty(paths.get(0))) return;
			startCropImage(paths.get(0));
		} else if (requestCode == 51 && data != null) {
			// The crop screen returns the cropped file location under image-save-path.
			String path = data.getExtras().getString("image-save-path");
			uploadAvatarFile(path);
		} else if (requestCode == RegionPickerFragment.levelCodeOne && data != null) {
			 String regionId =  data.getStringExtra("region_id");
			 updateRegion(regionId);
		}
	}

	/**
	 * Sends the region id as the only field to AuthApi.updateUserInfo. The returned profile
	 * replaces the session user, and clearCurrentActivity then redraws every row, so the location
	 * row shows the new region name.
	 */
	private void updateRegion(final String regionId) {
		Map<String, String> kvs = new HashMap<String, String>();
		kvs.put(AuthApi.KEY_REGION_ID, regionId);
		AuthApi.updateUserInfo(kvs).enqueue(new Callback<UserProfile>() {

			@Override
			public void success(UserProfile userProfile) {
				handleProfileUpdated(userProfile);
			}

			public void handleProfileUpdated(UserProfile userProfile) {
				UserSession.getInstance().setUser(userProfile);
				// 获取region完毕后，重新刷新界面
				clearCurrentActivity();
				Toast.makeText(EditPersonalInfoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void error(ErrorInfo errorInfo) {
				Toast.makeText(EditPersonalInfoActivity.this,  errorInfo.toString(), Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void startCropImage(String path) {
		Intent startCustomCrop = new Intent(this, CropImageActivity.class);

		// The crop screen reads the source from image-path and writes into this folder on external
		// storage; its result returns as request 51.
		String path1 = Environment.getExternalStorageDirectory() + "/norveno/image/";
		startCustomCrop.putExtra("image-path", path);
		startCustomCrop.putExtra("image-save-dir", path1);
		startActivityForResult(startCustomCrop, 51);
	}

	private void uploadAvatarFile(String path) {
		// The upload callbacks control the loader: onPrepared hides it and onUploading shows it.
		// The loader then stays up until saveAvatarUrl gets its server reply or the upload fails.
		// An empty failure message falls back to 上传失败.
		UploadManager.getInstance().uploadAsync(new CompressedUploadStuff(new DefaultUploadConfigProvider(), path), new UploadListener() {
            @Override
            public void onPrepared() {
				dismissProgress();
            }

            @Override
            public void onUploading() {
				showLoading();
            }

            @Override
            public void onSuccess(String data) {
				saveAvatarUrl(data);
            }

            @Override
            public void onFailure(String message) {
				dismissProgress();
				ToastHelper.show(EditPersonalInfoActivity.this, TextUtils.isEmpty(message) ? "上传失败" : message);
            }
        });
	}

	/**
	 * Stores the uploaded file's URL as the avatar field. A success response with a null profile
	 * is treated as a failure and shows a retry message; only a non-null profile replaces the
	 * session user and triggers a redraw.
	 */
	private void saveAvatarUrl(String url)
	{
		Map<String, String> kvs = new HashMap<String, String>();
        kvs.put(AuthApi.KEY_AVATAR, url);
        AuthApi.updateUserInfo(kvs).enqueue(new Callback<UserProfile>() {

            @Override
            public void success(UserProfile userProfile) {
                handleAvatarUpdated(userProfile);
            }

			public void handleAvatarUpdated(UserProfile userProfile) {
				dismissProgress();
				if (userProfile != null)
				{
					UserSession.getInstance().setUser(userProfile);
					Toast.makeText(EditPersonalInfoActivity.this, "修改成功", Toast.LENGTH_LONG).show();
					// 更新完毕后，重新刷新界面
					clearCurrentActivity();
				} else {
					Toast.makeText(EditPersonalInfoActivity.this, "网络请求失败,请稍后重试", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void error(ErrorInfo errorInfo) {
				dismissProgress();
				Toast.makeText(EditPersonalInfoActivity.this, errorInfo.toString(), Toast.LENGTH_LONG).show();
			}

        });
	}

	/**
	 * Runs on first display and on every return from the editor screens, so their saved edits show
	 * here; it also dismisses any leftover loader.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.PERSONAL_INFO_EDIT).send();
		clearCurrentActivity();
		dismissProgress();
	}

}
