/*
 * Lists cloud-stored uploads as rows and lets the user download, open, install or launch each one.
 * ObsUtils.isApkType on the cloud path splits rows into plain files and APKs, and each kind gets
 * its own button states and click handlers. Binding works out the local save path and hands the
 * holder to the shared DownloadManager singleton. A download click checks free space, requests an
 * OBS credential, then passes the job to DownloadManager. Per-row state comes back through the
 * holder's callbacks, while the adapter, registered as the manager's result listener, handles the
 * finished file and error toasts.
 */
package com.gallelia.ddy.ui.manage.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrezo.ddy.base.util.AppUtils;
import com.zalrezo.ddy.base.util.FileUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.base.utils.MimeType;
import com.zalrezo.ddy.base.utils.Utils;
import com.zalrezo.ddy.thirdlib.lib_hwobs.DownloadUtil;
import com.zalrezo.ddysdk.ddyobs.ObsContract;
import com.zalrezo.ddysdk.ddyobs.ObsRequestHelper;
import com.zalrezo.ddysdk.ddyobs.bean.response.CreatCertResponse;
import com.zalrezo.ddysdk.ddyobs.constans.ObsConstans;
import com.zalrezo.ddysdk.ddyobs.utils.ObsUtils;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.application.BaseApplication;
import com.gallelia.ddy.tools.glide.GlideManager;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.manage.event.AppRunEvent;
import com.gallelia.ddy.ui.manage.obsdownload.DownloadManager;
import com.gallelia.ddy.ui.manage.obsdownload.DownloadViewHolder;
import com.gallelia.ddy.ui.manage.obsdownload.OnDownloadListener;
import com.gallelia.ddy.ui.manage.obsdownload.bean.DownloadFileInfo;
import com.gallelia.ddy.ui.manage.obsdownload.bean.UploadedFileInfo;

import de.greenrobot.event.EventBus;

import java.io.File;

public class YunFileListAdapter extends BaseQuickAdapter<UploadedFileInfo, YunFileListAdapter.DownloadViewHolderImp> implements OnDownloadListener {

    /**
     * Kept only for the completion notification in completed; nothing in this class releases it.
     */
    private Context context;

    public YunFileListAdapter(Context context) {
        super(R.layout.item_filelist);
        this.context = context;
        // Registering here makes completed and error on this adapter the receivers of
        // DownloadManager's results, so the adapter must exist before any download starts.
        DownloadManager.getImpl().setResultListener(this);
    }

    @Override
    protected void convert(DownloadViewHolderImp helper, UploadedFileInfo item) {
        // Passes the adapter along so a credential failure inside the holder can still raise the
        // adapter's error toast.
        helper.convertView(item, YunFileListAdapter.this);
    }

    /**
     * Left empty; rows show progress through their own holder's updateProgress instead.
     */
    @Override
    public void progress(DownloadFileInfo downloadFileInfo) {
    }

    @Override
    public void completed(DownloadFileInfo downloadFileInfo) {
        // A null or empty save path does nothing. Otherwise a name ending exactly in ".apk" is
        // installed and anything else gets a notification. The check is case-sensitive, so
        // "game.APK" takes the notification branch.
        String savePath = downloadFileInfo.getSavePath();
        if (!TextUtils.isEmpty(savePath)) {
            if (savePath.endsWith(".apk")) {
                AppUtils.installApp(downloadFileInfo.getSavePath());
            } else {
                Utils.notif02(context, savePath);
            }
        }
    }

    @Override
    public void error(DownloadFileInfo downloadFileInfo, int errorCode) {
        // Only these three codes show a toast; any other code is ignored. The holder's credential
        // failure calls this with a null info, which is fine because the info is never read here.
        if (errorCode == ObsConstans.DOWNLOAD_ERROR_FILE) {
            ToastUtils.showLong(R.string.error_download);
        } else if (errorCode == ObsConstans.DOWNLOAD_ERROR_NOT_EXIST) {
            ToastUtils.showLong(R.string.error_file_not_exist);
        } else if (errorCode == ObsConstans.DOWNLOAD_ERROR_CERT) {
            ToastUtils.showLong(R.string.error_cert_failed);
        }
    }

