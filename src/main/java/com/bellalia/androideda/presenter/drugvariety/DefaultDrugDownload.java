/*
 * Concrete downloader whose success and failure hooks do nothing, so a load only refreshes the
 * local tables.
 */
package com.bellalia.androideda.presenter.drugvariety;

import android.content.Context;

/**
 * 默认实现类，下载成功或失败时不做任何处理
 *
 */

public class DefaultDrugDownload extends DrugVarityDownload{

    public DefaultDrugDownload(Context context) {
        super(context);
    }

    @Override
    protected void success() {

    }

    @Override
    protected void failure() {

    }
}
