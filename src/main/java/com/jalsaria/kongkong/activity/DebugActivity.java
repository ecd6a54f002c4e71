/*
 * A debug screen that shows and copies the device, user and chat peer ids, switches the API host
 * and dev environment name, toggles debug and tracker modes, opens test chats, and previews web
 * pages or schema links. Host changes all go through applyHost, which saves the host under
 * host_config, updates the base URL and scheme, chooses and stores the IM app key, restarts the IM
 * SDK and logs the user out. Each preview switch writes or removes its own key in the
 * "debug_preview" prefs and then rebuilds a cookie string from all three keys with hideSoftInput.
 * afterInit restores the switch states before it attaches their listeners, so opening the screen
 * writes nothing.
 */
package com.jalsaria.kongkong.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsaria.imsdk.IMManager;
import com.jalsaria.kongbase.bxnetwork.ClientConfig;
import com.jalsaria.kongbase.bxnetwork.internal.JalsariaBaseUrl;
import com.jalsaria.kongbase.data.Constants;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.im.ImHelper;
import com.jalsaria.kongkong.im.data.UserChatInfoPref;
import com.jalsaria.kongkong.schema.ConversationFragmentParser;
import com.jalsaria.kongkong.widgets.AlertBuilder;
import com.jalsaria.kongkong.widgets.BottomListDialog;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.router.UriRouter;
import com.jalsaria.tools.DebugUtil;
import com.jalsaria.tools.DeviceUtil;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class DebugActivity extends BaseActivity {

    private TextView udidTextView, userIdTextView, peerIdTextView;
    private View chatView;

    private Button changeHostButton;
    private Button changeDevNameButton;
    private RelativeLayout webPreviewLayout;
    private RelativeLayout schemaLayout;
    private RelativeLayout trackLogLayout;
    /**
     * Holds the three preview template keys and the derived cookie; it must be assigned before
     * clearCurrentActivity and the preview listeners read it.
     */
    private SharedPreferences debugPrefs;
    private TextView hostTextView;
    private Switch previewHomeSwitch, previewEventSwitch, previewStorySwitch;
    private Switch floatMenuSwitch;
    private Switch floatMenuUiLogSwitch;
    private Switch trackerLogSwitch;
    private EditText hostEditText;
    private Button confirmCustomHostButton;
    private EditText devNameEditText;
    private Button confirmDevButton;

    @Override
    protected void afterInit() {
        super.afterInit();

        findViewById(R.id.test2shareOrder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        debugPrefs = getSharedPreferences("debug_preview", 0);
        changeHostButton = (Button) findViewById(R.id.changeHostButton);
        changeHostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHostPicker();
            }
        });

        changeDevNameButton = (Button) findViewById(R.id.changeDevNameBtn);
        changeDevNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDevNamePicker();
            }
        });
        chatView = findViewById(R.id.chat);
        chatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final BottomListDialog dialog = new BottomListDialog(DebugActivity.this);
                dialog.setTitleText("选择");
                // Only the first three items open a chat; picking the last item shows a toast and
                // returns before any routing.
                final String[] groupNames = new String[]{"测试甲","测试乙","测试丙","others"};
                List<String> items = Arrays.asList(groupNames);
                dialog.setItems(items, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        dialog.dismiss();
                        String groupId;
                        if(i == 0){
                            groupId = "u100000001_aaaaaaaaaaaa1";
                        }else if(1 == i){
                            groupId = "u100000002_aaaaaaaaaaaa2";
                        }else if(2 == i){
                            groupId = "u100000003_aaaaaaaaaaaa3";
                        }else{
                            ToastHelper.show(DebugActivity.this,"想要？想要自己做去啊！！");
                            return;
                        }
                        // The chosen id is opened as a private conversation through a chat URI
                        // built by the parser and handed to the router.
                        UriRouter.open(DebugActivity.this, ConversationFragmentParser.buildChatUri(Conversation.ConversationType.PRIVATE, groupId));

                    }
                });
                dialog.show(true);
            }
        });

        webPreviewLayout = (RelativeLayout) findViewById(R.id.webPreview);
        webPreviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPreviewDialog("webPreview");
            }
        });

        schemaLayout = (RelativeLayout) findViewById(R.id.schema);
        schemaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPreviewDialog("schemaJump");
            }
        });

        hostTextView = (TextView) findViewById(R.id.hostTextView);

        // The label reads the same key as KEY_HOST. "api2.market.example" is shown when no host has
        // been saved yet.
        SharedPreferences cfgPref = getSharedPreferences(HOST_PREFS, 0);
        String host = cfgPref.getString("host_url_2", "api2.market.example");
        hostTextView.setText("当前host: " + host);

        hostEditText = (EditText) findViewById(R.id.hostEditText);
        confirmCustomHostButton = (Button) findViewById(R.id.confirmCustomHostButton);
        confirmCustomHostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A typed host goes through the same applyHost path as a picked one, so it also
                // resets the IM state and logs the user out.
                applyHost(hostEditText.getText().toString());
            }
        });

        devNameEditText = (EditText) findViewById(R.id.devNameEditText);
        // The box is prefilled with the environment name already in memory, which saveDevName
        // keeps up to date.
        devNameEditText.setText(ClientConfig.environment);
        confirmDevButton = (Button) findViewById(R.id.confirmDevButton);
        confirmDevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDevName(devNameEditText.getText().toString());
            }
        });

        previewHomeSwitch = (Switch) findViewById(R.id.previewHomeSwitch);
        previewEventSwitch = (Switch) findViewById(R.id.previewEventSwitch);
        previewStorySwitch = (Switch) findViewById(R.id.previewStorySwitch);
        floatMenuSwitch = (Switch) findViewById(R.id.floatMenuSwitch);
        floatMenuUiLogSwitch = (Switch) findViewById(R.id.floatMenuUiLogSwitch);
        trackerLogSwitch = (Switch) findViewById(R.id.trackerLogSwitch);

        // Restores the preview switches from the saved keys before their listeners are attached
        // below, so setting their checked state here triggers no writes.
        clearCurrentActivity();
        // Each debug switch is set from the stored mode before its listener is attached, so the
        // initial setChecked calls do not write the same value back.
        floatMenuSwitch.setChecked(DebugUtil.isDebugMode(this));
        floatMenuSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                  DebugUtil.setDebugMode(DebugActivity.this, isChecked);
            }
        });

        trackerLogSwitch.setChecked(DebugUtil.isTrackMode(this));
        trackerLogSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugUtil.setTrackMode(DebugActivity.this,isChecked);
            }
        });

        floatMenuUiLogSwitch.setChecked(DebugUtil.isDebugUiMode(this));
        floatMenuUiLogSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugUtil.setDebugUiMode(DebugActivity.this,isChecked);
            }
        });

        previewHomeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The first apply stores the home key; because apply updates the in-memory prefs
                // at once, the hideSoftInput call that follows already sees the new state. For
                // example, with only home on, the cookie is "tembar_preview_templates=" followed
                // by a one-element JSON array holding the home value.
                SharedPreferences.Editor editor = debugPrefs.edit();
                if (isChecked) {
                    editor.putString("debug_preview_home", "tbt:56a6d616518471c93f8b4567");
                } else {
                    editor.remove("debug_preview_home");
                }
                editor.apply();

                editor.putString("debug_preview_cookie", hideSoftInput());

                editor.apply();
            }
        });

        previewEventSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same sequence as the home switch, but for the event key; the cookie always
                // reflects all three keys, not just this one.
                SharedPreferences.Editor editor = debugPrefs.edit();
                if (isChecked) {
                    editor.putString("debug_preview_event", "tbt:56d7f9cd518471a2958b4568");
                } else {
                    editor.remove("debug_preview_event");
                }
                editor.apply();

                editor.putString("debug_preview_cookie", hideSoftInput());

                editor.apply();
            }
        });

        previewStorySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same sequence again for the story key.
                SharedPreferences.Editor editor = debugPrefs.edit();
                if (isChecked) {
                    editor.putString("debug_preview_story", "tbt:56d7e0d96b7892278f8b4567");
                } else {
                    editor.remove("debug_preview_story");
                }
                editor.apply();

                editor.putString("debug_preview_cookie", hideSoftInput());

                editor.apply();
            }
        });

        udidTextView = (TextView) findViewById(R.id.currentUdid);
        // The id is read again on long press rather than taken from the label, so the clipboard
        // gets the bare id without the "UDID: " prefix.
        udidTextView.setText("UDID: " + DeviceUtil.getDeviceId2(this));
        udidTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(DeviceUtil.getDeviceId2(DebugActivity.this));
                ToastHelper.show(DebugActivity.this, "udid 已拷贝到剪切板");
                return true;
            }
        });

        userIdTextView = (TextView) findViewById(R.id.currentUserId);
        userIdTextView.setText("UserId: " + UserSession.getInstance().getUserId());
        userIdTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(UserSession.getInstance().getUserId());
                ToastHelper.show(DebugActivity.this, "userId 已拷贝到剪切板");
                return true;
            }
        });

        peerIdTextView = (TextView) findViewById(R.id.currentPeerId);
        // The peer id is read once when the screen opens; a null value is shown and copied as an
        // empty string.
        final String peerId = UserChatInfoPref.getUserChatPeerId(this);
        peerIdTextView.setText("PeerId: " + (peerId == null ? "" : peerId));
        peerIdTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(peerId == null ? "" : peerId);
                ToastHelper.show(DebugActivity.this, "peerId 已拷贝到剪切板");
                return true;
            }
        });
        trackLogLayout = (RelativeLayout) findViewById(R.id.lookTrackLog);
        trackLogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DebugActivity.this, TrackerLogActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * The mode string picks the dialog title and what confirm does: "schemaJump" hands the URL to
     * the router, and any other mode loads it in the WebView embedded in this screen.
     */
    private void showPreviewDialog(final String mode) {
        AlertBuilder builer = new AlertBuilder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_layout, null);
        builer.setView(view);
        builer.setTitle("网页效果预览");
        if (mode.equals("schemaJump")) {
            builer.setTitle("schema 跳转");
        }
        final EditText urlEditText = (EditText) view.findViewById(R.id.url);
        builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String url = urlEditText.getText().toString().trim();
                // An empty or all-space entry is rejected with a toast and nothing is opened.
                if (url == null || "".equals(url)) {
                    Toast.makeText(DebugActivity.this, "url 不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    if (mode.equals("webPreview")) {
                        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relateLayout_root);
                        // Removing the root padding and making the WebView visible turns the debug
                        // screen into the preview surface itself.
                        relativeLayout.setPadding(0, 0, 0, 0);
                        relativeLayout.invalidate();

                        WebView webView = (WebView) findViewById(R.id.webView);
                        webView.setVisibility(View.VISIBLE);

                        String toloadUrl = url;
                        if (!toloadUrl.contains("http")) {
                            toloadUrl = "http://" + toloadUrl;
                        }
                        webView.loadUrl(toloadUrl);
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                view.loadUrl(url);   //在当前的webview中跳转到新的url
                                return true;
                            }
                        });
                    } else {
                        UriRouter.open(DebugActivity.this, url);
                    }

                }
            }
        });

        builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        builer.show();
    }

    /**
     * Each preview switch is checked exactly when its key exists in debugPrefs, whatever value is
     * stored.
     */
    private void clearCurrentActivity() {
        previewHomeSwitch.setChecked(debugPrefs.contains("debug_preview_home"));
        previewEventSwitch.setChecked(debugPrefs.contains("debug_preview_event"));
        previewStorySwitch.setChecked(debugPrefs.contains("debug_preview_story"));
    }

    /**
     * Reads the three template keys in the order home, event, story, skips empty ones and writes
     * the rest as a JSON array after the "tembar_preview_templates=" prefix; with no keys set the
     * result is "tembar_preview_templates=[]".
     */
    private String hideSoftInput() {
        String templatesCookie = "";

        List<String> templates = new ArrayList<>();
        templates.add(debugPrefs.getString("debug_preview_home", ""));
        templates.add(debugPrefs.getString("debug_preview_event", ""));
        templates.add(debugPrefs.getString("debug_preview_story", ""));
        JSONArray jsonArray = new JSONArray();
        for (String template : templates) {
            if (!TextUtils.isEmpty(template)) {
                jsonArray.put(template);
            }
        }
        templatesCookie = "tembar_preview_templates=" + jsonArray.toString();

        return templatesCookie;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_debug;
    }

    /**
     * The item index maps straight into hostOptions, which works because hostItems copies that
     * array in the same order.
     */
    private void showHostPicker() {
        new AlertBuilder(this)
                .setTitle("选择Host")
                .setItems(hostItems(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                            applyHost(hostOptions[which].toString());

                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }
    /**
     * The chosen name is saved and applied at once, with none of the IM or session reset that a
     * host change causes.
     */
    private void showDevNamePicker() {
        new AlertBuilder(this)
                .setTitle("选择dev-name")
                .setItems(devNameItems(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        saveDevName(devNameOptions[which].toString());

                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * The same prefs file holds the host that afterInit shows in the label and the dev name that
     * saveDevName writes.
     */
    private static final String HOST_PREFS = "host_config";
    private static final String KEY_HOST = "host_url_2";

    /**
     * Saves the name under "host_dev_name" and also sets ClientConfig.environment, so the running
     * process uses it without a restart.
     */
    private void saveDevName(String s) {
        SharedPreferences sp = getSharedPreferences(HOST_PREFS, 0);
        sp.edit().putString("host_dev_name", s).apply();
        ClientConfig.environment = s;
    }

    /**
     * The order matters: the host is saved and the base URL and scheme are updated before the IM
     * SDK restarts, so the new session starts under the new settings.
     */
    private void applyHost(String host) {
        SharedPreferences preferences = getSharedPreferences(HOST_PREFS, 0);
        preferences.edit().putString(KEY_HOST, host).apply();
        JalsariaBaseUrl.setHost(host);
        // the scheme rule of EntryApplication.initHostConfig: only the default host uses HTTPS
        Constants.HTTP_S = host.equals("api2.market.example") ? "https://" : "http://";

        // Only an exact match on "api2.market.example" gets the prod key. Any other host, including
        // one with stray spaces typed into the custom box, gets the test key.
        String rongKey = host.equals("api2.market.example") ? "YOUR_RONG_APP_KEY_PROD" : "YOUR_RONG_APP_KEY_TEST";
        getSharedPreferences("rong_chat_config", 0).edit().putString("app_key", rongKey).apply();

        // The IM session on the old key is ended before the SDK is initialised again with the new
        // key and the conversation provider is registered again.
        IMManager.getInstance().logout();
        ImHelper.initImSdk();
        ImHelper.initIm(getApplicationContext(), rongKey);
        ImHelper.registerConversationProvider(getApplicationContext());

        hostTextView.setText("当前host: " + host);

        // logout
        UserSession.getInstance().logout();
    }


    /**
     * Returns a new array with the same order as devNameOptions, so the index the dialog reports
     * can be used directly on devNameOptions.
     */
    private CharSequence[] devNameItems() {
        CharSequence[] items = new CharSequence[devNameOptions.length];
        System.arraycopy(devNameOptions, 0, items, 0, devNameOptions.length);
        return items;
    }

    private final CharSequence[] devNameOptions = {
            "dev-a",
            "dev-b","dev-c", "staging"
    };

    /**
     * Returns a new array with the same order as hostOptions, for the same index lookup in
     * showHostPicker.
     */
    private CharSequence[] hostItems() {
        CharSequence[] items = new CharSequence[hostOptions.length];
        System.arraycopy(hostOptions, 0, items, 0, hostOptions.length);
        return items;
    }

    /**
     * The listed order is the order shown in the picker; the one entry equal to the default host
     * is the only one that gets HTTPS and the prod IM key in applyHost.
     */
    private final CharSequence[] hostOptions = {
            "192.168.2.5",
            "192.168.2.4",
            "api2.market.example",
            "dev.test.example",
            "staging.test.example"
    };

    private final String listKey = "debugList";



}
