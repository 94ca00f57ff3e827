/*
 * Loads Drawables for URLs through three layers: soft references in memory, a file on external
 * storage named from MD5Utils.getMD5 of the URL, and the network. loadImage starts a thread per
 * request that waits while lock() holds, then loads only on first load or for positions inside the
 * setLoadLimit range, posting results through handler. loadDrawable answers at once from memory or
 * disk, else downloads on a five-thread pool and reports to an ImageCallback such as one from
 * rebind. handler binds to the constructing thread's Looper, so callbacks run on the thread that
 * built this object.
 */
package com.melroto.coushou.common;

import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.BaseAdapter;

import com.melroto.coushou.util.LogUtil;
import com.melroto.coushou.util.MD5Utils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageLoader {
    /**
     * The collector may clear soft references, so an entry can outlive its Drawable; the lookups
     * below treat that as a miss.
     */
    public Map<String, SoftReference<Drawable>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());
    /**
     * Used only by loadDrawable; loadImage starts its own thread per request.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(5); // 固定五个线程来执行任务
    // 同步锁
    private Object lock = new Object();

    private volatile boolean mAllowLoad = true;
    /**
     * True until lock(); while true, positions outside the limits still load. restore() sets it
     * back.
     */
    private boolean firstLoad = true;
    private int mStartLoadLimit = 0;
    private int mStopLoadLimit = 0;

    // 用于回到主线程执行回调
    final Handler handler = new Handler();

    // 构造
    public AsyncImageLoader() {
        // imageCache is per instance and empty here, so this always logs 0.
        Log.d("imageCache", imageCache.size() + "   =====imageCache.size");
    }

    /**
     * t is the position given to loadImage, handed back unchanged so the caller can match a result
     * to its item.
     */
    public interface OnImageLoadListener {
        public void onImageLoad(Integer t, Drawable drawable);

        public void onError(Integer t);
    }

    public void setLoadLimit(int startLoadLimit, int stopLoadLimit) {
        // A reversed range is ignored, keeping the old limits; equal values pass, so (3, 3) admits
        // position 3 only.
        if (startLoadLimit > stopLoadLimit) {
            return;
        }
        mStartLoadLimit = startLoadLimit;
        mStopLoadLimit = stopLoadLimit;
    }

    /**
     * Wakes no waiting threads; only unlock() notifies them.
     */
    public void restore() {
        mAllowLoad = true;
        firstLoad = true;
    }

    public void lock() {
        mAllowLoad = false;
        firstLoad = false;
    }

    public void unlock() {
        mAllowLoad = true;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    public void loadImage(final Integer t, final String imageUrl, final OnImageLoadListener listener) {
        final String mImageUrl = imageUrl;
        final OnImageLoadListener mListener = listener;
        final Integer mt = t;

        new Thread(new Runnable() {

            @Override
            public void run() {
                synchronized (lock) {
                    // The wait is entered once; a thread woken while mAllowLoad is still false
                    // falls through and the checks below drop its request.
                    if (!mAllowLoad) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Example: after lock() and unlock() with limits 5 to 12, position 8 loads and
                // position 3 is dropped with no callback.
                if (mAllowLoad && firstLoad) {
                    loadImage(mImageUrl, mt, mListener);
                } else if (mAllowLoad && mt <= mStopLoadLimit && mt >= mStartLoadLimit) {
                    loadImage(mImageUrl, mt, mListener);
                }

            }
        }).start();
    }

    /**
     * A null result, as when external storage is not mounted, still goes to onImageLoad; only an
     * IOException reaches onError, which is posted even while loading is locked.
     */
    private void loadImage(final String mImageUrl, final Integer mt, final OnImageLoadListener mListener) {
        SoftReference<Drawable> softReference = imageCache.get(mImageUrl);
        if (softReference != null) {
            final Drawable d = softReference.get();
            if (d != null) {
                handler.post(new Runnable() {
                    public void run() {
                        // Checked when the post runs, so a result arriving after lock() is
                        // discarded.
                        if (mAllowLoad) {
                            mListener.onImageLoad(mt, d);
                        }
                    }
                });
                return;
            }
        }
        try {
            final Drawable d = loadImageFromUrlToCache(mImageUrl);
            if (d != null) {
                // Null results are not cached, so the next request retries.
                imageCache.put(mImageUrl, new SoftReference<Drawable>(d));
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mAllowLoad) {
                        mListener.onImageLoad(mt, d);
                    }
                }
            });
        } catch (IOException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onError(mt);
                }
            });
            e.printStackTrace();
        }
    }

    // 直接加载图片
    public static Drawable loadImageFromUrlToCache(String url) throws IOException {
        Drawable d = null;

        // Without mounted external storage this returns null and never touches the network.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File fileMir = new File(Environment.getExternalStorageDirectory() + "/" + ApplicationContext.IMAGE_CACHE_PATH);
            if (null == fileMir || !fileMir.exists()) {
                fileMir.mkdirs();
            }

            File f = new File(Environment.getExternalStorageDirectory() + "/" + ApplicationContext.IMAGE_CACHE_PATH + MD5Utils.getMD5(url));
            if (f.exists()) {
                InputStream is = new FileInputStream(f);
                try {
                    d = Drawable.createFromStream(is, "src");
                    return d;
                } catch (java.lang.Error ex) {
                    ex.fillInStackTrace();
                    return null;
                } finally {
                    is.close();
                }
            }
            LogUtil.debug("路径:" + url);
            URL imgUrl = new URL(url);
            InputStream ins = (InputStream) imgUrl.getContent();
            DataInputStream in = new DataInputStream(ins);
            FileOutputStream out = new FileOutputStream(f);
            byte[] buffer = new byte[1024];
            int byteread = 0;
            try {
                while ((byteread = in.read(buffer)) != -1) {
                    out.write(buffer, 0, byteread);
                }
            } catch (Exception ex) {
                ex.fillInStackTrace();
                out.close();
                f.delete();
                in.close();
                return null;
            }
            in.close();
            out.close();
            // The file now exists, so this call takes the branch above; the recursion is one level
            // deep.
            d = loadImageFromUrlToCache(url);
        }

        return d;
    }

    public Drawable loadDrawable(final String imageUrl, final ImageCallback callback) {
        // Past 80 entries the whole cache is emptied, not only old entries.
        if (imageCache.size() > 80) {
            imageCache.clear();
        }
        Drawable drawable = null;
        SoftReference<Drawable> softReference = imageCache.get(imageUrl);
        if (softReference != null) {
            drawable = softReference.get();
            if (drawable != null) {
                return drawable;
            }
        }
        try {
            // Disk and network work runs on the caller's thread first. Only a null result or a
            // failure goes to the pool, which downloads without the disk cache. In that case this
            // method returns null and the image arrives through the callback.
            drawable = loadImageFromUrlToCache(imageUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (drawable == null) {
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Drawable drawable = loadImageFromUrl(imageUrl);
                        imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
                        handler.post(new Runnable() {
                            public void run() {
                                if (callback != null) {
                                    callback.imageLoaded(drawable); // 执行回调方法
                                }
                            }
                        });
                        return;
                    } catch (Exception e) {
                        // An exception here is kept in the Future that submit returns, which is
                        // not kept, so a failed download gives no callback.
                        throw new RuntimeException(e);
                    }

                }
            });
        } else {
            imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
        }
        return drawable;
    }

    public Drawable loadImageFromUrl(String imageUrl) {

        try {
            URL myURL = new URL(imageUrl);
            URLConnection ucon = myURL.openConnection();
            ucon.setConnectTimeout(10000);
            InputStream inputStream = ucon.getInputStream();

            // Only a 10-second connect timeout is set; if no stream comes back, the URL is opened
            // a second time.
            return inputStream == null ? Drawable.createFromStream(new URL(imageUrl).openStream(), "src") : Drawable.createFromStream(inputStream, "src");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // 回调接口
    public interface ImageCallback {
        /**
         * Runs on handler's thread; drawable may be null if the stream could not be decoded.
         */
        public void imageLoaded(Drawable drawable);
    }

    /** A callback that binds an adapter's rows again once a picture that was not cached arrives. */
    public static ImageCallback rebind(final BaseAdapter adapter) {
        return new ImageCallback() {
            public void imageLoaded(Drawable drawable) {
                if (drawable != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        };
    }
}
