/*
 * Background thread that asks the miitmdid identifier SDK for the OAID and stores it in
 * InternalConfig, where the login request reads it.
 */
package com.ixdevel.mwsdk.internal.biz;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class StartupTask extends Thread {
    private Context context;

    public StartupTask(Context context) {
        this.context = context;
    }

    // 获取 OAID
    @Override
    public void run() {
        MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier supplier) {
                // When the device reports no support or no supplier, the stored OAID keeps its
                // previous value, which starts empty.
                if (isSupport && supplier != null) {
                    InternalConfig.getInstance().setOAID(supplier.getOAID());
                }
            }
        });
    }
}
