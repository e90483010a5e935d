/*
 * Loads the cloud file list for the selected tab and hands it to the view. ObsRequestHelper is
 * asked for entries under "apk/" or "file/". On success a worker thread builds one temporary
 * ObsClient per device region from the returned token infos, then reads each file's user metadata
 * through the client of its region. The resulting list goes to the view newest first. A failed
 * request or any exception while building the list is reported to the view as
 * R.string.error_get_list.
 */
package com.gallelia.ddy.ui.manage.presenter;

import com.zalrezo.ddy.thirdlib.lib_hwobs.DownloadUtil;
import com.zalrezo.ddy.thirdlib.lib_hwobs.HWYunManager;
import com.zalrezo.ddy.thirdlib.lib_hwobs.ObsCert;
import com.zalrezo.ddysdk.ddyobs.ObsContract;
import com.zalrezo.ddysdk.ddyobs.ObsRequestHelper;
import com.zalrezo.ddysdk.ddyobs.bean.response.CreatCertResponse;
import com.zalrezo.ddysdk.ddyobs.bean.response.FilesInfoResponse;
import com.zalrezo.ddysdk.ddyobs.bean.response.FilesV1InfoResponse;
import com.zalrezo.ddysdk.ddyobs.bean.response.UploadUserResponeInfo;
import com.zalrezo.ddysdk.ddyobs.utils.ObsUtils;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.manage.contract.YunFileContract;
import com.gallelia.ddy.ui.manage.obsdownload.bean.UploadedFileInfo;
import com.obs.services.ObsClient;
import com.obs.services.model.ObjectMetadata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class YunFilePresenter implements YunFileContract.IPresenter {
    /**
     * The view both supplies the selected tab index and receives the list or the error.
     */
    private YunFileContract.IView iView;

    public YunFilePresenter(YunFileContract.IView iView){
        this.iView = iView;
    }

    @Override
    public void getFileList(String ucid,UploadUserResponeInfo userResponeInfo) {
        // Tab index 0 or -1 selects the apk listing; any other index selects the file listing.
        final boolean apkTab = iView.getTabLayoutSelected() == 0||iView.getTabLayoutSelected()==-1;
        ObsRequestHelper.getInstance().requestObsFiles(apkTab ? "apk/" : "file/", ucid, new ObsContract.Callback<FilesV1InfoResponse>() {
            @Override
            public void onSuccess(final FilesV1InfoResponse data) {
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The type passed here has no trailing slash, unlike the request
                            // prefix, and the source type is fixed at 1.
                            List<UploadedFileInfo> uploadedFileInfos = fromFilesInfos(data, apkTab ? "apk" : "file", 1);
                            iView.setFileList(uploadedFileInfos);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception from client setup, metadata lookup or sorting produces
                            // the same error message as a failed request.
                            iView.getListError(R.string.error_get_list);
                        }
                    }
                };
                // Building the list opens clients and fetches metadata for every file, so it runs
                // on a new thread and onSuccess returns at once.
                new Thread(runnable).start();
            }

            @Override
            public void onFail(int code, String msg) {
                iView.getListError(R.string.error_get_list);
            }
        });
    }

    /**
     * Sorts in place by upload time, newest first; for example, times 100, 300, 200 come out as
     * 300, 200, 100, and equal times keep their order.
     */
    public void sortUploadInfos(List<UploadedFileInfo> uploadedFileInfos) {
        Collections.sort(uploadedFileInfos, new Comparator<UploadedFileInfo>() {
            @Override
            public int compare(UploadedFileInfo o1, UploadedFileInfo o2) {
                return o1.getUploadTime() < o2.getUploadTime() ? 1 : o1.getUploadTime() > o2.getUploadTime() ? -1 : 0;
            }
        });
    }

    /**
     * Returns an empty list unless both TokenInfos and FileInfos are present and non-empty.
     */
    private  List<UploadedFileInfo> fromFilesInfos(FilesV1InfoResponse filesInfoV1, String customType, int sourceType) {
        ArrayList<UploadedFileInfo> uploadApkInfos = new ArrayList<>();
        if (filesInfoV1 != null && filesInfoV1.TokenInfos != null && !filesInfoV1.TokenInfos.isEmpty() && filesInfoV1.FileInfos != null && !filesInfoV1.FileInfos.isEmpty()) {

            // Keyed by DeviceRegion; if two token infos share a region, the later one replaces the
            // earlier in the map.
            HashMap<Integer, ObsCert> mapCert = new HashMap<>();

            for (CreatCertResponse certResponse : filesInfoV1.TokenInfos) {
                ObsCert obsCert = ObsUtils.FromCertResponse(certResponse);
                ObsClient obsClient = HWYunManager.getInstance().initTempClient(obsCert);
                obsCert.obsClient = obsClient;
                mapCert.put(certResponse.DeviceRegion, obsCert);
            }

            try {
            for (FilesInfoResponse filesInfoResponse : filesInfoV1.FileInfos) {
                // A file whose region has no certificate is skipped, as is a file whose metadata
                // lookup returns null.
                ObsCert obsCert = mapCert.get(filesInfoResponse.DeviceRegion);
                if (null != obsCert) {
                    ObjectMetadata metadata = HWYunManager.getInstance().getObsUserMetadata(filesInfoResponse.FilePath, obsCert, customType, sourceType);
                    if (metadata != null) {
                        UploadedFileInfo info = new UploadedFileInfo(filesInfoResponse.FilePath, metadata,filesInfoResponse.SyncState);
                        // The icon URL is the public URL of the icon path derived from the file
                        // path, using the endpoint and bucket of the file's region.
                        info.setIconUrl(HWYunManager.getPublicUrl(DownloadUtil.getApkIconPath(filesInfoResponse.FilePath),obsCert.endPoint,obsCert.bucketName));
                        uploadApkInfos.add(info);
                    }
                }
            }

            //排序
            sortUploadInfos(uploadApkInfos);

            } finally {
            // Clients are closed only after the file loop has ended, because all files of
            // one region share a client.
            for (ObsCert obsCert : mapCert.values()) {
                HWYunManager.getInstance().closeObsClient(obsCert.obsClient);
            }
            }
        }

        return uploadApkInfos;
    }
}