    /**
     * One holder drives a single row and keeps the item and save path of its last bind, so later
     * download callbacks can rebuild the row's idle state.
     */
    public static class DownloadViewHolderImp extends DownloadViewHolder {
        TextView textFilename;//文件名称
        ImageView imageIcon;
        TextView textSize;//文件大小
        TextView textDownload;//下载（安装）按钮
        TextView textOpen;//打开按钮
        TextView textReDwonload;//重新下载
        TextView textSource;//来源
        ProgressBar progressDownload;//下载进度
        TextView fileExtension;//文件类型
        View layoutProgressInfo;
        TextView textSpeed;//下载速度
        TextView textDownloaded;//已下载

        public DownloadViewHolderImp(View itemView) {
            super(itemView);
            textFilename = getView(R.id.text_filename);
            fileExtension = getView(R.id.fileExtension);
            imageIcon = getView(R.id.manage_item_iv);
            textDownload = getView(R.id.text_download);
            textOpen = getView(R.id.text_open);
            textSize = getView(R.id.text_size);
            progressDownload = getView(R.id.progress_download);
            layoutProgressInfo = getView(R.id.layout_progress_info);
            textSpeed = getView(R.id.text_speed);
            textDownloaded = getView(R.id.text_downloaded);
            textReDwonload = getView(R.id.text_redownload);
            textSource = getView(R.id.text_source);
        }

        /**
         * Overwritten on every bind because RecyclerView reuses holders; downloadError reads
         * these, so they always reflect the row currently shown.
         */
        UploadedFileInfo fileInfo;
        String savePath;

        /**
         * 绑定item数据，按文件类型或软件类型分别处理
         *
         * @param item
         * @param adapter
         */
        public void convertView(UploadedFileInfo item, YunFileListAdapter adapter) {
            fileInfo = item;
            boolean isFile = isFileType(fileInfo);
            textFilename.setText(item.getRemarkName());
            textSize.setText(DownloadUtil.convertFileSize(item.getFileSize()));
            // The label string and the source name are joined directly, with no separator added
            // here.
            textSource.setText(textSource.getContext().getString(R.string.source_name) + item.getSourceName());
            // Files are saved under their display name and APKs under a name derived from their
            // cloud path, so two files with the same display name map to the same local path.
            savePath = DownloadUtil.getDefaultSavePath(isFile ? item.getRemarkName() : item.getFileCloudPath());
            // Called before any state is drawn so the manager can tie this reused holder to the
            // current item's cloud path and save path.
            DownloadManager.getImpl().resetViewHolder(item.getFileCloudPath(), savePath, this);
            if (isFile) {
//      此item为文件类型
                handleFileType(item, adapter, savePath);
            } else {
//      此item为软件类型
                handleApkType(item, adapter, savePath);
            }
        }


