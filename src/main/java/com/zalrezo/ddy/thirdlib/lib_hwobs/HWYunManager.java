/*
 * Wraps the Huawei OBS client for uploads, downloads, metadata lookups and public URLs, all
 * against the bucket and endpoint of an ObsCert. uploadObject and downloadObject each build their
 * own path-style client with initTempClient and close it in a finally block, while
 * getObsUserMetadata reuses the cert's own client when one is set. Upload progress goes to the
 * single listener on the shared instance. Cancellation works through a set of task ids that
 * cancelUpload fills and the upload stream checks on every read. The transfer methods block the
 * calling thread.
 */
package com.zalrezo.ddy.thirdlib.lib_hwobs;

import android.text.TextUtils;

import com.obs.services.ObsClient;
import com.obs.services.ObsConfiguration;
import com.obs.services.model.ObjectMetadata;
import com.obs.services.model.ObsObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Access to Huawei OBS through the esdk ObsClient: temporary clients, object metadata, downloads
 * and public URLs (path style: endPoint/bucket/key).
 */
public class HWYunManager {
    private static final HWYunManager INSTANCE = new HWYunManager();
    /**
     * One listener serves all uploads, and each progress call carries the task id. The field is
     * read into a local before each call, so clearing it from another thread between the null
     * check and the call does no harm.
     */
    private OnUploadListener onUploadListener;
    /**
     * A concurrent set, because cancelUpload can be called from other threads while an upload is
     * reading.
     */
    private final Set<Long> canceledUploads = ConcurrentHashMap.newKeySet();

    public interface UpdateDownloadedCallBack {
        void onUpdateDownloaded(long contentSize, long downloadedSize, long speed);
    }

    public static HWYunManager getInstance() {
        return INSTANCE;
    }

    public void setOnUploadListener(OnUploadListener listener) {
        onUploadListener = listener;
    }

    /**
     * A client for the certificate's endpoint, using path-style requests (endPoint/bucket/key).
     */
    public ObsClient initTempClient(ObsCert cert) {
        ObsConfiguration configuration = new ObsConfiguration();
        configuration.setEndPoint(cert.endPoint);
        configuration.setPathStyle(true);
        return new ObsClient(cert.ak, cert.sk, cert.securityToken, configuration);
    }

