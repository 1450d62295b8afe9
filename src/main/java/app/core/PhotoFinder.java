/*
 * Finds the newest snapshot media file. The photo and video folders are scanned for .jpg and .mp4
 * files into a static list. That list is then sorted so the latest timestamped name comes first,
 * and that path is returned. findLatestPhoto resets the list on each call and returns null when
 * neither folder holds a match.
 */
package app.core;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class PhotoFinder {

    // 存放用于加载的图片
    private static ArrayList<String> photoFiles = new ArrayList<>();


    private static void collectMediaFiles(String... fileDirs) {
        if (fileDirs == null) {
            return;
        }

        boolean first = true;
        for (String parentPath : fileDirs) {
            File parentFile = new File(parentPath);
            // The extension check ignores case, so "X.JPG" is kept; entries that pass and are
            // folders are walked recursively.
            File subFiles[] = parentFile.listFiles(new FileFilter() {

                @Override
                public boolean accept(File f) {
                    return f.getName().toLowerCase(Locale.US).endsWith(".jpg")
                            || f.getName().toLowerCase(Locale.US).endsWith(".mp4");
                }
            });
            if (subFiles != null) {
                for (File f : subFiles) {
                    if (f.isDirectory()) {
                        collectMediaFiles(f.getPath());
                    } else {
                        if (first) {
                            photoFiles.clear();
                            first = false;
                        }

                        photoFiles.add(f.getPath());
                    }
                }

                // 文件夹与文件同时排序，文件名字倒序
                Collections.sort(photoFiles, new Comparator<String>() {

                    @Override
                    public int compare(String object1, String object2) {
                        return object2.compareTo(object1);
                    }
                });
            }
        }
    }


    /**
     * 返回最新图片
     */
    public static String findLatestPhoto() {
        photoFiles = new ArrayList<>();
        // Both folder getters create their folders if missing, so the scan never meets an absent
        // directory.
        collectMediaFiles(MediaStorage.getSnapshotPhotoDir(), MediaStorage.getSnapshotVideoDir());
        StringBuilder sb = new StringBuilder();

        sb.append(" photoSize 1： ");
        sb.append(MediaStorage.newPhotoPath());
        sb.append(" photoSize 2： ");
        sb.append(MediaStorage.getSnapshotVideoDir());
        // This sort replaces the order from collectMediaFiles: it compares only the name between
        // the last slash and the last dot, newest first.
        Collections.sort(photoFiles, new PhotoNameComparator());
        sb.append(" photoSize 3： ");
        sb.append(photoFiles.size());

        if (photoFiles.size() > 0) {
            return photoFiles.get(0);
        } else {
            return null;
        }
    }

    /**
     * 以照片文件名降序排列
     */
    private static class PhotoNameComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            String lTime =
                    lhs.toString().substring(lhs.toString().lastIndexOf("/") + 1,
                            lhs.toString().lastIndexOf("."));
            String rTime =
                    rhs.toString().substring(rhs.toString().lastIndexOf("/") + 1,
                            rhs.toString().lastIndexOf("."));

            return rTime.compareTo(lTime);
        }
    }

}
