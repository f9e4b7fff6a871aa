/*
 * Downloads every picture of one chapter item into the image download folder, at most
 * maxConcurrent at a time, and reports the outcome through a DownLoadTaskListener. The constructor
 * resolves the chapter's domain from a ten-minute static cache or by one server lookup, falling
 * back to a default. It then builds the picture list and starts downloading. progressChecker then
 * runs on the handler every 100 ms: it ends the task when the service or item status leaves
 * running, and otherwise tops up the running downloads. Each picture is either copied from an
 * already cached file or downloaded, and pause, failure or success reaches the listener at most
 * once.
 */
package com.welbeno.welsara.icartoon.service;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.canyinghao.canokhttp.downpic.CanDownPicture;
import com.canyinghao.canokhttp.downpic.FileUtils;
import com.canyinghao.canokhttp.downpic.OnDownPicListener;
import com.canyinghao.canokhttp.downpic.PictureBean;
import com.welbeno.welsara.App;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ComicDomainCacheBean;
import com.welbeno.welsara.icartoon.model.ComicDomainItemBean;
import com.welbeno.welsara.icartoon.model.DomainDownBean;
import com.welbeno.welsara.icartoon.model.GuardsBean;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.model.db.bean.DownLoadItemBean;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.StorageCacheUtils;
import com.cytatro.utils.CollectionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.api.AppConstants;
import com.cytatro.utils.LogUtils;

public class DownLoadTask {

    private final DownLoadTaskListener listener;
    private final DownLoadItemBean item;
    private final Handler handler;



    /**
     * Shared by all tasks: useSingleThread sets it to 1 and useMultiThread to 3, and each running
     * task's checker reads the new value on its next tick.
     */
    private static int maxConcurrent = 3;

    /**
     * Static across tasks and keyed by chapter domain; an entry is used only until its expire
     * time.
     */
    private static Map<String, ComicDomainCacheBean> domainCache = new ArrayMap<>();
    /**
     * True while one lookup is in flight; any lookup requested meanwhile gets the default domain
     * at once instead of waiting.
     */
    private static boolean fetchingDomains = false;

    private String saveDir;
    private String chapterUrl;
    private List<GuardsBean> pictures;
    /**
     * Pictures dispatched but not yet finished; the checker uses it to decide how many more to
     * start.
     */
    private int running;
    private int completed;
    /**
     * Set by the last dispatch, by any failure or by cancel; once it is true the checker stops
     * rescheduling itself.
     */
    private boolean done;
    private DownLoadService service;


    // Polls the task state and keeps up to maxConcurrent pictures downloading
    private Runnable progressChecker =new Runnable() {
        @Override
        public void run() {


            // Here 1 means running. When the service state or the item status is anything else,
            // the task ends: item status 5 fails, 4 completes, and 3 or any other value pauses.
            // Each terminal call fires at most once because of listener.finished.
            if(service.getDownloadState()!=1 || item.status !=1){
                done=true;
                if( item.status==5 ){
                    failTask();
                }else if(item.status ==3){
                    pauseTask();
                }else if( item.status ==4){
                    completeTask();
                } else{
                    pauseTask();
                }
            }
            if(done) {
                return;
            }
            // Refills up to the limit: with maxConcurrent 3 and one download running, two more are
            // dispatched this tick. A dispatch past the last picture only sets done and may
            // complete the task.
            int canDown= maxConcurrent - running ;
            for (int i=0;i<canDown;i++){
                downloadNextPicture();
            }
            handler.postDelayed(this,100);
        }
    };

    private void pauseTask() {
        if(!listener.finished) {
            listener.finished=true;
            LogUtils.d("pause");
            listener.onPaused(item);
        }
    }

    private void notifyProgress() {
        if (!listener.finished) {
            listener.onProgress(item);
        }
    }

    /**
     * saveItemInfo runs before onSuccess so the listener receives the item with its urls, paths
     * and size filled in.
     */
    private void completeTask() {
        if(!listener.finished) {
            listener.finished=true;
            item.status = 4;
            LogUtils.d("success");
            saveItemInfo();
            listener.onSuccess(item);
        }
    }

    /**
     * Joins the picture paths and the urls with #, so paths a, b and c become a#b#c, and sums the
     * picture sizes into download_size.
     */
    private void saveItemInfo() {

        item.status =4;
        item.json= JSON.toJSONString(item.itemBean);
        item.download_time=System.currentTimeMillis();
        item.download_size=0L;
        String pathString="";
        String urlString="";


        long size=0L;
        for (GuardsBean dp:pictures){
            size=size+dp.size;
            if (TextUtils.isEmpty(pathString)){
                pathString=pathString+dp.path;
            }else {
                pathString=pathString+"#"+dp.path;
            }

            if (TextUtils.isEmpty(urlString)){
                urlString=urlString+dp.url;
            }else {
                urlString=urlString+"#"+dp.url;
            }
        }
        item.urls=urlString;
        item.appVersion= ToastHelper.getInstance().getAppVersion();
        item.paths=pathString;

        if(item.itemBean!=null) {
            item.itemBean.urls = urlString;
        }



        // A single-entry domain list whose pictures total a size of 0 is recorded with a fixed
        // size of 100000 instead.
        if(item.domainList!=null&&item.domainList.size()==1&&size==0){
            size=100000;
        }
        LogUtils.d(pathString+"download_size"+"  "+size);
        item.download_size=size;

        if(handler!=null){
            handler.sendEmptyMessage(1);
        }
    }

