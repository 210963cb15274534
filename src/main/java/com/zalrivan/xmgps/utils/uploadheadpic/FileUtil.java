/*
 * File helpers: a depth-first recursive delete, and an extension extractor that looks only at the
 * last path segment.
 */
package com.zalrivan.xmgps.utils.uploadheadpic;

import java.io.File;

/**
 * 文件操作工具
 */
public class FileUtil {

    /**
     * 删除文件;如果是目录,连同目录里的所有文件和子目录一起删除
     *
     * @param file 要删除的文件或目录(不存在时什么也不做)
     */
    public static void deleteAllFiles(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children are deleted first because a directory must be empty before delete can remove
        // it. listFiles yields null on an I/O error, and then only the directory itself is tried.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteAllFiles(child);
                }
            }
        }
        file.delete();
    }

    /**
     * 取文件的扩展名(不带点),如 "/sdcard/a/b.jpg" 返回 "jpg"
     *
     * @param path 文件路径
     * @return 扩展名;路径为空或没有扩展名时返回 ""
     */
    public static String getFileFormat(String path) {
        if (path == null || path.length() == 0) {
            return "";
        }
        // With no separator, lastIndexOf gives -1 and the whole path is used. Cutting the name
        // first ignores dots in folder names, so "/a/x.d/readme" gives "".
        String name = path.substring(path.lastIndexOf(File.separatorChar) + 1);
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return "";
        }
        return name.substring(dot + 1);
    }
}
