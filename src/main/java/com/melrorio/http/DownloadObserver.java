package com.melrorio.http;

/**
 * 下载状态观察者
 */
public interface DownloadObserver {
    /**
     * 下载图片
     * @param url
     * @param state
     * @param image
     */
	void downloadImageUpdate(String url, int state, Object image); 

    /**
     * 下载文本/照片
     * @param url
     * @param data
     * @param state
     */
	void downloadTaskUpdate(String url, String data, int state); 
}
