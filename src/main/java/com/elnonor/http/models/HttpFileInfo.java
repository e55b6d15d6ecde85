/*
 * Plain holder for a file to fetch: its URL, name, the server it lives on, and the local path
 * where it is saved, each set through a setter.
 */
package com.elnonor.http.models;

/**
 * A file on a server: its URL, name, server and local save path.
 */
public class HttpFileInfo {
    private String url;
    private String fileName;
    private String server;
    private String fileSavePath;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }
}
