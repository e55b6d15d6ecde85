/*
 * Adds nothing to HttpFileInfo; Downloader fills its url, name, server and path.
 */
package com.elnonor.http.download;

import com.elnonor.http.models.HttpFileInfo;

public class DownloadInfo extends HttpFileInfo{
}
