/*
 * Lets Glide show a frame from a video given as a VideoThumUrl. The registered factory builds this
 * loader, and the loader creates one Fetcher per request. The fetcher grabs a frame with
 * MediaMetadataRetriever, re-encodes it as JPEG and hands Glide an in-memory stream. The bitmap
 * and both streams are kept in fields so that cleanup can close and recycle them once Glide has
 * read the data.
 */
package com.gallelia.ddy.tools.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class VideoThumLoader implements ModelLoader<VideoThumUrl, InputStream> {

    /**
     * Width and height are ignored; the frame is extracted at the video's own resolution.
     */
    @Override
    public DataFetcher<InputStream> getResourceFetcher(VideoThumUrl videoThumUrl, int width, int height) {
        return new Fetcher(videoThumUrl);
    }


    /**
     * Video缩略图工厂，传递VideoThumUrl给Glide框架
     */
    public static class Factory implements ModelLoaderFactory<VideoThumUrl, InputStream>
    {

        @Override
        public ModelLoader<VideoThumUrl, InputStream> build(Context context, GenericLoaderFactory factories)
        {
            return new VideoThumLoader();
        }
        @Override
        public void teardown()
        {
            // Do nothing.
        }

        public static Factory newInstance()
        {
            return new Factory();
        }
    }

    public static class Fetcher implements DataFetcher<InputStream>{

        private Bitmap bitmap;
        private final VideoThumUrl videoThumUrl;
        private  ByteArrayOutputStream byteArrayOutputStream;
        private  ByteArrayInputStream byteArrayInputStream;

        public Fetcher(VideoThumUrl videoThumUrl) {
            this.videoThumUrl = videoThumUrl;
        }

        //缓存
        @Override
        public String getId() {
            // The video URL itself serves as the cache key, so equal URLs reuse one cached frame.
            return videoThumUrl.getVideoUrl();
        }

        @Override
        public InputStream loadData(Priority priority) throws Exception {
            // Passing a headers map selects the setDataSource overload meant for network URLs.
            // getFrameAtTime with no argument lets the platform pick a representative frame, and
            // quality 100 is the highest JPEG quality. On IllegalArgumentException the stream
            // field stays null and null is returned. release runs in every case.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try{
                retriever.setDataSource(videoThumUrl.getVideoUrl(), new HashMap<>());
                bitmap = retriever.getFrameAtTime();
                byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
            }catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } finally {
                retriever.release();
            }
            return byteArrayInputStream;
        }

        @Override
        public void cleanup() {
            // The bitmap is needed only to produce the JPEG bytes, so it is recycled here after
            // Glide has consumed the stream.
            try {
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
                if (byteArrayInputStream != null) {
                    byteArrayInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
        }

        /**
         * This method is empty, so a running extraction is not interrupted and runs to the end.
         */
        @Override
        public void cancel() {

        }
    }
}