    public static void useSingleThread() {
        maxConcurrent=1;

    }

    public static void useMultiThread() {
        maxConcurrent=3;

    }

    public interface DomainCallback{

        void onDomainReady(String domainValue);
    }



    /**
     * Queries the server named after the key over HTTP on port 82, with caching off. On a reply
     * with status 0 and a non-empty line list, the lines are cached and the callback gets the
     * built url. On any other reply, a parse error or a request failure, it gets
     * defaultDomain(key).
     */
    private static void fetchDomain(String key, DomainCallback callback) {
        if(fetchingDomains){
            if(callback!=null){
                callback.onDomainReady(defaultDomain(key));
            }

        }else {
            fetchingDomains=true;
            LogUtils.d("http://server." + key + ":82/mhpic.asp");
            CanOkHttp.getInstance().url("http://server." + key + ":82/mhpic.asp")
                    .setCacheType(0)
                    .get()
                    .setCallBack(new CanSimpleCallBack() {
                        @Override
                        public void onResponse(Object o) {
                            super.onResponse(o);
                            boolean answered=false;
                            try {
                                ResultBean resultBean = com.alibaba.fastjson.JSON.parseObject(o.toString(), ResultBean.class);
                                if (resultBean != null) {
                                    if (resultBean.status == 0) {
                                        List<ComicDomainItemBean> all_line = com.alibaba.fastjson.JSON.parseArray(resultBean.data, ComicDomainItemBean.class);
                                        if (all_line != null && !all_line.isEmpty()) {
                                            cacheDomains(all_line,key);
                                            String domainValue=buildDomainUrl(key);
                                            if(callback!=null) {
                                                answered=true;
                                                callback.onDomainReady(domainValue);
                                            }
                                        }
                                    }
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            // No usable answer, or a parse failure: the default domain is used.
                            if(!answered&&callback!=null){
                                callback.onDomainReady(defaultDomain(key));
                            }
                            // Cleared only after the callback has run, so a lookup started from
                            // inside that callback still receives the default domain.
                            fetchingDomains=false;

                        }

                        @Override
                        public void onFailure(int code, int requestId, String info) {
                            super.onFailure(code, requestId, info);
                            fetchingDomains=false;

                            if(callback!=null){
                                callback.onDomainReady(defaultDomain(key));
                            }

                        }
                    });
        }

    }

    /**
     * Substitutes the key for AppConstants.appDomain inside AppConstants.mhPicBaseUrl. An empty
     * key, an empty base url or a base without appDomain returns the base url unchanged.
     */
    private static String defaultDomain(String key) {
        String defaultValue=AppConstants.mhPicBaseUrl;
        if (!TextUtils.isEmpty(key)&&!TextUtils.isEmpty( defaultValue) && defaultValue.contains(AppConstants.appDomain)) {
            defaultValue = defaultValue.replace(AppConstants.appDomain, key);
        }

        return defaultValue;

    }

    /**
     * A cached entry is used only while its expire time is later than now, and the callback then
     * runs synchronously. A missing or expired entry goes to fetchDomain.
     */
    private static void resolveDomain(String key, DomainCallback callback) {
        if(domainCache.containsKey(key)&&domainCache.get(key).expire>System.currentTimeMillis()){
            String domain=buildDomainUrl(key);
            if(callback!=null){
                callback.onDomainReady(domain);
            }
        }else {
            fetchDomain(key,callback);
        }
    }

    /**
     * The first entry's chapter_domain, or AppConstants.appDomain when it is empty, serves the
     * whole chapter. With an empty list or a null first entry, no pictures are built and the task
     * never starts or reports.
     */
    private void initDomains(DownLoadItemBean itemBean) {
        final List<DomainDownBean> domains=itemBean.domainList;
        if(!CollectionUtils.isListEmpty(domains)&&domains.get(0)!=null){
            String chapter_domain=domains.get(0).chapter_domain;
            if(TextUtils.isEmpty(chapter_domain)){
                chapter_domain= AppConstants.appDomain;
            }
            resolveDomain(chapter_domain, new DomainCallback() {
                @Override
                public void onDomainReady(String domainValue) {
                    pictures=new ArrayList<>();
                    for (DomainDownBean bean:domains){
                        String pic_url=bean
                                .url;
                        if(TextUtils.isEmpty(chapterUrl)){
                            chapterUrl=pic_url;
                        }
                        String sourceUrl=bean.sourceUrl;
                        GuardsBean guardsBean =new GuardsBean(pic_url,sourceUrl);
                        pictures.add(guardsBean);
                    }


                    startDownload();
                }
            });
        }

    }

    /**
     * Callers must already have a cache entry for the key. Appends port 82 unless the line
     * contains mhpic, then prefixes the http scheme; an empty line yields only the scheme prefix.
     */
    @NonNull
    private static String buildDomainUrl(String key) {
        String url=domainCache.get(key).use_line;
        if(!TextUtils.isEmpty(url)&&!url.contains("mhpic")){
            url=url+":82";
        }
        return "http://"+url;
    }

    /**
     * all_line must not be empty: its first entry becomes the line in use, and the entry expires
     * 10*60*1000 = 600000 ms (ten minutes) from now.
     */
    private static void cacheDomains(List<ComicDomainItemBean> all_line,String key) {
        ComicDomainCacheBean cacheBean=new ComicDomainCacheBean();
        cacheBean.all_line=all_line;
        cacheBean.use_line=all_line.get(0).domain;
        cacheBean.expire=System.currentTimeMillis()+10*60*1000;
        domainCache.put(key,cacheBean);
    }

    /**
     * handler and saveDir are set before initDomains because the download can start before the
     * constructor returns, when the domain is cached or a lookup is already in flight.
     */
    public DownLoadTask(Context mContext, DownLoadService service, DownLoadTaskListener listener, DownLoadItemBean item,Handler handler) {
        this.service=service;
        this.listener = listener;
        this.item = item;
        this.handler=handler;


        saveDir= StorageCacheUtils.getImageDownPath(mContext);


        initDomains(item);

    }


    /**
     * Sets sum to the picture count and marks the item running (1) so the checker accepts it. It
     * then dispatches the first picture and schedules the first check 100 ms later.
     */
    private void startDownload() {
        item.position=0;
        item.sum=pictures.size();
        item.status =1;
        LogUtils.d(item.position+"   "+item.sum);
        downloadNextPicture();
        handler.postDelayed(progressChecker,100);
    }




    /**
     * Only sets done, which stops the checker at its next tick; downloads already dispatched still
     * run and call back, and no listener callback is made here.
     */
    public void cancel() {
        done = true;
    }

    /**
     * item.position counts dispatched pictures and completed counts successful ones, and the
     * chapter completes only when both reach item.sum. With a sum of 5, the dispatch attempt after
     * the fifth picture sets done, and completion waits until the fifth success raises completed
     * to 5.
     */
    private synchronized void downloadNextPicture() {
        int hasSize=item.position;
        int totalSize= item.sum;
        if (hasSize >= totalSize) {
            done = true;
            if (completed >= totalSize) {
                completeTask();
            }
            return;
        }

        running++;


        int index=hasSize;
        // Clamps to the last picture if position runs past the list.
        if(hasSize>= pictures.size()){
            index=pictures.size()-1;
        }
        final GuardsBean picture = pictures.get(index);
        item.position++;
        File cachedFile = ChannelUtils.getCachedImageFile(picture.url);



        // Reuse an already cached image instead of downloading it again
        if(cachedFile !=null&& cachedFile.exists()) {
            PictureBean pictureBean= CanDownPicture.getPicturePath(saveDir,picture.url);
            // A failed copy falls through to a network download of the same picture, with running
            // still counted.
            if(FileUtils.copyFile(cachedFile.getAbsolutePath(),pictureBean.path)) {
                if(running>0){
                    running--;
                }
                completed++;
                picture.path = pictureBean.path;
                picture.size = cachedFile.length();

                notifyProgress();


                hasSize=item.position;
                totalSize= item.sum;
                if (hasSize >= totalSize) {
                    done = true;
                    if (completed >= totalSize) {
                        completeTask();
                    }
                }
                return;
            }
        }

        // Each request sends the picture's source page as Referer and the app channel name as
        // User-Agent.
        ArrayMap<String,String> header=new ArrayMap<>();
        header.put("Referer",picture.sourceUrl);
        String userAgent=App.getInstance().getChannelName();
        header.put("User-Agent",userAgent);

        try {
            LogUtils.d(picture.url);
            CanDownPicture.downPic(saveDir, picture.url, header, new OnDownPicListener() {
                    @Override
                    public void onFail(String picUrl) {
                        if(running>0){
                            running--;
                        }
                        item.status =5;
                        done = true;


                        failTask();
                    }


                    @Override
                    public void onSuccess(String path, long length) {


                        if(running>0){
                            running--;
                        }
                        completed++;
                        picture.path = path;
                        picture.size = length;


                        LogUtils.d(item.position+"path"+path+"  "+completed );
                        notifyProgress();


                        // The completion test is repeated because the last download to finish, not
                        // the last dispatch, completes the task.
                        if (item.position >= item.sum) {
                            done = true;
                            if (completed >= item.sum) {
                                completeTask();
                            }
                        }
                    }

            });
        }catch (Throwable e){
            e.printStackTrace();
            if(running>0){
                running--;
            }
            item.status =5;
            done = true;

            failTask();

        }

    }

    private void failTask() {
        if(!listener.finished) {
            listener.finished=true;
            LogUtils.d("failed");
            listener.onFailed(item);
        }
    }


}
