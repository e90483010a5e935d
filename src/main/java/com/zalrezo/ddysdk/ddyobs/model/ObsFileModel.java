/*
 * Builds the user's cloud-storage list from an api/FilesV1 reply. One OBS client is made for each
 * device region from the reply's credentials. Each file's metadata is then fetched with its
 * region's client and converted by HWYunObject into an UploadApkInfo. Entry sizes are summed into
 * allSize, syncing entries are also added to the caller's list, and all clients are closed at the
 * end.
 */
package com.zalrezo.ddysdk.ddyobs.model;

import com.obs.services.ObsClient;
import com.obs.services.model.ObjectMetadata;
import com.obs.services.model.ObsObject;
import com.zalrezo.ddy.thirdlib.lib_hwobs.HWYunManager;
import com.zalrezo.ddy.thirdlib.lib_hwobs.HWYunObject;
import com.zalrezo.ddy.thirdlib.lib_hwobs.ObsCert;
import com.zalrezo.ddy.thirdlib.lib_hwobs.UploadApkInfo;
import com.zalrezo.ddysdk.ddyobs.bean.response.CreatCertResponse;
import com.zalrezo.ddysdk.ddyobs.bean.response.FilesInfoResponse;
import com.zalrezo.ddysdk.ddyobs.bean.response.FilesV1InfoResponse;
import com.zalrezo.ddysdk.ddyobs.bean.response.ObsFileListInfo;
import com.zalrezo.ddysdk.ddyobs.utils.ObsUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the user's file list (api/FilesV1) into UploadApkInfo entries, reading each object's
 * metadata from OBS with the certificate of its region. Blocking: call it off the main thread.
 */
public class ObsFileModel {
    /**
     * FileSync state of a file the devices are still syncing.
     */
    public static final int SYNC_STATE_SYNCING = 1;

    /**
     * @param syncList gets the entries whose SyncState is SYNC_STATE_SYNCING
     */
    public static ObsFileListInfo fromFilesInfos(FilesV1InfoResponse files, List<UploadApkInfo> syncList) {
        ObsFileListInfo listInfo = new ObsFileListInfo();
        // A reply without files or credentials gives an empty list, not null.
        if (files == null || files.FileInfos == null || files.TokenInfos == null) {
            return listInfo;
        }
        // Keyed by DeviceRegion so each file finds its region's credential; a later credential for
        // the same region replaces an earlier one.
        Map<Integer, ObsCert> certs = new HashMap<>();
        for (CreatCertResponse response : files.TokenInfos) {
            ObsCert cert = ObsUtils.FromCertResponse(response);
            cert.obsClient = HWYunManager.getInstance().initTempClient(cert);
            certs.put(response.DeviceRegion, cert);
        }
        for (FilesInfoResponse file : files.FileInfos) {
            ObsCert cert = certs.get(file.DeviceRegion);
            // Files whose region has no credential are left out of the result.
            if (cert == null) {
                continue;
            }
            try {
                ObjectMetadata metadata = cert.obsClient.getObjectMetadata(cert.bucketName, file.FilePath);
                ObsObject object = new ObsObject();
                object.setBucketName(cert.bucketName);
                object.setObjectKey(file.FilePath);
                object.setMetadata(metadata);
                UploadApkInfo info = new HWYunObject(object).toUploadApkInfo(cert.endPoint, cert.bucketName);
                listInfo.uploadApkInfos.add(info);
                listInfo.allSize += info.getSize();
                if (file.SyncState == SYNC_STATE_SYNCING && syncList != null) {
                    syncList.add(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Clients are closed only after every file is read, because files of one region share its
        // client.
        for (ObsCert cert : certs.values()) {
            ObsClient client = cert.obsClient;
            HWYunManager.getInstance().closeObsClient(client);
        }
        return listInfo;
    }
}
