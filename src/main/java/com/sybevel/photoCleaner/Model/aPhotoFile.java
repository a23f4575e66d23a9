/*
 * Package-private record of one photo file: its name, size and date as given, plus a selection
 * flag that starts false.
 */
package com.sybevel.photoCleaner.Model;

/**
 * File of Photo.
 */
public class aPhotoFile {
    String strFileName;
    long nFileSize;
    long nFileDate;
    boolean bSelected = false;

    aPhotoFile(String name, long size, long date) {
        strFileName = name;
        nFileSize = size;
        nFileDate = date;
    }
}
