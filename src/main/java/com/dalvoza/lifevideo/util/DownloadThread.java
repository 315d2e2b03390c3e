/*
 * Downloads one URL into the file at savePath by splitting the reported content length into byte
 * ranges, each fetched by its own RangeDownloadThread writing at its own offset. This thread then
 * polls the range threads every 800 ms, sums their byte counts, and posts progress to the handler
 * as what 101010101 with arg1 the total and arg2 the downloaded count. Any exception, including a
 * range thread that ended unfinished, posts what 101010102 instead. Clearing running stops the
 * polling, after which the range threads are told to stop.
 */
package com.dalvoza.lifevideo.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * ClassName: DownloadThread<br/>
 * Function: 调用该进程进行下载，下载完成的时候后台发送通知. <br/>
 */
public class DownloadThread extends Thread {

    /**
     * Overwritten by the constructor; a count of zero makes the segment division throw, which ends
     * in the failure message.
     */
    private int threadCount = 5;
    /**
     * 每条线程下载的大小
     */
    private int segmentSize;
    /**
     * 分段后剩余的字节数
     */
    private int remainder;

    /**
     * 下载的URL
     */
    String url;

    /**
     * 已下载的字节
     */
    public int downloadedBytes = 0;
    /**
     * 总共的字节
     */
    public int totalBytes = 0;

    /**
     * 是否运行状态
     */
    public boolean running = true;

    String savePath;
    private Handler handler;
    
    private String extraTag = null;
    private String extraLabel = null;
    private Context context = null;

    public DownloadThread(String url, int threadCount, String savePath,
            Handler handler, Context mCtx) {
        this.url = url;
        this.threadCount = threadCount;
        this.savePath = savePath;
        this.handler = handler;
        this.context = mCtx;
        
    }

    public void run() {
        RangeDownloadThread[] threads = new RangeDownloadThread[threadCount];
        try {
            // 通过提供远程文件的地址来创建一个url对象
            URL url = new URL(this.url);

            // 通过Url对象获取连接，并获取文件的数据流
            URLConnection conn = url.openConnection();

            // 获取文件总的大小，如果文件错误，则返回
            totalBytes = conn.getContentLength();
            // An unknown or empty length returns here without posting any message to the handler.
            if (totalBytes <= 0) {
                return;
            }
            // 根据开启线程的数量，每条线程应该下载的大小
            segmentSize = (int) (totalBytes / threadCount);
            // E.g. 10 bytes over 3 threads gives segments of 3 and a remainder of 1; the last range
            // takes the remainder.
            this.remainder = totalBytes % threadCount;// 保存剩余的
            // 创建文件对象
            File file = new File(savePath);
            // 删除已经存在的同名文件
            if (file.exists())
                file.delete();
            //调整文件的存储路径
            String tempPath = savePath.substring(0, savePath.lastIndexOf("/") + 1);
            File newPath = new File(tempPath);
            if (!newPath.exists())
                newPath.mkdirs();
            // 循环创建并开启线程
            for (int i = 0; i < threadCount; i++) {
                int start = i * segmentSize;
                // Ranges are inclusive; with 10 bytes and 3 threads they are 0-2, 3-5 and 6-9.
                int end = (i == threadCount - 1) ? totalBytes - 1 : (i + 1) * segmentSize - 1;
                RangeDownloadThread rdt = new RangeDownloadThread(url, file,
                        start, end);
                rdt.setName("Thread" + i);
                rdt.start();
                threads[i] = rdt;
            }

            boolean finish = false;
            while (!finish && running) {
                // The last range includes the remainder, so the reported total can reach
                // totalBytes.
                this.downloadedBytes = 0;

                finish = true;
                for (int j = 0; j < threads.length; j++) {
                    this.downloadedBytes += threads[j].getDownloaded();
                    boolean ended = !threads[j].isAlive();
                    if (!threads[j].isFinished()) {
                        finish = false;
                        // A range thread that had ended unfinished hit an error.
                        if (ended) {
                            throw new IOException("range " + j + " failed");
                        }
                    }
                }
                // Removing any still-queued progress message first leaves only the latest one
                // pending.
                Message message = Message.obtain();
                message.arg1 = totalBytes;
                message.arg2 = downloadedBytes;
                message.what = 101010101;
                if (handler!=null) {
                    if(handler.hasMessages(101010101)){
                            handler.removeMessages(101010101);
                    }
                    handler.sendMessage(message);

                }
                sleep(800);
            }
            
            // Reached on completion or after running was cleared; clearing each range thread's
            // flag ends its read loop.
            for (int i = 0; i < threads.length; i++) {
                threads[i].running = false;
                threads[i] = null;
            }
        } catch (Exception e) {
            Message message = Message.obtain();
            message.what = 101010102;
            if (handler!=null) {
                if(handler.hasMessages(101010102)){
                    handler.removeMessages(101010102);
                }
                //当前下载失败，可以进行失败后的一些处理        
                handler.sendMessage(message);                
            }
        }
    }

    /**
     * Sets running before the thread begins, so the polling loop in run is entered even after an
     * earlier stop.
     */
    public synchronized void start() {
        // 设置当前真正的处于运行状态
        this.running = true;
        super.start();
    }

}
