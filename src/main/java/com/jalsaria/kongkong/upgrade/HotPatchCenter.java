/*
 * Keeps a runtime patch file and loads it into the running app through the Dexposed bridge, on
 * Android versions below API 20 where the bridge reports support. init loads the native bridge
 * library and applies the patch already stored locally. tryUpdate asks the server for a patch URL,
 * downloads the file when needed and then loads it. Every helper works on the same file,
 * patch.apk, inside a cache folder named after the app's version code, so a new app version starts
 * with an empty folder.
 */
package com.jalsaria.kongkong.upgrade;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.jalsaria.kongbase.bxnetwork.GiftApiClient;
import com.jalsaria.network.ApiResponse2;
import com.base.tools.AppInfoUtils;
import com.base.tools.LocalStorage;
import com.taobao.android.dexposed.DexposedBridge;
import com.taobao.patch.PatchMain;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public enum HotPatchCenter
{
    INSTANCE;

    private final static String TAG = HotPatchCenter.class.getSimpleName();

    public void init(Context context)
    {
        if(Build.VERSION.SDK_INT<20)
        {
            if(DexposedBridge.canDexposed(context))
            {
                // Failures to load the native library are only printed, so the method still goes
                // on to try the stored patch.
                try
                {
                    if(Build.VERSION.SDK_INT == 22)
                    {
                        System.loadLibrary("dexposed_l51");
                    }
                    else if(Build.VERSION.SDK_INT <= 21 && Build.VERSION.SDK_INT > 19)
                    {
                        System.loadLibrary("dexposed_l");
                    }
                    else if(Build.VERSION.SDK_INT > 14)
                    {
                        System.loadLibrary("dexposed");
                    }
                } catch (Throwable e)
                {
                    e.printStackTrace();
                }

                // getPatchDir creates the folder itself, so this early return happens only when
                // that creation failed.
                File patchDir = getPatchDir(context);
                if(!patchDir.exists())
                {
                    // No patch file available.
                    return;
                }

                String patchToLoad = patchDir.getAbsolutePath() + File.separator
                    + "patch.apk";

                if (PatchMain.load(context, patchToLoad, null).isSuccess())
                {
                    // Patch load succeed.
                }
            }
        }
    }

    public void tryUpdate(Context context)
    {
        if(Build.VERSION.SDK_INT < 20)
        {
            if(DexposedBridge.canDexposed(context))
            {
                // The OS release string is sent so the server can pick a patch that fits this
                // platform version.
                Map<String, String> params = new HashMap<String, String>();
                params.put("osVersion", Build.VERSION.RELEASE);
                ApiResponse2<String> apiResponse = GiftApiClient.getClient()
                    .createRequest("Mobile.patch")
                    .addParams(params)
                    .<String>build(String.class)
                    .execute2();

                // A failed request falls back to whatever patch is already stored on the device.
                if(!apiResponse.isSuccessful())
                {
                    //本地的才能用
                    loadPatch(context);
                }
                else
                {
                    String patchUrl = apiResponse.getBody();

                    if(TextUtils.isEmpty(patchUrl))
                    {
                        // 没有可用补丁
                        //如果本地有缓存就用缓存
                        loadPatch(context);
                    }
                    else
                    {
                        // The patch name comes from the URL's file name, so a URL ending in
                        // abc123.apk yields abc123.
                        String patchVersion = getPatchName(patchUrl);

                        // A patch.apk that is already present is loaded without downloading again.
                        if(verifyPatchFile(context, patchVersion))
                        {
                            //已经有这个补丁啦
                            loadPatch(context);
                        }
                        else
                        {
                            // A URL that gives no name (null) is not downloaded.
                            if(!TextUtils.isEmpty(patchVersion))
                            {
                                // 下载补丁
                                boolean success = downloadPatch(context, patchUrl);
                                // The file is checked again after the download, so a patch is
                                // loaded only when the download succeeded and the check also
                                // passed.
                                if(success && verifyPatchFile(context, patchVersion))
                                {
                                    //下载成功，需要加载下
                                    loadPatch(context);
                                }
                                else
                                {
                                    //下载失败，不管了
                                }
                            }
                            else
                            {
                                //没patch不更新啦
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the cache subfolder named after the app's version code and creates it on demand.
     * Callers' later existence checks fail only when that creation did not work.
     */
    private File getPatchDir(Context context)
    {
        File patchParent = new File(context.getCacheDir(),
            "" + AppInfoUtils.getVersionCode(context));
        if(!patchParent.exists())
        {
            patchParent.mkdirs();
        }

        return patchParent;
    }

    /**
     * Returns false for a null name or a missing patch.apk. Otherwise it passes the patch file and
     * the name to LocalStorage.writeFile. A true result counts as verified, and a false result
     * deletes the file so it won't be loaded later.
     */
    private boolean verifyPatchFile(Context context, String patchVersion)
    {
        if(patchVersion == null)
        {
            return false;
        }

        File patchParent = getPatchDir(context);
        if(!patchParent.exists())
        {
            return false;
        }
        File patchFile = new File(patchParent, "patch.apk");
        if(!patchFile.exists())
        {
            return false;
        }

        if(LocalStorage.writeFile(patchFile, patchVersion))
        {
            return true;
        }
        else
        {
            patchFile.delete();
            return false;
        }
    }

    /**
     * Returns true only when patch.apk exists and PatchMain reports that the load succeeded.
     */
    private boolean loadPatch(Context context)
    {
        File patchParent = getPatchDir(context);
        if(!patchParent.exists())
        {
            return false;
        }

        File patchFile = new File(patchParent, "patch.apk");
        if(!patchFile.exists())
        {
            return false;
        }

        return PatchMain.load(context, patchFile.getAbsolutePath(), null).isSuccess();
    }

    private String getPatchName(String patchUrl)
    {
        String[] words = patchUrl.split("/");
        // split drops trailing empty strings, so the array is empty only when the URL is made of
        // slashes alone.
        if(words.length == 0)
        {
            return null;
        }
        String lastWord = words[words.length-1];
        words = lastWord.split("\\.");
        // A name made only of dots splits into an empty array, so null is returned.
        if(words.length == 0)
        {
            return null;
        }
        return words[0];
    }

    private boolean downloadPatch(Context context, String patchUrlStr)
    {
        File patchParent = getPatchDir(context);
        if(!patchParent.exists())
        {
            patchParent.mkdirs();
        }
        File patchFile = new File(patchParent, "patch.apk");
        // The old patch is removed before the download starts, so a failed request does not leave
        // the earlier file to be loaded.
        if(patchFile.exists())
        {
            patchFile.delete();
        }

        HttpURLConnection connection = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;

        try
        {
            URL patchUrl = new URL(patchUrlStr);
            connection = (HttpURLConnection) patchUrl.openConnection();
            connection.connect();

            // Only HTTP 200 counts as success. Redirects and errors return false without writing a
            // file.
            if (connection.getResponseCode() == 200)
            {
                inputStream = connection.getInputStream();

                outputStream = new FileOutputStream(patchFile);

                byte[] tmp = new byte[4096];
                int readLen;
                // read returns -1 at end of stream, which ends the loop. The data is copied in
                // 4096-byte blocks.
                while ((readLen = inputStream.read(tmp)) > 0)
                {
                    outputStream.write(tmp, 0, readLen);
                }

                return true;
            }

            return false;

        }
        catch (FileNotFoundException e)
        {
            // Every I/O or URL error is reported to the caller as false.
            return false;
        }catch (MalformedURLException e)
        {
            return false;
        }catch (IOException e)
        {
            return false;
        }finally
        {
            // Resources are released in every outcome, and errors while closing are ignored so
            // they can't replace the result.
            if(outputStream != null)
            {
                try
                {
                    outputStream.close();
                } catch (IOException e)
                {
                }
            }

            if(inputStream != null)
            {
                try
                {
                    inputStream.close();
                } catch (IOException e)
                {
                }
            }

            if(connection != null)
            {
                connection.disconnect();
            }
        }
    }
}
