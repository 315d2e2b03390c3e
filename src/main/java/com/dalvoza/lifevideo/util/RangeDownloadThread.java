/*
 * Fetches one inclusive byte range of a URL using an HTTP Range header and writes it into the
 * shared target file at the matching offset through RandomAccessFile. The read loop advances
 * currentOffset and a downloaded count clipped to the range, and the owner polls these through
 * getDownloaded and isFinished while the thread runs.
 */
package com.dalvoza.lifevideo.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

/**
 * ClassName: RangeDownloadThread<br/>
 */
public class RangeDownloadThread  extends Thread{

    /**
     * 文件的URL
     */
    private URL url;
    
    private File targetFile;
    
    private int startOffset;
    
    private int currentOffset;
    
    private int endOffset;
    
    private boolean finished=false;
    
    /**
     * Counts only bytes inside startOffset..endOffset, even when a read extends past endOffset.
     */
    private int downloaded=0;
    
    public boolean isFinished() {
        return finished;
    }

    public int getDownloaded() {
        return downloaded;
    }

    /**
     * Cleared by the owner to end the read loop; the loop then exits normally, so finished is
     * still set.
     */
    public boolean running=true;

    public RangeDownloadThread(URL url, File targetFile, int startOffset,
            int endOffset) {
        this.url = url;
        this.targetFile=targetFile;
        this.startOffset = startOffset;
        this.currentOffset = startOffset;
        this.endOffset = endOffset;

    }

    public void run() {
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        try {
            URLConnection conn=url.openConnection();
            conn.setAllowUserInteraction(true);

            // 设置起始位置和结束位置
            conn.setRequestProperty("Range", "bytes=" + startOffset + "-"
                    + endOffset);
            
            //使用java中的RandomAccessFile 对文件进行随机读写操作
            RandomAccessFile randomTargetFile = new RandomAccessFile(
                    targetFile, "rw");
            //设置此文件开始写入内容的位置
            randomTargetFile.seek(startOffset);
            //将网络文件读出一部分并将其写入相应的位置
            InputStream inputStream=new BufferedInputStream(conn.getInputStream());
            // Stops when the offset passes the inclusive endOffset; a stream end also leaves the loop.
            while(currentOffset<=endOffset&&running){
                //使用read距离实现将字符读入缓存区
                int length=inputStream.read(buffer, 0, bufferSize);
                if (length==-1) {
                    break;
                }
                randomTargetFile.write(buffer, 0, length);
                currentOffset+=length;
                if (currentOffset>endOffset) {
                    // Clips the count to the range: starting at 0 with endOffset 9, a 12-byte read
                    // leaves currentOffset at 12 and adds 12-(12-9)+1 = 10.
                    downloaded+=(length-(currentOffset-endOffset)+1);
                }else {
                    downloaded+=length;
                };
            }
            // finished is set only on normal exit; an IOException leaves it false, and the owner
            // reports the failure once this thread has ended.
            finished=true;
            inputStream.close();
            randomTargetFile.close();
        } catch (IOException ex) {
        }
        
    }
    
    /**
     * Resets running so the read loop runs even after an earlier stop request.
     */
    public synchronized void start(){
        //设置当前真正的处于运行状态
        this.running=true;
        super.start();
    }
    
    
    
}
