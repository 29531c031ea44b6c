/*
 * Builds and sorts the entry list for a file browser. filter refills the caller's list with
 * folders and with files whose names end in one of the given suffixes, each tagged with an icon
 * resource from filterType. It sorts them through sortFile and then puts a parent-folder entry at
 * the top, labelled from the Context's string resources. isExistFile and isExistFloder check a
 * folder for a file or subfolder name without regard to case.
 */
package com.zenmevex.util;

import android.content.Context;

import com.zenmevex.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class FileFactory {

    /**
     * Used only to read the label of the parent-folder entry in filter.
     */
    private Context mContext = null;

    public FileFactory(Context context) {
        mContext = context;
    }

    /**
     * 筛选 filterType 限定的类型到 list
     *
     * @param ListFile     已有的File的FileInfo列表
     * @param list         FileInfo的列表
     * @param parentFile   上级目录
     * @param ListfileType 要筛选的FileInfo的File的类型,例如".doc"
     */
    public void filter(File[] ListFile, List<FileInfo> list, File parentFile,
                       ArrayList<FileFilterTypeInfo> ListfileType) {
        // The caller's list is emptied and refilled, so any earlier entries are lost.
        list.clear();
        // listFiles gives null for a folder that cannot be read; only the parent entry is listed.
        for (int i = 0; ListFile != null && i < ListFile.length; i++) {
            // Folders are listed whatever their name, and always with the same folder icon.
            if (filterDirectory(ListFile[i])) {
                list.add(new FileInfo(R.drawable.file_folder_nosub, ListFile[i],
                        ListFile[i].getName()));
            } else {
                // Files whose name matches no suffix are left out of the list.
                FileFilterTypeInfo fileimageRes = filterType(ListFile[i],
                        ListfileType);
                if (fileimageRes != null) {
                    list.add(new FileInfo(fileimageRes.getImage(),
                            ListFile[i], ListFile[i].getName()));
                }
            }
        }
        // Sorting happens before the parent entry is inserted, so that entry stays at index 0. A
        // null pattern selects folders-first ordering.
        sortFile(list, null);
        if (parentFile != null) {
            list.add(0,
                    new FileInfo(R.drawable.file_folder_toupper, parentFile,
                            mContext.getString(R.string.show_file_folder_toupper)));
        }
    }

    /**
     * 根据类型返回文件的对应图标和文件类型,不符合返回null
     *
     * @param file         待选择的文件对象File
     * @param afilefilterType 要过滤文件的类对象
     * @return 返回对应类型的图标
     */
    public FileFilterTypeInfo filterType(File file,
                                         ArrayList<FileFilterTypeInfo> afilefilterType) {
        // The first suffix in list order wins. For "x.tar.gz", ".gz" and ".tar.gz" both match, so
        // their order in the list decides the icon. endsWith is case-sensitive, so "A.DOC" does
        // not match ".doc".
        for (FileFilterTypeInfo itemfileFilterType : afilefilterType) {
            if (file.getName().endsWith(itemfileFilterType.getType())) {
                return itemfileFilterType;
            }
        }
        return null;
    }

    /**
     * 过滤文件夹，不选中文件夹
     *
     * @param file f 待选择的文件对象File
     * @return boolean
     */
    public boolean filterDirectory(File file) {
        return file.isDirectory();
    }

    /**
     * 判断当前目录下是否存在该文件
     *
     * @param nowFile      当前目录
     * @param filenameString 文件名称
     * @return 是否存在
     */
    public Boolean isExistFile(File nowFile, String filenameString) {
        File[] files = nowFile.listFiles();
        // listFiles returns null when nowFile is not a readable directory, and that case is
        // reported as not found.
        if (files == null) {
            return false;
        }
        for (int i = 0; i < files.length; i++) {
            File f = files[i];
            // Only regular files count, so a folder with the same name gives false. Names are
            // compared upper-cased in the default locale.
            if (f.isFile()) {
                if (f.getName().toUpperCase(Locale.getDefault()).equals(filenameString.toUpperCase(Locale.getDefault()))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断当前目录下是否存在该文件夹
     *
     * @param nowFile       当前目录
     * @param filoderString 文件夹名称
     * @return 是否存在
     */
    public Boolean isExistFloder(File nowFile, String filoderString) {
        File[] files = nowFile.listFiles();
        if (files == null) {
            return false;
        }
        for (int i = 0; i < files.length; i++) {
            File f = files[i];
            // Only folders count here, so a file with the same name is ignored.
            if (f.isDirectory()) {
                if (f.getName().toUpperCase(Locale.getDefault()).equals(filoderString.toUpperCase(Locale.getDefault()))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 将List<FileInfo>按照sortParttern参数排序
     *
     * @param ListFiles  File类型的列表
     * @param sortParttern 排序的参数
     */
    public void sortFile(List<FileInfo> ListFiles, final String sortParttern) {
        // With "desc", entries sort by name in reverse without grouping folders. Any other value,
        // including null, puts folders before files and sorts each group by lower-cased name in
        // ascending order.
        Collections.sort(ListFiles, new Comparator<FileInfo>() {
            @Override
            public int compare(FileInfo f1, FileInfo f2) {
                // Calling equals on the literal keeps a null pattern from throwing.
                if ("desc".equals(sortParttern)) {
                    return f2.getFileName().toLowerCase(Locale.getDefault())
                            .compareTo(
                                    f1.getFileName().toLowerCase(Locale.getDefault()));
                } else {
                    if (f1.getFileisDirectory() && f2.getFileisDirectory()) {
                        return f1.getFileName().toLowerCase(Locale.getDefault())
                                .compareTo(
                                        f2.getFileName().toLowerCase(Locale.getDefault()));
                    } else if ((f1.getFileisDirectory() && !f2.getFileisDirectory())
                            || (!f1.getFileisDirectory() && f2.getFileisDirectory())) {
                        if (f1.getFileisDirectory() && !f2.getFileisDirectory()) {
                            return -1;
                        } else if (!f1.getFileisDirectory() && f2.getFileisDirectory()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    } else {
                        return f1
                                .getFileName()
                                .toLowerCase(Locale.getDefault())
                                .compareTo(
                                        f2.getFileName().toLowerCase(Locale.getDefault()));
                    }
                }
            }
        });
    }
}
