/*
 * Holds one list row for the file browser: an icon resource, the File, and a display label. The
 * name, path, readability and directory getters query the File each time. getFileName is the real
 * name, used for sorting, while getFileShowName is the label, such as the parent-folder text.
 */
package com.zenmevex.util;

import java.io.File;

public class FileInfo {
    private int fileImageRes = 0; // 文件夹中显示的图标，通过文件类型决定
    private File file = null; // 文件对象
    private String name = ""; // 显示到列表的名称

    public FileInfo(int fileImageRes, File file, String name) {
        super();
        this.fileImageRes = fileImageRes;
        this.file = file;
        this.name = name;
    }

    public int getFileImageRes() {
        return this.fileImageRes;
    }

    public void setFileImageRes(int fileImageRes) {
        this.fileImageRes = fileImageRes;
    }

    public File getFile() {
        return this.file;
    }

    public void setFile(File f) {
        this.file = f;
    }

    public void setFileShowName(String name) {
        this.name = name;
    }

    public String getFileShowName() {
        return this.name;
    }

    public String getFileName() {
        return this.file.getName();
    }

    public String getFilePath() {
        return this.file.getPath();
    }

    public boolean getFileCanRead() {
        return this.file.canRead();
    }

    public boolean getFileisDirectory() {
        return this.file.isDirectory();
    }
}