    /**
     * Uploads the file at localPath as objectKey with the given user metadata (may be null),
     * reporting progress of taskId to the OnUploadListener. Blocking; returns "success", or
     * "canceled" after cancelUpload(taskId). OBS errors are thrown.
     */
    public String uploadObject(final long taskId, String objectKey, String localPath, Map<String, String> userMetadata,
                               ObsCert cert) throws Exception {
        final File file = new File(localPath);
        ObjectMetadata metadata = new ObjectMetadata();
        // The content length is taken from the file size before the upload starts.
        metadata.setContentLength(file.length());
        if (userMetadata != null) {
            for (Map.Entry<String, String> e : userMetadata.entrySet()) {
                metadata.addUserMetadata(e.getKey(), e.getValue());
            }
        }
        final long start = System.currentTimeMillis();
        // Wraps the file stream so that each chunk the OBS client reads first checks for
        // cancellation and then reports progress. Speed is bytes per elapsed second: 2,000,000
        // bytes after 500 ms gives 2,000,000 * 1000 / 500 = 4,000,000 B/s. Math.max keeps a read
        // at 0 ms from dividing by zero.
        InputStream in = new FilterInputStream(new FileInputStream(file)) {
            private long sent;

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                if (canceledUploads.contains(taskId)) {
                    // Throwing from read aborts putObject, which then lands in the catch below.
                    throw new InterruptedIOException("upload canceled");
                }
                int n = super.read(b, off, len);
                if (n > 0) {
                    sent += n;
                    OnUploadListener listener = onUploadListener;
                    if (listener != null) {
                        long ms = Math.max(1, System.currentTimeMillis() - start);
                        listener.progress(taskId, sent, file.length(), sent * 1000 / ms);
                    }
                }
                return n;
            }
        };
        ObsClient client = initTempClient(cert);
        try {
            client.putObject(cert.bucketName, objectKey, in, metadata);
            return "success";
        } catch (Exception e) {
            // remove returns true only when cancelUpload had flagged this task. A failure caused
            // by the cancel is therefore reported as "canceled", while other errors are rethrown.
            if (canceledUploads.remove(taskId)) {
                return "canceled";
            }
            throw e;
        } finally {
            // Clears the flag on every path, so a later upload that reuses the task id is not
            // canceled at once.
            canceledUploads.remove(taskId);
            in.close();
            closeObsClient(client);
        }
    }

    public void cancelUpload(long taskId) {
        canceledUploads.add(taskId);
    }

    /**
     * Close errors are printed and swallowed, so they cannot replace the result or exception of a
     * transfer when this runs in a finally block.
     */
    public void closeObsClient(ObsClient client) {
        if (client != null) {
            try {
                client.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The object's metadata, or null when it is missing or its user metadata "custom_type" /
     * "source_type" differ from the given ones (an empty customType matches any).
     */
    public ObjectMetadata getObsUserMetadata(String objectKey, ObsCert cert, String customType, int sourceType) {
        try {
            // A client owned by the cert belongs to the caller and is left open; only a client
            // made here is closed.
            ObsClient client = cert.obsClient != null ? cert.obsClient : initTempClient(cert);
            ObjectMetadata metadata;
            try {
                metadata = client.getObjectMetadata(cert.bucketName, objectKey);
            } finally {
                if (client != cert.obsClient) {
                    closeObsClient(client);
                }
            }
            if (metadata == null) {
                return null;
            }
            Object custom = metadata.getUserMetadata("custom_type");
            Object source = metadata.getUserMetadata("source_type");
            // Example: customType "apk" with stored custom_type "file" gives null. An object
            // without custom_type, or an empty customType, passes this check.
            if (!TextUtils.isEmpty(customType) && custom != null && !customType.equals(String.valueOf(custom))) {
                return null;
            }
            // Compared as text, so sourceType 2 matches a stored "2"; an object without
            // source_type passes.
            if (source != null && !String.valueOf(sourceType).equals(String.valueOf(source))) {
                return null;
            }
            return metadata;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Downloads objectKey to savePath (through savePath + ".temp"); returns "success". OBS errors
     * are thrown as ObsException.
     */
    public String downloadObject(String objectKey, String savePath, UpdateDownloadedCallBack callBack, ObsCert cert) throws Exception {
        ObsClient client = initTempClient(cert);
        File temp = new File(savePath + ".temp");
        try {
            ObsObject object = client.getObject(cert.bucketName, objectKey);
            // total is -1 when the reply has no content length, and the callback then gets -1 as
            // contentSize.
            long total = object.getMetadata().getContentLength() == null ? -1 : object.getMetadata().getContentLength();
            if (temp.getParentFile() != null) {
                temp.getParentFile().mkdirs();
            }
            long start = System.currentTimeMillis();
            long done = 0;
            InputStream in = object.getObjectContent();
            OutputStream out;
            // If the temp file cannot be opened, the object stream is closed here, because the
            // inner finally below does not cover it yet.
            try {
                out = new FileOutputStream(temp);
            } catch (IOException e) {
                in.close();
                throw e;
            }
            try {
                byte[] buffer = new byte[64 * 1024];
                int n;
                // Progress is reported after every chunk of up to 64 KB, using the same
                // bytes-per-second formula as uploads.
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (callBack != null) {
                        long ms = Math.max(1, System.currentTimeMillis() - start);
                        callBack.onUpdateDownloaded(total, done, done * 1000 / ms);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            File target = new File(savePath);
            // An older file at savePath is removed first so it cannot block the rename.
            target.delete();
            if (!temp.renameTo(target)) {
                return "rename failed";
            }
            return "success";
        } finally {
            // After a successful rename the temp file is gone and this delete does nothing; after
            // a failure it removes the partial download.
            temp.delete();
            closeObsClient(client);
        }
    }

    /**
     * Public URL of an object: "endPoint/bucketName/path" (https:// added when endPoint has no
     * scheme).
     */
    public static String getPublicUrl(String path, String endPoint, String bucketName) {
        // A trailing slash on endPoint and a leading slash on path are each dropped once, so the
        // joined URL has single slashes between endpoint, bucket and path. An endPoint that
        // already has a scheme keeps it.
        String base = endPoint == null ? "" : endPoint;
        if (!base.contains("://")) {
            base = "https://" + base;
        }
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + "/" + bucketName + "/" + (path.startsWith("/") ? path.substring(1) : path);
    }
}
