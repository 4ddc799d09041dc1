package com.download.library;

import java.io.File;

/** Stand-in for Downloader's Extra (com.download.library, not served): the facts of one download. */
public class Extra {
    protected String url;
    protected File file;
    protected long contentLength;

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }

    public long getContentLength() {
        return contentLength;
    }
}
