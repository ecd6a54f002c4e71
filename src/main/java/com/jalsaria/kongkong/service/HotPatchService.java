/*
 * Runs a hot-patch update on IntentService's worker thread whenever the service receives an
 * intent, whatever the intent holds, by delegating to HotPatchCenter.
 */
package com.jalsaria.kongkong.service;

import android.app.IntentService;
import android.content.Intent;

import com.jalsaria.kongkong.upgrade.HotPatchCenter;

public class HotPatchService extends IntentService
{
    final static public String TAG = HotPatchService.class.getSimpleName();

    public HotPatchService()
    {
        super(TAG);
    }

    public HotPatchService(String name)
    {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        // The service itself serves as the Context, so the patch directory resolves inside this
        // app's cache.
        HotPatchCenter.INSTANCE.tryUpdate(HotPatchService.this);
    }
}
