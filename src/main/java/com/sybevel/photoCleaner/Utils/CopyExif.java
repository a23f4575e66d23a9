/*
 * Copies EXIF metadata from one JPEG into another in place, keeping the destination's image data.
 * copyExifData reads both files' metadata as editable sets through getSanselanOutputSet. It merges
 * the source fields into the destination set directory by directory, using
 * getOrCreateExifDirectory. It then writes the destination image with the merged set to a
 * temporary file and swaps that file in. Failures are printed and reported as false.
 */
package com.sybevel.photoCleaner.Utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.apache.sanselan.ImageReadException;
import org.apache.sanselan.ImageWriteException;
import org.apache.sanselan.Sanselan;
import org.apache.sanselan.common.BinaryConstants;
import org.apache.sanselan.common.IImageMetadata;
import org.apache.sanselan.formats.jpeg.JpegImageMetadata;
import org.apache.sanselan.formats.jpeg.exifRewrite.ExifRewriter;
import org.apache.sanselan.formats.tiff.TiffImageMetadata;
import org.apache.sanselan.formats.tiff.constants.TagInfo;
import org.apache.sanselan.formats.tiff.write.TiffOutputDirectory;
import org.apache.sanselan.formats.tiff.write.TiffOutputField;
import org.apache.sanselan.formats.tiff.write.TiffOutputSet;

public class CopyExif {

    /**
     * Copy Exif metadata from the source File to the destination File. Fields listed in
     * excludedFields are removed from the destination instead of copied. Nothing is copied
     * if the input and output images have a different byte order.
     *
     * @param sourceFile     the source File
     * @param destFile       the destination File
     * @param excludedFields tags not to copy, may be null
     * @return true on success, false otherwise
     */
    public static boolean copyExifData(File sourceFile, File destFile, List<TagInfo> excludedFields) {
        boolean result = false;
        // Temporary file beside the destination, e.g. photo.jpg becomes photo.jpg.tmp, so the
        // destination is replaced only after a complete rewrite.
        final String TEMP_FILE = destFile.getAbsolutePath() + ".tmp";
        File tempFile = null;
        OutputStream os = null;
        try {
            tempFile = new File(TEMP_FILE);
            // The source's own byte order wins when it has EXIF; Intel order applies only to an
            // empty set. The destination defaults to that same order, so the check below fails
            // only when both files carry EXIF in different orders.
            final TiffOutputSet outputSet = getSanselanOutputSet(sourceFile, BinaryConstants.BYTE_ORDER_INTEL);
            final TiffOutputSet destOutSet = getSanselanOutputSet(destFile, outputSet.byteOrder);

            if (outputSet.byteOrder != destOutSet.byteOrder) {
                return false;
            }
            // Ensures the destination set holds an EXIF directory even when the source has none;
            // the returned directory is not used.
            destOutSet.getOrCreateExifDirectory();
            final List<?> directories = outputSet.getDirectories();
            for (int i = 0; i < directories.size(); i++) {
                final TiffOutputDirectory directory = (TiffOutputDirectory) directories
                        .get(i);
                // Matches directories by type and creates one when it is missing. Null means
                // adding it failed, and that directory is skipped.
                final TiffOutputDirectory destOutDir = getOrCreateExifDirectory(
                        destOutSet, directory);
                if (destOutDir != null) {
                    final List<?> fields = directory.getFields();
                    for (int j = 0; j < fields.size(); j++) {
                        final TiffOutputField field = (TiffOutputField) fields.get(j);
                        // An excluded tag found in the source is also stripped from the
                        // destination rather than left as it was.
                        if (excludedFields != null && excludedFields.contains(field.tagInfo)) {
                            destOutDir.removeField(field.tagInfo);
                        } else {
                            // Removing first leaves the destination with the source's value for
                            // this tag.
                            destOutDir.removeField(field.tagInfo);
                            destOutDir.add(field);
                        }
                    }
                }
            }
            os = new BufferedOutputStream(new FileOutputStream(tempFile));
            // Writes the destination's image data together with the merged metadata into the temp
            // stream, without re-encoding the image.
            new ExifRewriter().updateExifMetadataLossless(destFile, os, destOutSet);
            os.close();
            // The rename happens only after the old destination is deleted. If deletion fails,
            // result stays false and the finally block removes the temp file.
            if (destFile.delete()) {
                result = tempFile.renameTo(destFile);
            }

        } catch (ImageReadException e) {
            e.printStackTrace();

        } catch (ImageWriteException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            // Closes the stream again on paths where an exception skipped the close above,
            // ignoring any failure.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
            // The temp file is removed only while the destination still exists. If the destination
            // was deleted but the rename failed, the temp file remains as the only rewritten copy.
            if (tempFile != null && tempFile.exists() && destFile.exists()) {
                //noinspection ResultOfMethodCallIgnored
                tempFile.delete();
            }
        }
        return result;
    }

    /**
     * Returns the file's EXIF as an editable set in the byte order of its EXIF header. Without
     * JPEG metadata or EXIF, it returns an empty set in the given byte order.
     */
    private static TiffOutputSet getSanselanOutputSet(File jpegImageFile, int byteOrder)
            throws IOException, ImageReadException, ImageWriteException {
        TiffOutputSet outputSet = null;
        IImageMetadata metadata = Sanselan.getMetadata(jpegImageFile);
        final JpegImageMetadata jpegMetadata = metadata instanceof JpegImageMetadata
                ? (JpegImageMetadata) metadata : null;
        if (null != jpegMetadata) {
            final TiffImageMetadata exif = jpegMetadata.getExif();
            if (null != exif) {
                byteOrder = exif.contents.header.byteOrder;
                outputSet = exif.getOutputSet();
            }
        }
        if (null == outputSet) {
            outputSet = new TiffOutputSet(byteOrder);
        }
        return outputSet;
    }

    /**
     * Finds the directory of the same type in outputSet or adds a new empty one, and returns null
     * if adding is refused.
     */
    private static TiffOutputDirectory getOrCreateExifDirectory(final TiffOutputSet outputSet,
                                                                final TiffOutputDirectory directory) {
        TiffOutputDirectory exifDirectory = outputSet.findDirectory(directory.type);
        if (exifDirectory == null) {
            exifDirectory = new TiffOutputDirectory(directory.type);
            try {
                outputSet.addDirectory(exifDirectory);
            } catch (ImageWriteException e) {
                exifDirectory = null;
            }
        }
        return exifDirectory;
    }
}