        /**
         * 处理文件类型item
         *
         * @param item
         * @param adapter
         * @param savePath
         */
        private void handleFileType(final UploadedFileInfo item, final YunFileListAdapter adapter, final String savePath) {
            imageIcon.setImageResource(R.drawable.icon_file);
            fileExtension.setVisibility(View.VISIBLE);
            fileExtension.setText(FileUtils.getFileExtension(savePath).toUpperCase());
            // The task is looked up by both cloud path and save path, the same pair generateId
            // combines when a task is removed.
            DownloadFileInfo fileInfo = DownloadManager.getImpl().getDownloadFileInfo(item.getFileCloudPath(), savePath);
            // With no task, or a finished one, the presence of the file on disk decides between
            // Open and Download. An unfinished task instead shows live progress and rebinds the
            // download ID to this holder so further updates reach this row.
            if (null == fileInfo || fileInfo.isDownloaded()) {
                if (FileUtils.isFileExists(savePath)) {
                    showOpen(false);
                } else {
                    showDownload();
                }
            } else {
                updateProgress(fileInfo);
                DownloadManager.getImpl().updateViewHolder(fileInfo.getDownloadID(), this);
            }
            View.OnClickListener donwloadListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 文件不存在时，所需剩余空间为文件大小的2倍
                    long needSize;
                    if (FileUtils.isFileExists(savePath)) {
                        needSize = item.getFileSize();
                    } else {
                        needSize = item.getFileSize() * 2;
                    }
                    // Example: for a 100 MB file not yet on disk, needSize is 200 MB, so 200 MB or
                    // less free in the data directory is refused. The comparison is >=, so free
                    // space exactly equal to the need also fails.
                    if (needSize >= DownloadUtil.getAvailableSize(Environment.getDataDirectory())){
                        ToastUtils.showLong(R.string.error_storage);
                        // When space is short, an existing copy is deleted and its task removed.
                        if (FileUtils.isFileExists(savePath)) {
                            FileUtils.delete(savePath);
                            DownloadManager.getImpl().removeTask(DownloadManager.generateId(item.getFileCloudPath(), savePath));
                        }
                    } else {
                        // Switches the row to a zeroed progress view at once, before the
                        // asynchronous credential request returns.
                        setDownloadProgress(0, 0, 0, item.getFileSize());
                        downloadFile(item, savePath, adapter);
                    }
                }
            };
            // Download and Re-download share one handler, so re-downloading goes through the same
            // space check and credential request.
            textReDwonload.setOnClickListener(donwloadListener);
            textDownload.setOnClickListener(donwloadListener);
            textOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The final save path captured at bind time is used, not the holder field, so
                    // each listener opens its own row's file.
                    openFile(savePath);
                }
            });
        }

        /**
         * 处理软件类型
         *
         * @param item
         * @param adapter
         * @param savePath
         */
        private void handleApkType(final UploadedFileInfo item, final YunFileListAdapter adapter, final String savePath) {
            // APK rows show a network icon instead of an extension badge.
            fileExtension.setVisibility(View.GONE);
            textOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Launch is decided by whether the package is installed, not by whether the
                    // APK was downloaded. A successful launch also posts an AppRunEvent with the
                    // app's name and package to the default EventBus.
                    if (AppUtils.isAppInstalled(item.getPackageName())) {
                        AppUtils.launchApp(item.getPackageName());
                        EventBus.getDefault().post(new AppRunEvent(AppUtils.getAppName(item.getPackageName()),item.getPackageName()));
                    } else {
                        ToastUtils.showLong(R.string.error_not_installed);
                    }
                }
            });
            View.OnClickListener donwloadListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 文件不存在时，所需剩余空间为文件大小的2倍
                    long needSize;
                    if (FileUtils.isFileExists(savePath)) {
                        needSize = item.getFileSize();
                    } else {
                        needSize = item.getFileSize() * 2;
                    }
                    // Same free-space rule and cleanup as file rows; an existing APK is deleted
                    // and its task dropped when space is short.
                    if (needSize >= DownloadUtil.getAvailableSize(Environment.getDataDirectory())){
                        ToastUtils.showLong(R.string.error_storage);
                        if (FileUtils.isFileExists(savePath)) {
                            FileUtils.delete(savePath);
                            DownloadManager.getImpl().removeTask(DownloadManager.generateId(item.getFileCloudPath(), savePath));
                        }
                    } else {
                        setDownloadProgress(0, 0, 0, item.getFileSize());
                        downloadFile(item, savePath, adapter);
                    }
                }
            };
            textReDwonload.setOnClickListener(donwloadListener);
            textDownload.setOnClickListener(donwloadListener);
            loadIcon(imageIcon, item.getIconUrl());
            DownloadFileInfo fileInfo = DownloadManager.getImpl().getDownloadFileInfo(item.getFileCloudPath(), savePath);
            // Hidden first so only the state chosen below decides whether Open appears; showOpen
            // makes it visible again.
            textOpen.setVisibility(View.GONE);
            if (null == fileInfo || fileInfo.isDownloaded()) {
                // For a finished or missing task the installed state decides the buttons, not the
                // presence of the APK file.
                if (AppUtils.isAppInstalled(item.getPackageName())) {
                    showOpen(true);
                } else {
                    showInstall();
                }
            } else {
                updateProgress(fileInfo);
                DownloadManager.getImpl().updateViewHolder(fileInfo.getDownloadID(), this);
            }
        }

        /**
         * 设置下载进度，下载大小，下载速度
         *
         * @param percent
         * @param downloadedSize
         * @param speed
         * @param fileSize
         */
        public void setDownloadProgress(int percent, long downloadedSize, long speed, long fileSize) {
            // All three action buttons are hidden while progress shows; the state methods below
            // bring them back. Percent goes straight to the bar, and speed and byte count are
            // formatted by DownloadUtil.
            textDownload.setVisibility(View.GONE);
            textOpen.setVisibility(View.GONE);
            textReDwonload.setVisibility(View.GONE);
            setProgressVisibility(View.VISIBLE);
            progressDownload.setProgress(percent);
            textSpeed.setText(DownloadUtil.convertSpeedSize(speed));
            textDownloaded.setText(DownloadUtil.convertFileSize(downloadedSize));
        }

        /**
         * 下载完成,显示打开，重新下载按钮，隐藏进度条:打开，重新下载
         */
        public void showOpen(boolean isApk) {
            setProgressVisibility(View.GONE);
            textDownload.setVisibility(View.GONE);
            textOpen.setVisibility(View.VISIBLE);
            textReDwonload.setVisibility(View.VISIBLE);
            // Re-download is relabelled here because showDownload and showInstall reuse the other
            // button with different text.
            textReDwonload.setText(R.string.channel_game_btn_again_download);
        }

        /**
         * 下载完成（软件类型）,隐藏进度条；已安装时显示打开、重新下载，未安装时显示安装
         */
        public void showInstalling(boolean bInstalled) {
            // Both labels are reset before choosing visibility, so a reused holder never keeps
            // text from another state. Installed shows Open and Re-download; not installed shows
            // only Install.
            setProgressVisibility(View.GONE);
            textDownload.setText(R.string.channel_game_btn_install);
            textReDwonload.setText(R.string.channel_game_btn_again_download);
            if (bInstalled) {
                textDownload.setVisibility(View.GONE);
                textOpen.setVisibility(View.VISIBLE);
                textReDwonload.setVisibility(View.VISIBLE);
            } else {
                textDownload.setVisibility(View.VISIBLE);
                textOpen.setVisibility(View.GONE);
                textReDwonload.setVisibility(View.GONE);
            }
        }

        public void showInstall() {
            setProgressVisibility(View.GONE);
            textDownload.setVisibility(View.VISIBLE);
            textDownload.setText(R.string.channel_game_btn_install);
            textOpen.setVisibility(View.GONE);
            textReDwonload.setVisibility(View.GONE);
        }

        public void showDownload() {
            setProgressVisibility(View.GONE);
            textDownload.setVisibility(View.VISIBLE);
            textDownload.setText(R.string.channel_game_btn_download);
            textOpen.setVisibility(View.GONE);
            textReDwonload.setVisibility(View.GONE);
        }

        /**
         * 设置进度条可见性，
         */
        private void setProgressVisibility(int visibility) {
            // The info layout and the bar always change together so a half-visible progress area
            // cannot occur.
            layoutProgressInfo.setVisibility(visibility);
            progressDownload.setVisibility(visibility);
        }

        /**
         * 加载网络图片
         */
        public static void loadIcon(ImageView iconView, String url) {
            // Uses the application context rather than the view's and falls back to the default
            // image when loading fails.
            GlideManager.glideWithError(BaseApplication.getInstance(), iconView, url, R.drawable.ic_manage_space_defalut_img);
        }

        @Override
        public void updateProgress(DownloadFileInfo fileInfo) {
            // Maps the task's percent, bytes so far, speed and total size onto the row display.
            setDownloadProgress(fileInfo.getProgress(), fileInfo.getFileSoFarBytes(), fileInfo.getSpeedBytes(), fileInfo.getFileSize());
        }

        @Override
        public void downloadError(int errorCode) {
            // Returns the row to the same idle state a fresh bind would show, judged from disk or
            // install status and the fields saved at the last bind.
            if (isFileType(fileInfo)) {
                if (FileUtils.isFileExists(savePath)) {
                    showOpen(false);
                } else {
                    showDownload();
                }
            } else {
                if (AppUtils.isAppInstalled(fileInfo.getPackageName())) {
                    showOpen(true);
                } else {
                    showInstall();
                }
            }
        }

        @Override
        public void downloadSuccess(DownloadFileInfo fileInfo) {
            // The kind is judged from the finished task's own save path suffix, and this local
            // variable shadows the holder's savePath field.
            String savePath = fileInfo.getSavePath();
            if (!TextUtils.isEmpty(savePath) && savePath.endsWith(".apk")) {
                showInstalling(AppUtils.isAppInstalled(fileInfo.getPackageName()));
            } else {
                showOpen(false);
            }
        }

        /**
         * 打开文件
         *
         * @param filePath
         */
        private void openFile(String filePath) {
            File file = new File(filePath);
            // The authority is the package name plus ".fileprovider", which must match the
            // provider declared for the app. FileProvider throws IllegalArgumentException for a
            // file outside that provider's configured paths.
            Uri uri = FileProvider.getUriForFile(itemView.getContext(), itemView.getContext().getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK allows starting from a non-Activity context, and the read grant lets the
            // chosen app open the content URI.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setDataAndType(uri, MimeType.mimeType(file));
            // A chooser is always shown, even when only one app can handle the MIME type.
            Intent choose_intent = Intent.createChooser(intent, "打开方式");
            itemView.getContext().startActivity(choose_intent);
        }

        private void downloadFile(UploadedFileInfo item, String savePath, YunFileListAdapter adapter) {
            // Region 0 is the default passed when no region is given.
            downloadFile(item, savePath, adapter, 0);
        }

        /**
         * 根据FileCloudPath请求obs下载凭证.此为带regionId的重载
         */
        private void downloadFile(final UploadedFileInfo item, final String savePath, final YunFileListAdapter adapter, final int deviceRegion) {
            // The credential is requested for the item's cloud path and the logged-in user's UCID.
            // On success the job goes to DownloadManager with this holder as its view, so progress
            // and results arrive through updateProgress, downloadSuccess and downloadError.
            ObsRequestHelper.getInstance().requestObsCreatCert(3, deviceRegion, item.getFileCloudPath(),LoginManager.getInstance().getUCID(), new ObsContract.Callback<CreatCertResponse>() {
                @Override
                public void onSuccess(CreatCertResponse certResponse) {
                    DownloadManager.getImpl().download(item, savePath, DownloadViewHolderImp.this, ObsUtils.FromCertResponse(certResponse));
                }

                @Override
                public void onFail(int code, String msg) {
                    // The row is reset first, then the adapter shows the credential-failure toast;
                    // the server's code and message are not shown to the user.
                    downloadError(code);
                    adapter.error(null, ObsConstans.DOWNLOAD_ERROR_CERT);
                }
            });
        }

        private boolean isFileType(UploadedFileInfo fileInfo) {
            // Any cloud path not recognised as an APK counts as a plain file.
            return !ObsUtils.isApkType(fileInfo.getFileCloudPath());
        }

    }
}
