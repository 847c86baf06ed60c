/*
 * Times a sample of Glide image loads and passes the timing to upload. getListener lets one call
 * in ten through: for that call it records a start time in startTimeCache, keyed by the load
 * model, and returns the shared listener. The listener's callbacks look up that start time by the
 * same model and compute the elapsed time. They then ask the target for its size before calling
 * upload. Only loads whose data came from the remote source are timed.
 */
package com.xiaomi.mirec.utils.glide;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.LruCache;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GlideRequestListener {
    private static final String TAG = "GlideRequestListener";
    private static RequestListener<Drawable> requestListener;
    /**
     * Start times in elapsedRealtime milliseconds, keyed by the model given to getListener. It
     * holds at most 10 entries, so with more than 10 sampled loads in flight the oldest start time
     * is evicted and its callback finds no entry.
     */
    static LruCache<Object, Long> startTimeCache = new LruCache<>(10);
    private static HashMap<String, Object> logMap = new HashMap<>();
    //采样计数：每 10 次请求只有一次拿到监听器
    private static int sampleNum = 0;


    /**
     * The holder class is initialized on the first call, so the JVM creates the instance and its
     * listener lazily and once.
     */
    public static GlideRequestListener getInstance(){
        return GlideRequestListener.Holder.instance;
    }

    public GlideRequestListener() {
        // The listener is kept in a static field, so every sampled caller of getListener receives
        // this same object.
        requestListener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if(e == null){
                    return false;
                }
                List<Throwable> causes = e.getCauses();
                // Only the first cause is inspected; a null or empty cause list leaves cause null,
                // which fails the instanceof test and skips timing.
                Throwable cause = (causes == null || causes.isEmpty())? null : causes.get(0);
                if(cause instanceof GlideException){
                    try {
                        GlideException originalException = (GlideException) cause;
                        // The failed attempt's data source is read by reflection from the cause's
                        // declared field named dataSource. If that field cannot be found or read,
                        // the exception is printed and the failure is not timed.
                        Field field = originalException.getClass().getDeclaredField("dataSource");
                        field.setAccessible(true);
                        DataSource value = (DataSource) field.get(originalException);

                        if(value != null && value.equals(DataSource.REMOTE)){
                            long endTime = SystemClock.elapsedRealtime();
                            Long startTime = startTimeCache.get(model);
                            long cost = endTime - startTime;
                            // Glide may call back from getSize later, once the view has been
                            // measured, so upload gets the size the image was requested at; "404"
                            // marks the failed load.
                            target.getSize(((width, height) -> upload(model,width,height,cost,"404")));
                        }

                    }catch (Exception exception){
                        exception.printStackTrace();
                    }


                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Loads served from memory or disk caches are skipped, so only network fetches are
                // measured.
                if(dataSource != null && dataSource.equals(DataSource.REMOTE)){
                    Long startTime = startTimeCache.get(model);
                    // A missing start time leaves no timing to report, so nothing is uploaded.
                    if (startTime == null) {
                        return false;
                    }
                    long start = startTime;
                    long endTime = SystemClock.elapsedRealtime();
                    long cost = endTime - start;

                    // Only String models are reported on success, with status "200".
                    if(model instanceof String){
                        target.getSize(((width, height) -> upload(model,width,height,cost,"200")));
                    }
                }
                // Returning false lets Glide deliver the resource to the target as usual.
                return false;
            }
        };
    }

    private static class Holder {
        public static GlideRequestListener instance =  new GlideRequestListener();
    }

    @SuppressLint("CheckResult")
    static void upload(Object model,int width,int height,long cost,String code){
    }

    private static Map<String, Object> buildLogMap( String tmpUrl, long cost, int width, int height, String status) {
        logMap.clear();
        logMap.put("url",replaceUrl(tmpUrl,width,height));
        logMap.put("cost",cost);
        logMap.put("ext","\"" +"{\"size\":\"" + width + "*" + height + "\"}" +"\"");
        logMap.put("code",status);
        logMap.put("type","FrontImage");
        return logMap;
    }


    public RequestListener<Drawable> getListener(Object model){
        // Traced from 0: calls one to five raise sampleNum to 5. The sixth call sees 5, records a
        // start time, sets 6 and returns the listener. Calls seven to nine raise it to 9, and the
        // tenth resets it to 0. So one call in each cycle of ten gets a non-null listener.
        if (sampleNum == 5) {
            sampleNum = sampleNum + 1;
            startTimeCache.put(model, SystemClock.elapsedRealtime());
            return requestListener;
        }else if(sampleNum >= 9 ) {
            sampleNum = 0;
        } else {
            sampleNum = sampleNum + 1;
        }
        // Every other call returns null and records no start time.
        return null;
    }

    private static boolean isUrlValid(String url){
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        String path = url.substring(url.lastIndexOf(host) + host.length() + 1);
        if(host.equals("images.cdn.example")){
            return path.startsWith("thumbnail");
        }
        return false;

    }

    private static String replaceUrl(String url, int w, int h) {
        if (isUrlValid(url)) {
            String regex = "\\/(w|h|l)(\\d+)\\/";
            Pattern compile = Pattern.compile(regex);
            Matcher matcher = compile.matcher(url);
            String newStr = "/w" + w + "h" + h + "/";
            if (matcher.find()) {
                url = matcher.replaceFirst(newStr);
            }
        }
        return url;
    }
}
