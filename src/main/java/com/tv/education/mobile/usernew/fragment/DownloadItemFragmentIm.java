/*
 * Contract for handing a list of download records to a view, either plainly or with an edit-mode
 * flag.
 */
package com.tv.education.mobile.usernew.fragment;

import com.tv.education.mobile.download.entity.DownloadInfo;

import java.util.List;

public interface DownloadItemFragmentIm {

    void NotifyRecycleview(List<DownloadInfo> downloads);

    void EditNotifyRecycleview(List<DownloadInfo> downloads, boolean isEdit);

}
